// Stand-in for myTarget's internal settings loader (renamed app.ads.sdk.AdSettingsLoader): loads nothing.
package app.ads.sdk;

import android.content.Context;

public class AdSettingsLoader {
    public static void load(Context context) {
    }
}
