// Stand-in for myTarget's internal MRAID ad engine (renamed app.ads.sdk.MraidAdEngine): does nothing.
package app.ads.sdk;

public class MraidAdEngine implements AdAdapter {
    public MraidAdEngine(MraidAdData data, AdEvents.AdEventListener listener) {
    }
}
