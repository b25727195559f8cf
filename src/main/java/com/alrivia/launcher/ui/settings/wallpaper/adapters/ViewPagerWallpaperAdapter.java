/*
 * Feeds a ViewPager one ImageView page per wallpaper, each loaded by Picasso at screen size and
 * center-cropped. A page's tag stays unset until its load finishes either way and then holds the
 * page's position; a listener set through the setter hears of each success or failure. Before a
 * page leaves the pager, its pending load is cancelled.
 */
package com.alrivia.launcher.ui.settings.wallpaper.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrivia.launcher.ui.settings.wallpaper.WallpaperData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One full-screen page per wallpaper. A page view is tagged with its position once its image has
 * loaded or failed, so a page without the tag is still loading; each success or error is reported.
 */
public class ViewPagerWallpaperAdapter extends PagerAdapter {
  private final Context context;
  private final List<WallpaperData> list;
  /**
   * The listener may stay null: each callback checks it, so loads that finish before it is set are
   * simply not reported.
   */
  private ViewPagerWallpaperAdapterListener listener;

  public ViewPagerWallpaperAdapter(Context context, List<WallpaperData> list) {
    this.context = context;
    this.list = list;
  }

  public void setViewPagerWallpaperAdapterListener(ViewPagerWallpaperAdapterListener listener) {
    this.listener = listener;
  }

  @Override public int getCount() {
    return list.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public Object instantiateItem(ViewGroup container, final int position) {
    final ImageView page = new ImageView(context);
    page.setScaleType(ImageView.ScaleType.CENTER_CROP);
    container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Resizing to the display's pixel size with centerCrop fills the page at exactly screen size;
    // on a 1080 by 1920 display, every image is decoded to 1080 by 1920.
    Picasso.with(context)
        .load(list.get(position).getUrl())
        .resize(metrics.widthPixels, metrics.heightPixels)
        .centerCrop()
        .into(page, new Callback() {
          @Override public void onSuccess() {
            page.setTag(position);
            if (listener != null) listener.imageOnSuccess();
          }

          @Override public void onError() {
            page.setTag(position);
            if (listener != null) listener.imageOnError();
          }
        });
    return page;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // Cancelling first keeps a late load from filling or tagging a page that has been removed from
    // the pager.
    Picasso.with(context).cancelRequest((ImageView) object);
    container.removeView((View) object);
  }

  public interface ViewPagerWallpaperAdapterListener {
    void imageOnSuccess();

    void imageOnError();
  }
}
