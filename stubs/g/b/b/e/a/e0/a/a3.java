// Stand-in for Google Mobile Ads' internal client behind MobileAds.initialize (obfuscated e0.a.a3): reports done at once.
package g.b.b.e.a.e0.a;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class a3 {
    public static a3 d() {
        return new a3();
    }

    /** initialize */
    public void a(Context context, String appId, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
