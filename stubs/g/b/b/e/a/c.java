// Stand-in for Google Mobile Ads' AdListener (obfuscated c): banner events, all no-ops.
package g.b.b.e.a;

public abstract class c {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdFailedToLoad(k error) {
    }

    public void onAdLoaded() {
    }
}
