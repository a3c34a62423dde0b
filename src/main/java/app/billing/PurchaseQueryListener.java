/*
 * Hands every purchase from a successful owned-purchases query to BillingManager.processPurchase,
 * one at a time, in the order the query returned them.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Restores owned items on connection: each returned purchase goes through processPurchase.
 */
public class PurchaseQueryListener implements PurchasesResponseListener {
	public final BillingManager manager;

	public PurchaseQueryListener(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
		// A failed query or a null list is ignored, and an empty list makes no calls.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				manager.processPurchase(purchase);
			}
		}
	}
}
