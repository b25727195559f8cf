/*
 * Robolectric tests for InviteFriendDialog. Each choice is clicked, the dialog is checked to be
 * closed, and the started intent is inspected. Without activities to resolve, the dialog must
 * start nothing and show a toast instead.
 */
package a.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendDialogTest {

    /**
     * One activity is shared by every choose call in a test, so getNextStartedActivity returns the
     * intents in click order.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private static final String TEXT = "Get Notes from the store: https://play.google.com/store/apps/details?id=com.oslauncher.launcherphonex";

    /**
     * Returns the next intent started on the activity, or null when nothing was started.
     */
    private Intent choose(int id) {
        InviteFriendDialog dialog = new InviteFriendDialog(activity, "Notes");
        dialog.show();
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachChoiceDismissesAndSends() {
        // The mail intent sits inside a chooser, so it is read from EXTRA_INTENT.
        Intent mail = choose(R.id.txt_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));
        Intent sms = choose(R.id.txt_sms);
        assertEquals("smsto:", sms.getDataString());
        assertEquals(TEXT, sms.getStringExtra("sms_body"));
        // The share intent is tied to one fixed package.
        Intent share = choose(R.id.image_twitter);
        assertEquals("com.twitter.android", share.getPackage());
        assertEquals(TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingAppsGiveToasts() {
        // With checkActivities on, starting an intent that nothing resolves throws, which sends
        // the dialog down its toast path.
        shadowOf((Application) activity.getApplicationContext()).checkActivities(true);
        // Nothing was started, so the next started intent is null.
        assertNull(choose(R.id.image_fb));
        assertEquals("Please install facebook", ShadowToast.getTextOfLatestToast());
        choose(R.id.txt_email);
        assertEquals("No email app is installed.", ShadowToast.getTextOfLatestToast());
        choose(R.id.txt_sms);
        assertEquals("No SMS app is installed.", ShadowToast.getTextOfLatestToast());
    }
}
