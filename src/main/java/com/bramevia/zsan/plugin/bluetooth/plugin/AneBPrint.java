/*
 * Opens print screens for a JavaScript page and passes their outcome back to the page's callback.
 * Each entry point stores the callback id and webview and copies the JSON string at array index 1
 * into the Intent; the combined bill and label print also copies index 2. It then starts an
 * activity with request code 10000. getResultObj turns the result into {message, extra,
 * isSuccess}, delivered either by a one-shot listener from pageRegisterSysEvent or by the
 * onActivityResult override. Because the callback fields are shared, only the latest call's
 * callback receives a result.
 */
package com.bramevia.zsan.plugin.bluetooth.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.controller.BillAndReceiptLabelPrintActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.BillPrintActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.HandoverPrintActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.PrintDZCGActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.PrintTagBy360SystemActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.RLSBActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.ReceiptLabelPrintActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.RetainPrintActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.SignBillPrintActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.SignPrintActivity;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AneBPrint extends StandardFeature {

	/**
	 * Every print activity shares this request code, so a result does not show which screen
	 * produced it; the current callBackId alone decides where it goes.
	 */
	static final int mMyActivityRequestCode = 10000;
	/**
	 * Overwritten by each entry point, so a second call made before the first activity returns
	 * sends the first result to the second callback.
	 */
	private String callBackId;
	private JSONObject resultJSONObject = null;
	private IWebview currIWebview;

	public void SignPrint(IWebview currIWebview, JSONArray array) {
		try {
			// optString returns an empty string for a missing index instead of throwing.
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			// No listener is registered here, so only the onActivityResult override below maps
			// this screen's result.
			intent.setClass(currIWebview.getContext(), SignPrintActivity.class);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			// Launch failures are reported with OK status and isSuccess false, while a cancelled
			// screen uses ERROR status.
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	public void BillPrint(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			intent.setClass(currIWebview.getContext(), BillPrintActivity.class);
			// Registered before startActivityForResult so the listener is in place before any
			// result can arrive.
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	public void jumpToRLSB(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			Log.e("测试", jsonStr);
			// Same launch pattern as BillPrint; only the target activity differs.
			intent.setClass(currIWebview.getContext(), RLSBActivity.class);
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	public void HandoverPrint(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			// Same launch pattern as BillPrint; only the target activity differs.
			intent.setClass(currIWebview.getContext(),
					HandoverPrintActivity.class);
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	public void ReceiptLabelPrint(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			// Same launch pattern as BillPrint; only the target activity differs.
			intent.setClass(currIWebview.getContext(),
					ReceiptLabelPrintActivity.class);
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	public void BillAndReceiptLabelPrint(IWebview currIWebview, JSONArray array) {
		try {
			Log.e("ccccc","进入BillAndReceiptLabelPrint");
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr1 = array.optString(1);
			Log.e("ccccc",jsonStr1);
			String jsonStr2 = array.optString(2);
			Log.e("ccccc",jsonStr2);
			
			Intent intent = new Intent();
			// Carries two payloads, index 1 as "json1" and index 2 as "json2", unlike the other
			// methods, which use a single "json" key.
			intent.putExtra("json1", jsonStr1);
			intent.putExtra("json2", jsonStr2);
			intent.setClass(currIWebview.getContext(),
					BillAndReceiptLabelPrintActivity.class);
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}
	
	
	public void RetainPrint(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			intent.setClass(currIWebview.getContext(),
					RetainPrintActivity.class);
			// Like SignPrint, this registers no listener before launching, so the result depends
			// on the onActivityResult override.
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	public void SignBillPrint(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			Log.e("测试", "进入SignBillPrint");
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			// Registers the one-shot listener like BillPrint.
			intent.setClass(currIWebview.getContext(),
					SignBillPrintActivity.class);
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	public void DZCGPrint(IWebview currIWebview, JSONArray array) {
		// Logged before the try block, so it appears even when reading array fails.
		Log.e("测试", "跳转到打印电子回单");
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			Intent intent = new Intent();
			intent.putExtra("json", jsonStr);
			intent.setClass(currIWebview.getContext(),
					PrintDZCGActivity.class);
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			// Of the catch blocks in this class, only this one also prints the stack trace before
			// reporting.
			e.printStackTrace();
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
							false);
		}
	}
	

	/**
	 * 页面注册页面回调事件
	 * 
	 * @param webview
	 */
	private void pageRegisterSysEvent(IWebview webview) {
		// The listener captures app so it can unregister itself. It reads currIWebview and
		// callBackId when the result arrives, not when it is registered, so a later call's values
		// are used.
		IApp app = webview.obtainFrameView().obtainApp();
		app.registerSysEventListener(new ISysEventListener() {
			@Override
			public boolean onExecute(SysEventType arg0, Object arg1) {
				switch (arg0) {
				case onActivityResult:
					// objects holds the request code, the result code and the returned Intent, in
					// that order.
					Object[] objects = (Object[]) arg1;
					int requestCode = (int) objects[0];
					int resultCode = (int) objects[1];
					Intent data = (Intent) objects[2];
					// Unregistering comes first, so a result under another request code is ignored
					// but still uses up this one-shot listener.
					app.unregisterSysEventListener(this,
							SysEventType.onActivityResult);// 反注册事件，仅生效一次

					if (requestCode == mMyActivityRequestCode) {
						// RESULT_OK forwards the activity's "result" extra as a success; any other
						// code becomes a cancellation with ERROR status.
						if (resultCode == Activity.RESULT_OK) {
							String result = data.getStringExtra("result");
							resultJSONObject = getResultObj(true, result, "");
							JSUtil.execCallback(currIWebview, callBackId,
									resultJSONObject, JSUtil.OK, false);
						} else {// 取消
							resultJSONObject = getResultObj(false, "取消", "");
							JSUtil.execCallback(currIWebview, callBackId,
									resultJSONObject, JSUtil.ERROR, false);
						}
					}
					break;
				}
				return false;
			}
		}, ISysEventListener.SysEventType.onActivityResult);
	}

	public void PrintWabillTagBy360System(IWebview currIWebview, JSONArray array) {
		try {
			Log.e("ccccc", "PrintWabillTagBy360System");
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr1 = array.optString(1);
			Log.e("ccccc",jsonStr1);
			
			Intent intent = new Intent();
			// The single payload goes under "json", like the other one-payload methods.
			intent.putExtra("json", jsonStr1);
			intent.setClass(currIWebview.getContext(),
					PrintTagBy360SystemActivity.class);
			pageRegisterSysEvent(currIWebview);
			currIWebview.getActivity().startActivityForResult(intent,
					mMyActivityRequestCode);

		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "打印失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}
		
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies the same mapping as the registered listener and is the only handler for
		// SignPrint and RetainPrint, which register none.
		if (requestCode == mMyActivityRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				resultJSONObject = getResultObj(true,
						data.getStringExtra("result"), "");
				JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
						JSUtil.OK, false);
			} else {// 取消
				resultJSONObject = getResultObj(false, "取消", "");
				JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
						JSUtil.ERROR, false);
			}
		}
	}

	private JSONObject getResultObj(boolean isSuccess, String message,
			String extra) {
		// This local object shadows the field of the same name; callers assign the return value to
		// the field themselves.
		JSONObject resultJSONObject = new JSONObject();
		try {
			// A failed put is swallowed, so callers always receive a non-null object even if some
			// keys are missing.
			resultJSONObject.put("message", message);
			resultJSONObject.put("extra", extra);
			resultJSONObject.put("isSuccess", isSuccess);
		} catch (Exception e) {

		}
		return resultJSONObject;
	}
}
