/*
 * Turns an ad server response into a fullscreen ad adapter and reports progress to a single
 * listener. handleResponse takes one of three paths: a ready payload is wrapped in a video, HTML
 * or MRAID engine; a slot without a payload is handed to an AdLoader; anything else is reported as
 * an error. Each engine or loader gets a new AdEventProxy, which forwards show, click, close and
 * load events to the listener.
 */
package app.ads.fullscreen;

import android.content.Context;

import app.ads.sdk.AdAdapter;
import app.ads.sdk.AdEvents;
import app.ads.sdk.AdLoader;
import app.ads.sdk.AdLog;
import app.ads.sdk.AdPayload;
import app.ads.sdk.AdResponse;
import app.ads.sdk.AdSlot;
import app.ads.sdk.HtmlAdData;
import app.ads.sdk.HtmlAdEngine;
import app.ads.sdk.MraidAdData;
import app.ads.sdk.MraidAdEngine;
import app.ads.sdk.VideoAdData;
import app.ads.sdk.VideoAdEngine;

import java.lang.ref.WeakReference;

/**
 * Fullscreen interstitial ad.
 **/
public final class InterstitialAd2 extends AdBase {

    /**
     * Read when each callback fires; while it is null, handleResponse returns at once and proxied
     * events are dropped.
     */
    public InterstitialListener listener;

    public interface InterstitialListener {
        void onReady(InterstitialAd2 ad);

        void onLoad(InterstitialAd2 ad);

        void onError(String reason, InterstitialAd2 ad);

        void onDismiss(InterstitialAd2 ad);

        void onShow(InterstitialAd2 ad);

        void onClick(InterstitialAd2 ad);
    }

    /**
     * An inner class, so events reach whichever listener is set when they fire, not the one set
     * when the proxy was made.
     */
    public class AdEventProxy implements AdEvents.AdEventListener {
        public void onShow() {
            if (listener != null) {
                listener.onShow(InterstitialAd2.this);
            }
        }

        public void onClick() {
            if (listener != null) {
                listener.onClick(InterstitialAd2.this);
            }
        }

        public void onClose() {
            // Releases the renderer and then attaches it again to the stored context before
            // dismissal is reported, so the renderer is bound once more after the ad closes.
            final AdBase adBase = InterstitialAd2.this;
            if (adBase.renderer != null) {
                adBase.renderer.release();
                adBase.renderer.attach(adBase.context);
            }
            if (listener != null) {
                listener.onDismiss(InterstitialAd2.this);
            }
        }

        @Override
        public void onLoad() {
            if (listener != null) {
                listener.onLoad(InterstitialAd2.this);
            }
        }
    }

    @Override
    public void handleResponse(AdResponse response, String errorInfo) {
        // With no listener, nothing is built or loaded and the current adapter is left as it was.
        if (listener == null) {
            return;
        }
        AdPayload adm = null;
        AdSlot adSlot = null;

        if (response != null) {
            adm = response.payload;
            adSlot = response.slot;
        }

        // A slot with no payload goes to the loader and onReady is not called here; the loader
        // reports back through the proxy's onLoad.
        if (adm == null) {
            if (adSlot != null) {
                // No ready payload: load the ad for the slot
                AdLoader loader = new AdLoader(adSlot, loaderConfig, rendererCallback, new AdEventProxy());
                this.adapter = loader;
                // The loader keeps the context only through a weak reference.
                loader.contextRef = new WeakReference<>(context);
                loader.load();
            } else {
                // For example, a null response with a null errorInfo gives onError("no ad").
                String cause = errorInfo != null ? errorInfo : "no ad";
                listener.onError(cause, this);
            }
        } else {
            // Only the video engine takes the autoPlay setting.
            final boolean autoPlay = this.autoPlay;

            AdAdapter adapter = null;

            AdEventProxy eventListener = new AdEventProxy();

            if (adm instanceof VideoAdData) {
                VideoAdData videoData = (VideoAdData) adm;
                adapter = new VideoAdEngine(videoData, response, autoPlay, eventListener);
            } else if (adm instanceof HtmlAdData) {
                HtmlAdData htmlData = (HtmlAdData) adm;
                adapter = new HtmlAdEngine(htmlData, response, eventListener);
            } else if (adm instanceof MraidAdData) {
                MraidAdData mraidData = (MraidAdData) adm;
                adapter = new MraidAdEngine(mraidData, eventListener);
            }

            // Any other payload type leaves the adapter null, which replaces any earlier adapter
            // and leads to onError("no ad") below.
            this.adapter = adapter;

            if (adapter != null) {
                listener.onReady(this);
            } else {
                listener.onError("no ad", this);
            }
        }
    }

    public InterstitialAd2(int slotId, Context context) {
        super(slotId, "fullscreen", context);
        AdLog.info("Interstitial ad created. Version - 5.15.5");
    }
}
