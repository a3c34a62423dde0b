// Stand-in for myTarget's internal video ad payload (renamed app.ads.sdk.VideoAdData): type only.
package app.ads.sdk;

public class VideoAdData extends AdPayload {
}
