/*
 * Runs one-time SDK startup off the calling thread. initialize resolves the application context,
 * then uses compare-and-set on the shared flag so that only the first call with a usable context
 * schedules the work. The task loads settings, initializes the ad SDK, and then starts the tracker
 * library with a key read from the manifest metadata, unless SdkFlags shows the tracker has
 * already been set up.
 */
package app.ads.tracker;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.my.tracker.MyTracker;

import app.ads.sdk.AdLog;
import app.ads.sdk.AdSdk;
import app.ads.sdk.AdSettingsLoader;
import app.ads.sdk.AdThreads;
import app.lang.text.util.Strings;
import app.lib.base.core.common.internal.util.SdkFlags;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initializes the MyTarget SDK once, on a background executor.
 **/
public final class TrackerBootstrap {
    /**
     * Volatile, so a replacement assigned on one thread is seen by other threads.
     */
    public static volatile TrackerSettings settings = new TrackerSettings(true, false, null);
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static void initialize(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Checked before the flag is set, so a call without an application context does not use up
        // the one-time initialization.
        if (applicationContext == null) {
            AdLog.info("MyTarget cannot be initialized due to a null application context");
            return;
        }
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        AdLog.info("MyTarget initialization");
        AdThreads.executor.execute(() -> {
            // Settings are loaded before the SDK is initialized on the same executor task.
            AdSettingsLoader.load(applicationContext);
            AdSdk.instance.init(applicationContext);
            // init MyTracker
            if (!SdkFlags.trackerInitialized) {
                try {
                    // A missing metadata bundle or a value that is not a String throws here; the
                    // catch below handles it.
                    String sdkKey = (String) applicationContext.getPackageManager()
                            .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                            .get("com.my.target.myTrackerSdkKey");
                    if (sdkKey != null) {
                        MyTracker.initTracker(sdkKey, (Application) applicationContext.getApplicationContext());
                    } else {
                        AdLog.debug("MyTrackerUtils: myTracker SDK key is not provided");
                    }
                } catch (Throwable e) {
                    Strings.report(e, Strings.builder("MyTrackerUtils: Unable to initialize myTracker - "));
                }
                // Set even when the key is absent or setup failed, so the tracker step is not
                // attempted again.
                SdkFlags.trackerInitialized = true;
            }
        });
    }

}
