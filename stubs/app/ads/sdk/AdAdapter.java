// Stand-in for myTarget's internal ad adapter type (renamed app.ads.sdk.AdAdapter): type only.
package app.ads.sdk;

public interface AdAdapter {
}
