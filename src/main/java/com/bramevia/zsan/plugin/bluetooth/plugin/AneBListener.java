/*
 * Bridges web page calls to Android. Each public method takes the callback id at index 0 of its
 * argument array and answers through JSUtil.execCallback with a JSON object of message, extra and
 * isSuccess. The GPS and camera calls start an activity for a result and register a listener that
 * handles the next onActivityResult, routing it by request code. The Bluetooth call registers a
 * broadcast receiver that keeps reporting on and off changes until it is unregistered.
 */
package com.bramevia.zsan.plugin.bluetooth.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.controller.CameraActivity;
import com.bramevia.zsan.plugin.bluetooth.util.GpsUtil;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plugin feature exposing GPS, camera and Bluetooth-state calls to the web page. One callBackId
 * and webview are kept per instance for the GPS and camera calls, so each new call changes where
 * pending results are sent. The Bluetooth listener keeps its own callback id and webview.
 */
public class AneBListener extends StandardFeature {
	/**
	 * These request codes are passed to startActivityForResult and matched again in the result
	 * listener, so they must stay distinct.
	 */
	final static int mMyActivityRequestCode = 10000;
	/** * 跳转GPS设置界面 */
	final static int mGPSRequestCode = 10001;
	
	private String callBackId;
	
	private IWebview currIWebview;
	private String blueCallBackId;
	private IWebview blueIWebview;
	/**
	 * Overwritten by every result before it is sent, so it holds only the latest reply.
	 */
	private JSONObject resultJSONObject = null;
	
	public void PluginGetGPS(IWebview pWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			currIWebview = pWebview;
			// 获取出来调取需要的内容
			String optString = array.optString(1);
			// 初始化intent
			Intent intent = new Intent();
			// 使用json传参数
			intent.putExtra("json", optString);
			// 拿到是否已经打开定位
			boolean open = GpsUtil.isOPen(pWebview.getContext());
			// When GPS is already on, the call answers at once. The listener is registered only
			// when the settings screen is opened.
			if(open){
				resultJSONObject = getResultObj(true, "GPS已开启", "");
				JSUtil.execCallback(pWebview, callBackId, resultJSONObject, JSUtil.OK, false);
			}else{
			    // 说明定位没开，提示用户
                new AlertDialog.Builder(pWebview.getContext())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("提示")
                        .setMessage("开启定位").setNegativeButton("取消", null)
                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 转到手机设置界面，用户设置GPS
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // 注册监听器
                                pageRegisterSysEvent(pWebview);
                                // The listener is registered just above, before the settings
                                // screen starts, so its result is not missed; pressing cancel
                                // closes the dialog without any callback.
                                pWebview.getActivity().startActivityForResult(intent, mGPSRequestCode);
                                dialog.dismiss();
                            }
                        }).show();
			}
		} catch (Exception e) {
			// 输出错误信息
			resultJSONObject = getResultObj(false, "GPS未开启", "");
			// Errors here are reported with JSUtil.OK status and isSuccess false, unlike the
			// settings-return path, which uses JSUtil.ERROR.
			JSUtil.execCallback(pWebview, callBackId, resultJSONObject, JSUtil.OK, false);
		} 
	}
	
	
	/**
	 * The parameter shares the field's name, hence this.currIWebview when storing it; the later
	 * result goes to the field, not to this parameter.
	 */
	public void PluginGetCamera(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			// 获取出来调取需要的内容
			String optString = array.optString(1);
			// 初始化intent
			Intent intent = new Intent();
			// 启动界面,使用json传参数
			intent.putExtra("json", optString);
			// 注册监听器
			pageRegisterSysEvent(currIWebview);
			// 启动相机界面
			intent.setClass(currIWebview.getContext(), CameraActivity.class);
			// Uses the same order as the GPS path: the listener is registered first, then the
			// activity starts under mMyActivityRequestCode.
			currIWebview.getActivity().startActivityForResult(intent, mMyActivityRequestCode);
		} catch (Exception e) {
			// 输出错误信息
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK, false);
		}
	}
	
	
	/**
	 * 通过注册监听器，接收原生页面返回的结果
	 */
	private void pageRegisterSysEvent(final IWebview currIWebview) {
		final IApp app = currIWebview.obtainFrameView().obtainApp();
		app.registerSysEventListener(new ISysEventListener() {
			@Override
			public boolean onExecute(SysEventType pEventType, Object pArgs) {
				// pArgs is cast to an array of request code, result code and returned intent
				// before the event type is checked, which relies on the listener being registered
				// for onActivityResult only.
				Object[] objects = (Object[]) pArgs;
				int requestCode = (int) objects[0];
				int resultCode = (int) objects[1];
				Intent data = (Intent) objects[2];
				// The listener removes itself on the first result of any request code, so each
				// registration answers at most one call.
				if (pEventType == SysEventType.onActivityResult) {
					// 解注册
					app.unregisterSysEventListener(this, SysEventType.onActivityResult);
					// 拿出requestCode判断是在那儿注册的
					if (requestCode == mMyActivityRequestCode) {
						if (resultCode == Activity.RESULT_OK) {
							// 相机界面返回的结果
							String print = data.getStringExtra("result");
							resultJSONObject = getResultObj(true, print, "");
							// Replies go to the field's webview and callBackId, which hold
							// whatever the latest GPS, camera or Bluetooth call stored, not the
							// values at registration time.
							JSUtil.execCallback(AneBListener.this.currIWebview, callBackId, resultJSONObject,
									JSUtil.OK, false);
						} else {
							resultJSONObject = getResultObj(false, "取消", "");
							JSUtil.execCallback(AneBListener.this.currIWebview, callBackId, resultJSONObject,
									JSUtil.ERROR, false);
						}
					} else if (requestCode == mGPSRequestCode) {
						// 从GPS设置界面返回
						if(GpsUtil.isOPen(AneBListener.this.currIWebview.getContext())) {
							// Success here depends on the GPS state checked again, since the
							// settings screen does not return a useful result code.
							resultJSONObject = getResultObj(true, "GPS已开启", "");
							JSUtil.execCallback(AneBListener.this.currIWebview, callBackId, resultJSONObject, JSUtil.OK, false);
						} else {
							resultJSONObject = getResultObj(false, "GPS未开启", "");
							JSUtil.execCallback(AneBListener.this.currIWebview, callBackId, resultJSONObject, JSUtil.ERROR, false);
						}
					}
				}
				return false;
			}
		}, SysEventType.onActivityResult);
	}
	
	
	/**************************************** 磅机相关 ***************************************************/
	// 实现蓝牙状态监听
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// Defaults to ERROR when the extra is missing. Only STATE_OFF and STATE_ON send a
				// reply, and the turning-on and turning-off states are ignored.
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						resultJSONObject = getResultObj(false, "检测到蓝牙设备未打开，请打开蓝牙", "");
						// keepCallback is true so the same web callback can fire again on every
						// later state change.
						JSUtil.execCallback(blueIWebview, blueCallBackId, resultJSONObject, JSUtil.OK, true);
						break;
					case BluetoothAdapter.STATE_ON:
						resultJSONObject = getResultObj(true, "", "");
						JSUtil.execCallback(blueIWebview, blueCallBackId, resultJSONObject, JSUtil.OK, true);
						break;
				}
			}
		}
	};
	
	// 根据回调函数实现监听
	public void BlueListener(IWebview pWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			currIWebview = pWebview;
			// Copied into separate fields so that later GPS or camera calls, which overwrite
			// callBackId and currIWebview, do not redirect Bluetooth state replies.
			blueCallBackId = callBackId;
			blueIWebview = pWebview;
			// 监听蓝牙状态
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			pWebview.getActivity().registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			// 输出错误信息
			resultJSONObject = getResultObj(false, "蓝牙打开失败", e.getMessage());
			JSUtil.execCallback(pWebview, callBackId, resultJSONObject, JSUtil.OK, false);
		}
	}
	
	// 关闭监听
	public void CloseBlueWeightListener(IWebview pWebview, JSONArray array) {
		try {
			Log.e("text", "CloseBlueWeightListener: ");
			// Android throws IllegalArgumentException when the receiver is not registered; it is
			// caught and reported to the last stored callBackId, since this call reads no id from
			// its array.
			pWebview.getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			// 输出错误信息
			resultJSONObject = getResultObj(false, "蓝牙打开失败", e.getMessage());
			JSUtil.execCallback(pWebview, callBackId, resultJSONObject, JSUtil.OK, false);
		}
	}
	
	
	/**
	 * 简化JSON数据
	 */
	private JSONObject getResultObj(boolean isSuccess, String message, String extra) {
		// A failing put is swallowed and the object is returned as built so far; for example,
		// getResultObj(false, "取消", "") gives message 取消, extra empty and isSuccess false.
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("message", message);
			jSONObject.put("extra", extra);
			jSONObject.put("isSuccess", isSuccess);
		} catch (Exception e) {
			
		}
		return jSONObject;
	}
	
}
