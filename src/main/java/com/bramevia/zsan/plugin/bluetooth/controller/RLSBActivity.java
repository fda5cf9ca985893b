package com.bramevia.zsan.plugin.bluetooth.controller;

import android.content.Intent;

/** 人脸识别: the face is captured as CameraActivity takes a photo, with the front camera. */
public class RLSBActivity extends CameraActivity {
    @Override
    protected void chooseCamera(Intent intent) {
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
    }
}
