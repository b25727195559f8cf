/*
 * Wraps the store's billing service for in-app items. startSetup connects and checks support, and
 * only an OK answer lets queryInventory and launchPurchaseFlow run. Each of those goes through
 * startRequest, so just one named request can be open until completeRequest or dispose clears it.
 * Owned purchases are parsed into an Inventory keyed by sku. A purchase opens the store's screen
 * and ends in handleActivityResult, which hands the outcome once to the listener saved at launch.
 * getSkuPrice skips the request guard, and after dispose every entry point refuses to work.
 */
package com.alrivia.launcher.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.StoreService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * In-app billing through the store's billing service: setup, the owned purchases, sku prices and
 * the purchase flow, one request at a time.
 */
public class BillingHelper {
    /**
     * Package-visible so BillingResult.isSuccess tests against the same code.
     */
    static final int RESPONSE_OK = StoreService.OK;
    /**
     * Reported for failures detected here (remote errors, unparsable JSON, missing result data)
     * rather than answered by the store.
     */
    private static final int RESPONSE_ERROR = 6;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final Context context;
    private final String publicKey;
    private StoreService service;
    private boolean setupDone;
    private boolean disposed;
    /**
     * Name of the open request, or null when idle; startRequest quotes it in the error when a
     * second request is refused.
     */
    private String request;
    /**
     * Saved by launchPurchaseFlow only after a buy intent is obtained, and matched by
     * handleActivityResult against incoming results.
     */
    private int purchaseRequestCode;
    private OnPurchaseListener purchaseListener;

    public BillingHelper(Context context, String publicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /**
     * Runs synchronously and calls the listener before returning; it opens no request, so it can
     * be repeated until dispose.
     */
    public void startSetup(OnInitListener listener) {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed");
        }
        int response;
        try {
            service = StoreService.connect(context);
            // A remote failure here or in connect leaves setupDone false, so later requests throw
            // BillingException.
            response = service.isBillingSupported(context.getPackageName(), ITEM_TYPE_INAPP);
        } catch (RemoteException e) {
            response = RESPONSE_ERROR;
        }
        setupDone = response == RESPONSE_OK;
        if (listener != null) {
            listener.onSetupFinished(new BillingResult(response, setupDone ? "Setup successful" : "Billing unavailable"));
        }
    }

    /**
     * The listener runs before this returns. The request name stays set afterwards, so the caller
     * calls completeRequest before the next request or startRequest throws.
     */
    public void queryInventory(OnInventoryListener listener) throws BillingException {
        startRequest("queryInventory");
        Inventory inventory = new Inventory();
        BillingResult result;
        try {
            Bundle owned = service.getPurchases(context.getPackageName(), ITEM_TYPE_INAPP);
            int response = owned.getInt(StoreService.RESPONSE_CODE);
            ArrayList<String> purchases = owned.getStringArrayList(StoreService.PURCHASE_DATA_LIST);
            // A non-OK response or a missing list yields an empty inventory, while the result
            // still carries the store's response code.
            if (response == RESPONSE_OK && purchases != null) {
                for (String purchaseData : purchases) {
                    inventory.addPurchase(new Purchase(purchaseData));
                }
            }
            result = new BillingResult(response, "Inventory queried");
        } catch (RemoteException | JSONException e) {
            result = new BillingResult(RESPONSE_ERROR, "Inventory query failed: " + e.getMessage());
        }
        listener.onInventoryQueried(result, inventory);
    }

    /** The store's price of a sku, or null when the store does not sell it. */
    public String getSkuPrice(String packageName, String sku) throws RemoteException, JSONException {
        // Before setup, or after dispose, there is no service, so the price is null rather than an
        // exception.
        if (service == null) {
            return null;
        }
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        Bundle query = new Bundle();
        query.putStringArrayList(StoreService.ITEM_ID_LIST, skus);
        Bundle details = service.getSkuDetails(packageName, ITEM_TYPE_INAPP, query);
        ArrayList<String> list = details.getStringArrayList(StoreService.DETAILS_LIST);
        if (details.getInt(StoreService.RESPONSE_CODE) != RESPONSE_OK || list == null) {
            return null;
        }
        for (String json : list) {
            JSONObject product = new JSONObject(json);
            // With sku "pro" and a details list holding entries for "lite" and "pro", only the
            // second matches and its "price" string is returned.
            if (sku.equals(product.getString("productId"))) {
                return product.getString("price");
            }
        }
        return null;
    }

    /** Opens the store's purchase screen; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseListener listener)
            throws BillingException, RemoteException {
        startRequest("launchPurchaseFlow");
        Bundle buy;
        try {
            buy = service.getBuyIntent(context.getPackageName(), sku, ITEM_TYPE_INAPP);
        } catch (RemoteException e) {
            // Clears the request before rethrowing, so a remote failure does not block the next
            // request.
            completeRequest();
            throw e;
        }
        int response = buy.getInt(StoreService.RESPONSE_CODE);
        Intent buyIntent = buy.getParcelable(StoreService.BUY_INTENT);
        // The listener gets the store's code straight away; no listener is saved, and the request
        // stays open until completeRequest.
        if (response != RESPONSE_OK || buyIntent == null) {
            listener.onPurchaseFinished(new BillingResult(response, "Unable to buy " + sku), null);
            return;
        }
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult(buyIntent, requestCode);
    }

    /** Finishes a purchase flow: true when the result was the purchase screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving with no pending purchase, are left for the
        // caller's own handling.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseListener listener = purchaseListener;
        // Cleared before the callback, so a repeated result with the same code returns false
        // instead of notifying twice.
        purchaseListener = null;
        // An intent without a response extra counts as OK; a null intent counts as an error.
        int response = data == null ? RESPONSE_ERROR : data.getIntExtra(StoreService.RESPONSE_CODE, RESPONSE_OK);
        String purchaseData = data == null ? null : data.getStringExtra(StoreService.PURCHASE_DATA);
        if (resultCode == Activity.RESULT_OK && response == RESPONSE_OK && purchaseData != null) {
            try {
                listener.onPurchaseFinished(new BillingResult(response, "Purchase successful"), new Purchase(purchaseData));
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(RESPONSE_ERROR, "Bad purchase data"), null);
            }
        } else {
            // With RESULT_CANCELED and no response extra, response is OK, so the failure becomes
            // USER_CANCELED; with a null intent it stays RESPONSE_ERROR.
            int failure = response != RESPONSE_OK ? response
                    : resultCode == Activity.RESULT_CANCELED ? StoreService.USER_CANCELED : RESPONSE_ERROR;
            listener.onPurchaseFinished(new BillingResult(failure, "Purchase not made"), null);
        }
        return true;
    }

    public void completeRequest() {
        request = null;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        service = null;
        purchaseListener = null;
        request = null;
    }

    /**
     * Setup is checked first, so before setup the error names the setup problem even when another
     * request is open.
     */
    private void startRequest(String name) throws BillingException {
        if (!setupDone) {
            throw new BillingException("Billing is not set up: cannot " + name);
        }
        if (request != null) {
            throw new BillingException("Cannot " + name + " while " + request + " is in progress");
        }
        request = name;
    }

    public interface OnInitListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnInventoryListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }
}
