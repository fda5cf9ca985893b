/*
 * Base for the plugin's screens: it removes the window title, logs each screen's class name on
 * creation, and forces portrait unless landscape was requested. Helpers set up the title bar views
 * btn_left, btn_right, tv_title and icon_right. It also manages one LoadingDialog in
 * progressDialog, which showProgress creates lazily and dismissProgress drops so the next call
 * builds a new one.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.common.IConstant;
import com.bramevia.zsan.plugin.bluetooth.common.dialog.LoadingDialog;
import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;
import com.bramevia.zsan.plugin.bluetooth.util.ToastUtil;

/**
 * activity基类
 */

public class BaseActivity extends FragmentActivity implements IConstant {

    protected LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate and before subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        LogUtil.d("ActivityName", "--->" + this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so any orientation other than landscape, including unspecified, is
        // replaced by portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置标题
     */
    public void setBackTitle(CharSequence titlte) {
        this.setTitle(titlte);
        View btn_left = findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setEnabled(true);
    }

    /**
     * 设置标题
     */
    public void setBackTitle(int titlte) {
        // Unlike the CharSequence overload, this one also hides and disables the right button.
        this.setTitle(titlte);
        View btn_left = findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setEnabled(true);
        View btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.INVISIBLE);
        btn_right.setEnabled(false);
    }


    /**
     * 设置可以交互的标题
     */
    public void setBackTitle(CharSequence title, String string) {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(title);
        TextView okTV = (TextView) findViewById(R.id.icon_right);
        okTV.setText(string);
    }

    /**
     * Closes the screen with the back slide animations; overridePendingTransition follows finish
     * so the pair applies to this exit.
     */
    public void backOnClick(View v) {
        this.finish();
        overridePendingTransition(R.anim.inside_translate_back, R.anim.outside_translate_back);
    }

    public void nextOnClick(View v) {

    }

    public void showProgress() {
        // The dialog is created once, can be cancelled by back press, and is reused on later
        // calls.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(BaseActivity.this);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * 加载框
     *
     * @param str       提示内容
     */
    public void showProgress(Activity activity, String str, boolean isCancle) {
        // Cancel flags and message are applied only when the dialog is created. A reused dialog
        // gets the new text only while it is showing, so a hidden one keeps its old text and flags
        // until dismissProgress clears it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(BaseActivity.this);
            progressDialog.setCancelable(isCancle);
            progressDialog.setCanceledOnTouchOutside(isCancle);
            progressDialog.setTipMsg(str);
        } else if (progressDialog.isShowing()) {
            progressDialog.getTv_tip_msg().setText(str);
        }
        // Nothing is shown for a null or finishing activity.
        if (activity != null && !activity.isFinishing()) {
            progressDialog.show();
        }
    }

    public void showProgress(String str, boolean isCancle) {

    }

    public void setProgressText(String str) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.getTv_tip_msg().setText(str);
        }
    }

    public void dismissProgress(Activity activity) {
        // Clearing the field makes the next showProgress build a fresh dialog with the new
        // settings; on a destroyed activity the dialog is neither dismissed nor cleared.
        if (progressDialog != null && activity != null && !activity.isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示自定义toast
     */
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg, this);
    }

    public void log(String msg) {
        LogUtil.d("ANE_PLUGIN", msg);
    }
}
