/*
 * Stand-in for the app store's billing service and its purchase screen, which BillingHelper talks
 * to (the store is not rebuilt). It answers unpaid: nothing is owned, and the purchase screen ends
 * without payment (RESULT_CANCELED, "user cancelled"). Its product catalogue (sku, price) is the
 * data file res/raw/billing_catalog.json. Only a test's own call to grantPurchase owns a product.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.oslauncher.launcherphonex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.WeakHashMap;

public class StoreService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String PURCHASE_DATA_LIST = "PURCHASE_DATA_LIST";
    public static final String PURCHASE_DATA = "PURCHASE_DATA";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    /** Owned skus, per application (so each test's application starts with none). */
    private static final Map<Context, Set<String>> OWNED = new WeakHashMap<>();

    private final Context context;

    private StoreService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StoreService connect(Context context) {
        return new StoreService(context);
    }

    /** For tests only: the user now owns this sku. */
    public static void grantPurchase(Context context, String sku) {
        owned(context.getApplicationContext()).add(sku);
    }

    private static Set<String> owned(Context app) {
        synchronized (OWNED) {
            Set<String> skus = OWNED.get(app);
            if (skus == null) {
                skus = new HashSet<>();
                OWNED.put(app, skus);
            }
            return skus;
        }
    }

    public int isBillingSupported(String packageName, String type) throws RemoteException {
        return OK;
    }

    public Bundle getSkuDetails(String packageName, String type, Bundle skus) throws RemoteException {
        ArrayList<String> wanted = skus.getStringArrayList(ITEM_ID_LIST);
        ArrayList<String> details = new ArrayList<>();
        JSONArray catalog = catalog();
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject product = catalog.optJSONObject(i);
            if (wanted != null && wanted.contains(product.optString("productId"))) {
                details.add(product.toString());
            }
        }
        Bundle reply = response(OK);
        reply.putStringArrayList(DETAILS_LIST, details);
        return reply;
    }

    public Bundle getPurchases(String packageName, String type) throws RemoteException {
        ArrayList<String> purchases = new ArrayList<>();
        try {
            for (String sku : owned(context)) {
                purchases.add(new JSONObject().put("packageName", packageName).put("productId", sku).toString());
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        Bundle reply = response(OK);
        reply.putStringArrayList(PURCHASE_DATA_LIST, purchases);
        return reply;
    }

    /** The purchase screen for a sku of the catalogue. */
    public Bundle getBuyIntent(String packageName, String sku, String type) throws RemoteException {
        JSONArray catalog = catalog();
        for (int i = 0; i < catalog.length(); i++) {
            if (sku.equals(catalog.optJSONObject(i).optString("productId"))) {
                Bundle reply = response(OK);
                reply.putParcelable(BUY_INTENT, new Intent(context, PurchaseActivity.class).putExtra("sku", sku));
                return reply;
            }
        }
        return response(ITEM_UNAVAILABLE);
    }

    private JSONArray catalog() throws RemoteException {
        try (InputStream in = context.getResources().openRawResource(R.raw.billing_catalog)) {
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new RemoteException("catalogue unreadable: " + e.getMessage());
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, code);
        return bundle;
    }

    /** The store's purchase screen: no payment is made here, so it ends as cancelled by the user. */
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra(RESPONSE_CODE, USER_CANCELED));
            finish();
        }
    }
}
