/*
 * A settings row built in code from two layout attributes: prefTitle sets the text, and prefSwitch
 * decides whether a Switch is added on the right. For a toggle row, the whole row is the click
 * target, and each tap flips the switch and reports its new state to the listener. setChecked and
 * isChecked only set or read the switch, and do nothing or return false for a row without one.
 */
package com.alrivia.launcher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.oslauncher.launcherphonex.R;

/**
 * A settings entry: a title, and for toggles a switch. A tap on a toggle flips it and tells the
 * OnPreferenceListener; setChecked only shows a state and tells nobody.
 */
public class CustomPreferenceView extends LinearLayout {

    public interface OnPreferenceListener {
        void onPreferenceChanged(CustomPreferenceView pref, boolean newState);
    }

    private Switch switchView;
    private OnPreferenceListener listener;

    public CustomPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are recycled once both values are read; prefSwitch defaults to false, so
        // a row without it is a plain title.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomPreferenceView);
        String title = a.getString(R.styleable.CustomPreferenceView_prefTitle);
        boolean toggle = a.getBoolean(R.styleable.CustomPreferenceView_prefSwitch, false);
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 14dp to pixels, for example 28 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF212121);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        if (toggle) {
            switchView = new Switch(context);
            // The switch ignores its own clicks and focus, so a tap anywhere on the row, including
            // on the switch, reaches the row's handler and flips it exactly once.
            switchView.setClickable(false);
            switchView.setFocusable(false);
            addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Any later setOnClickListener call on this view would replace this handler and stop
            // the toggling.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView.setChecked(!switchView.isChecked());
                    if (listener != null)
                        listener.onPreferenceChanged(CustomPreferenceView.this, switchView.isChecked());
                }
            });
        }
    }

    public void setOnPreferenceListener(OnPreferenceListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return switchView != null && switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        if (switchView != null)
            switchView.setChecked(checked);
    }
}
