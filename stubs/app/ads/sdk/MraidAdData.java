// Stand-in for myTarget's internal MRAID ad payload (renamed app.ads.sdk.MraidAdData): type only.
package app.ads.sdk;

public class MraidAdData extends AdPayload {
}
