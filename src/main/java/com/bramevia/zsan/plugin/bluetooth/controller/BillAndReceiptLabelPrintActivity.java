package com.bramevia.zsan.plugin.bluetooth.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriCnOrPdd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriCrd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriDsd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriGrd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriGrdMini;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriMini;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriNormal;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils12;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils13;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils16;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils17;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils18;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.CollectionCommitDataBean;
import com.bramevia.zsan.plugin.bluetooth.entity.ReceiptLabelPrintDataBean;
import com.bramevia.zsan.plugin.bluetooth.util.HandleMsg;
import com.bramevia.zsan.plugin.bluetooth.util.JsonUtils;
import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印子单和回单标签
 */
public class BillAndReceiptLabelPrintActivity extends BaseActivity {

	/**
	 * Its click listener always opens the device picker with REQUEST_CONNECT_BT_RE, so pressing it
	 * always starts a fresh connection to the picked device.
	 */
	private Button print;
	// 蓝牙适配器
	protected BluetoothAdapter mBTAdapter;
	// 蓝牙请求码
	protected static final int REQUEST_CONNECT_BT = 0x04;
	/**
	 * A result for this code always starts a new ConnectThread for the picked device, unlike
	 * REQUEST_CONNECT_BT, which reconnects to the saved device when iPrinter already exists.
	 */
	protected static final int REQUEST_CONNECT_BT_RE = 0x05;
	/**
	 * A result for this code calls print() directly, without connecting first.
	 */
	protected static final int REQUEST_ENABLE_BT = 0x03;

	/**
	 * Used only inside the synchronized printing method, when a label has no printTime of its own;
	 * the pattern gives a two-digit year and a 24-hour clock.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINESE);

	private String receptLabelStringExtra;
	/**
	 * Both values are Message.what codes handled in the same switch as 5171, 5172, 5463 and 5464,
	 * so they must not clash with those numbers.
	 */
	protected static final int WEB_CONNECT_DONE = 0x0;
	protected static final int PRINT_COMPLETE = 0x1;
	/**
	 * Counts PRINT_COMPLETE messages on the main thread; it is never reset here, so one activity
	 * instance completes one print run.
	 */
	private int printTotal = 0;
	/**
	 * The device, socket and two streams belong only to the raw probe path (open, read, write,
	 * close) and are separate from the connection held inside iPrinter.
	 */
	private BluetoothDevice mBtDevice = null;
	private BluetoothSocket mBtSocket = null;
	private InputStream mBtInputStream = null;
	private OutputStream mBtOutputStream = null;
	/**
	 * Set true only by the two-argument open once both streams are obtained; write and read refuse
	 * to run while it is false, and initIPrinter uses it to decide whether to close the probe
	 * socket.
	 */
	public boolean isOpen = false;
	/**
	 * printNum is set in print() to the total label count of both lists. printing uses repairFlag:
	 * zero gives the bean's print order as the serial text, any other value the fixed reprint
	 * text.
	 */
	private int printNum, printOrder, repairFlag;
	/**
	 * Created in initIPrinter on a worker thread and cleared in onDestroy; print() only sends
	 * labels when it is non-null and reports itself connected.
	 */
	protected IBasePrinter iPrinter;
	/**
	 * Passed to each label utility's setPrinterType right before its doPrint, so the utility
	 * builds commands for the connected vendor.
	 */
	private IBasePrinter.PrintManufacturer printManufacturer;
	private String billStringExtra;
	private String dispatchSiteName;

	/**
	 * Reads both JSON extras, then needs a Bluetooth adapter, and reconnects in the background
	 * when an earlier run saved a device. Only a missing "json1" ends the page here; "json2" is
	 * not checked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_print);
		setBackTitle(R.string.sign_print_title);
		Intent extra = getIntent();
		billStringExtra = extra.getStringExtra("json1");
		receptLabelStringExtra = extra.getStringExtra("json2");
		Log.e("子单数据", String.valueOf(billStringExtra));
		Log.e("回单数据", String.valueOf(receptLabelStringExtra));
		// finish() alone would not stop onCreate, so the return keeps the views and the Bluetooth
		// setup from running on a closing page.
		if (billStringExtra == null) {
			Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		LogUtil.d(billStringExtra);
		findViews();
		// getDefaultAdapter returns null on hardware with no Bluetooth radio.
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBTAdapter == null) {
			Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// enable() starts turning the radio on and returns before it finishes; nothing here waits
		// for the adapter to be ready.
		if (!mBTAdapter.isEnabled()) {
			mBTAdapter.enable();
		}
		// A non-empty saved address means initIPrinter stored a device earlier; reconnecting to it
		// lets printing start from the handler's 5172 without a button press.
		SharedPreferences preferences = getSharedPreferences("ANE", Context.MODE_PRIVATE);
		if (!"".equals(preferences.getString("bt_device_address", ""))) {
			doInitIPrinter();
		}
	}

	private void findViews() {
		// 控件初始化
		print = (Button) findViewById(R.id.print);
		// 控件初始点击事件
		print.setOnClickListener(viewClick);
	}

	/**
	 * 蓝牙选择页面
	 */
	protected void selectBT(int requestCode) {
		// BTSelectActivity is expected to return the choice as the "device_name" and
		// "device_address" extras that resolveExtra reads.
		Intent intent = new Intent(this, BTSelectActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The connect work runs on its own thread because open, the probe reads and initIPrinter all
	 * block, sleeping up to several seconds.
	 */
	public void doConnect(String name, String address) {
		new ConnectThread(name, address).start();
	}

	/**
	 * Set in onDestroy; printing and printingTwo check it before sending anything and return
	 * without posting PRINT_COMPLETE, so labels not yet started are skipped.
	 */
	private boolean flag_exit = false;

	/**
	 * Runs on a worker thread (ConnectThread or the one from doInitIPrinter) that has a prepared
	 * Looper, which the Toast below needs. It creates the vendor printer with printerHandler,
	 * frees any open probe socket, connects, and saves the device for later reconnects. A type
	 * outside the four cases leaves iPrinter as it was.
	 */
	private void initIPrinter(IBasePrinter.PrintManufacturer type, String name, String address) {
		printManufacturer = type;
		switch (type) {
		case SP:
			iPrinter = new SPRTPrinter(this, printerHandler);
			break;
		case AME:
			iPrinter = new AMEPrinter(this, printerHandler);
			break;
		case JQ:
			iPrinter = new JQNewPrinter(this, printerHandler);
			break;
		case ZP:
			iPrinter = new zicoxMste(this, printerHandler);
			break;
		default:
			break;
		}

		// A probe connection made by ConnectThread is still open at this point, because open() set
		// isOpen; it is closed before the vendor class connects to the same device.
		if (isOpen) {
			close();
		}
		// Blocks the calling worker thread for three seconds before connecting; callers run off
		// the main thread, so the UI keeps drawing during the wait.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// iPrinter is null here only when no vendor class was ever created; in that case nothing
		// is saved to preferences.
		if (iPrinter == null) {
			Toast.makeText(getApplicationContext(), "连接打印机失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}

		// The result of connect is not checked here, so the device below is saved whether or not
		// the connection succeeds.
		iPrinter.connect(name, address);

		// These three keys are read back by doInitIPrinter and by the check in onCreate;
		// type.name() is stored so PrintManufacturer.valueOf can rebuild it exactly.
		SharedPreferences.Editor editor = getSharedPreferences("ANE", Context.MODE_PRIVATE).edit();
		editor.putString("bt_device_name", name);
		editor.putString("bt_device_address", address);
		editor.putString("bt_device_type", type.name());
		editor.commit();
	}

	/**
	 * Reconnects to the printer saved by initIPrinter. valueOf needs the stored type to be an
	 * exact PrintManufacturer name; an empty or unknown value throws IllegalArgumentException.
	 * Looper.prepare lets the Toast in initIPrinter be shown from this thread, and Looper.loop
	 * then runs the messages already queued and the thread ends.
	 */
	private void doInitIPrinter() {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				printerHandler.obtainMessage(5171).sendToTarget();
				SharedPreferences preferences = getSharedPreferences("ANE", Context.MODE_PRIVATE);
				String type = preferences.getString("bt_device_type", "");
				String name = preferences.getString("bt_device_name", "");
				String address = preferences.getString("bt_device_address", "");
				initIPrinter(IBasePrinter.PrintManufacturer.valueOf(type), name, address);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Set before disconnecting, so print calls that start after this point return at once
		// instead of writing to a printer that is being shut down.
		flag_exit = true;
		// 断开打印机
		if (iPrinter != null) {
			iPrinter.disconnect();
			iPrinter = null;
		}
		super.onDestroy();
	}

	protected void onPrintFailed(String msg) {
	}

	/**
	 * Routes a result by request code. REQUEST_CONNECT_BT and REQUEST_CONNECT_BT_RE both need
	 * RESULT_OK and non-null data, otherwise only a toast is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 蓝牙打印
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("json") == null) {
					Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
					finish();
				}

				print();
			}
		} else if (requestCode == REQUEST_CONNECT_BT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// When no vendor printer exists, the picked device is connected; when one exists,
				// doInitIPrinter reconnects to the device saved in preferences and the picked
				// device is not used.
				Map<String, String> map = resolveExtra(data);
				String deviceName = map.get("name");
				String deviceMac = map.get("address");
				// 连接打印机
				if (iPrinter == null) {
					doConnect(deviceName, deviceMac);
				} else {
					doInitIPrinter();
				}
			} else {
				Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == REQUEST_CONNECT_BT_RE) {
			// This path always connects to the picked device, even when a vendor printer already
			// exists.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Map<String, String> map = resolveExtra(data);
				String deviceName = map.get("name");
				String deviceMac = map.get("address");
				doConnect(deviceName, deviceMac);
			} else {
				Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Copies the two picker extras into a map keyed "name" and "address"; an extra the picker did
	 * not set becomes a null value.
	 */
	private Map<String, String> resolveExtra(Intent data) {
		Bundle bundle = data.getExtras();
		String deviceName = bundle.getString("device_name");
		String deviceMac = bundle.getString("device_address");
		Map<String, String> map = new HashMap<>();
		map.put("name", deviceName);
		map.put("address", deviceMac);
		return map;
	}

	/**
	 * 执行打印
	 */
	protected void print() {
		// Sends labels only when the vendor printer is connected. With no printer the picker
		// opens; with a printer that is not connected nothing happens.
		if (iPrinter != null && iPrinter.isConnected()) {
			List<CollectionCommitDataBean> collectionCommitDataBeans = new ArrayList<CollectionCommitDataBean>();
			// The list created on the line before is replaced by the parsed result; the same holds
			// for the receipt list below.
			collectionCommitDataBeans = (List<CollectionCommitDataBean>) JsonUtils
					.jsonToObj(new TypeToken<List<CollectionCommitDataBean>>() {
					}.getType(), billStringExtra);
			// printNum is the sum of both list sizes, for example 3 subsidiary labels and 2
			// receipt labels give 5, which is the count the handler waits for.
			printNum = collectionCommitDataBeans.size();
			List<ReceiptLabelPrintDataBean> receiptLabelPrintDataBeans = new ArrayList<ReceiptLabelPrintDataBean>();
			receiptLabelPrintDataBeans = (List<ReceiptLabelPrintDataBean>) JsonUtils
					.jsonToObj(new TypeToken<List<ReceiptLabelPrintDataBean>>() {
					}.getType(), receptLabelStringExtra);
			printNum += receiptLabelPrintDataBeans.size();
			// The two runnables run at the same time on separate pool threads, but printing and
			// printingTwo lock on the activity, so one label finishes before the next one starts.
			// Their constructors run here on the calling thread, which is where their 5463
			// messages and toasts come from.
			ExecutorService executorService = Executors.newFixedThreadPool(2);
			LogUtil.d("printNum" + printNum);
			executorService.execute(new PrintThread1(collectionCommitDataBeans));
			executorService.execute(new PrintThread2(receiptLabelPrintDataBeans));
			// shutdown does not wait; the submitted tasks still run to the end and the pool
			// threads then exit.
			executorService.shutdown();
		} else {
			if (iPrinter == null) {
				selectBT(REQUEST_CONNECT_BT_RE);
			}
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so every message is handled
	 * there; worker threads post here to touch the UI. 5171 means connecting, and 5172 carries the
	 * connect result as a Boolean obj. 5463 means printing started, PRINT_COMPLETE is sent once
	 * per label, and WEB_CONNECT_DONE closes the page. 5464 is posted when a print runnable ends.
	 */
	protected Handler printerHandler = new Handler(new Handler.Callback() {

		// A latch that is never reset, so only the first successful 5172 calls print(); later
		// successful reconnects only change the progress text.
		boolean flag_printing = false;
		// How many of the two print runnables have posted 5464.
		int printEnded = 0;

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 5171: {
				showProgress(BillAndReceiptLabelPrintActivity.this, "开始连接蓝牙..", false);
				break;
			}
			case 5172: {
				// ConnectThread posts this code with a Boolean false object, and the cast expects
				// a Boolean in every 5172 message.
				boolean success = (Boolean) msg.obj;
				if (success) {
					setProgressText("蓝牙连接成功");
					if (!flag_printing) {
						flag_printing = true; // 确保只执行一次
						LogUtil.d("onconnectfinish ");
						print();
					}
				} else {
					dismissProgress(BillAndReceiptLabelPrintActivity.this);
					Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Each runnable constructor posts this once per label, so the same progress text is
			// shown again for every label.
			case 5463: {
				showProgress(BillAndReceiptLabelPrintActivity.this, "开始打印..", false);
				break;
			}
			case PRINT_COMPLETE:
				// The page closes only after every label from both lists has posted
				// PRINT_COMPLETE. For example, 3 subsidiary labels and 2 receipt labels give
				// printNum 5, and the fifth message sends WEB_CONNECT_DONE. A label that throws,
				// or is skipped once flag_exit is set, never posts it, so the count is not
				// reached and 5464 reports the failure.
				printTotal++;
				if (printTotal == printNum) {
					HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
				}
				break;
			case 5464:
				// Both runnables have ended with labels left unprinted.
				if (++printEnded == 2 && printTotal < printNum) {
					dismissProgress(BillAndReceiptLabelPrintActivity.this);
					Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case WEB_CONNECT_DONE:
				// 结束当前页面
				SystemClock.sleep(1000);
				dismissProgress(BillAndReceiptLabelPrintActivity.this);
				// The reply intent reuses the launching intent's action and carries the fixed
				// completion text under "result".
				Intent data = new Intent(getIntent().getAction());
				data.putExtra("result", "打印完毕");
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			}
			// Returning false lets the Handler go on to its own handleMessage, which this Handler
			// does not override, so nothing more is done.
			return false;
		}
	});

	private View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectBT(REQUEST_CONNECT_BT_RE);
		}
	};

	/**
	 * Opens a raw RFCOMM socket to the device address for the manufacturer probe. It tries
	 * channels 1 to 30 through the hidden createRfcommSocket method until one returns a socket,
	 * connects, and gets both streams. Each failure closes the socket, clears the fields, sets
	 * isOpen false and returns false. getRemoteDevice throws IllegalArgumentException for a
	 * malformed address, which ConnectThread catches and turns into 5172 false.
	 */
	public boolean open(String deviceName, String deviceID) {
		if (android.text.TextUtils.isEmpty(deviceID)) {
			isOpen = false;
			return false;
		}
		// A connection left by an earlier probe is closed first, so its streams are not reused.
		close();
		// The adapter is fetched again, so this method also works when called before onCreate
		// stored one.
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		mBtDevice = mBTAdapter.getRemoteDevice(deviceID);
		try {
			Method m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
			for (int i = 1; i <= 30; i++) {
				mBtSocket = (BluetoothSocket) m.invoke(mBtDevice, i);
				if (mBtSocket != null)
					break;
			}
		} catch (Exception e2) {
			mBtSocket = null;
			isOpen = false;
			e2.printStackTrace();
		}
		// Polls at most 30 times at 100 ms, about three seconds, while mBtSocket is still null.
		int count = 0;
		while (mBtSocket == null && count++ < 30) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (mBtSocket == null) {
			isOpen = false;
			return false;
		}

		// An ongoing device scan slows Bluetooth connections, so it is stopped before connect.
		if (mBTAdapter.isDiscovering()) {
			mBTAdapter.cancelDiscovery();
		}

		try {
			if (null != mBtSocket)
				mBtSocket.connect();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (null != mBtSocket)
					mBtSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mBtSocket = null;
			isOpen = false;
			return false;
		}
		// Streams are only fetched when their fields are null; the close() call at the top clears
		// the output stream of an open connection so a fresh one is taken from the new socket.
		if (null == mBtOutputStream) {
			try {
				if (null != mBtSocket)
					mBtOutputStream = mBtSocket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					mBtSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mBtSocket = null;
				mBtOutputStream = null;
				isOpen = false;
				return false;
			}
		}

		if (null == mBtInputStream) {
			try {
				if (null != mBtSocket)
					mBtInputStream = mBtSocket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					mBtSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mBtSocket = null;
				mBtOutputStream = null;
				mBtInputStream = null;
				isOpen = false;
				return false;
			}
		}
		// isOpen is the flag that write, read and close check, so it becomes true only after both
		// streams exist.
		isOpen = true;
		return true;
	}

	/**
	 * 与 open(String, String) 相同，但始终使用通道 1，且不修改 isOpen
	 */
	public boolean open(String deviceName, String deviceID, int type) {
		// An empty address returns false without touching any field.
		if (TextUtils.isEmpty(deviceID)) {
			return false;
		}
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		mBtDevice = mBTAdapter.getRemoteDevice(deviceID);
		try {
			Method m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
			for (int i = 1; i <= 30; i++) {
				mBtSocket = (BluetoothSocket) m.invoke(mBtDevice, 1);
				if (mBtSocket != null)
					break;
			}
		} catch (Exception e2) {
			mBtSocket = null;
			e2.printStackTrace();
		}
		int count = 0;
		while (mBtSocket == null && count++ < 30) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (mBtSocket == null) {
			return false;
		}

		if (mBTAdapter.isDiscovering()) {
			mBTAdapter.cancelDiscovery();
		}

		try {
			mBtSocket.connect();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				mBtSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mBtSocket = null;
			return false;
		}
		if (null == mBtOutputStream) {
			try {
				mBtOutputStream = mBtSocket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					mBtOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mBtOutputStream = null;
				return false;
			}
		}

		if (null == mBtInputStream) {
			try {
				mBtInputStream = mBtSocket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					mBtInputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mBtInputStream = null;
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks the open probe socket for a manufacturer code by writing a three-byte command and
	 * waiting up to ten seconds for a two-byte reply. ConnectThread compares the returned text
	 * with PrintManufacturer names. A failed write returns an empty string, which matches no
	 * constant, and a failed read falls back to GetPrintManufacturer2.
	 */
	public String GetPrintManufacturer() {
		byte[] buffer = new byte[2];
		byte[] cmd = null;
		buffer = new byte[2];
		cmd = new byte[3];
		cmd[0] = 0x1d;
		cmd[1] = 0x4a;
		cmd[2] = 0x01;

		if (!write(cmd, 0, cmd.length)) {
			return "";
		}

		if (!read(buffer, 2, 10000)) {
			return GetPrintManufacturer2();
		}
		// The two bytes are decoded with the platform default charset.
		return new String(buffer);
	}

	/**
	 * A second probe that sends a text query and reads 30 bytes within one second. Characters 14
	 * to 18 of the reply, five in all, are the answer; one particular five-character value is
	 * turned into "BD". "Write Error" and "Read Error" contain a space, so neither can equal an
	 * enum constant name.
	 */
	public String GetPrintManufacturer2() {
		byte[] buffer = new byte[30];
		byte[] cmd = null;
		cmd = "! U1 getvar \"usb.device.device_id_string\"\r\n".getBytes();
		if (!write(cmd, 0, cmd.length)) {
			return "Write Error";
		}

		// A timeout closes the probe socket, so ConnectThread's later close() only resets the
		// flag.
		if (!read(buffer, 30, 1000)) {
			close();
			return "Read Error";
		}

		String str = new String(buffer);

		// If the decoded reply is shorter than 19 characters this throws
		// StringIndexOutOfBoundsException, which ends ConnectThread's run in its catch and posts
		// 5172 false.
		str = str.substring(14, 19);

		if ("Zebra".equals(str)) {
			str = "BD";
		}
		return str;
	}

	/**
	 * Returns false when there is no socket. Streams and socket are closed only while isOpen is
	 * true; after a normal close mBtSocket is null and isOpen false, so open() starts from empty
	 * fields.
	 */
	public boolean close() {
		if (null == mBtSocket) {
			isOpen = false;
			return false;
		}
		if (null != mBtSocket && isOpen) {
			try {
				if (null != mBtOutputStream) {
					mBtOutputStream.close();
					mBtOutputStream = null;
				}

				if (null != mBtInputStream) {
					mBtInputStream.close();
					mBtInputStream = null;
				}

				if (null != mBtSocket)
					mBtSocket.close();

			} catch (Exception e) {
				isOpen = false;
				return false;
			}
		}
		mBtSocket = null;
		isOpen = false;
		return true;
	}

	/**
	 * Refuses to write unless a socket exists, isOpen is true and the output stream is set; any
	 * write exception becomes false.
	 */
	public boolean write(byte[] buffer, int start, int len) {
		if (null == mBtSocket || !isOpen) {
			return false;
		}
		if (null == mBtOutputStream) {
			return false;
		}
		try {
			mBtOutputStream.write(buffer, start, len);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Rejects a length larger than the buffer, then reads from offset 0.
	 */
	public boolean read(byte[] buffer, int length, int timeout) {
		if (length > buffer.length) {
			return false;
		}
		return read(buffer, 0, length, timeout);
	}

	/**
	 * Keeps reading until exactly length bytes have arrived or the timeout passes, and returns
	 * false on timeout, when the port is closed, or on any exception.
	 */
	public boolean read(byte[] buffer, int start, int length, int timeout) {
		if (null == mBtSocket || !isOpen) {
			return false;
		}
		// The timeout is kept between 200 and 10000 ms, so GetPrintManufacturer's 10000 is kept
		// and a value of 50 would become 200.
		if (timeout < 200)
			timeout = 200;

		try {
			if (timeout > 10000)
				timeout = 10000;

			// The deadline counts from the start of the read, not from the last byte. With timeout
			// 1000 and 30 bytes arriving as 20 at 300 ms and 10 at 600 ms, the call returns true;
			// if only the 20 arrive, it returns false just after 1000 ms with those 20 bytes left
			// in the buffer.
			long time = SystemClock.elapsedRealtime();
			int readcount = 0;
			while (true) {
				// available() is checked first so read never blocks; between checks the thread
				// sleeps 20 ms.
				if (mBtInputStream.available() > 0) {
					readcount = mBtInputStream.read(buffer, start, length);
					start += readcount;
					length -= readcount;
				}
				if (length == 0) {
					break;
				}
				long time2 = SystemClock.elapsedRealtime();
				if ((time2 - time) > timeout) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Prints one subsidiary label and then posts PRINT_COMPLETE. Being synchronized on the
	 * activity, it never overlaps printingTwo. Blank route sites become "." and blank areas "",
	 * the fragile prefix is removed from the business type, and huiDanType chooses which label
	 * utilities run. An exception, such as from the count parse, reaches PrintThread1 and ends its
	 * loop without posting PRINT_COMPLETE.
	 */
	public synchronized void printing(String codeStr, String destinationStr, String countStr, String dispatchModeStr,
			String businessModeStr, String packModeStr, String receiverAddress, String customerName, String weight_mini,
			String tiji, String liushuihao, String currentSite, CollectionCommitDataBean collectionCommitDataBean,
			String arrSite1, String arrSite2, String arrSite3, String arrSite4, String arrSite5,
			String serviceTypePrintStyle, String siteProvinceEqual, String turnFlag, String loginManId,
			String parentSiteName, String printTime, String arrArea1, String arrArea2, String arrArea3,
			String arrArea4, String arrArea5, String printWeightIndex, String goodsPropName, String operationWeight,
			String huiDanType, String receiveMan, String specialLabelType, String qrcodeContent,
			String prescriptionType, String orderSource, String advantageProduct, String sortCode) throws Exception {
		// The label's own printTime wins; only an empty or null one falls back to the current time
		// in dateFormat's pattern.
		String printTimeStr = "";
		if (TextUtils.isEmpty(printTime)) {
			printTimeStr = dateFormat.format(new Date());
		} else {
			printTimeStr = printTime;
		}
		// 子单号
		String sonCodeStr = collectionCommitDataBean.getNumber();
		// Checked after the method has the lock, so a label that waited for the other runnable
		// still sees a flag set by onDestroy in the meantime.
		if (flag_exit) {
			return;
		}
		// 件数须为数字，否则抛出异常
		String.format(Locale.CHINESE, "%04d", Integer.parseInt(countStr));
		String serialStr = null;
		// With repairFlag 0 and a bean whose print order is 2, the serial text is "2".
		if (repairFlag == 0) {
			serialStr = "" + collectionCommitDataBean.getPrintOrder();
		} else {
			serialStr = "补打";
		}
		LogUtil.d("serialStr" + serialStr);
		LogUtil.d("codeStr" + codeStr);
		LogUtil.d("destinationStr" + destinationStr);
		LogUtil.d("countStr" + countStr);
		LogUtil.d("dispatchModeStr" + dispatchModeStr);
		LogUtil.d("businessModeStr" + businessModeStr);
		LogUtil.d("customerName" + customerName);
		LogUtil.d("receiverAddress" + receiverAddress);
		LogUtil.d("tiji" + tiji);
		LogUtil.d("weight_mini" + weight_mini);
		LogUtil.d("liushuihao" + liushuihao);
		LogUtil.d("arrSite1" + arrSite1);
		LogUtil.d("arrSite2" + arrSite2);
		LogUtil.d("arrSite3" + arrSite3);
		LogUtil.d("arrSite4" + arrSite4);
		LogUtil.d("arrSite5" + arrSite5);
		LogUtil.d("serviceTypePrintStyle==>>" + serviceTypePrintStyle);
		LogUtil.d("goodsPropName===>>" + goodsPropName);
		LogUtil.d("advantageProduct===>>" + advantageProduct);
		LogUtil.d("operationWeight===>>" + operationWeight);
		LogUtil.d("specialLabelType===>>" + specialLabelType);
		LogUtil.d("huiDanType===>>" + huiDanType);
		// TextUtils.isEmpty covers null as well as "", so a null arrSite3 prints as "." and a null
		// arrArea3 as "".
		if (TextUtils.isEmpty(arrSite1)) {
			arrSite1 = ".";
		} else {
			arrSite1 = arrSite1;
		}
		if (TextUtils.isEmpty(arrSite2)) {
			arrSite2 = ".";
		} else {
			arrSite2 = arrSite2;
		}
		if (TextUtils.isEmpty(arrSite3)) {
			arrSite3 = ".";
		} else {
			arrSite3 = arrSite3;
		}
		if (TextUtils.isEmpty(arrSite4)) {
			arrSite4 = ".";
		} else {
			arrSite4 = arrSite4;
		}
		if (TextUtils.isEmpty(arrSite5)) {
			arrSite5 = ".";
		} else {
			arrSite5 = arrSite5;
		}

		if (TextUtils.isEmpty(arrArea1)) {
			arrArea1 = "";
		} else {
			arrArea1 = arrArea1;
		}
		if (TextUtils.isEmpty(arrArea2)) {
			arrArea2 = "";
		} else {
			arrArea2 = arrArea2;
		}
		if (TextUtils.isEmpty(arrArea3)) {
			arrArea3 = "";
		} else {
			arrArea3 = arrArea3;
		}
		if (TextUtils.isEmpty(arrArea4)) {
			arrArea4 = "";
		} else {
			arrArea4 = arrArea4;
		}
		if (TextUtils.isEmpty(arrArea5)) {
			arrArea5 = "";
		} else {
			arrArea5 = arrArea5;
		}
		// 处理易碎品逻辑，去掉业务类型中的易碎品前缀和括号
		if (!TextUtils.isEmpty(businessModeStr)) {
			// Both full-width and ASCII brackets are handled, and replace removes every closing
			// bracket: "易碎品（次日）" becomes "次日", and "易碎品(MiNi)" becomes "MiNi", which later picks a
			// MiNi template.
			if (businessModeStr.contains("易碎品（")) {
				businessModeStr = businessModeStr.replace("易碎品（", "").replace("）", "");
			} else if (businessModeStr.contains("易碎品(")) {
				businessModeStr = businessModeStr.replace("易碎品(", "").replace(")", "");
			}
		}
		// "0" prints only the main template; "1" only ANPrintUtils12; "2" the main template then
		// ANPrintUtils13; "3" only ANPrintUtils13; "4" and "6" ANPrintUtils16 with 0; "5" and "7"
		// ANPrintUtils16 with 1; "24"/"26" and "25"/"27" do the same as "4" and "5" and then add
		// ANPrintUtils13. Any other value, null included, prints nothing.
		LogUtil.d("drawRowErWwiMaContent" + huiDanType);
		// huiDanType 决定打印的标签组合
		if ("0".equals(huiDanType)) {
			selectPrintMould(codeStr, countStr, dispatchModeStr, businessModeStr, packModeStr, receiverAddress,
					customerName, weight_mini, tiji, currentSite, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
					siteProvinceEqual, turnFlag, loginManId, parentSiteName, printTimeStr, arrArea1, arrArea2, arrArea3,
					arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, receiveMan, prescriptionType,
					orderSource, advantageProduct, liushuihao, serialStr, destinationStr, sortCode);
		} else if ("1".equals(huiDanType)) {
			ANPrintUtils12.setPrinterType(printManufacturer);
			ANPrintUtils12.doPrint(this, iPrinter, codeStr, huiDanType);
		} else if ("2".equals(huiDanType)) {
			selectPrintMould(codeStr, countStr, dispatchModeStr, businessModeStr, packModeStr, receiverAddress,
					customerName, weight_mini, tiji, currentSite, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
					siteProvinceEqual, turnFlag, loginManId, parentSiteName, printTimeStr, arrArea1, arrArea2, arrArea3,
					arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, receiveMan, prescriptionType,
					orderSource, advantageProduct, liushuihao, serialStr, destinationStr, sortCode);
			// Where one call prints two labels, a 300 ms pause separates the first print job from
			// the second.
			try {
				Thread.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ANPrintUtils13.setPrinterType(printManufacturer);
			ANPrintUtils13.doPrint(this, iPrinter, codeStr, huiDanType, specialLabelType, qrcodeContent);
		} else if ("3".equals(huiDanType)) {
			ANPrintUtils13.setPrinterType(printManufacturer);
			ANPrintUtils13.doPrint(this, iPrinter, codeStr, huiDanType, specialLabelType, qrcodeContent);
		} else if ("4".equals(huiDanType) || "6".equals(huiDanType)) {
			ANPrintUtils16.setPrinterType(printManufacturer);
			ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
					printTimeStr, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
					weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
					loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
					goodsPropName, operationWeight, advantageProduct, receiveMan, 0, sortCode);
		} else if ("5".equals(huiDanType) || "7".equals(huiDanType)) {
			ANPrintUtils16.setPrinterType(printManufacturer);
			ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
					printTimeStr, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
					weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
					loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
					goodsPropName, operationWeight, advantageProduct, receiveMan, 1, sortCode);
		} else if ("24".equals(huiDanType) || "26".equals(huiDanType)) {
			ANPrintUtils16.setPrinterType(printManufacturer);
			ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
					printTimeStr, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
					weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
					loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
					goodsPropName, operationWeight, advantageProduct, receiveMan, 0, sortCode);
			try {
				Thread.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ANPrintUtils13.setPrinterType(printManufacturer);
			ANPrintUtils13.doPrint(this, iPrinter, codeStr, huiDanType, specialLabelType, qrcodeContent);
		} else if ("25".equals(huiDanType) || "27".equals(huiDanType)) {
			ANPrintUtils16.setPrinterType(printManufacturer);
			ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
					printTimeStr, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
					weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
					loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
					goodsPropName, operationWeight, advantageProduct, receiveMan, 1, sortCode);
			try {
				Thread.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ANPrintUtils13.setPrinterType(printManufacturer);
			ANPrintUtils13.doPrint(this, iPrinter, codeStr, huiDanType, specialLabelType, qrcodeContent);
		}
		// Posted after every branch, including the one that prints nothing, so an unknown
		// huiDanType still counts towards printNum.
		printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
	}

	/**
	 * Prints one receipt label under the same activity lock as printing. returnTypeModel "寄"
	 * selects ANPrintUtils17 and "返" ANPrintUtils18; any other value prints nothing but still
	 * posts PRINT_COMPLETE. A null returnTypeModel throws NullPointerException, which PrintThread2
	 * catches. Route sites and areas are passed on exactly as received.
	 */
	public synchronized void printingTwo(String rewbNo, String rewbType, String returnType, String returnTypeModel,
			String ewbNo, String sendSiteName, String dispatchCenterSiteName, String dispatchSiteName,
			String receiveCustomerName, String receivePhone, String receiveAddress, String printTime, String arrSite1,
			String arrSite2, String arrSite3, String arrSite4, String arrSite5, String arrArea1, String arrArea2,
			String arrArea3, String arrArea4, String arrArea5) throws Exception {
		// Returns without posting PRINT_COMPLETE, so the count stays short of printNum and the
		// handler's 5464 case shows the failure.
		if (flag_exit) {
			return;
		}

		if (returnTypeModel.equals("寄")) {
			ANPrintUtils17.setPrinterType(printManufacturer);
			ANPrintUtils17.doPrint(this, iPrinter, rewbNo, rewbType, returnType, returnTypeModel, ewbNo, sendSiteName,
					dispatchCenterSiteName, dispatchSiteName, receiveCustomerName, receivePhone, receiveAddress,
					printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, arrArea1, arrArea2, arrArea3, arrArea4,
					arrArea5);
		} else if (returnTypeModel.equals("返")) {
			ANPrintUtils18.setPrinterType(printManufacturer);
			ANPrintUtils18.doPrint(this, iPrinter, rewbNo, rewbType, returnType, returnTypeModel, ewbNo, sendSiteName,
					dispatchCenterSiteName, dispatchSiteName, receiveCustomerName, receivePhone, receiveAddress,
					printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, arrArea1, arrArea2, arrArea3, arrArea4,
					arrArea5);
		}
		printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
	}

	/**
	 * 选择打印模版
	 */
	private void selectPrintMould(String codeStr, String countStr, String dispatchModeStr, String businessModeStr,
			String packModeStr, String receiverAddress, String customerName, String weight_mini, String tiji,
			String currentSite, String arrSite1, String arrSite2, String arrSite3, String arrSite4, String arrSite5,
			String siteProvinceEqual, String turnFlag, String loginManId, String parentSiteName, String printTime,
			String arrArea1, String arrArea2, String arrArea3, String arrArea4, String arrArea5, String printWeightIndex,
			String goodsPropName, String operationWeight, String receiveMan, String prescriptionType,
			String orderSource, String advantageProduct, String liushuihao, String serialStr, String destinationStr,
			String sortCode) {

		// Checks run in this order and the first match wins: the business type "定时达", then the two
		// listed orderSource values, then prescriptionType "次日" or "隔日", and only then the MiNi or
		// normal template. For example, a label with one of those orderSource values and
		// prescriptionType "次日" uses ANPriCnOrPdd, and "易碎品（定时达）", already stripped by printing,
		// matches the first check.
		if ("定时达".equals(businessModeStr)) {
			ANPriDsd.setPrinterType(printManufacturer);
			ANPriDsd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
					printTime, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
					weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
					loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
					goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource,
					sortCode);
		} else if ("菜鸟".equals(orderSource) || "拼多多".equals(orderSource)) {
			ANPriCnOrPdd.setPrinterType(printManufacturer);
			ANPriCnOrPdd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
					printTime, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
					weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
					loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
					goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource,
					sortCode);
		} else if ("次日".equals(prescriptionType) || "隔日".equals(prescriptionType)) {
			if ("次日".equals(prescriptionType)) {
				ANPriCrd.setPrinterType(printManufacturer);
				ANPriCrd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
						printTime, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
						weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
						loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
						goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource,
						sortCode);
			} else {
				// A "隔日" label picks the MiNi variant when the business type contains "MiNi"
				// anywhere, for example "MiNi件", so the check is case-sensitive and is not an
				// exact match.
				if (businessModeStr != null && businessModeStr.contains("MiNi")) {
					ANPriGrdMini.setPrinterType(printManufacturer);
					ANPriGrdMini.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName,
							currentSite, printTime, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr,
							liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual,
							tiji, turnFlag, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4,
							arrArea5, printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan,
							prescriptionType, orderSource, sortCode);
				} else {
					ANPriGrd.setPrinterType(printManufacturer);
					ANPriGrd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
							printTime, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
							weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji,
							turnFlag, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5,
							printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan,
							prescriptionType, orderSource, sortCode);
				}
			}
		} else {
			if (businessModeStr != null && businessModeStr.contains("MiNi")) {
				ANPriMini.setPrinterType(printManufacturer);
				ANPriMini.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
						printTime, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
						weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji,
						turnFlag, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5,
						printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType,
						orderSource, sortCode);
			} else {
				ANPriNormal.setPrinterType(printManufacturer);
				ANPriNormal.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite,
						printTime, receiverAddress, countStr, serialStr, dispatchModeStr, packModeStr, liushuihao,
						weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag,
						loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
						goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource,
						sortCode);
			}
		}
	}

	/**
	 * Connects to a user-picked printer off the main thread and posts 5171 first, then either
	 * initIPrinter or a 5172 false. Any exception thrown during the run, including from valueOf,
	 * getRemoteDevice or the probe, ends in 5172 false.
	 */
	public class ConnectThread extends Thread {

		private String deviceName;
		private String deviceMac;

		public ConnectThread(String name, String mac) {
			super();
			this.deviceName = name;
			this.deviceMac = mac;
		}

		@Override
		public void run() {
			try {
				// Looper.prepare lets the Toast in initIPrinter be shown from this thread.
				Looper.prepare();
				printerHandler.obtainMessage(5171).sendToTarget();
				// Known name prefixes choose the manufacturer directly: "L31" gives SP, "JLP" JQ,
				// "AB-" AME, and "HDT334", "CS3" and "XT4" all give ZP. A null name skips every
				// prefix check and falls through to the probe.
				if (deviceName != null && deviceName.startsWith("L31")) {
					initIPrinter(IBasePrinter.PrintManufacturer.SP, deviceName, deviceMac);
				} else if (deviceName != null && deviceName.startsWith("JLP")) {
					initIPrinter(IBasePrinter.PrintManufacturer.JQ, deviceName, deviceMac);
				} else if (deviceName != null && deviceName.startsWith("AB-")) { // AME打印机
					initIPrinter(IBasePrinter.PrintManufacturer.AME, deviceName, deviceMac);
				} else if (deviceName != null && deviceName.startsWith("HDT334")) { // 芝柯打印机
					initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
				} else if (deviceName != null && deviceName.startsWith("CS3")) { // 芝柯打印机CS3
					initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
				} else if (deviceName != null && deviceName.startsWith("XT4")) { // 芝柯打印机XT4
					initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
				} else {
					// 其他设备：直连后查询厂商
					if (open(deviceName, deviceMac)) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The reply must equal a constant name exactly, case included; "BD"
						// selects a manufacturer only if PrintManufacturer has a constant named
						// BD.
						String printerModel = GetPrintManufacturer();
						LogUtil.d(printerModel);
						for (IBasePrinter.PrintManufacturer type : IBasePrinter.PrintManufacturer.values()) {
							if (printerModel.equals(type.name())) {
								initIPrinter(type, deviceName, deviceMac);
								return;
							}
						}
						// No constant matched, so the probe socket is released and the handler
						// hides its progress and shows the failure toast.
						close();
						printerHandler.obtainMessage(5172, false).sendToTarget();
					} else {
						printerHandler.obtainMessage(5172, false).sendToTarget();
					}
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			} catch (Exception e) {
				// A throw from initIPrinter's connect also lands here, so the failure toast can
				// appear even after a manufacturer was chosen.
				printerHandler.obtainMessage(5172, false).sendToTarget();
			}
		}
	}

	/**
	 * Built on the thread that calls print(); the constructor flattens each bean into a string
	 * map, and run prints them in order. The per-bean fields are overwritten on each pass and end
	 * with the last bean's values, so only listMap carries data for every label.
	 */
	private class PrintThread1 implements Runnable {
		/**
		 * Entry i belongs to beans.get(i), since both come from the same list in the same order,
		 * and run relies on that pairing.
		 */
		private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

		private String currentSite, codeStr, destinationStr, receiverAddress, countStr, dispatchModeStr, businessModeStr,
				packModeStr, customerName, weight_mini, tiji, liushuihao, arrSite1, arrSite2, arrSite3, arrSite4,
				arrSite5, weightStr, volumeStr, operationWeight;
		private List<CollectionCommitDataBean> beans;

		private String arrArea1, arrArea2, arrArea3, arrArea4, arrArea5;

		public PrintThread1(List<CollectionCommitDataBean> collectionCommitDataBeans) {
			if (collectionCommitDataBeans != null) {
				for (CollectionCommitDataBean collectionCommitDataBean : collectionCommitDataBeans) {
					printerHandler.obtainMessage(5463).sendToTarget();
					// A missing ewbNo only shows a toast; the label is still queued and printed
					// with a null or empty code.
					if (collectionCommitDataBean.getEwbNo() == null || "".equals(collectionCommitDataBean.getEwbNo())) {
						Toast.makeText(BillAndReceiptLabelPrintActivity.this, "ewbNo为空", Toast.LENGTH_LONG).show();
					}
					// 当前站点
					currentSite = collectionCommitDataBean.getCurrentSite();
					// 单号
					codeStr = collectionCommitDataBean.getEwbNo();
					// 目的地
					destinationStr = collectionCommitDataBean.getDestinationSite();
					// 收件地址
					receiverAddress = collectionCommitDataBean.getDetailAddress();
					// 件数
					countStr = collectionCommitDataBean.getNumber();
					// 派送方式
					dispatchModeStr = collectionCommitDataBean.getSendType();
					// 业务类型
					businessModeStr = collectionCommitDataBean.getProductType();
					// 包装方式
					packModeStr = collectionCommitDataBean.getPackModeStr();
					// 收件客户名称
					customerName = collectionCommitDataBean.getReceiveCustomerName();
					// 重量
					weight_mini = collectionCommitDataBean.getWeight_mini();
					// 体积
					tiji = collectionCommitDataBean.getTiji();
					// 计费重量
					operationWeight = collectionCommitDataBean.getOperationWeight();
					// 流水号
					liushuihao = collectionCommitDataBean.getLiushuihao();
					// arrSite1
					arrSite1 = collectionCommitDataBean.getArrSite1();
					// arrSite2
					arrSite2 = collectionCommitDataBean.getArrSite2();
					// arrSite3
					arrSite3 = collectionCommitDataBean.getArrSite3();
					// arrSite4
					arrSite4 = collectionCommitDataBean.getArrSite4();
					// arrSite5
					arrSite5 = collectionCommitDataBean.getArrSite5();

					Map<String, String> map = new HashMap<String, String>();
					map.put("currentSite", currentSite);
					map.put("codeStr", codeStr);
					map.put("destinationStr", destinationStr);
					map.put("receiverAddress", receiverAddress);
					map.put("countStr", countStr);
					map.put("dispatchModeStr", dispatchModeStr);
					map.put("businessModeStr", businessModeStr);
					map.put("packModeStr", packModeStr);
					map.put("customerName", customerName);
					map.put("serviceTypePrintStyle", collectionCommitDataBean.getServiceTypePrintStyle());
					map.put("siteProvinceEqual", collectionCommitDataBean.getSiteProvinceEqual());
					map.put("turnFlag", collectionCommitDataBean.getTurnFlag());
					map.put("loginManId", collectionCommitDataBean.getLoginManId());
					map.put("parentSiteName", collectionCommitDataBean.getParentSiteName());
					map.put("printTime", collectionCommitDataBean.getPrintTime());
					map.put("arrArea1", collectionCommitDataBean.getArrArea1());
					map.put("arrArea2", collectionCommitDataBean.getArrArea2());
					map.put("arrArea3", collectionCommitDataBean.getArrArea3());
					map.put("arrArea4", collectionCommitDataBean.getArrArea4());
					map.put("arrArea5", collectionCommitDataBean.getArrArea5());
					map.put("printWeightIndex", collectionCommitDataBean.getPrintWeightIndex());
					map.put("goodsPropName", collectionCommitDataBean.getGoodsPropName());
					map.put("advantageProduct", String.valueOf(collectionCommitDataBean.getAdvantageProduct()));
					map.put("huiDanType", collectionCommitDataBean.getHuiDanType());
					map.put("receiveMan", collectionCommitDataBean.getReceiveMan());
					map.put("specialLabelType", collectionCommitDataBean.getSpecialLabelType());
					map.put("qrcodeContent", collectionCommitDataBean.getQrcodeContent());
					map.put("prescriptionType", collectionCommitDataBean.getPrescriptionType());
					map.put("orderSource", collectionCommitDataBean.getOrderSource());
					map.put("sortCode", collectionCommitDataBean.getSortCode()); // 分拣码

					// Only the exact strings "0" and "" are blanked: an operationWeight of "0"
					// prints empty, while "0.0" or "1.5" print as given. Weight and volume below
					// follow the same rule.
					if ("0".equals(operationWeight) || "".equals(operationWeight)) {
						map.put("operationWeight", "");
					} else {
						map.put("operationWeight", operationWeight);
					}

					if ("0".equals(weight_mini) || "".equals(weight_mini)) {
						map.put("weight_mini", "");
					} else {
						map.put("weight_mini", weight_mini);
					}

					if ("0".equals(tiji) || "".equals(tiji)) {
						map.put("tiji", "");
					} else {
						map.put("tiji", tiji);
					}
					map.put("liushuihao", liushuihao);
					if ("".equals(arrSite1)) {
						map.put("arrSite1", "");
					} else {
						map.put("arrSite1", arrSite1);
					}

					if ("".equals(arrSite2)) {
						map.put("arrSite2", "");
					} else {
						map.put("arrSite2", arrSite2);
					}

					if ("".equals(arrSite3)) {
						map.put("arrSite3", "");
					} else {
						map.put("arrSite3", arrSite3);
					}

					if ("".equals(arrSite4)) {
						map.put("arrSite4", "");
					} else {
						map.put("arrSite4", arrSite4);
					}

					if ("".equals(arrSite5)) {
						map.put("arrSite5", "");
					} else {
						map.put("arrSite5", arrSite5);
					}
					listMap.add(map);
				}
			}
			// A null list is kept as null; run then throws on beans.size(), which its catch
			// handles, so 5464 is still posted and nothing is printed.
			this.beans = collectionCommitDataBeans;
		}

		@Override
		public void run() {
			// Prepares a Looper for this pool thread. The looper is quit once the labels are done,
			// so Looper.loop() at the end returns and frees the thread. An exception stops the
			// remaining labels, which then never post PRINT_COMPLETE; 5464 is posted either way.
			Looper.prepare();
			try {
				Log.e("0909", "onCreate: ");
				// beans.get(i) is passed as well as the map, because printing reads the print
				// order and number from the bean itself.
				for (int i = 0; i < beans.size(); i++) {
					Map<String, String> map = listMap.get(i);
					printing(map.get("codeStr"), map.get("destinationStr"), map.get("countStr"),
							map.get("dispatchModeStr"), map.get("businessModeStr"), map.get("packModeStr"),
							map.get("receiverAddress"), map.get("customerName"), map.get("weight_mini"),
							map.get("tiji"), map.get("liushuihao"), map.get("currentSite"), beans.get(i),
							map.get("arrSite1"), map.get("arrSite2"), map.get("arrSite3"), map.get("arrSite4"),
							map.get("arrSite5"), map.get("serviceTypePrintStyle"), map.get("siteProvinceEqual"),
							map.get("turnFlag"), map.get("loginManId"), map.get("parentSiteName"),
							map.get("printTime"), map.get("arrArea1"), map.get("arrArea2"), map.get("arrArea3"),
							map.get("arrArea4"), map.get("arrArea5"), map.get("printWeightIndex"),
							map.get("goodsPropName"), map.get("operationWeight"), map.get("huiDanType"),
							map.get("receiveMan"), map.get("specialLabelType"), map.get("qrcodeContent"),
							map.get("prescriptionType"), map.get("orderSource"), map.get("advantageProduct"),
							map.get("sortCode"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				printerHandler.obtainMessage(5464).sendToTarget();
				Looper.myLooper().quit();
			}
			Looper.loop();
		}
	}

	/**
	 * Same pattern as PrintThread1 for receipt labels: the constructor posts one 5463 per bean and
	 * flattens it into a map, and run sends each map to printingTwo in list order.
	 */
	private class PrintThread2 implements Runnable {
		private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

		private String rewbNo, rewbType, returnType, returnTypeModel, ewbNo, sendSiteName, dispatchCenterSiteName,
				dispatchSiteName, receiveCustomerName, receivePhone, receiveAddress, printTime, arrSite1, arrSite2,
				arrSite3, arrSite4, arrSite5;
		private List<ReceiptLabelPrintDataBean> beans;

		/**
		 * Unlike PrintThread1, no weight or volume fields are blanked here, and areas are copied
		 * straight from the bean.
		 */
		public PrintThread2(List<ReceiptLabelPrintDataBean> receiptLabelPrintDataBeans) {
			if (receiptLabelPrintDataBeans != null) {
				for (ReceiptLabelPrintDataBean receiptLabelPrintDataBean : receiptLabelPrintDataBeans) {
					printerHandler.obtainMessage(5463).sendToTarget();
					rewbNo = receiptLabelPrintDataBean.getRewbNo();
					rewbType = receiptLabelPrintDataBean.getRewbType();
					returnType = receiptLabelPrintDataBean.getReturnType();
					returnTypeModel = receiptLabelPrintDataBean.getReturnTypeModel();
					ewbNo = receiptLabelPrintDataBean.getEwbNo();
					sendSiteName = receiptLabelPrintDataBean.getSendSiteName();
					dispatchCenterSiteName = receiptLabelPrintDataBean.getDispatchCenterSiteName();
					dispatchSiteName = receiptLabelPrintDataBean.getDispatchSiteName();
					receiveCustomerName = receiptLabelPrintDataBean.getReceiveCustomerName();
					receivePhone = receiptLabelPrintDataBean.getReceivePhone();
					receiveAddress = receiptLabelPrintDataBean.getReceiveAddress();
					printTime = receiptLabelPrintDataBean.getPrintTime();
					arrSite1 = receiptLabelPrintDataBean.getArrSite1();
					arrSite2 = receiptLabelPrintDataBean.getArrSite2();
					arrSite3 = receiptLabelPrintDataBean.getArrSite3();
					arrSite4 = receiptLabelPrintDataBean.getArrSite4();
					arrSite5 = receiptLabelPrintDataBean.getArrSite5();

					Map<String, String> map = new HashMap<String, String>();
					map.put("rewbNo", rewbNo);
					map.put("rewbType", rewbType);
					map.put("returnType", returnType);
					map.put("returnTypeModel", returnTypeModel);
					map.put("ewbNo", ewbNo);
					map.put("sendSiteName", sendSiteName);
					map.put("dispatchCenterSiteName", dispatchCenterSiteName);
					map.put("dispatchSiteName", dispatchSiteName);
					map.put("receiveCustomerName", receiveCustomerName);
					map.put("receivePhone", receivePhone);
					map.put("receiveAddress", receiveAddress);
					map.put("printTime", printTime);
					map.put("arrArea1", receiptLabelPrintDataBean.getArrArea1());
					map.put("arrArea2", receiptLabelPrintDataBean.getArrArea2());
					map.put("arrArea3", receiptLabelPrintDataBean.getArrArea3());
					map.put("arrArea4", receiptLabelPrintDataBean.getArrArea4());
					map.put("arrArea5", receiptLabelPrintDataBean.getArrArea5());

					if ("".equals(arrSite1)) {
						map.put("arrSite1", "");
					} else {
						map.put("arrSite1", arrSite1);
					}

					if ("".equals(arrSite2)) {
						map.put("arrSite2", "");
					} else {
						map.put("arrSite2", arrSite2);
					}

					if ("".equals(arrSite3)) {
						map.put("arrSite3", "");
					} else {
						map.put("arrSite3", arrSite3);
					}

					if ("".equals(arrSite4)) {
						map.put("arrSite4", "");
					} else {
						map.put("arrSite4", arrSite4);
					}

					if ("".equals(arrSite5)) {
						map.put("arrSite5", "");
					} else {
						map.put("arrSite5", arrSite5);
					}
					listMap.add(map);
				}
			}
			// A null list gives the same result as in PrintThread1: run throws at once, the catch
			// handles it, and 5464 is posted.
			this.beans = receiptLabelPrintDataBeans;
		}

		@Override
		public void run() {
			// Each of the two pool tasks runs on its own newly created thread, so Looper.prepare
			// runs only once per thread; the finally quits the looper so the Looper.loop call at
			// the end returns.
			Looper.prepare();
			try {
				for (int i = 0; i < beans.size(); i++) {
					Map<String, String> map = listMap.get(i);
					printingTwo(map.get("rewbNo"), map.get("rewbType"), map.get("returnType"), map.get("returnTypeModel"),
							map.get("ewbNo"), map.get("sendSiteName"), map.get("dispatchCenterSiteName"),
							map.get("dispatchSiteName"), map.get("receiveCustomerName"), map.get("receivePhone"),
							map.get("receiveAddress"), map.get("printTime"), map.get("arrSite1"), map.get("arrSite2"),
							map.get("arrSite3"), map.get("arrSite4"), map.get("arrSite5"), map.get("arrArea1"),
							map.get("arrArea2"), map.get("arrArea3"), map.get("arrArea4"), map.get("arrArea5"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				printerHandler.obtainMessage(5464).sendToTarget();
				Looper.myLooper().quit();
			}
			Looper.loop();
		}
	}
}
