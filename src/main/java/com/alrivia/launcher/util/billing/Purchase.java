package com.alrivia.launcher.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it (its purchase data JSON).
 */
public class Purchase {
    private final String sku;

    Purchase(String purchaseData) throws JSONException {
        sku = new JSONObject(purchaseData).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
