// Stand-in for myTarget's internal ad event types (renamed app.ads.sdk.AdEvents).
package app.ads.sdk;

public interface AdEvents {
    interface AdEventListener {
        void onLoad();

        void onShow();

        void onClick();

        void onClose();
    }
}
