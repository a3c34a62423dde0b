// Stand-in for myTarget's internal slot loader (renamed app.ads.sdk.AdLoader): load() does nothing.
package app.ads.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AdLoader implements AdAdapter {
    public WeakReference<Context> contextRef;

    public AdLoader(AdSlot slot, Object config, Object rendererCallback, AdEvents.AdEventListener listener) {
    }

    public void load() {
    }
}
