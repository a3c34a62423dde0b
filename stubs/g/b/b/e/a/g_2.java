// Stand-in for Google Mobile Ads' AdSize (obfuscated g_2): a() is the anchored adaptive banner size.
package g.b.b.e.a;

import android.content.Context;

public class g_2 {
    public static g_2 a(Context context, int width) {
        return new g_2();
    }
}
