// Stand-in for myTarget's InterstitialAd (obfuscated g.c.a.g1.c): a() loads, reporting no ad unless a test asks for fill; show() reports shown, then dismissed.
package g.c.a.g1;

import android.content.Context;

public class c {
    /** Test hook: when true, a() reports loaded instead of no ad. */
    public static boolean fillForTest;

    /** InterstitialAdListener: e = loaded, a(String, c) = no ad, b = displayed, d = dismissed, a(c) and c(c) = click and video completed. */
    public interface c_2 {
        void a(c ad);

        void e(c ad);

        void a(String reason, c ad);

        void c(c ad);

        void b(c ad);

        void d(c ad);
    }

    public c_2 h;

    public c(int slotId, Context context) {
    }

    /** load */
    public void a() {
        if (fillForTest) {
            h.e(this);
        } else {
            h.a("no ad", this);
        }
    }

    public void show() {
        h.b(this);
        h.d(this);
    }
}
