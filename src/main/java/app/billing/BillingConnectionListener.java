/*
 * Handles the billing client's connection result. On OK it hands the client to BillingManager and
 * asks for the user's in-app purchases. On any other result, and on disconnect, it clears the
 * manager's client.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingConnectionListener implements BillingClientStateListener {
	public final BillingManager manager;
    public final BillingClient client;

	public BillingConnectionListener(BillingManager manager, BillingClient client) {
		this.manager = manager;
		this.client = client;
	}

	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		int result = billingResult.getResponseCode();
		String error = billingResult.getDebugMessage();
		
		if (result == BillingClient.BillingResponseCode.OK) {
			// Processing purchases

			this.manager.billingClient = this.client;

			// The client is stored only after a successful setup, so manager.billingClient is
			// non-null only between an OK result and a disconnect.
			if (this.manager.billingClient != null && this.manager.billingClient.isReady()) {
				this.manager.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchaseQueryListener(this.manager));
			}
		}
		else {
			this.manager.billingClient = null;
		}
	}

	@Override
	public void onBillingServiceDisconnected() {
		this.manager.billingClient = null;
	}
}
