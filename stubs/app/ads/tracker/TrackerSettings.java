// Stand-in for myTarget's internal tracker settings (renamed app.ads.tracker.TrackerSettings): type only.
package app.ads.tracker;

public class TrackerSettings {
    public TrackerSettings(boolean enabled, boolean debug, Object config) {
    }
}
