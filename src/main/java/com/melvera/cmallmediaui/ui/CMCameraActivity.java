/*
 * Launches the system camera to write a new JPEG into the image directory, then answers with that
 * file's path once a capture succeeds. The target file is chosen in onCreate, kept across
 * recreation under the saved-state key "file", and checked in onActivityResult. A recreated
 * activity restores the path and returns early, so it waits for the pending result instead of
 * starting a second capture.
 */
package com.melvera.cmallmediaui.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * Takes a picture with the system camera; answers type "image" and the file path (RESULT_OK),
 * or RESULT_CANCELED.
 */
public class CMCameraActivity extends CMBaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("file") != null) {
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        // The millisecond timestamp in the name gives each capture its own file, so an earlier
        // picture is not overwritten.
        file = new File(PathUtil.getInstance().getImagePath(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file", file.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // file.exists() covers a camera app that reports OK but wrote nothing, and any other
        // request code also answers cancelled.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && file.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("type", "image").putExtra("path", file.getPath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
