/*
 * Minimal activity that only runs the superclass setup and then sets its content view from an
 * appcompat resource id.
 */
package com.alrivia.launcher;

import android.support.v7.appcompat.R;

import android.app.Activity;
import android.os.Bundle;

public class Dummy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.string.abc_searchview_description_search);
    }
}
