/*
 * A compound view that inflates its own content and switches among three states: loading (text
 * plus spinner), error (text plus error image) and hidden. Each show method makes the whole layout
 * visible, and each hide method makes it gone.
 */
package com.alrivia.launcher.ui.settings.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oslauncher.launcherphonex.R;

public class LoaderLayout extends RelativeLayout {

  private TextView messageTextView;
  private RelativeLayout root;
  private ImageView errorImageView;
  private ProgressBar loadingProgressBar;

  /**
   * Every constructor runs init, so the child views exist whether the view is created from code or
   * from XML.
   */
  public LoaderLayout(Context context) {
    super(context);
    init();
  }

  public LoaderLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // With attachToRoot true, inflate returns the parent passed in, which is this layout itself.
    // The cast therefore holds, and the lookups below search its new children.
    root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.loader_layout_content, this, true);
    messageTextView = root.findViewById(R.id.loader_layout_content_text_view);
    errorImageView = root.findViewById(R.id.loader_layout_content_error_image);
    loadingProgressBar = root.findViewById(R.id.loader_layout_content_progress_bar);
    errorImageView.setVisibility(GONE);
    errorImageView.setImageResource(android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Display4);
  }

  /**
   * hideErrorMessage runs first and sets the layout to GONE. The setVisibility(VISIBLE) after it
   * must follow, or the loading state would stay hidden.
   */
  public void showLoadingMessage() {
    hideErrorMessage();
    setVisibility(VISIBLE);
    messageTextView.setText(getContext().getResources().getString(R.string.loading_wallpaper));
    loadingProgressBar.setVisibility(VISIBLE);
  }

  public void hideLoadingMessage() {
    setVisibility(GONE);
    messageTextView.setText(getContext().getResources().getString(R.string.loading_wallpaper));
    loadingProgressBar.setVisibility(GONE);
  }

  /**
   * Does not call hideLoadingMessage; it hides the spinner itself so that the error image takes
   * its place.
   */
  public void showErrorMessage() {
    setVisibility(VISIBLE);
    messageTextView.setText(getContext().getResources().getString(R.string.error_loading_wallpaper));
    loadingProgressBar.setVisibility(GONE);
    errorImageView.setVisibility(VISIBLE);
  }

  public void hideErrorMessage() {
    setVisibility(GONE);
    messageTextView.setText(getContext().getResources().getString(R.string.error_loading_wallpaper));
    errorImageView.setImageResource(android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Display4);
    errorImageView.setVisibility(GONE);
  }

  public void hideMessage() {
    setVisibility(GONE);
  }
}
