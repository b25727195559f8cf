/*
 * Shows an untitled dialog with a transparent background, whose six clickable views each send the
 * same invite message through another app. onCreate inflates the layout and registers the dialog
 * as click listener for all six views, and onClick branches on the clicked view's id. The email
 * and SMS branches build ACTION_SENDTO intents inline, while the other four go through shareText,
 * which targets a fixed package with a plain-text ACTION_SEND. Every branch dismisses the dialog
 * first, and when no app can handle the intent a short toast appears instead.
 */
package a.a;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class InviteFriendDialog extends Dialog implements View.OnClickListener {

    /**
     * Display name put into every message, which reads "Get " plus appName, then the
     * invite_content string, then this app's package name.
     */
    private String appName;

    public InviteFriendDialog(@NonNull Context context, String nameApp) {
        super(context);
        appName = nameApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite_friend);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // WRAP_CONTENT in both directions sizes the dialog to its layout instead of the default
        // dialog width.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.txt_email).setOnClickListener(this);
        findViewById(R.id.txt_sms).setOnClickListener(this);
        findViewById(R.id.txt_invite_fb).setOnClickListener(this);
        findViewById(R.id.image_fb).setOnClickListener(this);
        findViewById(R.id.image_twitter).setOnClickListener(this);
        findViewById(R.id.image_plus).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_email) {
            dismiss();
            // A mailto URI with an empty address limits matching apps to email clients and leaves
            // the recipient for the user to fill in.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "", null));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Link to download " + appName + ":");
            intent.putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    "Get " + appName
                            + getContext().getResources().getString(R.string.invite_content) + getContext()
                            .getPackageName());
            try {
                // The chooser appears even when a default mail app is set.
                // ActivityNotFoundException is caught for the case where nothing can take the
                // intent.
                getContext().startActivity(
                        Intent.createChooser(intent, "Mail :"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), R.string.no_email, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.txt_sms) {
            dismiss();
            // An empty smsto: URI opens a messaging app with no recipient. The text goes in the
            // sms_body extra rather than EXTRA_TEXT.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:"));
            smsIntent.putExtra("sms_body", "Get "
                    + appName
                    + getContext().getResources().getString(R.string.invite_content)
                    + getContext().getPackageName());
            smsIntent.putExtra("CHECK_LOCK", false);
            try {
                getContext().startActivity(smsIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), R.string.no_sms, Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.txt_invite_fb) {
            shareText("com.facebook.orca", "facebook messenger");
        } else if (id == R.id.image_fb) {
            shareText("com.facebook.katana", "facebook");
        } else if (id == R.id.image_twitter) {
            shareText("com.twitter.android", "twitter");
        } else if (id == R.id.image_plus) {
            shareText("com.google.android.apps.plus", "google plus");
        }
    }

    /**
     * pack pins the receiving app, and nameApp is used only in the toast. If that package is not
     * installed, startActivity throws ActivityNotFoundException and the toast shows please_intall,
     * a space, then nameApp.
     */
    private void shareText(String pack, String nameApp) {
        dismiss();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(
                android.content.Intent.EXTRA_TEXT,
                "Get " + appName + getContext().getResources().getString(R.string.invite_content) + getContext()
                        .getPackageName());
        share.setType("text/plain");
        share.setPackage(pack);
        try {
            getContext().startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), getContext().getString(R.string.please_intall) + " " + nameApp,
                    Toast.LENGTH_SHORT).show();

        }

    }


}
