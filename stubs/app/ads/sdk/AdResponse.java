// Stand-in for myTarget's internal ad response (renamed app.ads.sdk.AdResponse).
package app.ads.sdk;

public class AdResponse {
    public AdPayload payload;
    public AdSlot slot;
}
