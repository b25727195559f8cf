/*
 * Shows FeedbackDialogFragment on a bare FragmentActivity and checks its feedback text: the tail
 * is coloured, tapping the text sends a mail and the rate button opens a store details page.
 * Neither tap starts anything until an activity handling those intents is registered; after that
 * the mail intent is started wrapped in another intent as EXTRA_INTENT and the rate link opens
 * directly.
 */
package com.alrivia.launcher.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.oslauncher.launcherphonex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogFragmentTest {

    @Test
    public void coloursMailsAndRates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedbackDialogFragment dialog = FeedbackDialogFragment.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "rate");
        // Runs the show transaction now, so getView() is not null below.
        activity.getSupportFragmentManager().executePendingTransactions();
        View text = dialog.getView().findViewById(R.id.feedback_text);
        Spanned s = (Spanned) ((android.widget.TextView) text).getText();
        // The first colour span starts at " app? Contact us" and runs to the end of the text;
        // 0xFF1565C0 is an opaque blue.
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals(" app? Contact us", s.subSequence(s.getSpanStart(span), s.length()).toString());
        assertEquals(0xFF1565C0, span.getForegroundColor());

        ShadowActivity shadow = shadowOf(activity);
        View rate = dialog.getView().findViewById(R.id.rate_button);
        text.performClick();
        rate.performClick();
        // With nothing able to handle mailto or market links, neither tap starts an activity.
        assertNull(shadow.getNextStartedActivity());
        ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addAction(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        text.performClick();
        // The started intent carries the mail intent as EXTRA_INTENT; its subject is URL-encoded,
        // spaces as %20.
        Intent sent = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@mail.example?subject=iOS%2012%20Lock%20Screen", sent.getDataString());

        rate.performClick();
        assertEquals("market://details?id=com.oslauncher.launcherphonex",
                shadow.getNextStartedActivity().getDataString());
    }
}
