/*
 * Holds owned purchases by sku; adding a second purchase with the same sku replaces the first, and
 * unknown skus give false or null.
 */
package com.alrivia.launcher.util.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
