/*
 * Wraps the app's shared preferences file and a few system services behind a process-wide
 * instance, which each construction replaces. It covers resource strings, per-key dialog flags
 * kept as one serialized map, a cached launch counter, sound and unlock switches, accessibility
 * and network checks, and ad bookkeeping that stores click counts and times as milliseconds from
 * AdSettings. Two static helpers open the same file directly, so they work without an instance.
 */
package j.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.accessibility.AccessibilityManager;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class AppSettings {

    /**
     * Overwritten by each constructor call, so it refers to the most recent settings object.
     */
    public static AppSettings instance;

    public static boolean debugMode;

    public Context context = null;
    public SharedPreferences prefs = null;
    public Resources resources = null;
    public AudioManager audio = null;
    public ConnectivityManager connectivity = null;

    /**
     * -1 means this instance has not yet counted the launch.
     */
    public int launchCount = -1;

    /**
     * Null until the first getDialogFlag call loads it.
     */
    public Map<String, Boolean> dialogFlags = null;

    public AccessibilityManager accessibility;


    public AppSettings(Context context) {
        instance = this;
        this.context = context;
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        accessibility = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        connectivity =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        prefs = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        resources = context.getResources();
    }

    public String getResString(int id) {
        return resources.getString(id);
    }

    public String getString(int id) {
        return resources.getString(id);
    }

    public void saveBtAddress(String address) {
        // A null address is ignored and nothing is written.
        if (address == null)
            return;
        final String KEY = "BtAddressKey";
        prefs.edit().putString(KEY, address).commit();
    }

    public boolean getDialogFlag(String key, boolean show) {
        // The first call loads the map; if nothing is stored, it keeps an empty map and returns
        // the default.
        if (dialogFlags == null) {
            dialogFlags = new Hashtable<>();
            final String KEY = "ShowDialogDataKey";
            String serial = prefs.getString(KEY, "");
            if (!StringUtil.isEmpty(serial)) {
                try {
                    dialogFlags = (Hashtable<String, Boolean>) AppUtils.deserializeFromHex(
                            serial);
                } catch (Exception e) {
                    // A failed load keeps the empty map, so every key falls back to its default.
                    e.printStackTrace();
                }
            }
            else
                return show;
        }


        // Hashtable rejects null keys, so key must be non-null.
        if (dialogFlags.containsKey(key)) {
            return dialogFlags.get(key);
        } else {
            return show;
        }
    }

    public void setDialogFlag(String key, boolean show) {
        // An absent key reads as true, so storing true for a new key writes nothing, while storing
        // false writes the map. This call also makes sure dialogFlags is loaded before put.
        if (getDialogFlag(key, true) == show)
            return;

        dialogFlags.put(key, show);
        try {
            // The whole map is rewritten as hex under one key on each change.
            String serial = AppUtils.serializeToHex((Serializable)dialogFlags);
            String key2 = "ShowDialogDataKey";
            prefs.edit().putString(key2, serial).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getLaunchCount() {
        String key = "LounchingCount";
        if (launchCount == -1) {
            // Reads the stored count, adds one, then saves and caches it: a stored 4 gives 5 for
            // every later call on this instance.
            prefs.edit().putInt(key, launchCount = prefs.getInt(key, 0) + 1).commit();
        }
        return launchCount;
    }

    public boolean isSoundEnabled() {

        String key = "PlaySounds";
        return prefs.getBoolean(key, true);

    }

    public boolean isDebug() {
        return debugMode;
    }

    public boolean isAccessibilityActive() {
        // Requires both accessibility and touch exploration to be on.
        return (accessibility != null && accessibility.isEnabled() && accessibility.isTouchExplorationEnabled());
    }

    public long timeSinceFullAd () {
        // Zero if markFullAdShown never ran, which makes the result the full clock value.
        long shownAt = prefs.getLong("IsFullAdShownNowKey", 0);
        return AdSettings.now().getMillis() - shownAt;
    }

    public void recordAdClick () {
        String key4 = "AdClickCountKey";
        // Counter, day and exact time are written in three separate commits.
        int count = prefs.getInt(key4, 0) + 1;
        prefs.edit().putInt(key4, count).commit();

        String key2 = "AdClickKey";
        long now = AdSettings.today().getMillis();
        prefs.edit().putLong(key2, now).commit();

        String key3 = "AdClickTimeKey";
        long nowClick = AdSettings.now().getMillis();
        prefs.edit().putLong(key3, nowClick).commit();
    }

    public boolean isAdClickToday () {
        String key2 = "AdClickKey";
        long then =  prefs.getLong(key2, 0);
        Date now = new Date(then);
        // Truncates the stored click to local midnight before comparing with AdSettings.today(); a
        // missing click reads as zero.
        Date today = new Date(now.getYear(), now.getMonth(), now.getDate());
        Date current = new Date(AdSettings.today().getMillis());
        return today.getTime() == current.getTime();
    }

    public boolean isAdFree() {
        return isUnlocked();
    }
    public boolean isUnlocked () {
        String key1 = "AppUnlocked";
        String key2 = "DEV";
        String key3 = "SPEC";
        // Any one of the three flags unlocks the app.
        return prefs.getBoolean(key1, false) || prefs.getBoolean(key2, false) || prefs.getBoolean(key3, false);
    }

    public void markFullAdShown () {
        String key1 = "IsFullAdShownTodayKey";
        long today = AdSettings.today().getMillis();
        prefs.edit().putLong(key1, today).commit();

        String key2 = "IsFullAdShownNowKey";
        long now = AdSettings.now().getMillis();
        prefs.edit().putLong(key2, now).commit();
    }

    public static void markAdLoaded(Context context) {
        long time = AdSettings.now().getMillis();
        // Opens the same preferences file directly, so no instance is needed.
        SharedPreferences prefs = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        String key = "KEY_ADMOB_SKD_LOAD_TIME";
        prefs.edit().putLong(key, time).commit();
    }

    public boolean isNetworkAvailable () {
        // Only checks that an active network exists, not that it is connected.
        return connectivity.getActiveNetworkInfo() != null;
    }

    public static boolean isPastLaunchDelay (Context context, long delay) {

        SharedPreferences prefs = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

        String key = "KEY_ADS_SKD_LAUNCH_TIME";
        // A missing launch time reads as zero, so elapsed equals the current clock value.
        long time = prefs.getLong(key, 0);

        long now = AdSettings.now().getMillis();
        long elapsed = now - time;

        // With delay 60000 and a launch time 10000 ms ago, this gives false.
        return elapsed > delay;
    }

    public int getAdClickCount() {
        String key4 = "AdClickCountKey";
        return prefs.getInt(key4, 0);
    }

}
