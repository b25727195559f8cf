/*
 * Gates entry on privacy-policy acceptance stored in AppPrefs: an accepted policy sends the user
 * to launcher settings after a short delay, otherwise a continue button and policy text are shown.
 * Continue records acceptance and opens settings; the policy text opens the policy page through an
 * ACTION_VIEW intent.
 */
package com.alrivia.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrivia.launcher.utils.AppPrefs;
import com.alrivia.launcher.ui.settings.LauncherSettingsActivity;
import com.oslauncher.launcherphonex.R;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private Button continueButton;
    private TextView policyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (AppPrefs.isPolicyAccepted(this)){
        // Posting on the icon view runs the hand-off on the UI thread 200 ms later, leaving the
        // splash briefly visible.
        findViewById(R.id.splash_icon).postDelayed(new Runnable() {
            @Override
            public void run() {

                openSettings();
                finish();
            }
        }, 200);
     }else{
        setupButtons();
       }
      }

    private void openSettings(){
        startActivity(new Intent(this, LauncherSettingsActivity.class));
    }

    private void setupButtons(){
        continueButton = findViewById(android.support.v7.appcompat.R.color.material_blue_grey_950);
        policyText=findViewById(R.id.policy_text);
        continueButton.setVisibility(View.VISIBLE);
        policyText.setVisibility(View.VISIBLE);
        continueButton.setOnClickListener(this);
        policyText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so comparing the view reference picks the action.
        if (v == continueButton) {
            AppPrefs.setPolicyAccepted(this, true);
            openSettings();
            finish();

        } else if (v == policyText) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://launcher.example/privacy-policy")));
            // Closing here without recording acceptance means the next launch shows the buttons
            // again.
            finish();

        }

    }

}
