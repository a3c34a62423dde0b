/*
 * Keeps the shared billing state. A connection listener supplies billingClient, and
 * launchPurchaseFlow starts a purchase for the given SKU details. onPurchasesUpdated passes each
 * returned purchase to processPurchase, which acknowledges it if needed and reports completion to
 * the activity's purchase handler. skuId, listener and activity must be set by the caller before
 * purchases are processed.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import j.util.AppSettings;

import elmelio.checkers.shashki.obleza.OblezaAppActivity;

public class BillingManager implements PurchasesUpdatedListener {
	public interface PurchaseListener {
	}

	public static BillingManager instance;
	/**
	 * Creation is synchronized on the class so concurrent first calls share one instance; the read
	 * after the block is outside the lock.
	 */
	public static BillingManager getInstance() { 
		synchronized (BillingManager.class) {
			if (instance == null) {
				instance = new BillingManager();
			}
		}
		
		return instance;
	}

	public String skuId;
	public PurchaseListener listener;
	public BillingClient billingClient;
	public Activity activity;
	public AppSettings adGate;

	/**
	 * Only the first SKU of a purchase is compared, and only the PURCHASED state counts. Already
	 * acknowledged purchases skip acknowledgement but still enable premium. listener must be a
	 * OblezaAppActivity.PurchaseHandler, or the cast throws.
	 */
	public final void processPurchase(Purchase purchase) {
		// The acknowledgement result is ignored; premium is enabled whether or not acknowledgement
		// succeeds.
		AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

			}
		};

        // Throws if the purchase has no SKUs, since get(0) is called without a size check.
        if (purchase.getSkus().get(0).equals(skuId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }

			// All good, enable premium
			((OblezaAppActivity.PurchaseHandler)this.listener).outer.onPurchaseCompleted();
        }
    }

	/**
	 * Requires billingClient and activity to be set; billingClient is null before a successful
	 * connection and after a disconnect.
	 */
	public final void launchPurchaseFlow(SkuDetails details) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build();

        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);

		int resultCode = result.getResponseCode();

		String debugMessage = result.getDebugMessage();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK and ITEM_ALREADY_OWNED both send purchases through processPurchase, so an item the
        // user already owns still enables premium; a null list is skipped.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				processPurchase(purchase);
			}
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
			for (Purchase purchase : purchases) {
				processPurchase(purchase);
			}
		}
		else {
			// Handle any other error codes.
		}
    }	
}
