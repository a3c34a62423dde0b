// Stand-in for myTarget's internal video ad engine (renamed app.ads.sdk.VideoAdEngine): does nothing.
package app.ads.sdk;

public class VideoAdEngine implements AdAdapter {
    public VideoAdEngine(VideoAdData data, AdResponse response, boolean autoPlay, AdEvents.AdEventListener listener) {
    }
}
