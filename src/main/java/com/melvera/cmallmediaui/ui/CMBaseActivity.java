package com.melvera.cmallmediaui.ui;

import android.support.v7.app.AppCompatActivity;

/** Base of the SDK's screens. */
public class CMBaseActivity extends AppCompatActivity {
}
