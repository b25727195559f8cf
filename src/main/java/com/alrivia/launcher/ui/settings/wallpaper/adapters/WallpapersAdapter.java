/*
 * Serves grid cells for a list of wallpapers. Each cell is imageWidth wide and as tall as the
 * screen's aspect ratio makes it, and Picasso loads the wallpaper's image into it at exactly that
 * size. A recycled cell is reused as it is, and a listener, if set, hears of every load that
 * succeeds or fails.
 */
package com.alrivia.launcher.ui.settings.wallpaper.adapters;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrivia.launcher.ui.settings.wallpaper.WallpaperData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid cells of the given width, shaped like the screen, each showing its wallpaper through
 * Picasso. Every loaded or failed image is reported to the listener.
 */
public class WallpapersAdapter extends BaseAdapter {
  private final int imageWidth;
  private final List<WallpaperData> list;
  private WallpapersAdapterListener listener;

  public WallpapersAdapter(int imageWidth, List<WallpaperData> list) {
    this.imageWidth = imageWidth;
    this.list = list;
  }

  public void setWallpapersAdapterListener(WallpapersAdapterListener listener) {
    this.listener = listener;
  }

  @Override public int getCount() {
    return list.size();
  }

  @Override public WallpaperData getItem(int position) {
    return list.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ImageView cell = (ImageView) convertView;
    DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
    // With imageWidth 360 on a 1080 by 1920 display, this gives 360 * 1920 / 1080 = 640. The
    // multiplication comes first so that integer division does not round the ratio down to 1.
    int imageHeight = imageWidth * metrics.heightPixels / metrics.widthPixels;
    // Only a new cell gets its size and scale type; a recycled convertView keeps the settings it
    // was created with.
    if (cell == null) {
      cell = new ImageView(parent.getContext());
      cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
      cell.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
    }
    Picasso.with(parent.getContext())
        .load(getItem(position).getUrl())
        .resize(imageWidth, imageHeight)
        .centerCrop()
        .into(cell, new Callback() {
          @Override public void onSuccess() {
            if (listener != null) listener.onImageLoaded();
          }

          @Override public void onError() {
            if (listener != null) listener.onImageLoadingError();
          }
        });
    return cell;
  }

  public interface WallpapersAdapterListener {
    void onImageLoaded();

    void onImageLoadingError();
  }
}
