/*
 * Starts Dummy through create, start and resume, then checks that the first view inside the
 * window's content frame is a FrameLayout.
 */
package com.alrivia.launcher;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DummyTest {

    @Test
    public void opensItsScreen() {
        ViewGroup content = Robolectric.buildActivity(Dummy.class).setup().get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
