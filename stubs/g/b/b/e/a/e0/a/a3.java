// Stand-in for Google Mobile Ads' internal client behind MobileAds.initialize (obfuscated e0.a.a3): reports done at once.
package g.b.b.e.a.e0.a;

import android.content.Context;

import g.b.b.e.a.d0.b;
import g.b.b.e.a.d0.c;

public class a3 {
    public static a3 d() {
        return new a3();
    }

    /** initialize */
    public void a(Context context, String appId, c listener) {
        listener.a(new b());
    }
}
