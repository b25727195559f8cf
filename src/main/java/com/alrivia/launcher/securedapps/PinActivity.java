/*
 * Lets the user set a PIN by typing it twice. The save button's click checks that the first field
 * is not empty and that both fields hold the same text, then stores the PIN through AppPrefs and
 * closes.
 */
package com.alrivia.launcher.securedapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrivia.launcher.utils.AppPrefs;
import com.oslauncher.launcherphonex.R;

/**
 * With action "action.new.pin": the user enters a new PIN twice; a match is stored.
 */
public class PinActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText pinInput;
    private EditText pinConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        pinInput = findViewById(R.id.pin_input);
        pinConfirm = findViewById(R.id.pin_confirm);
        findViewById(R.id.pin_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty first field is rejected before the comparison, so two empty fields never count
        // as a match. A mismatch keeps the activity open with both entries as typed.
        String pin = pinInput.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            Toast.makeText(this, "Enter a PIN.", Toast.LENGTH_SHORT).show();
        } else if (!pin.equals(pinConfirm.getText().toString())) {
            Toast.makeText(this, "The PINs do not match.", Toast.LENGTH_SHORT).show();
        } else {
            AppPrefs.setPin(this, pin);
            Toast.makeText(this, "PIN saved.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
