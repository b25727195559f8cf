// Stand-in for the uCrop library's crop screen. It has no crop UI: it reads the source image, cuts
// the centre to the requested aspect ratio, scales it down to at most the maximum size, writes it
// as JPEG to the destination (a file Uri, as the app gives) and returns RESULT_OK with the
// destination as the output.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    getWindow().getDecorView()
        .setBackgroundColor(intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_COLOR, 0xFF000000));
    Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    try {
      Bitmap cropped = crop(read((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)),
          intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
          intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
          intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
          intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
      OutputStream out = new FileOutputStream(output.getPath());
      try {
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
      } finally {
        out.close();
      }
      setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    } catch (IOException | RuntimeException e) {
      Log.e("UCropActivity", "crop failed", e);
      setResult(RESULT_CANCELED);
    }
    finish();
  }

  private Bitmap read(Uri source) throws IOException {
    InputStream in = getContentResolver().openInputStream(source);
    try {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) throw new IOException("Not an image: " + source);
      return bitmap;
    } finally {
      in.close();
    }
  }

  /** A ratio or size of 0 means none was asked for. */
  static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
    int width = source.getWidth();
    int height = source.getHeight();
    if (ratioX > 0 && ratioY > 0) {
      if (width * ratioY > height * ratioX) {
        width = Math.max(1, Math.round(height * ratioX / ratioY));
      } else {
        height = Math.max(1, Math.round(width * ratioY / ratioX));
      }
    }
    Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
        (source.getHeight() - height) / 2, width, height);
    float scale = 1f;
    if (maxWidth > 0) scale = Math.min(scale, (float) maxWidth / width);
    if (maxHeight > 0) scale = Math.min(scale, (float) maxHeight / height);
    if (scale >= 1f) return cropped;
    return Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (width * scale)),
        Math.max(1, (int) (height * scale)), true);
  }
}
