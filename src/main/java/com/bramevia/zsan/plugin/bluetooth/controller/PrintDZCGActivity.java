/*
 * Prints one or more waybill labels on a Bluetooth printer from a JSON list passed in the
 * launching intent, and returns a result once every label has printed. A connection starts either
 * from the device saved in the "ANE" preferences or from a device picked in BTSelectActivity. A
 * background thread then picks a vendor IBasePrinter by the device name prefix or, failing that,
 * by querying the device over a raw RFCOMM socket. The socket helpers open, write, read and close
 * share mBtSocket, the stream fields and isOpen, and exist for that query; initIPrinter closes the
 * socket before handing the device to the vendor driver. Progress, connection and print outcomes
 * return as messages to printerHandler, which counts finished labels against printNum to decide
 * between finishing with RESULT_OK and finishing after a failure.
 */
package com.bramevia.zsan.plugin.bluetooth.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriDzcg;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.DZCGDataBean;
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
 * Relies on BaseActivity for the progress dialog and title helpers used throughout.
 */
public class PrintDZCGActivity extends BaseActivity {

    /**
     * Message codes handled by printerHandler; the numeric codes 5171, 5172, 5463 and 5464 in the
     * same switch are posted by the connect and print threads in this class.
     */
    protected static final int WEB_CONNECT_DONE = 0;
    protected static final int PRINT_COMPLETE = 1;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the button and
     * print() both use REQUEST_CONNECT_BT_RE, so a picked device is always probed afresh.
     */
    protected static final int REQUEST_ENABLE_BT = 3;
    protected static final int REQUEST_CONNECT_BT = 4;
    protected static final int REQUEST_CONNECT_BT_RE = 5;


    /**
     * Built in a field initializer with no explicit Looper, so it binds to the thread that creates
     * the activity, and every message from the connect and print threads is handled there in the
     * order posted. Returning false lets the Handler's own handleMessage run too, which is empty
     * for a plain Handler.
     */
    protected Handler printerHandler = new Handler(new Handler.Callback() {
        // Stops a second print run from starting when more than one successful-connection message
        // arrives during the activity's life; it is never reset.
        boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_CONNECT_DONE:
                    // Waits a second before returning the result, keeping the progress dialog up;
                    // this blocks the handler's thread for that time.
                    SystemClock.sleep(1000);
                    dismissProgress(PrintDZCGActivity.this);
                    // The result intent reuses the launching intent's action string and carries a
                    // fixed completion text under "result".
                    Intent intent = new Intent(getIntent().getAction());
                    intent.putExtra("result", "打印完毕");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case PRINT_COMPLETE:
                    // Each finished label posts PRINT_COMPLETE once; for a three-item list the
                    // third message makes the count equal printNum and queues the finish message.
                    printTotal++;
                    if (printTotal == printNum) {
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;
                // connection started
                case 5171:
                    showProgress(PrintDZCGActivity.this, "开始连接蓝牙..", false);
                    break;
                //蓝牙连接完成
                case 5172:
                    // msg.obj must be a Boolean here. A false value only dismisses the dialog and
                    // shows a toast, leaving the activity open so the user can pick a device again
                    // with the button.
                    if ((Boolean) msg.obj) {
                        setProgressText("蓝牙连接成功");
                        if (!flag_printing) {
                            flag_printing = true;
                            LogUtil.d("onconnectfinish ");
                            print();
                        }
                    } else {
                        dismissProgress(PrintDZCGActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // printing started
                case 5463:
                    showProgress(PrintDZCGActivity.this, "开始打印..", false);
                    break;
                // printing finished or failed
                case 5464:
                    // Posted once at the end of every print run, whether it succeeded or not. The
                    // print thread posts each PRINT_COMPLETE before this message, so printTotal is
                    // already up to date here. With 2 of 3 labels done the activity closes without
                    // setting a result; when all are done nothing happens here and
                    // WEB_CONNECT_DONE does the closing.
                    if (printTotal < printNum) {
                        dismissProgress(PrintDZCGActivity.this);
                        Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;

            }
            return false;
        }

    });
    protected BluetoothAdapter mBTAdapter;
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINESE);
    private Button print;
    private String stringExtra;
    /**
     * Counts PRINT_COMPLETE messages and is only touched on the handler's thread.
     */
    private int printTotal = 0;
    /**
     * Number of labels in the current run, set in print() before the print task starts.
     */
    private int printNum;

    /**
     * Vendor driver chosen in initIPrinter; print() needs it non-null and connected.
     */
    protected IBasePrinter iPrinter;
    private BluetoothDevice mBtDevice = null;
    private BluetoothSocket mBtSocket = null;
    private InputStream mBtInputStream = null;
    private OutputStream mBtOutputStream = null;
    /**
     * True only while the raw probing socket from the two-argument open is connected with both
     * streams; read, write and close check it.
     */
    public boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);

        // The JSON label list is parsed only later in print(), so a malformed value shows up only
        // after a printer connects.
        stringExtra = getIntent().getStringExtra("json");
        if (stringExtra == null) {
            Toast.makeText(PrintDZCGActivity.this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LogUtil.d(stringExtra);

        findViews();

        // Get local Bluetooth adapter
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBTAdapter == null) {
            Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // enable() only starts turning the adapter on and returns at once, without asking the
        // user.
        if (!mBTAdapter.isEnabled()) {
            mBTAdapter.enable();
        }

        // A saved address means a device connected before; doInitIPrinter reconnects to it with
        // the saved name and vendor type, so no picker is shown. Otherwise nothing happens until
        // the button is pressed.
        SharedPreferences setting = getSharedPreferences("ANE", MODE_PRIVATE);
        String printAddress = setting.getString("bt_device_address", "");

        if (!"".equals(printAddress)) {
            doInitIPrinter();
        }
    }

    private void findViews() {
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(viewClick);
    }

    /**
     * The button always opens the picker and then probes and connects the chosen device, even when
     * a saved printer is already connected.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    };

    /**
     * 选择蓝牙
     */
    protected void selectBT(int requestCode) {
        // The picker's answer arrives in onActivityResult under the given request code;
        // resolveExtra expects the device under the "device_name" and "device_address" extras.
        Intent serverIntent = new Intent(this, BTSelectActivity.class);
        startActivityForResult(serverIntent, requestCode);
    }

    /**
     * 开始连接蓝牙设备
     */
    public void doConnect(String data, String address) {
        // Runs on a new thread because connecting sleeps and blocks on socket I/O; outcomes come
        // back through printerHandler.
        new ConnectThread(data, address).start();
    }

    /**
     * 初始化各种型号的打印机
     */
    private void initIPrinter(IBasePrinter.PrintManufacturer printType, String data, String address) {
        try {
            // Stored before the driver is built so that printingDzcg passes the same vendor to
            // ANPriDzcg. A type the switch does not handle falls to default and leaves iPrinter as
            // it was, which may be null.
            this.printManufacturer = printType;
            switch (printType) {
                case JQ:
                    iPrinter = new JQNewPrinter(this, printerHandler);
                    break;
                case SP:
                    iPrinter = new SPRTPrinter(this, printerHandler);
                    break;
                case AME:
                    iPrinter = new AMEPrinter(this, printerHandler);
                    break;
                case ZP:
                    iPrinter = new zicoxMste(this, printerHandler);
                    break;
                default:
                    break;
            }

            // Releases the raw socket opened for the manufacturer query so the vendor driver can
            // open its own connection to the same device, then waits three seconds before
            // connecting.
            if (isOpen) {
                close();
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // Toast needs a Looper on the calling thread; both callers call Looper.prepare before
            // reaching this point.
            if (iPrinter == null) {
                Toast.makeText(getApplicationContext(), "连接打印机失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // The device is saved only after connect() returns without throwing, so the automatic
            // reconnect in onCreate uses the last device that got this far. commit() writes
            // synchronously, on this background thread.
            iPrinter.connect(data, address);

            SharedPreferences setting = getSharedPreferences("ANE", MODE_PRIVATE);
            SharedPreferences.Editor ed = setting.edit();
            ed.putString("bt_device_name", data);
            ed.putString("bt_device_address", address);
            ed.putString("bt_device_type", printType.name());
            ed.commit();

        } catch (Exception e) {
            // Any exception, from the vendor constructor or from connect, is reported as a failed
            // connection.
            printerHandler.obtainMessage(5172, false).sendToTarget();
        }
    }

    /**
     * 初始化打印机
     */
    private void doInitIPrinter() {
        new Thread() {
            public void run() {
                Looper.prepare();
                // The connecting dialog is requested through the handler because this code runs
                // off the UI thread.
                printerHandler.obtainMessage(5171).sendToTarget();
                SharedPreferences setting = getSharedPreferences("ANE", MODE_PRIVATE);
                String type = setting.getString("bt_device_type", "");
                String name = setting.getString("bt_device_name", "");
                String address = setting.getString("bt_device_address", "");
                // valueOf needs the saved type to be an exact constant name; initIPrinter writes
                // it together with the address, so a saved address comes with a saved type.
                IBasePrinter.PrintManufacturer printType = IBasePrinter.PrintManufacturer.valueOf(type);
                initIPrinter(printType, name, address);
                // Runs the messages already queued, then the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Raised in onDestroy and read on the print thread, so printingDzcg skips labels once the
     * activity is going away.
     */
    private boolean flag_exit = false;

    @Override
    protected void onDestroy() {
        // Raised before the driver is disconnected and cleared, so a running print task returns
        // early at its next label and the run then ends as a failure on 5464.
        flag_exit = true;
        if (iPrinter != null) {
            iPrinter.disconnect();
            iPrinter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String svronlinedata = null;
        if (requestCode == REQUEST_ENABLE_BT) {
            // When the request to enable Bluetooth returns
            if (resultCode == Activity.RESULT_OK) {
                // Bluetooth is now enabled
                svronlinedata = data.getStringExtra("json");
                if (svronlinedata == null) {
                    Toast.makeText(PrintDZCGActivity.this, "没有获取到数据", Toast.LENGTH_LONG).show();
                    finish();
                }
                print();
            }
        } else if (requestCode == REQUEST_CONNECT_BT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Map<String, String> extra = resolveExtra(data);
                String device_name = extra.get("name");
                String device_address = extra.get("address");
                // With no driver yet, the chosen device is probed and connected; with one, the
                // saved device from preferences is initialised again and the chosen device is not
                // used.
                if (iPrinter == null) {
                    doConnect(device_name, device_address);
                } else {
                    doInitIPrinter();
                }

            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CONNECT_BT_RE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Map<String, String> extra = resolveExtra(data);
                String device_name = extra.get("name");
                String device_address = extra.get("address");
                // Always probes the chosen device, and initIPrinter replaces any current driver.
                doConnect(device_name, device_address);
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Packs the picker's two extras into a map keyed "name" and "address". A null name skips every
     * prefix check in ConnectThread, and a null address makes open return false.
     */
    private Map<String, String> resolveExtra(Intent data) {
        Bundle extras = data.getExtras();
        String device_name = extras.getString("device_name");
        String device_address = extras.getString("device_address");
        Map<String, String> res = new HashMap<String, String>();
        res.put("name", device_name);
        res.put("address", device_address);
        return res;
    }

    /**
     * Called from the handler after a successful connection or from onActivityResult. With no
     * driver it opens the picker; with a driver that is not yet connected it does nothing and
     * waits for the connection message to call it again.
     */
    @SuppressWarnings("unchecked")
    protected void print() {
        if (iPrinter == null || !iPrinter.isConnected()) {
            if (iPrinter == null) {
                selectBT(REQUEST_CONNECT_BT_RE);
            }
            return;
        }

        List<DZCGDataBean> list = new ArrayList<>();
        Type type = new TypeToken<List<DZCGDataBean>>() {
        }.getType();
        // The TypeToken keeps the generic element type for Gson; the cast is unchecked, hence the
        // suppression above.
        List<DZCGDataBean> dzcgBean = (List<DZCGDataBean>) JsonUtils.jsonToObj(type, stringExtra);
        // An empty or unparsable list closes the activity without printing.
        if (dzcgBean == null || dzcgBean.isEmpty()) {
            Toast.makeText(PrintDZCGActivity.this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // One task prints every bean in order. The pool size only follows the list size.
        ExecutorService executor = Executors.newFixedThreadPool(dzcgBean.size());
        // Set before execute so no PRINT_COMPLETE is compared against a stale total.
        printNum = dzcgBean.size();
        executor.execute(new DzcgPrintThread(dzcgBean));
        // shutdown lets the submitted task finish and then releases the pool threads.
        executor.shutdown();
    }

    /**
     * Copies each bean's 21 fields into a string map on the constructing thread, then prints them
     * in list order on an executor thread; one instance handles the whole list.
     */
    private class DzcgPrintThread implements Runnable {


        private List<DZCGDataBean> beans;
        private List<Map<String, String>> listMap = new ArrayList<>();

        public DzcgPrintThread(List<DZCGDataBean> beans) {
            if (beans != null) {
                for (DZCGDataBean bean : beans) {
                    // Posted once per bean, so a three-item list requests the same starting dialog
                    // three times; each map is appended in bean order, which run() relies on.
                    printerHandler.obtainMessage(5463).sendToTarget();

                    Map<String, String> dzcg = new HashMap<>();
                    dzcg.put("ewbNo", bean.getEwbNo());
                    dzcg.put("senderName", bean.getSenderName());
                    dzcg.put("senderPhone", bean.getSenderPhone());
                    dzcg.put("senderTelePhone", bean.getSenderTelePhone());
                    dzcg.put("senderCompany", bean.getSenderCompany());
                    dzcg.put("receiverName", bean.getReceiverName());
                    dzcg.put("receiverPhone", bean.getReceiverPhone());
                    dzcg.put("receiverTelePhone", bean.getReceiverTelePhone());
                    dzcg.put("receiverAddress", bean.getReceiverAddress());
                    dzcg.put("receiverCompany", bean.getReceiverCompany());
                    dzcg.put("remark", bean.getRemark());
                    dzcg.put("goodName", bean.getGoodName());
                    dzcg.put("totalNum", bean.getTotalNum());
                    dzcg.put("weight", bean.getWeight());
                    dzcg.put("payType", bean.getPayType());
                    dzcg.put("insuredAmount", bean.getInsuredAmount());
                    dzcg.put("collection", bean.getCollection());
                    dzcg.put("freight", bean.getFreight());
                    dzcg.put("receiptNo", bean.getReceiptNo());
                    dzcg.put("printTime", bean.getPrintTime());
                    dzcg.put("printerName", bean.getPrinterName());
                    listMap.add(dzcg);

                }
            }
            this.beans = beans;
        }

        @Override
        public void run() {

            try {
                // An exception on one label stops the remaining ones. PRINT_COMPLETE then never
                // reaches printNum and the activity is closed on 5464. A null list fails at beans.size()
                // and is caught here.
                try {
                    // beans and listMap have the same length because both come from the same list,
                    // so index i picks the map built from the i-th bean.
                    for (int i = 0; i < beans.size(); i++) {
                        Map<String, String> map = listMap.get(i);
                        PrintDZCGActivity.this.printingDzcg(map.get("ewbNo"),
                                map.get("senderName"),
                                map.get("senderPhone"),
                                map.get("senderTelePhone"),
                                map.get("senderCompany"),
                                map.get("receiverName"),
                                map.get("receiverPhone"),
                                map.get("receiverTelePhone"),
                                map.get("receiverAddress"),
                                map.get("receiverCompany"),
                                map.get("remark"),
                                map.get("goodName"),
                                map.get("totalNum"),
                                map.get("weight"),
                                map.get("payType"),
                                map.get("insuredAmount"),
                                map.get("collection"),
                                map.get("freight"),
                                map.get("receiptNo"),
                                map.get("printTime"),
                                map.get("printerName"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // Sent whether or not every label printed; the handler compares printTotal with
                // printNum to tell the two cases apart.
                printerHandler.obtainMessage(5464).sendToTarget();
            }
        }
    }

    protected void onPrintFailed(String errMsg) {
    }

    /**
     * Written by initIPrinter on a connect thread and read by printingDzcg on the print thread.
     */
    private IBasePrinter.PrintManufacturer printManufacturer;

    /**
     * Synchronized on the activity, so at most one label is sent at a time. After onDestroy it
     * returns without printing or posting PRINT_COMPLETE, which leaves printTotal short and makes
     * the run end as a failure.
     */
    public synchronized void printingDzcg(String ewbNo, String senderName, String senderPhone, String senderTelePhone, String senderCompany,
                                          String receiverName, String receiverPhone, String receiverTelePhone,
                                          String receiverAddress, String receiverCompany, String remark, String goodName,
                                          String totalNum, String weight, String payType, String insuredAmount,
                                          String collection, String freight, String receiptNo, String printTime,
                                          String printerName) throws Exception {

        if (flag_exit) {
            return;
        }

        //打印面单
        ANPriDzcg.setPrinterType(printManufacturer);
        // The vendor recorded by initIPrinter is handed over by a static call before every label,
        // so each label uses the type of the printer connected most recently.
        ANPriDzcg.doPrint1(this, iPrinter, ewbNo, senderName, senderPhone, senderTelePhone, senderCompany,
                receiverName, receiverPhone, receiverTelePhone, receiverAddress, receiverCompany, remark, goodName,
                totalNum, weight, payType, insuredAmount, collection, freight, receiptNo, printTime, printerName);

        // One completion message per label, posted only after doPrint1 returns normally.
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }

    /**
     * Chooses a vendor driver for one device and connects it, on its own thread with a Looper
     * prepared so Toasts can be shown. Known name prefixes map straight to a vendor, e.g. "JLP..."
     * to JQ and "HDT334...", "CS3..." or "XT4..." to ZP. Any other name, including null, is
     * identified by querying the device.
     */
    public class ConnectThread extends Thread {
        private String deviceName;
        private String deviceMac;

        public ConnectThread(String deviceName, String deviceMac) {
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
        }

        @Override
        public void run() {
            Looper.prepare();
            try {
                printerHandler.obtainMessage(5171).sendToTarget();

                // Shows the device name; this needs the Looper prepared above because it is not
                // the UI thread.
                Toast.makeText(getApplicationContext(), deviceName, Toast.LENGTH_SHORT).show();
                if (deviceName != null && deviceName.startsWith("L31")) {

                    initIPrinter(IBasePrinter.PrintManufacturer.SP, deviceName, deviceMac);

                } else if (deviceName != null && deviceName.startsWith("JLP")) {

                    initIPrinter(IBasePrinter.PrintManufacturer.JQ, deviceName, deviceMac);

                } else if (deviceName != null && deviceName.startsWith("AB-")) {

                    initIPrinter(IBasePrinter.PrintManufacturer.AME, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("HDT334")) {

                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("CS3")) {

                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("XT4")) {

                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else {
                    // Opens a raw socket and waits three seconds before sending the query, then
                    // compares the reply with every PrintManufacturer constant name; a match hands
                    // off to initIPrinter, which closes this socket first.
                    if (open(deviceName, deviceMac)) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String printType = GetPrintManufacturer();

                        LogUtil.d(printType);
                        IBasePrinter.PrintManufacturer[] pts = IBasePrinter.PrintManufacturer.values();
                        for (int i = 0; i < pts.length; i++) {
                            IBasePrinter.PrintManufacturer pt = pts[i];
                            if (printType.equals(pt.name())) {
                                initIPrinter(pt, deviceName, deviceMac);
                                return;
                            }
                        }
                        // No constant matched, including the error texts from the query methods,
                        // so the socket is released and a failed connection is reported.
                        close();
                        printerHandler.obtainMessage(5172, false).sendToTarget();
                    } else {
                        printerHandler.obtainMessage(5172, false).sendToTarget();
                    }

                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
                // Exceptions anywhere in the routing, such as from the Toast or the query, are
                // reported as a failed connection.
                printerHandler.obtainMessage(5172, false).sendToTarget();
            }
        }
    }

    /**
     * Sends a three-byte command and expects a two-byte reply within 1000 * 10 = 10000 ms, exactly
     * read's upper clamp; the reply bytes become the string matched against constant names.
     * Without a reply it falls back to a text query; a failed write returns an empty string, which
     * matches no constant.
     */
    public String GetPrintManufacturer() {

        byte[] buffer = new byte[2];
        byte[] temp = new byte[]{0x1d, 0X4a, 0x01};
        if (!write(temp, 0, temp.length))
            return "";

        if (!read(buffer, 2, 1000 * 10)) {
            return GetPrintManufacturer2();
        } else {
            return new String(buffer);
        }

    }

    /**
     * Sends a text query and needs the full 30-byte buffer within one second, because read
     * succeeds only once every requested byte has arrived. Characters 14 to 18 of the reply are
     * taken as the manufacturer; one specific value maps to "BD" and any other five characters are
     * returned as they are. A read failure closes the socket and returns a fixed error text.
     */
    public String GetPrintManufacturer2() {

        byte[] buffer = new byte[30];
        byte[] temp = "! U1 getvar \"usb.device.device_id_string\"\r\n".getBytes();
        if (!write(temp, 0, temp.length))
            return "Write Error";

        if (!read(buffer, buffer.length, 1000)) {
            close();
            return "Read Error";
        } else {
            String value = new String(buffer);
            String manufacturer = value.substring(14, 19);
            return "Zebra".equals(manufacturer) ? "BD" : manufacturer;
        }
    }

    /**
     * Closes output, then input, then the socket, but only while isOpen; every path that does not
     * throw clears mBtSocket and isOpen. Returns false when there was no socket or a close threw,
     * and in the latter case mBtSocket keeps its value.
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
     * Writes Len bytes from Start in one call; any failure, including a closed connection, gives
     * false instead of an exception.
     */
    public boolean write(byte[] Text, int Start, int Len) {
        if (mBtSocket == null || !isOpen || mBtOutputStream == null)
            return false;

        try {
            mBtOutputStream.write(Text, Start, Len);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Polls the input stream every 20 ms until Len bytes are stored from offset Start or the
     * timeout expires. The timeout is clamped to 200..10000 ms, e.g. 50 becomes 200 and 1000 stays
     * 1000. Partial reads advance Start and shrink Len, so reads of 12 and then 18 bytes complete
     * a 30-byte request. Timeouts and exceptions both give false.
     */
    public boolean read(byte[] Text, int Start, int Len, int timeout) {
        if (mBtSocket == null || !isOpen)
            return false;

        if (timeout < 200)
            timeout = 200;
        if (timeout > 100 * 100)
            timeout = 100 * 100;

        try {
            long start = SystemClock.elapsedRealtime();
            while (true) {
                // available() is checked first, so read is called only when at least one byte is
                // waiting and the loop keeps control of the timeout.
                if (mBtInputStream.available() > 0) {
                    int ret = mBtInputStream.read(Text, Start, Len);
                    Start += ret;
                    Len -= ret;
                }
                if (Len == 0)
                    return true;

                if ((SystemClock.elapsedRealtime() - start) > timeout)
                    return false;

                Thread.sleep(20);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds an RFCOMM socket for channel 1 through the hidden createRfcommSocket(int) method
     * found by reflection, connects it, and fetches any stream not already held; a failed connect
     * closes and drops the socket.
     */
    public boolean open(String btname, String macaddress, int Rate) {
        if (TextUtils.isEmpty(macaddress))
            return false;


        mBTAdapter = BluetoothAdapter.getDefaultAdapter();

        mBtDevice = mBTAdapter.getRemoteDevice(macaddress);

        BluetoothSocket socket = null;
        try {
            Method m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            for (int i = 1; i <= 30; i++) {
                socket = (BluetoothSocket) m.invoke(mBtDevice, 1);
                if (socket != null)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtSocket = socket;

        int i = 0;
        for (; i++ < 30; ) {
            if (mBtSocket != null)
                break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (mBtSocket == null)
            return false;

        // An ongoing device scan slows or disrupts connection attempts, so discovery is cancelled
        // before connecting.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }

        try {
            mBtSocket.connect();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                mBtSocket.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            mBtSocket = null;
            return false;
        }

        if (mBtOutputStream == null)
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


        if (mBtInputStream == null)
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

        return true;
    }

    /**
     * Reads exactly Len bytes into the start of Buffer; a Len larger than the buffer is rejected
     * instead of overflowing.
     */
    public boolean read(byte[] Buffer, int Len, int timeout) {
        if (Len > Buffer.length)
            return false;

        return read(Buffer, 0, Len, timeout);
    }

    /**
     * Opens the raw socket used for the manufacturer query, closing any earlier one first. It
     * tries RFCOMM channels 1 to 30 through the hidden createRfcommSocket(int) method and keeps
     * the first non-null socket, then connects and fetches both streams. Each failing step clears
     * isOpen and returns false, and a failed connect also closes and drops the socket.
     */
    public boolean open(String btname, String macaddress) {
        if (isOpen) {
            close();
        }
        if (TextUtils.isEmpty(macaddress)) {
            isOpen = false;
            return false;
        }


        mBTAdapter = BluetoothAdapter.getDefaultAdapter();

        mBtDevice = mBTAdapter.getRemoteDevice(macaddress);

        BluetoothSocket socket = null;
        try {
            Method m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            for (int i = 1; i <= 30; i++) {
                socket = (BluetoothSocket) m.invoke(mBtDevice, i);
                if (socket != null)
                    break;
            }
        } catch (Exception e) {
            isOpen = false;
            e.printStackTrace();
        }
        mBtSocket = socket;

        int i = 0;
        for (; i++ < 30; ) {
            if (mBtSocket != null)
                break;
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

        // Discovery is cancelled here for the same reason as in the rate variant.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }

        try {
            mBtSocket.connect();

        } catch (IOException e) {
            e.printStackTrace();
            try {
                mBtSocket.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            mBtSocket = null;
            isOpen = false;
            return false;
        }

        if (mBtOutputStream == null)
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
                isOpen = false;
                return false;
            }


        if (mBtInputStream == null)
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
                isOpen = false;
                return false;
            }

        // Set only after the socket and both streams are ready; write and read refuse to work
        // until this point.
        isOpen = true;

        return true;
    }
}
