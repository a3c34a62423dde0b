// Stand-in for myTarget's internal SDK core (renamed app.ads.sdk.AdSdk): init does nothing.
package app.ads.sdk;

import android.content.Context;

public class AdSdk {
    public static final AdSdk instance = new AdSdk();

    public void init(Context context) {
    }
}
