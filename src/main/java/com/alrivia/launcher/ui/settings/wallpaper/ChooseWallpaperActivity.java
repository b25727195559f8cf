/*
 * Shows a grid of wallpapers fetched through GetWallpaperData and opens a full-screen viewer for
 * the tapped one. onCreate wires the adapter to a shared list, starts the fetch and sets up the
 * grid. The fetcher then calls back into onWallpaperDataStartLoading, onWallpaperDataLoaded or
 * onWallpaperLoadFailure, and the adapter reports each image through onImageLoaded or
 * onImageLoadingError. The isRunning flag is set in onResume and cleared in onPause, and it gates
 * the building of dialogs and spinner changes in the data callbacks. The viewer's outcome comes
 * back through onActivityResult as one of two boolean extras.
 */
package com.alrivia.launcher.ui.settings.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrivia.launcher.ui.settings.WallpaperResource;
import com.alrivia.launcher.ui.settings.wallpaper.adapters.WallpapersAdapter;
import com.alrivia.launcher.ui.settings.wallpaper.network.GetWallpaperData;
import com.alrivia.launcher.utils.DisplayUtils;
import com.oslauncher.launcherphonex.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseWallpaperActivity extends AppCompatActivity implements
    SwipeRefreshLayout.OnRefreshListener,
        WallpapersAdapter.WallpapersAdapterListener, GetWallpaperData.WallpaperDataLoadedListener {
  public static final int HORIZONTAL_SPACING = 4;
  public static final int VERTICAL_SPACING = 4;
  /**
   * Request code passed to startActivityForResult and checked again in onActivityResult, so
   * results from other requests are ignored.
   */
  public static final int WALLPAPER_REQUEST_CODE = 1986;

  private SwipeRefreshLayout swipeRefreshLayout;
  private WallpaperResource wallpaperResource;
  private WallpapersAdapter wallpapersAdapter;
  private GetWallpaperData getWallpaperData;

  private MaterialDialog materialDialog;
  private Display defaultDisplay;
  private GridView wallpapersGridView;
  /**
   * Number of images the progress dialog waits for. onCreate fixes it at 5, and it serves both as
   * the progress cap and as the stopping bound in onImageLoaded.
   */
  private int visibleItems = 0;
  /**
   * Shared with the adapter by reference. The callbacks clear and refill this same instance
   * instead of replacing it, so the adapter sees the new items after notifyDataSetChanged.
   */
  private List<WallpaperData> list = new ArrayList<WallpaperData>();
  private boolean isRunning = false;
  private MaterialDialog materialDialogLoadData;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_wallpapers);

    defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    DisplayMetrics metrics = getResources().getDisplayMetrics();

    wallpaperResource = WallpaperResource.STANDARD;

    swipeRefreshLayout =
        findViewById(R.id.preloaded_wallpapers_swipe_refresh_layout);
    swipeRefreshLayout.setOnRefreshListener(this);

    // Created before the fetch starts, so any data callback finds an adapter to notify.
    wallpapersAdapter = new WallpapersAdapter(calculateImageWidth(metrics), list);
    wallpapersAdapter.setWallpapersAdapterListener(this);

    getWallpaperData = new GetWallpaperData(wallpaperResource);
    getWallpaperData.setWallpaperDataLoadedListener(this);
    // If the start callback arrives during this call, isRunning is still false, because it is set
    // only at the end of onCreate, so no dialog or spinner is shown for it.
    getWallpaperData.getData();

    wallpapersGridView = findViewById(R.id.preloaded_wallpapers_grid_view);
    wallpapersGridView.setVerticalScrollBarEnabled(false);
    wallpapersGridView.setAdapter(wallpapersAdapter);
    wallpapersGridView.setHorizontalSpacing(DisplayUtils.dpToPx(HORIZONTAL_SPACING));
    wallpapersGridView.setVerticalSpacing(DisplayUtils.dpToPx(VERTICAL_SPACING));
    visibleItems = 5;

    wallpapersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onWallpaperItemClick(position);
      }
    });

    ViewCompat.setNestedScrollingEnabled(wallpapersGridView, true);

    setActivityIsRunning();
  }

  /**
   * Both wallpaper sources take the same path: the whole list is wrapped and sent with the tapped
   * index, under the keys that WallpaperFullScreenActivity reads back.
   */
  public void onWallpaperItemClick(int position) {
    Intent intent = new Intent(this, WallpaperFullScreenActivity.class);
    switch (wallpaperResource) {
      case PREMIUM:
        intent.putExtra("ios.wallpaper.list", new WallpaperDataWrapper(list));
        intent.putExtra("ios.current.item", position);
        startActivityForResult(intent, ChooseWallpaperActivity.WALLPAPER_REQUEST_CODE);
        break;
      case STANDARD:
        intent.putExtra("ios.wallpaper.list", new WallpaperDataWrapper(list));
        intent.putExtra("ios.current.item", position);
        startActivityForResult(intent, ChooseWallpaperActivity.WALLPAPER_REQUEST_CODE);
        break;
    }
  }

  public void setActivityIsRunning() {
    isRunning = true;
  }

  public void setActivityIsNotRunning() {
    isRunning = false;
  }

  @Override protected void onPause() {
    super.onPause();
    setActivityIsNotRunning();
  }

  @Override protected void onResume() {
    super.onResume();
    setActivityIsRunning();
  }

  /**
   * Fits three columns: a third of the screen width, using integer division, minus 12 dp of
   * spacing. With a 1080 px screen and 12 dp converting to 36 px, each image is 360 - 36 = 324 px
   * wide.
   */
  public int calculateImageWidth(DisplayMetrics displayMetrics) {
    return DisplayUtils.getScreenWidth(defaultDisplay) / 3 - DisplayUtils.dpToPx(12);
  }

  /**
   * Runs only while the activity is in the foreground: it builds an indeterminate progress dialog
   * and turns on the pull-to-refresh spinner.
   */
  @Override public void onWallpaperDataStartLoading() {
    if (isRunning) {
      materialDialogLoadData = new MaterialDialog.Builder(this)
          .a("Loading data")
          .progress(true, 100, false)
          .c();

      swipeRefreshLayout.setRefreshing(true);
    }
  }

  @Override public void onWallpaperDataLoaded(List<WallpaperData> list) {
    // The list is refilled even while paused, so the grid is current on return; only the UI
    // feedback below is skipped.
    this.list.clear();
    this.list.addAll(list);
    wallpapersAdapter.notifyDataSetChanged();
    if (isRunning) {
      if (materialDialogLoadData != null) materialDialogLoadData.dismiss();
      swipeRefreshLayout.setRefreshing(false);
      dismissMaterialDialog();
      // onImageLoaded closes it on the load after progress reaches max: the last visible image
      if (!list.isEmpty()) {
        // The progress maximum is one less than the item count, capped at visibleItems: 20 items
        // give min(19, 5) = 5, and 3 items give min(2, 5) = 2.
        materialDialog = new MaterialDialog.Builder(this)
            .a("Loading wallpapers")
            .progress(false, Math.min(list.size() - 1, visibleItems), true)
            .c();
      }
    }
  }

  public void showErrorSnackBar() {
    // REFRESH turns the spinner back on and requests the data again.
    Snackbar.make(findViewById(android.support.v7.appcompat.R.color.secondary_text_default_material_dark),
        "CONNECTION ERROR",
         Snackbar.LENGTH_LONG).setAction("REFRESH", new View.OnClickListener() {
      @Override public void onClick(View view) {
        swipeRefreshLayout.setRefreshing(true);
        getWallpaperData.getData();
      }
    }).show();
  }

  /**
   * Logs first. Then, only in the foreground, it closes both dialogs, stops the spinner and offers
   * a retry snackbar.
   */
  @Override public void onWallpaperLoadFailure(Throwable e) {
    Log.e("Wallpaper", "onWallpaperLoadFailure: " + e.getMessage());
    if (isRunning) {
      if (materialDialogLoadData != null) materialDialogLoadData.dismiss();
      swipeRefreshLayout.setRefreshing(false);
      dismissMaterialDialog();
      showErrorSnackBar();
    }
  }

  /**
   * Pull-to-refresh just requests the data again; the loaded or failure callback clears the
   * spinner afterwards.
   */
  @Override public void onRefresh() {
    getWallpaperData.getData();
  }

  /**
   * Called for each finished image. While the two values read from the dialog differ and the first
   * is no more than visibleItems, it calls a(1). Once either test fails, the dialog is dismissed
   * instead.
   */
  @Override public void onImageLoaded() {
    if (materialDialog != null) {
      if (materialDialog.h() != materialDialog.i()
          && materialDialog.h() <= visibleItems) {
        materialDialog.a(1);
      } else {
        dismissMaterialDialog();
      }
    }
  }

  /**
   * Does nothing while the activity is finishing, and swallows an IllegalArgumentException from
   * dismiss, so any callback can call it without checking the dialog's state.
   */
  public void dismissMaterialDialog() {
    if (materialDialog != null && !isFinishing()) {
      try {
        materialDialog.dismiss();
      } catch (IllegalArgumentException ignore) {
      }
    }
  }

  /**
   * An image failure drops the progress dialog and offers the same retry as a data failure.
   */
  @Override public void onImageLoadingError() {
    Log.e("Wallpaper", "onImageLoadingError: ");
    dismissMaterialDialog();
    showErrorSnackBar();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // WallpaperFullScreenActivity returns RESULT_OK for both success and failure and sets one of
    // two boolean extras to tell them apart. Each extra is checked on its own and defaults to
    // false.
    if (resultCode == RESULT_OK && requestCode == ChooseWallpaperActivity.WALLPAPER_REQUEST_CODE) {
      if (data.getBooleanExtra("wallpaper.result.extra.save", false)) {
        new MaterialDialog.Builder(this)
            .b("Wallpaper saved successfully")
            .c("OK")
            .a(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
              }
            })
            .c();
      }
      if (data.getBooleanExtra("wallpaper.result.extra.error", false)) {
        new MaterialDialog.Builder(this)
            .a("Error")
            .b("Error when saving wallpaper")
            .c("OK")
            .a(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
              }
            })
            .c();
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
