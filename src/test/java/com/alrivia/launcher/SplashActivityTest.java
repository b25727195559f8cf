/*
 * Covers SplashActivity's two paths, chosen by the stored policy-accepted flag. On a first start
 * the continue button and policy text show; tapping the text opens the privacy policy page without
 * accepting it, and tapping continue records acceptance, opens LauncherSettingsActivity and
 * finishes. Once accepted, the button is hidden and the same navigation waits on a 200 ms delay.
 */
package com.alrivia.launcher;

import android.content.Intent;
import android.view.View;

import com.alrivia.launcher.ui.settings.LauncherSettingsActivity;
import com.alrivia.launcher.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void firstStartAsksForThePolicyThenContinueOpensSettings() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The continue button is found under this id as it stands.
        View button = splash.findViewById(android.support.v7.appcompat.R.color.material_blue_grey_950);
        View policy = splash.findViewById(com.oslauncher.launcherphonex.R.id.policy_text);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, policy.getVisibility());

        policy.performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("privacy-policy"));
        assertFalse(AppPrefs.isPolicyAccepted(splash));

        // A new splash instance, still on the first-start path because only the policy link was
        // tapped.
        splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(android.support.v7.appcompat.R.color.material_blue_grey_950).performClick();
        assertTrue(AppPrefs.isPolicyAccepted(splash));
        assertEquals(LauncherSettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartsGoToSettingsAfter200ms() {
        AppPrefs.setPolicyAccepted(RuntimeEnvironment.getApplication(), true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.GONE, splash.findViewById(android.support.v7.appcompat.R.color.material_blue_grey_950).getVisibility());
        // Nothing is started at once: the navigation is posted to the main looper.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the paused main looper clock by 200 ms, running the posted navigation.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LauncherSettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
