// Stand-in for Google Mobile Ads' AdView: an empty banner view whose load reports no fill (code 3) unless a test asks for fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.b.b.e.a.c;
import g.b.b.e.a.f_2;
import g.b.b.e.a.g_2;
import g.b.b.e.a.k;

public class AdView extends FrameLayout {
    c listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(g_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(f_2 request) {
        if (f_2.fillForTest) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(new k(3));
        }
    }
}
