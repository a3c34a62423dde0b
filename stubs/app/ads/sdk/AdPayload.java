// Stand-in for myTarget's internal ad payload (renamed app.ads.sdk.AdPayload): type only.
package app.ads.sdk;

public class AdPayload {
}
