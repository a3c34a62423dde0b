// Stand-in for myTarget's internal full-screen ad base (renamed app.ads.fullscreen.AdBase).
package app.ads.fullscreen;

import android.content.Context;

import app.ads.sdk.AdAdapter;
import app.ads.sdk.AdResponse;

public abstract class AdBase {
    public interface Renderer {
        void release();

        void attach(Context context);
    }

    public Renderer renderer;
    public Context context;
    public AdAdapter adapter;
    public Object loaderConfig;
    public Object rendererCallback;
    public boolean autoPlay;

    public AdBase(int slotId, String format, Context context) {
        this.context = context;
    }

    public abstract void handleResponse(AdResponse response, String errorInfo);
}
