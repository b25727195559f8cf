/*
 * Holds one wallpaper's name and image address and lets it pass between components as a
 * Parcelable.
 */
package com.alrivia.launcher.ui.settings.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper as the server lists it: its file name and the address of its image.
 */
public class WallpaperData implements Parcelable {
  private final String name;
  private final String url;

  public WallpaperData(String name, String url) {
    this.name = name;
    this.url = url;
  }

  /**
   * Reads the two strings in the order writeToParcel wrote them, name then url; changing one order
   * without the other would swap the fields.
   */
  protected WallpaperData(Parcel in) {
    name = in.readString();
    url = in.readString();
  }

  public String getUrl() {
    return url;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(url);
  }

  /**
   * Parcel uses this to rebuild items, both directly and through WallpaperDataWrapper's
   * readTypedList.
   */
  public static final Creator<WallpaperData> CREATOR = new Creator<WallpaperData>() {
    @Override public WallpaperData createFromParcel(Parcel in) {
      return new WallpaperData(in);
    }

    @Override public WallpaperData[] newArray(int size) {
      return new WallpaperData[size];
    }
  };
}
