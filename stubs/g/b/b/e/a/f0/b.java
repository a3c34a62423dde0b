// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (obfuscated f0.b), not generic: the loaded ad comes as Object.
package g.b.b.e.a.f0;

import g.b.b.e.a.k;

public abstract class b {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(k error);
}
