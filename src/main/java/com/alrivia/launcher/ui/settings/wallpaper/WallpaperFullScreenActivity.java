/*
 * A full-screen pager over the wallpaper list passed in by ChooseWallpaperActivity, opening at the
 * tapped index. Tapping the select button checks storage permission, plays an intro animation and
 * saves the current wallpaper through a loader, then saves a blurred copy through a second loader;
 * each step starts the next from onLoadFinished. After the blurred save, the saving panel slides
 * down and the activity finishes with a save flag. A failed save finishes at once with an error
 * flag. The loader layout covers pages whose image has not arrived, and the pager adapter reports
 * each image's success or error to it.
 */
package com.alrivia.launcher.ui.settings.wallpaper;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Target;
import com.alrivia.launcher.slidingpanel.ScreenMetrics;
import com.alrivia.launcher.ui.settings.wallpaper.adapters.ViewPagerWallpaperAdapter;
import com.alrivia.launcher.utils.PermissionUtils;
import com.oslauncher.launcherphonex.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFullScreenActivity extends AppCompatActivity
    implements LoaderManager.LoaderCallbacks<WallpaperSaveTask.SaveResult>, View.OnClickListener,
        ViewPagerWallpaperAdapter.ViewPagerWallpaperAdapterListener {
  private static final int REQUEST_CODE_PERMISSION = 40;

  private ViewPager pager;
  private ViewPagerWallpaperAdapter wallpaperPagerAdapter;
  private List<WallpaperData> list;
  private int currentPosition;
  LoaderLayout loadingView;
  private Target wallpaperTarget;
  private Target blurTarget;
  private RelativeLayout savingWallpaperLayout;
  private View tintView;
  private ValueAnimator swipeDownSavingWallpaperLayout;
  private TextView selectWallpaperButton;
  private AnimatorSet loadingAnimationSet;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallpaper_big_image);

    Bundle extra = getIntent().getExtras();

    initLoaderLayout();

    // Position and list are read before initViewPager, which needs both to build the adapter and
    // select the starting page.
    currentPosition = getCurrentPosition(extra);
    list = getWallpaperList(extra);

    tintView = findViewById(android.support.v7.appcompat.R.color.switch_thumb_disabled_material_dark);
    tintView.setAlpha(0.0f);
    tintView.setBackgroundColor(Color.BLACK);

    initViewPager();

    savingWallpaperLayout = findViewById(android.support.v7.appcompat.R.color.secondary_text_disabled_material_light);
    selectWallpaperButton = findViewById(android.support.v7.appcompat.R.color.secondary_text_disabled_material_dark);
    selectWallpaperButton.setOnClickListener(this);

    // Both animations read the button and the saving panel, so they can be built only after those
    // views are looked up.
    initSwipeDownAnimation();
    initSavedAnimation();
  }

  /**
   * Builds the intro played on save. The button slides off the bottom first, and then the tint
   * fades in while the saving panel rises; playSequentially enforces that order.
   */
  public void initSwipeDownAnimation() {

    final RelativeLayout.LayoutParams selectWallpaperLayoutParams =
        (RelativeLayout.LayoutParams) selectWallpaperButton.getLayoutParams();
    int windowWidth = ScreenMetrics.getWindowWidth(this);
    int windowHeight = ScreenMetrics.getWindowHeight(this);
    final int top = selectWallpaperButton.getTop();

    // The end value of windowHeight + 200 carries the button 200 px past the window's bottom edge.
    ValueAnimator selectWallpaperAnimator =
        ValueAnimator.ofInt(selectWallpaperButton.getTop(), windowHeight + 200);
    selectWallpaperAnimator.setStartDelay(100L);
    selectWallpaperAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
    selectWallpaperAnimator.setDuration(1000);
    selectWallpaperAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final Integer value = (Integer) valueAnimator.getAnimatedValue();

        // The bottom margin shrinks by the same amount the top margin grows (value - top), so the
        // button moves down instead of being squeezed.
        selectWallpaperLayoutParams.setMargins(selectWallpaperButton.getLeft(), value,
            windowWidth - selectWallpaperButton.getRight(),
            windowHeight - selectWallpaperButton.getBottom() - (value - top));
        selectWallpaperButton.setLayoutParams(selectWallpaperLayoutParams);
      }
    });

    final RelativeLayout.LayoutParams savingWallpaperLayoutLayoutParams =
        (RelativeLayout.LayoutParams) savingWallpaperLayout.getLayoutParams();
    // Measured here, because onCreate runs before the first layout pass.
    savingWallpaperLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int height = savingWallpaperLayout.getMeasuredHeight();

    // The bottom margin grows from 0 to half the window height minus half the panel height, which
    // raises the panel to the middle. A 1920 px window and a 400 px panel end at 960 - 200 = 760.
    ValueAnimator savingWallpaperAnimator =
        ValueAnimator.ofInt(0, windowHeight / 2 - height / 2);
    savingWallpaperAnimator.setInterpolator(new DecelerateInterpolator());
    savingWallpaperAnimator.setDuration(1000);
    savingWallpaperAnimator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
        // The panel becomes visible when its rise starts, which is after the button slide has
        // finished.
        savingWallpaperLayout.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationEnd(Animator animation) {
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    savingWallpaperAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final Integer value = (Integer) valueAnimator.getAnimatedValue();

        savingWallpaperLayoutLayoutParams.setMargins(savingWallpaperLayout.getLeft(), 0,
            windowWidth - savingWallpaperLayout.getRight(), value);
        savingWallpaperLayout.setLayoutParams(savingWallpaperLayoutLayoutParams);
      }
    });

    tintView.setVisibility(View.VISIBLE);
    // The tint fades to 70 percent black over 500 ms, half the length of the 1000 ms panel rise
    // that plays alongside it.
    ValueAnimator tintAnimator = ValueAnimator.ofFloat(0.0f, 0.7f);
    tintAnimator.setDuration(500);
    tintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final Float alpha = (Float) valueAnimator.getAnimatedValue();
        tintView.setAlpha(alpha);
      }
    });

    AnimatorSet tintAndSavingAnimatorSet = new AnimatorSet();
    tintAndSavingAnimatorSet.playTogether(tintAnimator, savingWallpaperAnimator);

    loadingAnimationSet = new AnimatorSet();
    loadingAnimationSet.playSequentially(selectWallpaperAnimator, tintAndSavingAnimatorSet);
  }

  /**
   * Builds the exit for a successful save: the panel's top margin runs from its top to 200 px
   * below the window. The end of this animation is what finishes the activity with the save flag.
   */
  public void initSavedAnimation() {

    final RelativeLayout.LayoutParams savingWallpaperLayoutLayoutParams =
        (RelativeLayout.LayoutParams) savingWallpaperLayout.getLayoutParams();
    int windowHeight = ScreenMetrics.getWindowHeight(this);
    final int top = savingWallpaperLayout.getTop();

    swipeDownSavingWallpaperLayout =
        ValueAnimator.ofInt(savingWallpaperLayout.getTop(), windowHeight + 200);
    swipeDownSavingWallpaperLayout.setStartDelay(100L);
    swipeDownSavingWallpaperLayout.setInterpolator(new AccelerateInterpolator(2.0f));
    swipeDownSavingWallpaperLayout.setDuration(1000);
    swipeDownSavingWallpaperLayout.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final Integer value = (Integer) valueAnimator.getAnimatedValue();

        savingWallpaperLayoutLayoutParams.setMargins(savingWallpaperLayout.getLeft(), value, 0,
            windowHeight - savingWallpaperLayout.getBottom() - (value - top));
        savingWallpaperLayout.setLayoutParams(savingWallpaperLayoutLayoutParams);
      }
    });
    swipeDownSavingWallpaperLayout.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      @Override public void onAnimationEnd(Animator animation) {
        WallpaperFullScreenActivity.this.finishActivity(true);
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
  }

  /**
   * Both outcomes return RESULT_OK, so the caller tells them apart only by which boolean extra is
   * set.
   */
  public void finishActivity(boolean saved) {
    if (saved) {
      Intent intent = new Intent();
      intent.putExtra("wallpaper.result.extra.save", true);
      setResult(RESULT_OK, intent);
      finish();
    } else {
      Intent intent = new Intent();
      intent.putExtra("wallpaper.result.extra.error", true);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  public void startLoadingAnimationSet() {
    loadingAnimationSet.start();
  }

  public void startSavedAnimationImmediately() {
    swipeDownSavingWallpaperLayout.start();
  }

  /**
   * Queues the exit to start when the intro set ends. It is used when the blurred save finishes
   * while the intro is still playing.
   */
  public void startSavedAnimation() {
    loadingAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      @Override public void onAnimationEnd(Animator animation) {
        swipeDownSavingWallpaperLayout.start();
      }

      @Override public void onAnimationCancel(Animator animation) {
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
  }

  /**
   * The pager adapter calls these when a page image loads or fails; they hide the loader or switch
   * it to its error state.
   */
  @Override public void imageOnSuccess() {
    hideLoaderLayout();
  }

  @Override public void imageOnError() {
    showErrorLayout();
  }

  public void initLoaderLayout() {
    loadingView = findViewById(android.support.v7.appcompat.R.color.secondary_text_default_material_light);
  }

  public void hideLoaderLayout() {
    loadingView.hideLoadingMessage();
  }

  public void showLoaderLayout() {
    loadingView.showLoadingMessage();
  }

  public void showErrorLayout() {
    loadingView.showErrorMessage();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  private void initViewPager() {
    pager = findViewById(R.id.viewPager_wallpaper);
    wallpaperPagerAdapter = new ViewPagerWallpaperAdapter(this, list);
    wallpaperPagerAdapter.setViewPagerWallpaperAdapterListener(this);
    pager.setAdapter(wallpaperPagerAdapter);
    pager.setCurrentItem(currentPosition);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int state) {
      }

      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // A page with no view tagged with its position is treated as not yet loaded, so the loader
        // is shown until imageOnSuccess or imageOnError arrives.
        if (pager.findViewWithTag(position) == null) {
          showLoaderLayout();
        }
      }
    });
  }

  /**
   * Bundle.getInt returns 0 when the key is absent, so a missing index opens the first page.
   */
  private int getCurrentPosition(Bundle extra) {
    return extra.getInt("ios.current.item");
  }

  /**
   * A missing wrapper yields an empty list rather than null, so the adapter always receives a
   * list.
   */
  private List<WallpaperData> getWallpaperList(Bundle extra) {
    WallpaperDataWrapper wrapper = extra.getParcelable("ios.wallpaper.list");
    List<WallpaperData> walls = null;
    if (wrapper != null) {
      walls = wrapper.getList();
    } else {
      walls = new ArrayList<>();
    }
    return walls;
  }

  @Override public void onClick(View v) {
    if (v.getId() == android.support.v7.appcompat.R.color.secondary_text_disabled_material_dark) {
      // Stored in the field so that the save, including a retry after the permission prompt, uses
      // the page chosen at tap time.
      position = pager.getCurrentItem();
      saveWallpaper();
    }
  }

  /**
   * Index into list of the wallpaper being saved. onClick sets it and saveWallpaperBitmap reads
   * it.
   */
  int position;

  /**
   * With permission, it starts the intro and the first save together. Without it, it asks; on a
   * grant, onRequestPermissionsResult calls back here, and the permission is checked again before
   * saving.
   */
  public void saveWallpaper() {
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      startLoadingAnimationSet();
      saveWallpaperBitmap();
    } else {
      PermissionUtils.requestStoragePermission(this);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the storage request is handled here. A denial shows a toast and leaves the screen open.
    if (requestCode == PermissionUtils.REQUEST_CODE_STORAGE) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        saveWallpaper();
      } else {
        Toast.makeText(this, "Storage permission required to set wallpaper.",
            Toast.LENGTH_SHORT).show();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Drops the last four characters, which fits a name with a three-letter extension: "sunset.jpg"
   * gives "sunset". Null and empty input are returned unchanged.
   */
  public String getName(String input) {
    if (input != null && input.length() > 0) {
      return input.substring(0, input.length() - 4);
    }
    return input;
  }

  /**
   * Loader ids 0 and 1 keep the two saves apart, so starting the blur save does not replace the
   * wallpaper loader that just reported.
   */
  public void saveWallpaperBitmap() {
    saveWall(list.get(position), WallpaperType.WALLPAPER, 0);
  }

  public void saveBlurBitmap(WallpaperData data) {
    saveWall(data, WallpaperType.BLUR, 1);
  }

  /**
   * Null input is logged and dropped, and then no result or finish follows for this chain.
   * restartLoader discards any earlier loader under the same id, so each call runs a fresh
   * WallpaperSaveTask with these args.
   */
  private void saveWall(WallpaperData input, WallpaperType type, int loaderId) {
    if (input == null) {
      Log.e("WallFullAct", "saveWall: passed null to saveWall, ignoring");
      return;
    }
    Bundle b = new Bundle();
    b.putParcelable("DATA", input);
    b.putSerializable("TYPE", type);
    getSupportLoaderManager().restartLoader(loaderId, b, this);
  }

  @Override
  public Loader<WallpaperSaveTask.SaveResult> onCreateLoader(int id, Bundle args) {
    // Args always come from saveWall in this class, so null args mean the loader was started some
    // other way.
    if (args == null) {
      throw new IllegalArgumentException("Expecting non-null args.");
    }
    WallpaperData data = args.getParcelable("DATA");
    WallpaperType type = (WallpaperType) args.getSerializable("TYPE");
    return new WallpaperSaveTask(this, data, type);
  }

  @Override
  public void onLoadFinished(Loader<WallpaperSaveTask.SaveResult> loader,
      WallpaperSaveTask.SaveResult results) {
    // A failed save at either step finishes at once with the error flag. A wallpaper success
    // starts the blur save with the data carried in the result. A blur success triggers the exit:
    // immediately if the intro is over, otherwise queued until it ends.
    if (!results.result) {
      finishActivity(false);
    } else {
      if (results.type == WallpaperType.WALLPAPER) {
        saveBlurBitmap(results.wallpaperData);
      } else if (results.type == WallpaperType.BLUR) {
        if (!loadingAnimationSet.isRunning()) {
          startSavedAnimationImmediately();
        } else {
          startSavedAnimation();
        }
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<WallpaperSaveTask.SaveResult> loader) {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Tags each save request and its result, so onLoadFinished knows which step of the two-step
   * chain has finished.
   */
  enum WallpaperType {
    WALLPAPER,
    BLUR
  }
}
