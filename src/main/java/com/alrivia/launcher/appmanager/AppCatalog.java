/*
 * Builds fixed collections of app entries through the AppItem and AppGroup builders, each entry
 * named either by a package-name string resource or by an AppItem that SystemApps returns for the
 * Context. The override map and the default list are static caches filled on their first call with
 * that call's Context and returned unchanged afterwards. buildExtraOverrides and getSpecialApps
 * are rebuilt on each call; the former starts from the cached default list, so calling it also
 * fills that cache.
 */
package com.alrivia.launcher.appmanager;

import android.support.v7.appcompat.R;

import android.content.Context;

import com.alrivia.launcher.appmanager.group.AppGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Top-level catalogue of apps
 */
public abstract class AppCatalog {

    /**
     * Null until getThemeOverrides first runs; being static, it lasts for the process lifetime and
     * every later Context shares it.
     */
    private static HashMap<AppItem, Integer> themeOverrides;
    /**
     * Null until getDefaultApps first runs, then reused the same way as the override map.
     */
    private static ArrayList<AppItem> defaultApps;

    // Maps known apps to the resource used for them; built once and cached
    public static HashMap<AppItem,Integer> getThemeOverrides(Context context){
        // Only the null check guards the build, so the Context passed on the first call decides
        // every entry, and later callers receive that same HashMap instance, meaning an edit made
        // by one caller is seen by all.
        if (themeOverrides == null) {
            // Each put pairs an AppItem with an integer resource id, mostly appcompat styles, with
            // two drawable ids among them. Keys come from package-name string resources or from
            // SystemApps lookups. One package appears twice, once alone and once with an
            // activity-alias resource in the three-argument put; whether those form two keys or
            // one depends on how AppItem defines equality, since a HashMap keeps only the last
            // value for equal keys.
            themeOverrides = new AppItem.AppItemBuilderHolder.AppItemMapBuilder(context)

                    .put(com.oslauncher.launcherphonex.R.string.pkg_gmail, R.style.Base_Theme_AppCompat_Light_DarkActionBar)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_books, R.style.AlertDialog_AppCompat)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_chrome, com.oslauncher.launcherphonex.R.drawable.ic_app_chrome)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_drive, R.style.Base_Animation_AppCompat_Dialog)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_docs, R.style.Base_AlertDialog_AppCompat_Light)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_sheets, R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_slides, R.style.Base_Widget_AppCompat_ActionBar_Solid)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_facebook, R.style.Base_Animation_AppCompat_DropDownUp)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_facebook_messenger, R.style.Base_ThemeOverlay_AppCompat_ActionBar)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_fitness, R.style.Base_DialogWindowTitle_AppCompat)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_play_games, R.style.Base_TextAppearance_AppCompat_SearchResult)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_music, R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_quicksearchbox, R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_plus, R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_hangouts, R.style.Base_Theme_AppCompat_CompactMenu)

                    .put(com.oslauncher.launcherphonex.R.string.pkg_instagram, R.style.Base_Theme_AppCompat_Dialog_FixedSize)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_maps, R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_movies, R.style.Base_ThemeOverlay_AppCompat_Dark)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_geniewidget, R.style.Base_ThemeOverlay_AppCompat_Light)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_skype, R.style.Base_Widget_AppCompat_ActionBar)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_keep, R.style.Base_V7_Theme_AppCompat_Dialog)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_snapchat, R.style.Base_Widget_AppCompat_ActionBar_TabBar)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_spotify, R.style.Base_Widget_AppCompat_ActionMode)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_play_store, R.style.Base_Widget_AppCompat_ActivityChooserView)

                    .put(com.oslauncher.launcherphonex.R.string.pkg_twitter, R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_whatsapp, R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_youtube, R.style.Base_Widget_AppCompat_Light_ActionBar)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_newsstand, R.style.Base_V7_Theme_AppCompat)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_pay, R.style.Base_V7_Theme_AppCompat_Light)
                    .put(com.oslauncher.launcherphonex.R.string.pkg_sim_tools, R.style.Base_V7_Widget_AppCompat_EditText)

                    // activity alias of the quick search box
                    .put(com.oslauncher.launcherphonex.R.string.pkg_google_quicksearchbox, com.oslauncher.launcherphonex.R.string.actalias_pkg_google_quicksearchbox_voice_search, R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog)

                    .put(SystemApps.getAlarms(context), R.style.Base_DialogWindowTitleBackground_AppCompat)
                    .put(SystemApps.getMessaging(context), R.style.Base_V7_ThemeOverlay_AppCompat_Dialog)
                    .put(SystemApps.getDialer(context), R.style.Base_V7_Theme_AppCompat_Light_Dialog)
                    .put(SystemApps.getCalculator(context), R.style.Base_ThemeOverlay_AppCompat)
                    .put(SystemApps.getBrowser(context), R.style.AlertDialog_AppCompat_Light)
                    .put(SystemApps.getCalendar(context), R.style.Animation_AppCompat_DropDownUp)
                    .put(SystemApps.getClock(context), com.oslauncher.launcherphonex.R.drawable.ic_app_clock)
                    .put(SystemApps.getContacts(context), R.style.Animation_AppCompat_Dialog)
                    .put(SystemApps.getPhone(context), R.style.Base_AlertDialog_AppCompat)
                    .put(SystemApps.getWeather(context), R.style.Base_Widget_AppCompat_SearchView_ActionBar)

                    .build();
        }
        return themeOverrides;
    }
    /**
     * Returns the cached default list: two SystemApps entries followed by two package-name
     * resources, in that order.
     */
    public static ArrayList<AppItem> getDefaultApps(Context context){
        if (defaultApps == null){
            // The raw ArrayList cast relies on build returning an ArrayList at runtime; any other
            // List type would throw ClassCastException here.
            defaultApps = (ArrayList) new AppItem.AppItemListBuilder(context)
                    .add(SystemApps.getDialer(context))
                    .add(SystemApps.getCalculator(context))
                    .add(com.oslauncher.launcherphonex.R.string.pkg_chrome)
                    .add(com.oslauncher.launcherphonex.R.string.pkg_gmail)
                    .build();
        }
        return defaultApps;
    }

    /**
     * Creates a new map on every call, unlike the cached methods above. It is seeded with the
     * default apps, then adds system-app lookups, package-name resources and this app's own
     * package name; the value stored per key comes from the builder's add, not from this method.
     */
    static HashMap<AppItem,Integer>buildExtraOverrides(Context context){
        // Calling getDefaultApps here fills the defaultApps cache as a side effect if it is still
        // null. The own package is passed as a plain String from getPackageName, while the other
        // named packages are resource ids, so the builder's add accepts both forms.
        return new AppItem.AppItemBuilderHolder.AppItemMapBuilder(context)
                .addAll(AppCatalog.getDefaultApps(context))

                .add(SystemApps.getContacts(context))
                .add(SystemApps.getAlarms(context))
                .add(SystemApps.getCalendar(context))

                .add(com.oslauncher.launcherphonex.R.string.pkg_google_maps)
                .add(SystemApps.getClock(context))
                .add(com.oslauncher.launcherphonex.R.string.pkg_google_keep)
                .add(com.oslauncher.launcherphonex.R.string.pkg_google_movies)
                .add(com.oslauncher.launcherphonex.R.string.pkg_google_geniewidget)
                .add(com.oslauncher.launcherphonex.R.string.pkg_google_play_store)
                .add(com.oslauncher.launcherphonex.R.string.pkg_google_books)
                .add(SystemApps.getWeather(context))
                .add(com.oslauncher.launcherphonex.R.string.pkg_google_fitness)
                .add(context.getPackageName())

                .add(SystemApps.getMessaging(context))
                .add(SystemApps.getPhone(context))
                .add(com.oslauncher.launcherphonex.R.string.pkg_facebook)
                .add(SystemApps.getBrowser(context))
                .add(com.oslauncher.launcherphonex.R.string.pkg_youtube)

                .build();


    }

    /**
     * Builds a new AppGroup list on each call from a single package-name resource; nothing is
     * cached.
     */
    static ArrayList<AppGroup> getSpecialApps(Context context){
        return new AppGroup.AppGroupBuilder(context)
                .add(com.oslauncher.launcherphonex.R.string.pkg_youtube)
                .build();
    }
}
