// Stand-in for myTarget's internal HTML ad engine (renamed app.ads.sdk.HtmlAdEngine): does nothing.
package app.ads.sdk;

public class HtmlAdEngine implements AdAdapter {
    public HtmlAdEngine(HtmlAdData data, AdResponse response, AdEvents.AdEventListener listener) {
    }
}
