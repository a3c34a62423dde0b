// Stand-in for Google Mobile Ads' InterstitialAd (obfuscated f0.a): loads report no fill unless a test asks; show() reports shown, then dismissed.
package g.b.b.e.a.f0;

import android.app.Activity;
import android.content.Context;

import g.b.b.e.a.f_2;
import g.b.b.e.a.j_2;
import g.b.b.e.a.k;

public class a {
    j_2 callback;

    public static void load(Context context, String adUnitId, f_2 request, b loadCallback) {
        if (f_2.fillForTest) {
            loadCallback.onAdLoaded(new a());
        } else {
            loadCallback.onAdFailedToLoad(new k(3));
        }
    }

    public void setFullScreenContentCallback(j_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        callback.d();
        callback.b();
    }
}
