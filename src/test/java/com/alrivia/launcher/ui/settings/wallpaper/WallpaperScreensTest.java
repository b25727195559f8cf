/*
 * Drives the wallpaper chooser and full-screen viewer end to end under Robolectric, against a
 * local MockWebServer whose address is put in the wallpaper.server.url system property before each
 * test and cleared after it. The dispatcher answers the list path with a JSON array built from the
 * images field and counts those requests in listRequests, so a test sets images before it loads or
 * refreshes. grid builds the chooser and waits until its grid has one cell per name, and tap
 * clicks a cell, keeps the started intent in started and builds the viewer from it. save runs a
 * whole save and hands the result back to the chooser. await polls by sleeping and advancing the
 * main looper, because network work completes off the main thread.
 */
package com.alrivia.launcher.ui.settings.wallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.oslauncher.launcherphonex.R;
import java.io.File;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
  /**
   * Body served for every /img/ path that starts with ok; any other /img/ path gets 404, which is
   * how names starting with bad cause load and save failures.
   */
  private static final byte[] PNG = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mOQ63gKRAwQCgAoJgYt1xd8kQAAAABJRU5ErkJggg==");
  private final MockWebServer server = new MockWebServer();
  /**
   * Names the dispatcher lists on the next list request; it is read on the server's thread, so a
   * test changes it only before it triggers a load.
   */
  private String[] images;
  /**
   * Number of list requests served, so a test can wait for a given refresh to reach the server,
   * for example 2 after the first pull.
   */
  private int listRequests;
  /**
   * Intent of the last tap, kept so save can pass it to receiveResult as the request that the
   * viewer's result answers.
   */
  private Intent started;

  @Before public void startServer() throws Exception {
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (path.equals("/wallpapers/standard")) {
          listRequests++;
          StringBuilder json = new StringBuilder("[");
          for (String name : images) {
            // The comma is left out only while the builder holds just "[", that is before the
            // first entry; each url points back to this server, so ok0 becomes
            // {"name":"ok0","url":".../img/ok0"}.
            json.append(json.length() == 1 ? "" : ",").append("{\"name\":\"").append(name)
                .append("\",\"url\":\"").append(server.url("/img/" + name)).append("\"}");
          }
          return new MockResponse().setBody(json + "]");
        }
        return path.startsWith("/img/ok") ? new MockResponse().setBody(new Buffer().write(PNG))
            : new MockResponse().setResponseCode(404);
      }
    });
    server.start();
    // Set only after start, since url() needs the port the server is bound to.
    System.setProperty("wallpaper.server.url", server.url("/").toString());
  }

  @After public void stopServer() throws Exception {
    // Cleared before shutdown so that a url swapped in by a test does not carry over to the next
    // test.
    System.clearProperty("wallpaper.server.url");
    server.shutdown();
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // At most 500 rounds of a 10 ms sleep plus 50 ms of looper time, about 5 s of wall time,
    // before the final assertTrue fails; the sleep lets background threads progress, and idling
    // runs the main-thread work they post.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * images is set before the activity is created because creating it triggers the first list
   * request; the method returns once the grid holds one item per name.
   */
  private ChooseWallpaperActivity grid(String... names) throws Exception {
    images = names;
    ChooseWallpaperActivity activity = Robolectric.setupActivity(ChooseWallpaperActivity.class);
    GridView grid = activity.findViewById(R.id.preloaded_wallpapers_grid_view);
    await(() -> grid.getCount() == names.length);
    return activity;
  }

  /** Taps the grid at position and opens the full screen with the intent the tap started. */
  private WallpaperFullScreenActivity tap(ChooseWallpaperActivity grid, int position) {
    GridView view = grid.findViewById(R.id.preloaded_wallpapers_grid_view);
    // The view argument is null; the item click sees only position and id, and both are set to
    // position.
    view.performItemClick(null, position, position);
    ShadowActivity.IntentForResult next = shadowOf(grid).getNextStartedActivityForResult();
    assertEquals(ChooseWallpaperActivity.WALLPAPER_REQUEST_CODE, next.requestCode);
    started = next.intent;
    // A new activity built from the recorded intent, since Robolectric records the start without
    // launching the activity.
    return Robolectric.buildActivity(WallpaperFullScreenActivity.class, started).setup().get();
  }

  private static String title(AlertDialog dialog) {
    return shadowOf(dialog).getTitle().toString();
  }

  private static View view(Activity activity, int id) {
    return activity.findViewById(id);
  }

  @Test public void gridLoadsRefreshesAndOffersRefreshWhenServerIsDown() throws Exception {
    ChooseWallpaperActivity activity = grid("ok0", "ok1");
    SwipeRefreshLayout swipe = activity.findViewById(R.id.preloaded_wallpapers_swipe_refresh_layout);
    AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Loading wallpapers", title(loading));
    await(() -> !loading.isShowing());

    // The refresh listener is read from the layout's private field, so a pull can be triggered
    // without a touch gesture.
    SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
    pull.onRefresh();
    AlertDialog loadDialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Loading data", title(loadDialog));
    assertTrue(swipe.isRefreshing());
    // Waits for the second list request and for the spinner to stop, and then checks that the
    // "Loading data" dialog was dismissed.
    await(() -> listRequests == 2 && !swipe.isRefreshing());
    assertFalse(loadDialog.isShowing());

    // A server that is started and shut down at once gives a url where nothing listens, so the
    // next refresh fails to connect.
    MockWebServer down = new MockWebServer();
    down.start();
    System.setProperty("wallpaper.server.url", down.url("/").toString());
    down.shutdown();
    pull.onRefresh();
    await(() -> view(activity, android.support.design.R.id.snackbar_text) != null);
    assertEquals("CONNECTION ERROR",
        ((TextView) view(activity, android.support.design.R.id.snackbar_text)).getText().toString());
    assertFalse(swipe.isRefreshing());

    // The live server and an empty list are put back before the snackbar's retry is pressed, so
    // the retry is the third list request and succeeds with zero items.
    System.setProperty("wallpaper.server.url", server.url("/").toString());
    images = new String[0];
    view(activity, android.support.design.R.id.snackbar_action).performClick();
    await(() -> listRequests == 3 && !swipe.isRefreshing());
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test public void tapOpensFullScreenThatPagesAndShowsLoadingAndErrorStates() throws Exception {
    // Five items, the last two answered with 404; tapping position 1 must open the pager at page
    // 1.
    WallpaperFullScreenActivity full = tap(grid("ok0", "ok1", "ok2", "bad3", "bad4"), 1);
    ViewPager pager = full.findViewById(R.id.viewPager_wallpaper);
    assertEquals(5, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    View loader = view(full, android.support.v7.appcompat.R.color.secondary_text_default_material_light);
    // Waits until the pager holds views tagged 0, 1 and 2: the current page and its two
    // neighbours.
    await(() -> pager.findViewWithTag(0) != null && pager.findViewWithTag(1) != null
        && pager.findViewWithTag(2) != null);
    assertEquals(View.GONE, loader.getVisibility());

    // Moving to a failing page shows the loader at once with the error image still hidden; after
    // the 404 the error image appears, the loader stays visible and shows the error text.
    pager.setCurrentItem(3);
    assertEquals(View.VISIBLE, loader.getVisibility());
    View errorImage = view(full, R.id.loader_layout_content_error_image);
    assertEquals(View.GONE, errorImage.getVisibility());
    await(() -> errorImage.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, loader.getVisibility());
    assertEquals("Error loading wallpaper",
        ((TextView) view(full, R.id.loader_layout_content_text_view)).getText().toString());
  }

  /**
   * Grants storage permission first so that the save button saves instead of asking for it, then
   * taps the single image and presses save.
   */
  private ChooseWallpaperActivity save(String image) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    ChooseWallpaperActivity grid = grid(image);
    WallpaperFullScreenActivity full = tap(grid, 0);
    View button = view(full, android.support.v7.appcompat.R.color.secondary_text_disabled_material_dark);
    View panel = view(full, android.support.v7.appcompat.R.color.secondary_text_disabled_material_light);
    int top = button.getTop();
    button.performClick();
    // Frame by frame: the button slides down from where it is; the saving panel never leaves at the top.
    for (int i = 0; i < 5000 && !full.isFinishing(); i++) {
      // The 1 ms sleep gives the save work on other threads time to post back; the loop ends as
      // soon as the viewer is finishing.
      Thread.sleep(1);
      shadowOf(Looper.getMainLooper()).runOneTask();
      assertTrue(button.getTop() >= top && panel.getTop() >= 0);
    }
    assertTrue(full.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
    // Passes the viewer's result to the chooser as the answer to the recorded request, after which
    // the tests read the chooser's latest dialog.
    shadowOf(grid).receiveResult(started, Activity.RESULT_OK,
        shadowOf(full).getResultIntent());
    return grid;
  }

  @Test public void saveSetsWallpaperStoresBlurAndReportsSaved() throws Exception {
    save("ok0");
    Application app = RuntimeEnvironment.getApplication();
    // Success is checked three ways: the system wallpaper bitmap is set, the blur file in the
    // app's files directory is not empty, and the success message is shown.
    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    assertTrue(new File(app.getFilesDir(), WallpaperSaveTask.BLUR_FILE_NAME).length() > 0);
    assertEquals("Wallpaper saved successfully",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test public void failedSaveReportsError() throws Exception {
    // The server answers bad0 with 404, so the same save flow ends with the error message.
    save("bad0");
    assertEquals("Error when saving wallpaper",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test public void saveWithoutPermissionAsksAndDenialShowsToast() throws Exception {
    WallpaperFullScreenActivity full = tap(grid("ok0"), 0);
    // With no permission granted, save requests WRITE_EXTERNAL_STORAGE with code 222; answering
    // -1, the denied value, shows a toast and leaves the viewer open.
    view(full, android.support.v7.appcompat.R.color.secondary_text_disabled_material_dark).performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(full).getLastRequestedPermission();
    assertEquals(222, request.requestCode);
    assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    full.onRequestPermissionsResult(222, request.requestedPermissions, new int[] {-1});
    assertEquals("Storage permission required to set wallpaper.", ShadowToast.getTextOfLatestToast());
    assertFalse(full.isFinishing());
  }
}
