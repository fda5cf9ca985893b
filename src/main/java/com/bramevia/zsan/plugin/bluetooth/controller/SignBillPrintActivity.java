/*
 * Takes a JSON list of sign-for records from the launching intent, connects to a Bluetooth printer
 * and prints each record in two passes, through ANPrintUtils9 and then ANPrintUtils10. Connecting
 * runs on background threads, either to the device saved in the "ANE" preferences or to one picked
 * in BTSelectActivity. The vendor printer is chosen by a device-name prefix or, failing that, by
 * asking the printer over a raw RFCOMM socket built by open, write and read. Worker threads report
 * to printerHandler on the main thread with message codes: the first successful connection result
 * starts print(), and PRINT_COMPLETE messages are counted until printTotal reaches printNum, when
 * the activity returns its result and finishes. iPrinter, isOpen, the probe socket and its streams
 * are shared across these threads; the only lock is the synchronized printing method.
 */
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
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils10;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils9;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.QianShouLiuChuDataBean;
import com.bramevia.zsan.plugin.bluetooth.util.HandleMsg;
import com.bramevia.zsan.plugin.bluetooth.util.JsonUtils;
import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单子打印
 */
public class SignBillPrintActivity extends BaseActivity {

    /**
     * Default adapter, taken in onCreate and taken again by each open overload before it looks up
     * the remote device.
     */
    protected BluetoothAdapter mBTAdapter;

    private Button print;

    /**
     * Vendor printer built by initIPrinter and sharing printerHandler. It is null until a
     * connection attempt builds one and is reset to null in onDestroy. print() treats null as "no
     * printer yet" and opens device selection.
     */
    protected IBasePrinter iPrinter;

    /**
     * Raw JSON from the "json" extra. print() parses it again each time it runs, so it must stay
     * unchanged for the activity's lifetime.
     */
    private String stringExtra;// 获取的数据

    /**
     * Set by print() to the number of parsed records. The handler compares it with printTotal to
     * detect the end of a batch or a short batch.
     */
    private int printNum;

    private int printOrder;

    private String dispatchSiteName;

    private int repairFlag;

    /**
     * Manufacturer last passed to initIPrinter. Before each record, printing hands it to both
     * print utilities so their output matches the connected printer.
     */
    private IBasePrinter.PrintManufacturer printManufacturer;

    protected SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    /**
     * Request codes matched in onActivityResult. Both selectBT callers in this class pass
     * REQUEST_CONNECT_BT_RE.
     */
    static final protected int REQUEST_ENABLE_BT = 3;
    static final protected int REQUEST_CONNECT_BT = 4;
    static final protected int REQUEST_CONNECT_BT_RE = 5;

    /**
     * Incremented once for each PRINT_COMPLETE message on the main thread. When it equals
     * printNum, the activity returns its result.
     */
    private int printTotal = 0;

    // 全部打印完毕
    static final protected int WEB_CONNECT_DONE = 0;
    // 打印成功
    static final protected int PRINT_COMPLETE = 1;

    /**
     * The print button always goes through device selection, even when a saved printer is already
     * connected. The result then reconnects to the picked device through doConnect.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    };


    //show the printing progress
    protected Handler printerHandler = new Handler(new Handler.Callback() {

        // Lives in the callback, so only the first successful connection result starts print().
        // Later successes only update the progress text.
        boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_CONNECT_DONE:
                    // Blocks the main thread for one second before the progress dialog closes and
                    // the result intent is returned.
                    SystemClock.sleep(1000);
                    dismissProgress(SignBillPrintActivity.this);
                    // The result intent reuses the launching intent's action and carries the
                    // "result" text back to the caller.
                    Intent intent = new Intent(getIntent().getAction());
                    String result = "打印完毕";
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                // Posted by doInitIPrinter and ConnectThread at the start of each connection
                // attempt.
                case 5171:
                    // 开始连接蓝牙
                    showProgress(SignBillPrintActivity.this,
                            "开始连接蓝牙..", false);
                    break;
                case 5172:
                    // 蓝牙连接结果
                    boolean success = (boolean) msg.obj;
                    if (success) {
                        setProgressText("蓝牙连接成功");
                        if (!flag_printing) {
                            flag_printing = true;
                            LogUtil.d("onconnectfinish ");
                            print();
                        }
                    } else {
                        dismissProgress(SignBillPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Posted once per record by the PrintThread1 constructor, so a batch of three
                // records shows the dialog three times.
                case 5463:
                    // 开始打印
                    showProgress(SignBillPrintActivity.this,
                            "开始打印..", false);
                    break;
                case 5464:
                    // 打印线程结束
                    Log.e("text", "PRINT_DONE: ");
                    // A batch that ended before every bean sent PRINT_COMPLETE is reported here.
                    if (printTotal < printNum) {
                        dismissProgress(SignBillPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Posted by printing after both passes of one record. Example with three records:
                // printNum is 3, the third PRINT_COMPLETE makes printTotal 3 and hands
                // WEB_CONNECT_DONE to HandleMsg. The 5464 that follows then finds printTotal equal
                // to printNum and shows no failure toast.
                case PRINT_COMPLETE:
                    printTotal++;
                    Log.e("text","printNum: "+printNum);
                    Log.e("text","printNum: "+printTotal);
                    if (printTotal == printNum) {
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; for a plain
            // Handler it does nothing.
            return false;
        }


    });
    /**
     * Set in onDestroy and read by printing on the pool thread, so records still waiting in a
     * batch are skipped after the activity is destroyed.
     */
    private boolean flag_exit = false;

    /**
     * Protected hook with an empty body; a subclass can override it.
     */
    protected void onPrintFailed(String desc) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);
        // The whole batch comes from this extra; without it the activity closes at once.
        stringExtra = getIntent().getStringExtra("json");
        if (stringExtra == null) {
            Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LogUtil.d(stringExtra);
        findViews();
        // 得到手机的蓝牙适配器
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!mBTAdapter.isEnabled()) {
            // BT not on, request it
            mBTAdapter.enable();
        }


        // A non-empty saved address means an earlier initIPrinter call succeeded far enough to
        // persist the device, so the activity reconnects on its own. With the empty default, it
        // waits for the button.
        String macAddress = this.getSharedPreferences("ANE",Context.MODE_PRIVATE).getString("bt_device_address", "");
        if (!"".equals(macAddress)) {
            // In this class, initIPrinter writes the name, address and type keys together, so a
            // saved address normally comes with the type that doInitIPrinter needs.
            doInitIPrinter();
        }
    }


    private void findViews() {
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(viewClick);
    }


    //select BT device
    protected void selectBT(int requestCode) {
        // BTSelectActivity is expected to return device_name and device_address extras, which
        // resolveExtra reads.
        Intent serverIntent = null;
        serverIntent = new Intent(SignBillPrintActivity.this,
                BTSelectActivity.class);
        startActivityForResult(serverIntent, requestCode);
    }

    /**
     * Each call starts a new ConnectThread; calls made close together are not coordinated with
     * each other.
     */
    public void doConnect(String deviceName, String deviceMac) {
        ConnectThread connectThread = new ConnectThread(deviceName,
                deviceMac);
        connectThread.start();
    }

    private void initIPrinter(
            IBasePrinter.PrintManufacturer printerManufacturer, String name,
            String mac) {
        // Runs on a background thread that has a prepared Looper (doInitIPrinter or ConnectThread)
        // and blocks it for at least three seconds. The order is: disconnect the old printer,
        // build the new vendor printer, release the probe socket, wait, connect, then persist the
        // device.
        try {
            if (iPrinter != null) {
                iPrinter.disconnect();
            }
            printManufacturer = printerManufacturer;
            switch (printerManufacturer) {
                case JQ:
                    iPrinter = new JQNewPrinter(SignBillPrintActivity.this,
                            printerHandler);
                    break;
                case SP:
                    iPrinter = new SPRTPrinter(SignBillPrintActivity.this,
                            printerHandler);
                    break;
                case AME:
                    iPrinter = new AMEPrinter(SignBillPrintActivity.this, printerHandler);
                    break;
                case ZP:
                    iPrinter = new zicoxMste(SignBillPrintActivity.this, printerHandler);
                    break;
                default:
                    break;
            }

            // isOpen is true only while the raw probe socket from open() is held. It is closed
            // here so the vendor printer can make its own link to the same device.
            if (isOpen) {
                close();
            }

            // 延迟3秒
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (iPrinter != null) {
                iPrinter.connect(name, mac);
                // Persisting name, address and manufacturer name lets onCreate reconnect through
                // doInitIPrinter next time. commit() writes synchronously, which is acceptable on
                // this background thread.
                SharedPreferences.Editor editor = getSharedPreferences("ANE", Activity.MODE_PRIVATE)
                        .edit();
                editor.putString("bt_device_name", name);
                editor.putString("bt_device_address", mac);
                editor.putString("bt_device_type", printerManufacturer.name());
                editor.commit();

            } else {
                // Showing a Toast from this thread works only because the calling thread prepared
                // a Looper.
                Toast.makeText(getApplicationContext(), "连接打印机失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, including one thrown by connect, reaches the main thread as a failed
            // connection result.
            printerHandler.obtainMessage(5172, false).sendToTarget();
        }
    }

    /**
     * Reconnects to the saved device on a new thread. valueOf needs bt_device_type to hold the
     * exact name of a PrintManufacturer constant, as written by initIPrinter.
     */
    private void doInitIPrinter() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The thread gets a Looper so code that needs one, such as the Toast in
                // initIPrinter, can run here. The looper is asked to quit before Looper.loop(), so
                // the thread ends once pending messages are handled.
                Looper.prepare();
                printerHandler.obtainMessage(5171)
                        .sendToTarget();
                SharedPreferences sp = getSharedPreferences("ANE",
                        Activity.MODE_PRIVATE);
                String printerManufacturerStr = sp.getString("bt_device_type", "");
                String name = sp.getString("bt_device_name", "");
                String mac = sp.getString("bt_device_address", "");
                initIPrinter(
                        IBasePrinter.PrintManufacturer
                                .valueOf(printerManufacturerStr), name, mac);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Setting the flag first stops printing from sending queued records once the printer is
        // gone.
        flag_exit = true;
        if (iPrinter != null) {
            iPrinter.disconnect();
            iPrinter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_ENABLE_BT) {
            // When the request to enable Bluetooth returns
            if (resultCode == Activity.RESULT_OK) {
                // Only a null check is made here; print() itself parses stringExtra from onCreate.
                String json = data.getStringExtra("json");
                if (json == null) {
                    Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
                    finish();
                }
                print();
            }
        } else if (requestCode == REQUEST_CONNECT_BT) {
            // When BTSelectActivity returns with a device to connect
            if (resultCode == Activity.RESULT_OK && data != null) {
                Map<String, String> deviceMap = resolveExtra(data);
                String device_name = deviceMap.get("name");
                String device_address = deviceMap.get("address");
                // With no printer yet, the picked device is connected. With an existing printer,
                // doInitIPrinter reconnects to the saved device instead of the picked one.
                if (iPrinter == null) {
                    doConnect(device_name, device_address);
                } else {
                    doInitIPrinter();
                }
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CONNECT_BT_RE) {
            // When BTSelectActivity returns with a device to connect
            if (resultCode == Activity.RESULT_OK && data != null) {
                Map<String, String> deviceMap = resolveExtra(data);
                String device_name = deviceMap.get("name");
                String device_address = deviceMap.get("address");
                // Always connects to the picked device; initIPrinter disconnects any current
                // printer before building the new one.
                doConnect(device_name, device_address);
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the two selection extras into a map under "name" and "address". A missing extra
     * becomes a null value, and ConnectThread sends a null name to the probe branch.
     */
    private Map<String, String> resolveExtra(Intent data) {
        Bundle bundle = data
                .getExtras();
        String device_name = bundle
                .getString("device_name");
        String device_address = bundle
                .getString("device_address");
        Map<String, String> deviceMap = new HashMap<>();
        deviceMap.put("name", device_name);
        deviceMap.put("address", device_address);
        return deviceMap;
    }

    /**
     * Runs on the main thread, from the first successful connection result or from
     * onActivityResult. If a printer exists but is not connected, nothing happens.
     */
    protected void print() {
        if (iPrinter != null && iPrinter.isConnected()) {
            List<QianShouLiuChuDataBean> listBean = new ArrayList<>();
            Type listTye = new TypeToken<List<QianShouLiuChuDataBean>>() {
            }.getType();
            listBean = (List<QianShouLiuChuDataBean>) JsonUtils.jsonToObj(listTye, stringExtra);
            // Invalid JSON or an empty array stops here, before printNum is set.
            if (listBean == null || listBean.isEmpty()) {
                Toast.makeText(getApplicationContext(), "打印数据为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The pool is sized by record count but receives one task, so a single worker prints
            // every record in list order. Example: four records give a pool of four, printNum 4
            // and one PrintThread1. shutdown() lets that task finish and then ends the pool
            // threads.
            ExecutorService threadPool = Executors.newFixedThreadPool(listBean.size());
            printNum = listBean.size();
            PrintThread1 printThread1 = new PrintThread1(listBean);
            threadPool.execute(printThread1);
            threadPool.shutdown();
        } else if (iPrinter == null) {
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    }

    //启动打印机
    public synchronized void printing(String signinEwbNo, String sender, String sendPhone, String sendAddress, String consignee,
                                      String consignPhone, String consignAddress, String remark, String payment, String tradeCharge, String insuredAmount,
                                      String matchType, String consignTelphone, String totalNum, String goodName, String printTime,
                                      String sendType, String weight, String capacity, String packageType, String receiptNo, String upstairs, String dispatchSite,
                                      String specialGoodsReport, String businessModeStr,String advantageProduct, String onlineRetailers,QianShouLiuChuDataBean bean,String sortCode) throws Exception {
        // When the activity has been destroyed, the method returns without printing or posting
        // PRINT_COMPLETE, so printTotal stays below printNum.
        if (flag_exit) {
            return;
        }
        // Each record prints in two passes, and each utility is told the manufacturer first. The
        // method is synchronized on the activity, so two callers cannot interleave pages. An
        // exception from either pass propagates to PrintThread1.run and ends the batch.
        ANPrintUtils9.setPrinterType(printManufacturer);
        ANPrintUtils9.doPrint(SignBillPrintActivity.this, iPrinter, signinEwbNo, sender, sendPhone, sendAddress,
                sendType, consignee, consignPhone, consignAddress, remark, payment, tradeCharge, insuredAmount, weight,
                capacity, packageType, receiptNo, matchType, consignTelphone, totalNum, printTime,upstairs,
                dispatchSite, specialGoodsReport, businessModeStr,advantageProduct,onlineRetailers,sortCode);

        // A 300 ms pause separates the first pass from the second.
        try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ANPrintUtils10.setPrinterType(printManufacturer);
        ANPrintUtils10.doPrint1(SignBillPrintActivity.this, iPrinter, signinEwbNo, sender, sendPhone, sendAddress,
                consignee, consignPhone, consignAddress, remark, payment, tradeCharge, insuredAmount, consignTelphone,
                totalNum, goodName, printTime, businessModeStr,advantageProduct);

        // Posted only after both passes return without throwing; this is what the main-thread
        // counter counts.
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }

    /**
     * True only between a successful two-argument open and the next close(). write, read and
     * initIPrinter all depend on it; the three-argument open leaves it unchanged.
     */
    public boolean isOpen = false;

    /**
     * 蓝牙连接实例化
     */
    private BluetoothDevice mBtDevice = null;
    /**
     * Raw RFCOMM socket used only to ask an unrecognised printer for its manufacturer. The vendor
     * printers connect on their own.
     */
    private BluetoothSocket mBtSocket = null;
    private InputStream mBtInputStream = null;
    private OutputStream mBtOutputStream = null;

    /**
     * Opens a connection with the device.
     *
     * @return true for success, false otherwise.
     */

    public boolean open(String deviceName, String address) {
        // An empty address fails without touching any socket. A malformed one makes
        // getRemoteDevice throw, which ConnectThread turns into a failed connection result.
        if (TextUtils.isEmpty(address))
            return isOpen = false;
        // A connection left by an earlier probe is closed first, so its streams are not reused.
        close();

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDevice = mBTAdapter.getRemoteDevice(address);
        Method m = null;
        BluetoothSocket socket = null;

        try {
            // Uses reflection to call the device's hidden createRfcommSocket(int channel).
            // Channels 1 to 30 are tried until one gives a socket; any exception leaves socket
            // null.
            m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]{
                    int.class
            });
            for (int i = 1; i <= 30; i++) {
                socket = (BluetoothSocket) m.invoke(mBtDevice, new Object[]{
                        i
                });
                if (socket != null)
                    break;
            }
        } catch (Exception e) {
            isOpen = false;
            e.printStackTrace();
        }
        mBtSocket = socket;
        // 等待socket就绪
        for (int i = 0; i < 30 && mBtSocket == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mBtSocket == null)
            return isOpen = false;
        // Discovery is cancelled before connect(), since an ongoing scan slows connection setup.
        if (mBTAdapter.isDiscovering()) { // 关闭搜索设备
            mBTAdapter.cancelDiscovery();
        }
        try {
            // connect() blocks until the link is up or throws. On failure the socket is closed and
            // cleared so close() has nothing left to release.
            mBtSocket.connect();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                mBtSocket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            mBtSocket = null;

            return isOpen = false;
        }
        // Streams are fetched only while null. close() clears them when isOpen was true, so the
        // usual path gets fresh streams for the new socket.
        if (mBtOutputStream == null) {
            try {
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
                return isOpen = false;
            }
        }

        if (mBtInputStream == null) {
            try {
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
                return isOpen = false;
            }
        }

        // isOpen becomes true only here, after the socket and both streams are ready.
        isOpen = true;
        return true;
    }

    /**
     * Opens a connection with the device without changing isOpen.
     *
     * @return true for success, false otherwise.
     */
    public boolean open(String deviceName, String address, int flag) {
        // Same connection steps as open, but failures return false without clearing isOpen and any
        // earlier socket is not closed first. write and read still depend on an earlier open
        // having set isOpen.
        if (TextUtils.isEmpty(address))
            return false;

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDevice = mBTAdapter.getRemoteDevice(address);
        Method m = null;
        BluetoothSocket socket = null;

        try {
            m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]{
                    int.class
            });
            for (int i = 1; i <= 30; i++) {
                socket = (BluetoothSocket) m.invoke(mBtDevice, new Object[]{
                        1
                });
                if (socket != null)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtSocket = socket;
        // 等待socket就绪
        for (int i = 0; i < 30 && mBtSocket == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mBtSocket == null)
            return false;
        if (mBTAdapter.isDiscovering()) { // 关闭搜索设备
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
        // If a stream cannot be obtained, only that stream reference is cleared and mBtSocket
        // stays set.
        if (mBtOutputStream == null) {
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

        if (mBtInputStream == null) {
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
     * Runs on a pool thread. The constructor runs on the caller's thread and copies each record
     * into a map of strings, in list order; run then prints the maps one by one.
     */
    private class PrintThread1 implements Runnable {

        private List<QianShouLiuChuDataBean> beans;
        /**
         * Holds one map per bean at the same index, so run can pair listMap.get(i) with
         * beans.get(i).
         */
        private List<Map<String, String>> listMap = new ArrayList<>();

        /**
         * Scratch fields overwritten for every bean; only the maps carry each record's values to
         * run.
         */
        private String signinEwbNo;
        private String sender;
        private String sendPhone;
        private String sendAddress;
        private String sendType;
        private String consignee;
        private String consignPhone;
        private String consignAddress;
        private String remark;
        private String payment;
        private String tradeCharge;
        private String insuredAmount;
        private String matchType;
        private String consignTelphone;
        private String totalNum;
        private String printTime;
        private String weight;
        private String capacity;
        private String packageType;
        private String receiptNo;
        private String goodName;
        private String businessModeStr;


        public PrintThread1(List<QianShouLiuChuDataBean> beans) {

            if (beans != null) {
                for (QianShouLiuChuDataBean bean : beans) {
                    printerHandler.obtainMessage(5463).sendToTarget();
                    // A missing waybill number only shows a toast; the record is still queued and
                    // printed.
                    if (bean.getSigninEwbNo() == null || "".equals(bean.getSigninEwbNo())) {
                        Toast.makeText(SignBillPrintActivity.this, "SigninEwbNo为空", Toast.LENGTH_LONG).show();

                    }
                    signinEwbNo = bean.getSigninEwbNo();
                    sender = bean.getSender();
                    sendPhone = bean.getSendPhone();
                    sendAddress = bean.getSendAddress();
                    consignee = bean.getConsignee();
                    consignPhone = bean.getConsignPhone();
                    consignAddress = bean.getConsignAddress();
                    remark = bean.getRemark();
                    payment = bean.getPayment();
                    tradeCharge = bean.getTradeCharge();
                    insuredAmount = bean.getInsuredAmount();
                    matchType = bean.getMatchType();
                    consignTelphone = bean.getConsignTelphone();
                    totalNum = bean.getTotalNum();
                    goodName = bean.getGoodName();
                    printTime = bean.getPrintTime();
                    sendType = bean.getSendType();
                    weight = bean.getWeight();
                    capacity = bean.getCapacity();
                    packageType = bean.getPackageType();
                    receiptNo = bean.getReceiptNo();
                    businessModeStr = bean.getProductType();


                    Map<String,String> map = new HashMap<>();
                    map.put("signinEwbNo",signinEwbNo);
                    map.put("sender",sender);
                    map.put("sendPhone",sendPhone);
                    map.put("sendAddress",sendAddress);
                    map.put("consignee",consignee);
                    map.put("consignPhone",consignPhone);
                    map.put("consignAddress",consignAddress);
                    map.put("remark",remark);
                    map.put("payment",payment);
                    map.put("tradeCharge",tradeCharge);
                    map.put("insuredAmount",insuredAmount);
                    map.put("matchType",matchType);
                    map.put("consignTelphone",consignTelphone);
                    map.put("totalNum",totalNum);
                    map.put("goodName",goodName);
                    map.put("printTime",printTime);
                    map.put("sendType",sendType);
                    map.put("weight",weight);
                    map.put("capacity",capacity);
                    map.put("packageType",packageType);
                    map.put("receiptNo",receiptNo);
                    // Stored under is_upstairs and passed to printing's upstairs parameter.
                    map.put("is_upstairs",bean.getUpstairsNewCharge());
                    map.put("specialGoodsReport",bean.getSpecialGoodsReport());
                    map.put("dispatchSite",bean.getDispatchSite());
                    // Stored as the String.valueOf text of whatever the getter returns.
                    map.put("advantageProduct",String.valueOf(bean.getAdvantageProduct()));
                    map.put("businessModeStr",businessModeStr);
                    map.put("onlineRetailers",bean.getOnlineRetailers());
                    map.put("sortCode",bean.getSortCode());
                    listMap.add(map);
                }
            }
            this.beans = beans;
        }

        @Override
        public void run() {
            // Prepared so code that needs a Looper, such as a Toast raised while printing, can run
            // on the pool thread.
            Looper.prepare();
            int i = 0;
            try {
                for (i = 0; i < beans.size(); i++) {
                    Map<String, String> map = listMap.get(i);
                    // Arguments follow printing's parameter order, not the order the keys were
                    // added; for example, sendType comes after printTime.
                    printing(map.get("signinEwbNo"), map.get("sender"), map.get("sendPhone"),
                            map.get("sendAddress"), map.get("consignee"),
                            map.get("consignPhone"), map.get("consignAddress"), map.get("remark"),
                            map.get("payment"), map.get("tradeCharge"), map.get("insuredAmount"),
                            map.get("matchType"), map.get("consignTelphone"), map.get("totalNum"), map.get("goodName"),
                            map.get("printTime"),map.get("sendType"), map.get("weight"), map.get("capacity"),
                            map.get("packageType"), map.get("receiptNo"), map.get("is_upstairs"), map.get("dispatchSite"),
                            map.get("specialGoodsReport"), map.get("businessModeStr"), map.get("advantageProduct"),
                            map.get("onlineRetailers"), beans.get(i), map.get("sortCode"));
                }
            } catch (Exception e) {
                // The first exception stops the loop, so later records are not printed. The 5464
                // that follows then finds printTotal below printNum and reports failure.
                e.printStackTrace();
            } finally {
                // Sent from finally, so the batch end is reported after both success and failure.
                printerHandler.obtainMessage(5464).sendToTarget();
            }
            // The looper quits once pending messages are handled, so the pool thread ends after
            // the batch.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * 连接蓝牙打印机
     */
    public class ConnectThread extends Thread {
        private String deviceName;
        private String deviceMac;

        public ConnectThread(String deviceName, String deviceMac) {
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
        }

        /**
         * Picks the vendor from the device-name prefix and connects through initIPrinter. Names
         * that match no prefix, including null, go to the probe branch. A prepared Looper lets
         * initIPrinter show Toasts on this thread.
         */
        public void run() {
            try {
                Looper.prepare();
                printerHandler.obtainMessage(5171)
                        .sendToTarget();
                if (deviceName != null && deviceName.startsWith("L31")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.SP, deviceName,
                            deviceMac);
                } else if (deviceName != null && deviceName.startsWith("JLP")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.JQ, deviceName,
                            deviceMac);
                } else if (deviceName != null && deviceName.startsWith("AB-")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.AME, deviceName,
                            deviceMac);
                } else if (deviceName != null && deviceName.startsWith("HDT334")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName,
                            deviceMac);
                } else if (deviceName != null && deviceName.startsWith("CS3")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName,
                            deviceMac);
                } else if (deviceName != null && deviceName.startsWith("XT4")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName,
                            deviceMac);
                } else {
                    // Probe: open the raw socket, wait three seconds, then ask for the
                    // manufacturer. The reply is compared with each PrintManufacturer constant
                    // name. On a match, initIPrinter closes the probe socket because isOpen is
                    // true; with no match, the socket is closed and failure is reported.
                    if (open(deviceName, deviceMac)) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String printerManufacturer = GetPrintManufacturer();
                        LogUtil.d(printerManufacturer);
                        for (IBasePrinter.PrintManufacturer manufacturer : IBasePrinter.PrintManufacturer
                                .values()) {
                            // Only a reply spelled exactly like a constant name matches. Example:
                            // "BD" from GetPrintManufacturer2 matches only if PrintManufacturer
                            // has a constant named BD, and "Write Error" or "Read Error" can never
                            // match because constant names contain no spaces.
                            if (printerManufacturer.equals(manufacturer.name())) {
                                initIPrinter(manufacturer, deviceName,
                                        deviceMac);
                                // Returning here skips Looper.loop(), so the thread ends after a
                                // matched probe.
                                return;
                            }
                        }
                        close();
                        printerHandler.obtainMessage(
                                5172, false)
                                .sendToTarget();
                    } else {
                        printerHandler.obtainMessage(
                                5172, false)
                                .sendToTarget();
                    }
                }
                // The quit is requested before loop(), so loop() returns once pending messages are
                // handled and the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
                // Any exception thrown on this thread, for example from a malformed address, is
                // reported as a failed connection.
                printerHandler.obtainMessage(
                        5172, false).sendToTarget();
            }
        }
    }


    /**
     * With no socket, only isOpen is cleared. When isOpen is true, the output stream, input stream
     * and socket are closed in that order, and an exception leaves mBtSocket set and returns
     * false. A socket held while isOpen is false has its reference dropped without being closed.
     */
    public boolean close() {
        if (mBtSocket == null) {
            isOpen = false;
            return false;
        }

        if (isOpen) {
            try {
                if (mBtOutputStream != null) {
                    mBtOutputStream.close();
                    mBtOutputStream = null;
                }

                if (mBtInputStream != null) {
                    mBtInputStream.close();
                    mBtInputStream = null;
                }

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
     * Needs the probe socket, isOpen and an output stream. Any write exception is swallowed and
     * returned as false.
     */
    public boolean write(byte[] data, int start, int length) {
        if ((mBtSocket == null) || (!isOpen))
            return false;

        if (mBtOutputStream == null)
            return false;

        try {
            mBtOutputStream.write(data, start, length);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Polls every 20 ms until exactly length bytes have arrived or the timeout passes; partial
     * data still returns false. The timeout is clamped to 200 to 10000 ms, so 50 becomes 200 and
     * 20000 becomes 10000.
     */
    public boolean read(byte[] buffer, int start, int length, int timeout) {
        if ((mBtSocket == null) || (!isOpen))
            return false;

        try {
            int offset = 0;
            int count = 0;

            if (timeout < 200)
                timeout = 200;

            if (timeout > 10000)
                timeout = 10000;

            long startTime = SystemClock.elapsedRealtime();
            while (true) {
                // Reading only after available() reports data keeps each read call from blocking
                // past the timeout.
                if (mBtInputStream.available() > 0) {
                    count = mBtInputStream.read(buffer, start + offset, length
                            - offset);
                    offset += count;
                }

                if (offset == length) {
                    return true;
                }
                long Time = SystemClock.elapsedRealtime();
                if ((Time - startTime) > timeout) {
                    return false;
                } else
                    Thread.sleep(20);
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Rejects a length larger than the buffer and always fills from index 0.
     */
    public boolean read(byte[] buffer, int length, int timeout) {
        if (length > buffer.length)
            return false;
        return read(buffer, 0, length, timeout);
    }

    /**
     * Sends a fixed three-byte query and expects a two-byte reply within ten seconds, decoded with
     * the platform charset. A write failure returns the empty string, which matches no constant. A
     * missing reply falls back to the text query in GetPrintManufacturer2.
     */
    public String GetPrintManufacturer() {
        String strCons = "";
        byte[] rbuf = new byte[2];
        byte[] buffer = new byte[]{0x1D, 0x4A, 0x01};// 查询厂商的指令

        if (!write(buffer, 0, buffer.length)) {

        } else if (read(rbuf, 2, 10000)) {

            strCons = new String(rbuf);
            return strCons;
        } else {
            String result = GetPrintManufacturer2();
            return result;
        }

        return strCons;
    }

    /**
     * Sends a text getvar command and needs exactly 30 reply bytes within one second. It keeps
     * characters 14 to 18 (substring(14, 19)) and maps the one five-character name checked in the
     * code to "BD"; any other five characters are returned as they are. A read failure closes the
     * probe socket before "Read Error" is returned.
     */
    public String GetPrintManufacturer2() {
        String strCons = "";
        byte[] rbuf = new byte[30];
        byte[] buffer = "! U1 getvar \"usb.device.device_id_string\"\r\n".getBytes();

        if (!write(buffer, 0, buffer.length)) {
            return "Write Error";
        } else if (read(rbuf, 30, 1000)) {
            strCons = new String(rbuf);
            strCons = strCons.substring(14, 19);
            if ("Zebra".equals(strCons)) {
                return "BD";
            } else {
                return strCons;
            }
        } else {
            close();
            return "Read Error";
        }
    }
}
