// Stand-in for Yandex Mobile Ads' AdRequestError: type only.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
