/*
 * Drives PremiumActivity in Robolectric: opening it shows the store price, a purchase round trip
 * through StoreService.PurchaseActivity that ends unpaid leaves the user without premium and the
 * screen open, and a purchase granted before opening makes the activity store premium and close
 * with RESULT_OK. Robolectric gives each test a fresh application, so a grant made in one test
 * does not reach the others.
 */
package com.alrivia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreService;
import com.library.controlcenter.util.SettingsPrefs;
import com.oslauncher.launcherphonex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /**
     * Runs create, start and resume, so the price and premium state are in place when it returns.
     */
    private static PremiumActivity open() {
        return Robolectric.buildActivity(PremiumActivity.class).setup().get();
    }

    @Test
    public void opensAndShowsTheStorePrice() {
        PremiumActivity activity = open();
        TextView price = activity.findViewById(R.id.priceSubtitle);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("Get all features only for $2.99", price.getText().toString());
        assertFalse(SettingsPrefs.isPremium(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnpaidPurchaseLeavesTheUserWithoutPremium() {
        PremiumActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.buy_premium).performClick();
        ShadowActivity.IntentForResult buy = shadow.getNextStartedActivityForResult();
        assertEquals(10001, buy.requestCode);

        // The purchase screen, started with the captured intent, finishes during setup without
        // paying; its result code and data are handed back to PremiumActivity as if the system
        // delivered them.
        Activity store = Robolectric.buildActivity(StoreService.PurchaseActivity.class, buy.intent).setup().get();
        assertTrue(store.isFinishing());
        shadow.receiveResult(buy.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());

        assertFalse(SettingsPrefs.isPremium(activity));
        assertFalse(activity.isFinishing());
        // the flow is over: Buy starts it again
        activity.findViewById(R.id.buy_premium).performClick();
        assertNotNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void aGrantedPurchaseMakesTheUserPremium() {
        // Granted before the activity opens, so it already sees the purchase during setup and
        // finishes at once.
        StoreService.grantPurchase(RuntimeEnvironment.getApplication(), "premium");
        PremiumActivity activity = open();
        assertTrue(SettingsPrefs.isPremium(activity));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
