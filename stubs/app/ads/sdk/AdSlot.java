// Stand-in for myTarget's internal ad slot (renamed app.ads.sdk.AdSlot): type only.
package app.ads.sdk;

public class AdSlot {
}
