// Stand-in for myTarget's internal HTML ad payload (renamed app.ads.sdk.HtmlAdData): type only.
package app.ads.sdk;

public class HtmlAdData extends AdPayload {
}
