// Stand-in for Google Mobile Ads' LoadAdError: getCode() is the error code (3 = no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
