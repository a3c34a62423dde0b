/*
 * Takes the SKU details returned by a query and starts the purchase flow for the first entry; a
 * null or empty list starts nothing.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsListener implements SkuDetailsResponseListener {

	public final BillingManager manager;

	public SkuDetailsListener(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
		if (skuDetails == null || skuDetails.size() == 0) {
			return;
		}

		SkuDetails details = skuDetails.get(0);

		this.manager.launchPurchaseFlow(details);
	}
}
