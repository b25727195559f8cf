/*
 * Wraps a list of WallpaperData so the whole list can be written to and read from a Parcel as one
 * value, using typed-list writing with WallpaperData.CREATOR for each element.
 */
package com.alrivia.launcher.ui.settings.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the whole wallpaper list in one Intent extra.
 */
public class WallpaperDataWrapper implements Parcelable {
  private final List<WallpaperData> list;

  public WallpaperDataWrapper(List<WallpaperData> list) {
    this.list = list;
  }

  protected WallpaperDataWrapper(Parcel in) {
    // The list is rebuilt as a new ArrayList, so after unparcelling it is a different object from
    // the list that was written.
    list = new ArrayList<WallpaperData>();
    in.readTypedList(list, WallpaperData.CREATOR);
  }

  public List<WallpaperData> getList() {
    return list;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(list);
  }

  public static final Creator<WallpaperDataWrapper> CREATOR = new Creator<WallpaperDataWrapper>() {
    @Override public WallpaperDataWrapper createFromParcel(Parcel in) {
      return new WallpaperDataWrapper(in);
    }

    @Override public WallpaperDataWrapper[] newArray(int size) {
      return new WallpaperDataWrapper[size];
    }
  };
}
