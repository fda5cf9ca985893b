/*
 * Connects a JavaScript page to Bluetooth scales whose paired names start with QH or BTD.
 * FindBlueWeight must run first: it caches the default adapter and initializes SPTools, which
 * later calls use, and it reports whether a matching scale is paired. StartBlueWeight builds a
 * candidate list from the paired devices and connects on a background thread. It tries the saved
 * device first and moves down the list after each failed attempt, and weight readings stream back
 * through the listener to the stored callback. BillWeight opens a selection screen and returns its
 * result, and both close methods tear down the controller and the lists.
 */
package com.bramevia.zsan.plugin.bluetooth.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.controller.SelectBlueWeightActivity;
import com.bramevia.zsan.plugin.bluetooth.util.ToastUtil;
import com.bramevia.zsan.plugin.bluetooth.weight.BluetoothListener;
import com.bramevia.zsan.plugin.bluetooth.weight.QhcControler;
import com.bramevia.zsan.plugin.bluetooth.weight.SPTools;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AneBLueWeight extends StandardFeature {

	/**
	 * Static, like the device map, key list and index, so every instance and the connect threads
	 * share one connection state; StartBlueWeight sets it and closing nulls it, which the retry
	 * thread checks.
	 */
	private static QhcControler blueCon;// 蓝牙工具类V7系列
	private static BluetoothAdapter blueAdapter;// 手机蓝牙适配器
	/**
	 * Maps a "name:address" key to its paired device; keyList keeps insertion order so selectIndex
	 * can step through the candidates.
	 */
	private static HashMap<String, BluetoothDevice> mapDevice;

	static final int mMyActivityRequestCode = 1001;
	/**
	 * Holds the most recent caller's callback and webview; each JS entry point overwrites them, so
	 * listener events and activity results go to whichever call came last.
	 */
	private String callBackId;
	private IWebview currIWebview;
	private static final String TAG = "ZSANAndroid";
	private JSONObject resultJSONObject = null;
	private static List<String> keyList;

	/**
	 * Position in keyList of the device being tried; -1 while the saved device from preferences is
	 * being tried.
	 */
	private static int selectIndex = -1;

	/**
	 * 蓝牙动作监听，连接成功，连接失败，连接断开，状态改变
	 */

	private BluetoothListener bluetoothListener = new BluetoothListener() {

		@Override
		public boolean onConnectedBroken() {
			return false;
		}

		@Override
		public boolean onConnected(String btName, String btAdress) {
			// Saves the key of the candidate that connected so the next StartBlueWeight tries it
			// first.
			connentSuccess();

			return true;
		};

		@Override
		public boolean onConnectFailed() {
			connentFail();
			return true;
		}

		@Override
		public boolean onReceive(String weigh) {
			resultJSONObject = getResultObj(false, weigh, "");
			// Each reading is sent with keepCallback true, so the same JS callback keeps receiving
			// readings.
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
					JSUtil.OK, true);
			return false;
		}

		@Override
		public boolean onStateChange(int arg0) {
			return false;
		}

	};

	public void BillWeight(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			String jsonStr = array.optString(1);
			// blueAdapter is assigned only in checkBlueAvailable, so FindBlueWeight must run
			// first. When Bluetooth is off, only a toast is shown and the JS callback is not
			// invoked.
			if (blueAdapter.getState() == BluetoothAdapter.STATE_OFF
					|| blueAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				ToastUtil.showShortToast("检测到蓝牙设备未打开，请打开蓝牙",
						currIWebview.getContext());
			} else {
				Intent intent = new Intent();
				intent.putExtra("json", jsonStr);
				intent.setClass(currIWebview.getContext(),
						SelectBlueWeightActivity.class);
				// Registered before the activity starts, so the selection screen's result under
				// request code 1001 is routed to the stored callback.
				pageRegisterSysEvent(currIWebview);
				currIWebview.getActivity().startActivityForResult(intent,
						mMyActivityRequestCode);
			}
		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "称重失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
					JSUtil.OK, false);
		}
	}

	public void FindBlueWeight(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			checkBlueAvailable(currIWebview, array);
		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "查找失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
					JSUtil.OK, false);
		}
	}

	public void StartBlueWeight(IWebview currIWebview, JSONArray array) {
		try {
			callBackId = array.optString(0);
			this.currIWebview = currIWebview;
			// Relies on the blueAdapter and SPTools that FindBlueWeight prepared. No callback is
			// sent on success here; data arrives later through onReceive.
			startBlueListtener();
		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "查找失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
					JSUtil.OK, false);
		}
	}

	private void startBlueListtener() {
		// getInstance receives this instance's listener, so connection events reach connentSuccess
		// and connentFail. The map and list are recreated on every start, which discards the
		// candidates of any earlier run.
		blueCon = QhcControler.getInstance(currIWebview.getActivity(),
				bluetoothListener);
		mapDevice = new HashMap<String, BluetoothDevice>();
		keyList = new ArrayList<String>();
		initDeviceListInThread();
	}

	public void CloseBlueWeight(IWebview currIWebview, JSONArray array) {
		try {
			destory();
			blueCon = null;
			// mapDevice and keyList exist only after StartBlueWeight. Before that, clear() throws
			// and the catch reports failure under the previous call's callBackId, since this
			// method reads none from array.
			mapDevice.clear();
			keyList.clear();
		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "关闭失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
					JSUtil.OK, false);
		}
	}
	
	
	public void GoBackBlueWeight(IWebview currIWebview, JSONArray array) {
		try {
			// Same teardown as CloseBlueWeight.
			destory();
			blueCon = null;
			mapDevice.clear();
			keyList.clear();
		} catch (Exception e) {
			resultJSONObject = getResultObj(false, "关闭失败", e.getMessage());
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
					JSUtil.OK, false);
		}
	}

	/**
	 * 页面注册页面回调事件
	 * 
	 * @param webview
	 */
	private void pageRegisterSysEvent(IWebview webview) {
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
					// Removed before handling, so each registration handles at most one result,
					// even one whose request code does not match.
					app.unregisterSysEventListener(this,
							SysEventType.onActivityResult);// 反注册事件，仅生效一次
					if (requestCode == mMyActivityRequestCode) {
						// RESULT_OK sends the activity's "result" extra as a success. Any other
						// code is reported as a cancellation with ERROR status.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies the same success and cancel mapping as the one-shot listener in
		// pageRegisterSysEvent.
		if (requestCode == mMyActivityRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("result");
				resultJSONObject = getResultObj(true, result, "");
				JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
						JSUtil.OK, false);
			} else {// 取消
				resultJSONObject = getResultObj(false, "取消", "");
				JSUtil.execCallback(currIWebview, callBackId, resultJSONObject,
						JSUtil.ERROR, false);
			}
		}
	}

	/* 检测连接蓝牙设备 */
	@SuppressLint("NewApi")
	private void checkBlueAvailable(IWebview currIWebview, JSONArray array) {
		// SPTools must be initialized before the connect thread reads the saved key and saveKey
		// writes it.
		SPTools.getInstance().init(currIWebview.getActivity());
		// Cached in a static field for BillWeight and the connect thread.
		blueAdapter = BluetoothAdapter.getDefaultAdapter();
		if (blueAdapter == null) {
			resultJSONObject = getResultObj(false, "暂未连接蓝牙设备", "");
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
			return;
		}
		if (blueAdapter.getState() == BluetoothAdapter.STATE_OFF
				|| blueAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
			resultJSONObject = getResultObj(false, "暂未连接蓝牙设备", "");
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
			return;
		}
		Set<BluetoothDevice> pairedDevices = blueAdapter.getBondedDevices();
		boolean isBind = false;
		String deviceName = "";
		if (pairedDevices != null && pairedDevices.size() > 0) {
			// If several paired devices match, the last one iterated wins. The full name is tested
			// here, and a null name counts as no match inside bWeight.
			for (BluetoothDevice device : pairedDevices) {
				if (bWeight(device.getName())) {
					isBind = true;
					deviceName = device.getName();
				}
			}
		}
		if (!isBind) {
			resultJSONObject = getResultObj(false, "暂未连接蓝牙设备", "");
			// A missing scale is sent with keepCallback true; the other branches send false.
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					true);
		} else {
			resultJSONObject = getResultObj(true, deviceName, "");
			JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK,
					false);
		}
	}

	private static void initDeviceListInThread() {
		new Thread(new Runnable() {
			public void run() {
				// Discovery is cancelled and any existing connection dropped before new attempts
				// begin.
				blueAdapter.cancelDiscovery();
				if (blueCon != null) {
					blueCon.disConnect();
				}
				// 枚举配过对的台称设备，有QH开头和BTD开头两种
				Set<BluetoothDevice> pairedDevices = blueAdapter
						.getBondedDevices();
				if (pairedDevices != null && pairedDevices.size() > 0) {
					// oldKey is the "name:address" of the last device that connected, as stored by
					// saveKey.
					String oldKey = SPTools.getInstance().getStringValue(
							"BlueWeightKey");
					boolean isHave = false;
					for (BluetoothDevice device : pairedDevices) {
						// Names shorter than three characters are skipped, so substring(0, 3)
						// below never runs past the end.
						if(device.getName() == null || device.getName().length()<3){
							continue;
						}
							String key = device.getName() + ":"
									+ device.getAddress();
							// The saved device is never added to keyList, so connentFail cannot
							// move on to it, and selectIndex is reset to -1.
							if (key.equals(oldKey)) {
								selectIndex = -1;
								checkDeviceAvailable(device);
								saveKey(key);
								isHave = true;
								continue;
							}
							// Only the first three characters are tested: "QH-S5" gives "QH-",
							// which starts with QH, and "BTD12" gives "BTD".
							if (bWeight(device.getName().substring(0, 3))) {
								mapDevice.put(key, device);
								keyList.add(key);
							}
						
					}
					// With no saved device, the first candidate is tried at index 0. An empty list
					// means no attempt and no callback.
					if (!isHave) {
						if (keyList.size() > 0) {
							selectIndex = 0;
							checkDeviceAvailable(mapDevice.get(keyList
									.get(selectIndex)));
						}
					}
				}
			}
		}).start();
	}

	private static void checkDeviceAvailable(BluetoothDevice mBlueDevice) {
		// The outcome arrives asynchronously through onConnected or onConnectFailed.
		blueCon.connect(mBlueDevice);
	}

	private static void saveKey(String key) {
		SPTools.getInstance().saveSetValue("BlueWeightKey", key);
	}

	public static void connentFail() {
		// Advances to the next candidate. With two candidates, a failure at index 0 gives 1 and
		// tries keyList[1]; a failure there gives 2, which is not below 2, so attempts stop. A
		// failed saved device goes from -1 to 0 and tries the first candidate.
		selectIndex = selectIndex + 1;
		if (selectIndex < keyList.size()) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// The checks below repeat the bound test because a close during this pause
						// nulls blueCon or empties keyList.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (blueCon == null || selectIndex >= keyList.size()) {
						return;
					}
					Log.i(TAG, "重连称重"
							+ mapDevice.get(keyList.get(selectIndex)).getName());
					checkDeviceAvailable(mapDevice.get(keyList
							.get(selectIndex)));
				}
			}).start();
		}
	}

	public static void connentSuccess() {
		// Index -1, the saved device, is skipped because saveKey already ran when that device was
		// picked.
		if (selectIndex >= 0 && selectIndex < keyList.size()) {
			saveKey(keyList.get(selectIndex));
		}
	}

	public static void destory() {
		if (blueCon != null) {
			blueCon.destroy();
		}
	}

	/** 判断是否为台称设备，以QH或BTD开头 */
	private static boolean bWeight(String btName) {
		// A null name makes startsWith throw; the exception is caught and the method returns
		// false.
		try {

			if (btName.startsWith("BTD") || btName.startsWith("QH")) {
				return true;
			} else {
				return false;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

	private JSONObject getResultObj(boolean isSuccess, String message,
			String extra) {
		// Builds {message, extra, isSuccess}. A failed put is swallowed, so the object may be
		// incomplete but is never null.
		JSONObject resultJSONObject = new JSONObject();
		try {
			resultJSONObject.put("message", message);
			resultJSONObject.put("extra", extra);
			resultJSONObject.put("isSuccess", isSuccess);
		} catch (Exception e) {

		}
		return resultJSONObject;
	}

}
