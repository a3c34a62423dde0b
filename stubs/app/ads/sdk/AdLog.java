// Stand-in for myTarget's internal logger (renamed app.ads.sdk.AdLog): logs nothing.
package app.ads.sdk;

public class AdLog {
    public static void info(String message) {
    }

    public static void debug(String message) {
    }
}
