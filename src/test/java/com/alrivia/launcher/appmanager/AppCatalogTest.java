/*
 * Checks AppCatalog against a package manager where a test dialer is the only app answering the
 * dial and call-button actions. It covers the per-app style map, which is kept and returned as the
 * same instance on later calls, the default app list, which leaves out roles with no installed
 * app, and the position map.
 */
package com.alrivia.launcher.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;

import android.support.v7.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppCatalogTest {

    /**
     * A package-only key, with no activity name, for looking up the maps.
     */
    private static AppItem item(String pkg) {
        return new AppItem(pkg, null);
    }

    @Test
    public void devicesApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName dialer = new ComponentName("org.dialer", "org.dialer.Dial");
        // Registers a fake dialer for both actions, so the catalog finds one app for the dial
        // role.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addAction(Intent.ACTION_CALL_BUTTON);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(dialer, filter);

        HashMap<AppItem, Integer> themes = AppCatalog.getThemeOverrides(context);
        // The second call returns the very same map, so it is kept after the first call.
        assertSame(themes, AppCatalog.getThemeOverrides(context));
        // The dialer fills the phone role too, put later.
        assertEquals(R.style.Base_AlertDialog_AppCompat, (int) themes.get(item("org.dialer")));
        String qsb = "com.google.android.googlequicksearchbox";
        assertEquals(R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem, (int) themes.get(item(qsb)));
        // An entry can also name an activity, here the voice search one, and then carries its own
        // style apart from the package's.
        assertEquals(R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog,
                (int) themes.get(new AppItem(qsb, qsb + ".VoiceSearchActivity")));

        // No calculator installed: left out.
        assertEquals(Arrays.asList(item("org.dialer"), item("com.android.chrome"), item("com.google.android.gm")),
                AppCatalog.getDefaultApps(context));
        // Positions count the apps there; the phone (the dialer again) keeps its first.
        HashMap<AppItem, Integer> positions = AppCatalog.buildExtraOverrides(context);
        assertEquals(0, (int) positions.get(item("org.dialer")));
        assertEquals(10, (int) positions.get(item(context.getPackageName())));
        assertEquals(13, positions.size());
    }
}
