/*
 * Progress dialog with a custom layout. onCreate sets dialog_loading as the content, caches its
 * image, tip text and progress views, makes the window slightly transparent, and shows any tip
 * text set beforehand. initLoadingAnimation builds an endless rotation that callers can start on
 * the exposed image view. The views are looked up only in onCreate, so their getters return null
 * until the dialog has been created.
 */
package com.bramevia.zsan.plugin.bluetooth.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevia.zsan.plugin.R;

import org.apache.commons.lang3.StringUtils;

public class LoadingDialog extends ProgressDialog {

    private String tipMsg;
    private TextView tv_tip_msg;

    private View progressDialog;

    private AnimationDrawable mDrawable;

    public ImageView loading;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        loading = (ImageView) findViewById(R.id.img_loading);
        tv_tip_msg = (TextView) findViewById(R.id.tv_tip_msg);
        progressDialog = findViewById(R.id.progressBar);
        Window dialogWindow = getWindow();
        // The attributes are read, changed and written back with setAttributes so the new alpha
        // reaches the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);


        // The tip is applied only here, so calling setTipMsg after creation changes the field but
        // not the visible text. An empty or null tip leaves the layout's own text.
        if (StringUtils.isNotEmpty(tipMsg)) {
            tv_tip_msg.setText(tipMsg);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public Animation initLoadingAnimation() {
        // The pivot at 0.5 of the view's own size spins it about its centre. A 1000 ms duration
        // with a linear interpolator gives one steady turn per second, and repeat count -1 keeps
        // it going until cancelled.
        Animation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画的持续时间，单位为ms
        rotateAnimation.setDuration(1000);
        // 设置插值器
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 设置重复次数
        rotateAnimation.setRepeatCount(-1);

        return rotateAnimation;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public TextView getTv_tip_msg() {
        return tv_tip_msg;
    }

    public View getProgressDialog() {
        return progressDialog;
    }

    public ImageView getLoading() {
        return loading;
    }

    public void setLoading(ImageView loading) {
        this.loading = loading;
    }
}
