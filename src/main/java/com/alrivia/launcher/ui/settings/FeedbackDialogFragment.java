/*
 * Shows a small dialog with a feedback line that opens an email app and a button that opens this
 * app's store page. The layout is inflated in onCreateView, then onViewCreated finds both views,
 * sets the colored feedback text and registers the fragment itself as the click listener of each.
 * onClick therefore tells the two views apart by reference, so both fields must be set in
 * onViewCreated before any click arrives.
 */
package com.alrivia.launcher.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oslauncher.launcherphonex.R;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class FeedbackDialogFragment extends DialogFragment implements View.OnClickListener{

    private TextView feedbackText;
    private View rateButton;
    /**
     * Recipient placed into the mailto URI built by sendFeedbackEmail.
     */
    private String feedbackEmail = "contact@mail.example";

    public static FeedbackDialogFragment newInstance(){
        return new FeedbackDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.rate_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedbackText = view.findViewById(R.id.feedback_text);
        feedbackText.setText(buildFeedbackText());
        feedbackText.setOnClickListener(this);
        rateButton = view.findViewById(R.id.rate_button);
        rateButton.setOnClickListener(this);
    }

    /**
     * The base text is 38 characters long, so the span runs from index 22 to 38 and colors " app?
     * Contact us"; the fixed 16 must be changed whenever the text changes, or a different part
     * gets colored.
     */
    private Spannable buildFeedbackText(){
        String base = "Have any problems with app? Contact us";
        Spannable spannable = new SpannableString(base);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), 2131099681)), spannable.length() - 16, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onClick(View v) {
        // Identity comparison works because both views share this single listener and the fields
        // hold the exact views that were registered.
        if(v == feedbackText){
            sendFeedbackEmail();
        }
        else if(v == rateButton){
            // Opens this app's own store page through the market scheme. Nothing happens if no app
            // can handle it.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
            if (rateIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(rateIntent);
            }
        }
    }

    private void sendFeedbackEmail(){
        // Uri.encode percent-encodes the subject, so its spaces do not break the query part of the
        // mailto URI.
        Uri uri = Uri.parse("mailto:" + feedbackEmail + "?subject=" + Uri.encode("iOS 12 Lock Screen"));
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);
        // With no app able to handle ACTION_SENDTO, the tap does nothing; otherwise a chooser lets
        // the user pick the email app.
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(Intent.createChooser(emailIntent, "Send ic_message" ) );
        }
    }

}
