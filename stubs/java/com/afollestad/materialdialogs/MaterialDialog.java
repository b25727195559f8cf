// Stand-in for the material-dialogs library's MaterialDialog, with only the members this app calls
// (under the short names it calls them by). It hands on to android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

public class MaterialDialog {
  private AlertDialog dialog;
  private ProgressBar progressBar;
  private boolean showMinMax;
  private int progress;
  private int max;

  public void dismiss() {
    dialog.dismiss();
  }

  /** Current progress. */
  public int h() {
    return progress;
  }

  /** Maximum progress. */
  public int i() {
    return max;
  }

  /** Adds to the progress. */
  public void a(int by) {
    progress += by;
    if (progressBar != null) progressBar.setProgress(progress);
    if (showMinMax) dialog.setMessage(progress + "/" + max);
  }

  public interface ListCallback {
    void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
  }

  public interface SingleButtonCallback {
    void onClick(MaterialDialog dialog, DialogAction which);
  }

  public static class Builder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final MaterialDialog materialDialog = new MaterialDialog();
    private CharSequence[] items;
    private ListCallback listCallback;
    private CharSequence positiveText;
    private SingleButtonCallback positiveCallback;
    private Boolean closeOnTouchOutside;

    public Builder(Context context) {
      this.context = context;
      this.builder = new AlertDialog.Builder(context);
    }

    /** Title from a string resource. */
    public Builder a(int titleRes) {
      builder.setTitle(titleRes);
      return this;
    }

    /** Title. */
    public Builder a(CharSequence title) {
      builder.setTitle(title);
      return this;
    }

    /**
     * Items from an array resource, or from a resource that refers to one (resolved first, since
     * getTextArray does not follow references).
     */
    public Builder b(int itemsRes) {
      TypedValue value = new TypedValue();
      context.getResources().getValue(itemsRes, value, true);
      items = context.getResources().getTextArray(value.resourceId != 0 ? value.resourceId : itemsRes);
      return this;
    }

    /** Content text. */
    public Builder b(CharSequence content) {
      builder.setMessage(content);
      return this;
    }

    /** Positive button text. */
    public Builder c(CharSequence text) {
      positiveText = text;
      return this;
    }

    /** Called when the positive button is pressed. */
    public Builder a(SingleButtonCallback callback) {
      positiveCallback = callback;
      return this;
    }

    public Builder a(boolean cancelable) {
      builder.setCancelable(cancelable);
      return this;
    }

    /** Whether a touch outside closes the dialog, from a bool resource. */
    public Builder c(int boolRes) {
      closeOnTouchOutside = context.getResources().getBoolean(boolRes);
      return this;
    }

    /** Called with the chosen item's position and text. */
    public Builder itemsCallback(ListCallback callback) {
      listCallback = callback;
      return this;
    }

    public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
      ProgressBar bar = indeterminate ? new ProgressBar(context)
          : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
      bar.setIndeterminate(indeterminate);
      bar.setMax(max);
      builder.setView(bar);
      materialDialog.progressBar = bar;
      materialDialog.max = max;
      materialDialog.showMinMax = showMinMax && !indeterminate;
      if (materialDialog.showMinMax) builder.setMessage("0/" + max);
      return this;
    }

    /** Builds and shows the dialog. */
    public MaterialDialog c() {
      if (items != null) {
        builder.setItems(items, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (listCallback != null) {
              listCallback.onSelection(materialDialog, null, which, items[which]);
            }
          }
        });
      }
      if (positiveText != null) {
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (positiveCallback != null) {
              positiveCallback.onClick(materialDialog, DialogAction.POSITIVE);
            }
          }
        });
      }
      materialDialog.dialog = builder.create();
      if (closeOnTouchOutside != null) {
        materialDialog.dialog.setCanceledOnTouchOutside(closeOnTouchOutside);
      }
      materialDialog.dialog.show();
      return materialDialog;
    }
  }
}
