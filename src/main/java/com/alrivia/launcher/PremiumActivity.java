/*
 * Sells and restores one in-app item whose SKU is the literal "premium". onCreate wires the buy
 * button and starts billing setup; once setup reports finished, the inventory is queried. If the
 * item is owned, the premium flag is saved and the screen closes with RESULT_OK; if not, its price
 * is shown. A button tap launches the purchase flow, whose result comes back through
 * onActivityResult to the billing helper, and onDestroy disposes of the helper and clears the
 * field.
 */
package com.alrivia.launcher;

import android.support.v7.appcompat.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.library.controlcenter.util.PremiumUtils;
import com.alrivia.launcher.util.billing.BillingHelper;
import com.alrivia.launcher.util.billing.BillingResult;
import com.alrivia.launcher.util.billing.Inventory;
import com.alrivia.launcher.util.billing.Purchase;

import org.json.JSONException;

public class PremiumActivity extends AppCompatActivity implements View.OnClickListener {

    String logTag = "InAppBilling";
    View buyButton;
    /**
     * Last known ownership of the premium item; it starts false, so the first inventory showing
     * the item owned counts as a change.
     */
    private boolean isPremium = false;
    private TextView priceSubtitle;
    private BillingHelper billingHelper;
    private Purchase premiumPurchase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.string.abc_toolbar_collapse_description);
        buyButton = findViewById(com.oslauncher.launcherphonex.R.id.buy_premium);
        buyButton.setOnClickListener(this);
        priceSubtitle = findViewById(com.oslauncher.launcherphonex.R.id.priceSubtitle);
        initBilling();
    }

    /**
     * Asks the helper for the SKU's price under this app's package name; returns null when the
     * helper is null or the lookup throws, and the caller then leaves the subtitle untouched.
     */
    private String fetchPrice(String sku) {
        try {
            if (billingHelper != null) {
                return billingHelper.getSkuPrice(getApplicationContext().getPackageName(), sku);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves the premium flag through PremiumUtils, then sets RESULT_OK before finish so the
     * starting activity receives the success result.
     */
    private void grantPremium() {
        Log.e(logTag, "makeUserPremium");
        PremiumUtils.setPremium(this, true);
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            } catch (Exception ignored) {
            }
        }
        // Cleared after disposal so a late inventory callback sees null and skips completeRequest.
        billingHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper gets the first look at every activity result and returns true when it
        // consumed it.
        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    private void initBilling() {
        billingHelper = new BillingHelper(this, getString(com.oslauncher.launcherphonex.R.string.inapp));

        // Inventory is only queried from inside this callback, after the helper reports setup
        // finished.
        billingHelper.startSetup(new BillingHelper.OnInitListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                result.isSuccess();
                queryPurchases();
            }
        });
    }

    private void queryPurchases() {
        BillingHelper.OnInventoryListener listener = new BillingHelper.OnInventoryListener() {
            @Override
            public void onInventoryQueried(BillingResult result, Inventory inventory) {
                if (!result.isFailure()) {
                    // Old and new ownership are compared before isPremium is overwritten: with
                    // isPremium false and the item owned, false != true gives statusChanged true.
                    boolean statusChanged = isPremium != inventory.hasPurchase("premium");
                    isPremium = inventory.hasPurchase("premium");
                    PremiumUtils.setPremium(PremiumActivity.this, isPremium);
                    if (isPremium) {
                        premiumPurchase = inventory.getPurchase("premium");
                        grantPremium();
                    } else {
                        String price = fetchPrice("premium");
                        if (price != null) {
                            priceSubtitle.setVisibility(View.VISIBLE);
                            priceSubtitle.setText("Get all features only for " + price);
                        }
                    }

                    // grantPremium has already called finish when the item is owned, so
                    // isFinishing blocks recreate there; recreate runs only for a change on an
                    // activity still open.
                    if (statusChanged && !isFinishing()) {
                        recreate();
                    }
                }
                if (billingHelper != null) {
                    billingHelper.completeRequest();
                }
            }
        };
        try {
            billingHelper.queryInventory(listener);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startPurchase() {
        BillingHelper.OnPurchaseListener listener = new BillingHelper.OnPurchaseListener() {
            @Override
            public void onPurchaseFinished(BillingResult result, Purchase purchase) {
                if (result.isFailure()) {
                    billingHelper.completeRequest();
                } else {
                    // Only the premium SKU grants access; any other successful SKU just completes
                    // the request.
                    if (purchase.getSku().equals("premium")) {
                        isPremium = true;
                        grantPremium();
                    }
                    billingHelper.completeRequest();

                }
            }
        };
        try {
            // 10001 is the request code the purchase result comes back with in onActivityResult
            billingHelper.launchPurchaseFlow(this, "premium", 10001, listener);

        } catch (Exception e) {
            // A failure to start the flow only shows a short toast; the screen stays open for
            // another tap.
            e.printStackTrace();
            Toast.makeText(this, "There is a problem with the In-App Purchase. Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        startPurchase();
    }
}
