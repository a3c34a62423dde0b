/*
 * Receives the Yandex SDK initialization notice and takes no action, ignoring the manager passed
 * to the constructor.
 */
package app.ads;

import com.yandex.mobile.ads.common.InitializationListener;

public class YandexInitCallback implements InitializationListener {
	public YandexInitCallback(YandexAdManager mgr) {
		
	}
	
	@Override
	public void onInitializationCompleted() {
	}
}
