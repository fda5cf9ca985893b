package com.bramevia.zsan.plugin.bluetooth.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照: the system camera takes a photo into a file in the app's cache; the result is that file's
 * file:// address in the "result" extra, or cancelled when the camera is cancelled.
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        photo = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        chooseCamera(intent);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Which camera to ask for: the camera app's own choice here. */
    protected void chooseCamera(Intent intent) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && photo.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("result", Uri.fromFile(photo).toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
