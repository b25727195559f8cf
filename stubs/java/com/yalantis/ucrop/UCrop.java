// Stand-in for the uCrop library's UCrop builder, with only the members this app calls. start()
// opens UCropActivity, this stand-in's crop step.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Gathers the source and destination Uris, aspect ratio, maximum size and Options colours into one
 * Bundle, which start() sends as extras to UCropActivity; getOutput reads the destination back
 * from the result Intent.
 */
public class UCrop {
  static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
  static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
  static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
  static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
  static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
  static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

  private final Bundle extras = new Bundle();

  private UCrop(Uri source, Uri destination) {
    extras.putParcelable(EXTRA_INPUT_URI, source);
    extras.putParcelable(EXTRA_OUTPUT_URI, destination);
  }

  public static UCrop of(Uri source, Uri destination) {
    return new UCrop(source, destination);
  }

  public UCrop withAspectRatio(float x, float y) {
    extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
    extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
    return this;
  }

  public UCrop withMaxResultSize(int width, int height) {
    extras.putInt(EXTRA_MAX_SIZE_X, width);
    extras.putInt(EXTRA_MAX_SIZE_Y, height);
    return this;
  }

  public UCrop withOptions(Options options) {
    extras.putAll(options.optionBundle);
    return this;
  }

  public void start(Activity activity, int requestCode) {
    activity.startActivityForResult(
        new Intent(activity, UCropActivity.class).putExtras(extras), requestCode);
  }

  /** The cropped image's Uri from the crop step's result, or null. */
  public static Uri getOutput(Intent result) {
    return result.getParcelableExtra(EXTRA_OUTPUT_URI);
  }

  /** Colours of the crop screen. */
  public static class Options {
    static final String EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
    static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
    static final String EXTRA_WIDGET_COLOR = "com.yalantis.ucrop.UcropColorWidgetActive";

    final Bundle optionBundle = new Bundle();

    /** Toolbar colour. */
    public void a(int color) {
      optionBundle.putInt(EXTRA_TOOLBAR_COLOR, color);
    }

    /** Status bar colour. */
    public void b(int color) {
      optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
    }

    /** Active widget colour. */
    public void c(int color) {
      optionBundle.putInt(EXTRA_WIDGET_COLOR, color);
    }
  }
}
