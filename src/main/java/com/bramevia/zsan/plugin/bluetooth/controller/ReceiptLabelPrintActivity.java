/*
 * Prints a batch of receipt labels, given as a JSON array in the "json" intent extra, on a
 * Bluetooth printer. At start-up it reconnects to the printer saved in the "ANE" preferences;
 * otherwise the print button opens BTSelectActivity and a ConnectThread picks a vendor driver,
 * either from the device name or by asking the printer over a raw RFCOMM socket. printerHandler
 * runs on the main thread and ties the steps together: it shows progress, starts print() on the
 * first successful connection report, counts per-label completions and returns RESULT_OK once all
 * are counted. The labels print one at a time on a single pool thread through the synchronized
 * printing(). The raw socket methods open, close, write and read share mBtSocket, the two streams
 * and isOpen.
 */
package com.bramevia.zsan.plugin.bluetooth.controller;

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
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils17;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils18;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.ReceiptLabelPrintDataBean;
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

public class ReceiptLabelPrintActivity extends BaseActivity {
    /**
     * Vendor driver that prints the labels; initIPrinter creates it and hands it printerHandler.
     * print() treats null as "no printer yet" and opens the device picker.
     */
    protected IBasePrinter iPrinter;
    protected BluetoothAdapter mBTAdapter;
    /**
     * The device, socket and streams here belong only to the raw RFCOMM connection made by open(),
     * which is used to ask an unrecognised printer for its manufacturer; write, read and close act
     * on them.
     */
    private BluetoothDevice mBtDevice = null; // bluetooth peripheral device
    private BluetoothSocket mBtSocket = null; // bluetooth connection port
    private InputStream mBtInputStream = null; // Bluetooth input steam
    private OutputStream mBtOutputStream = null; //  Bluetooth output steam
    /**
     * Manufacturer of the current driver; printing() passes it to the label layout class before
     * each label.
     */
    private IBasePrinter.PrintManufacturer printManufacturer;
    /**
     * True only between a successful two-argument open() and the next close(). write and read
     * refuse to work while it is false, and initIPrinter closes the raw socket when it is set.
     */
    public boolean isOpen = false;

    /**
     * Codes 0 and 1 share printerHandler with 5171, 5172, 5463 and 5464, so a new message code
     * must differ from all six.
     */
    protected static final int WEB_CONNECT_DONE = 0;
    protected static final int REQUEST_ENABLE_BT = 3;// request code
    protected static final int REQUEST_CONNECT_BT = 4;// request code
    /**
     * Used by the print button and by print() when no driver exists; its result always starts a
     * new ConnectThread.
     */
    protected static final int REQUEST_CONNECT_BT_RE = 5;// request code
    protected SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yy/MM/dd HH:mm", Locale.CHINESE);// date format

    protected static final int PRINT_COMPLETE = 1;

    private int printOrder;
    private int printNum;//打印条数
    /**
     * printNum is set from the parsed list size in print(), and printTotal counts PRINT_COMPLETE
     * messages on the main thread; the batch is done when they are equal. printTotal is never
     * reset, so a second print() in the same activity keeps counting from the old total.
     */
    private int printTotal = 0;
    private String dispatchSiteName;
    private int repairFlag;
    /**
     * Raw JSON array of label records from the starting intent; print() parses it on every call.
     */
    private String stringExtra;
    private Button print;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout resource file
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);

        // A missing extra ends the activity before any Bluetooth work starts.
        stringExtra = getIntent().getStringExtra("json");//获取签收的数据
        if (stringExtra == null) {
            Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LogUtil.d("33333" + stringExtra);
        findViews();

        // A device without a Bluetooth adapter also ends here.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!mBTAdapter.isEnabled()) {
            // enable() returns before the adapter is on, so the adapter may still be starting when
            // a connection is tried later.
            mBTAdapter.enable();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("ANE", MODE_PRIVATE);
        String bt_address = sharedPreferences.getString("bt_device_address", "");//蓝牙配对记录

        // Bluetooth connection
        if (!"".equals(bt_address)) {
            // A saved address means initIPrinter set a printer up before, so doInitIPrinter
            // reconnects to it without the picker; with no saved address nothing happens until the
            // print button is pressed.
            doInitIPrinter();
        }

    }

    private void findViews() {
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(viewClick);

    }

    private View.OnClickListener viewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectBT(REQUEST_CONNECT_BT_RE); // automatic access to
            // bluetooth printer
        }
    };

    /**
     * Bluetooth selecting
     */
    protected void selectBT(int requestCode) {
        // BTSelectActivity returns the chosen device as the device_name and device_address extras,
        // which resolveExtra reads.
        Intent intent = new Intent(this, BTSelectActivity.class);
        startActivityForResult(intent, requestCode);
    }

    public void doConnect(String name, String address) {
        // Connecting blocks for several seconds (sleeps, socket connect, manufacturer query), so
        // it runs on its own thread and reports through printerHandler.
        new ConnectThread(name, address).start();
    }

    /**
     * Runs on a worker thread. It builds the driver for the manufacturer, closes any raw socket
     * ConnectThread opened, waits 3 s and asks the driver to connect. It then saves the name, the
     * address and the manufacturer name so the next start can reconnect through doInitIPrinter. A
     * manufacturer with no case leaves iPrinter as it was.
     */
    private void initIPrinter(IBasePrinter.PrintManufacturer printManufacturer,
                              String deviceName, String deviceMac) {
        this.printManufacturer = printManufacturer;
        switch (printManufacturer) {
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

        // The raw socket from the manufacturer query is closed before the driver connects to the
        // same address.
        if (isOpen) {
            close();
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        iPrinter.connect(deviceName, deviceMac);
        SharedPreferences sharedPreferences = getSharedPreferences("ANE",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bt_device_name", deviceName);
        editor.putString("bt_device_address", deviceMac);
        // Stored as the enum constant name so doInitIPrinter can rebuild it with valueOf.
        editor.putString("bt_device_type", printManufacturer.name());
        // commit() writes synchronously, which does not block the UI here because this runs on a
        // worker thread.
        editor.commit();
    }

    /**
     * Reconnects to the printer stored by initIPrinter. The stored type must be the name of a
     * PrintManufacturer constant, because valueOf throws for any other string.
     */
    private void doInitIPrinter() {
        new Thread() {
            @Override
            public void run() {
                // The thread gets its own Looper so code on it that needs one can run. The looper is
                // quit before loop(), which runs the messages already queued and lets the thread end.
                Looper.prepare();
                // connecting started
                printerHandler.obtainMessage(5171)
                        .sendToTarget();
                // Reads the three values that initIPrinter writes together.
                SharedPreferences sharedPreferences = getSharedPreferences("ANE", 0);
                String bt_device_type = sharedPreferences.getString("bt_device_type", "");
                String bt_device_name = sharedPreferences.getString("bt_device_name", "");
                String bt_device_address = sharedPreferences.getString("bt_device_address", "");
                IBasePrinter.PrintManufacturer printManufacturer = IBasePrinter.PrintManufacturer.valueOf(bt_device_type);
                initIPrinter(printManufacturer, bt_device_name, bt_device_address);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

        }.start();
    }

    /**
     * Chooses the driver for a device picked by the user. Known name prefixes map straight to a
     * manufacturer: L31 to SP, JLP to JQ, AB- to AME, and HDT334, CS3 or XT to ZP. For example, a
     * device named "XT423" goes to ZP without a socket being opened. Any other name opens a raw
     * socket and asks the printer itself.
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
            try {
                Looper.prepare();
                printerHandler.obtainMessage(5171)
                        .sendToTarget();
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
                } else if (deviceName != null && deviceName.startsWith("XT")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (open(deviceName, deviceMac)) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // ask the printer itself for its manufacturer
                    String printerType = GetPrintManufacturer();
                    LogUtil.d(printerType);
                    IBasePrinter.PrintManufacturer[] values = IBasePrinter.PrintManufacturer.values();
                    for (int i = 0; i < values.length; i++) {
                        // The reply must equal a constant name exactly. An empty reply or an error
                        // text such as "Read Error" matches none of them and ends in close() plus
                        // a failed-connection message.
                        if (printerType.equals(values[i].name())) {
                            initIPrinter(values[i], deviceName, deviceMac);
                            // The thread ends here without running its looper, since initIPrinter
                            // has already done the work.
                            return;
                        }
                    }
                    close();
                    printerHandler.obtainMessage(
                            5172, false)
                            .sendToTarget();
                } else {
                    printerHandler.obtainMessage(5172,
                            false).sendToTarget();
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
                printerHandler.obtainMessage(5172,
                        false).sendToTarget();
            }

        }

    }

    /**
     * Built during activity construction on the main thread, so every message is handled there,
     * whichever thread sends it; this keeps the counters and UI updates on one thread.
     */
    protected Handler printerHandler = new Handler(new Handler.Callback() {
        // Makes sure only the first successful connection report starts print(); later reports
        // only update the progress text.
        boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5171: // connecting started
                    showProgress(ReceiptLabelPrintActivity.this, "开始连接蓝牙..", false);
                    break;

                case 5172: // connection result
                    // This class itself only ever sends false with 5172.
                    boolean isConnect = (Boolean) msg.obj;
                    if (isConnect) {
                        setProgressText("蓝牙连接成功");
                        if (!flag_printing) {
                            flag_printing = true;
                            LogUtil.d("onconnectfinish " );
                            print();
                        }
                    } else {
                        dismissProgress(ReceiptLabelPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PRINT_COMPLETE:
                    //当每个打印结束进行累加,判断是否是最后一个
                    printTotal++;
                    // Example: three records give printNum 3, and the third PRINT_COMPLETE raises
                    // printTotal to 3 and queues WEB_CONNECT_DONE. Records that printing() skips
                    // for an unknown returnTypeModel still count.
                    if (printTotal == printNum) {
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;
                case WEB_CONNECT_DONE:
                    SystemClock.sleep(1000);
                    dismissProgress(ReceiptLabelPrintActivity.this);
                    // The result copies the starting intent's action and carries the "result"
                    // text; setResult is called only here, after a 1 s pause on the main thread.
                    Intent intent = new Intent(getIntent().getAction());
                    intent.putExtra("result", "打印完毕");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 5463: // printing started
                    showProgress(ReceiptLabelPrintActivity.this, "开始打印..", false);
                    break;
                case 5464: // printing ended
                    // A batch that ended before every label sent PRINT_COMPLETE is reported here.
                    if (printTotal < printNum) {
                        // With printNum 3 and an exception on the second label, printTotal is 1
                        // here, so the failure toast shows. An empty list gives 0 < 0, so there is
                        // no toast and no finish.
                        dismissProgress(ReceiptLabelPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, and it does nothing for a
            // plain Handler.
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        // Set before disconnecting so the print worker's next printing() call returns without
        // touching the printer.
        flag_exit = true;
        if (iPrinter != null) {
            iPrinter.disconnect();
            iPrinter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Call back bluetooth activity result and receipt address parameter
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                //打印数据获取
                if (data.getStringExtra("json") == null) {
                    Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
                    finish();
                }
                print();
            }
        } else if (requestCode == REQUEST_CONNECT_BT) {
            if (resultCode == RESULT_OK && data != null) {
                Map<String, String> map = resolveExtra(data);
                String address = map.get("address");
                String name = map.get("name");

                // If a driver already exists, the chosen device is ignored and the printer saved
                // in preferences is reconnected instead.
                if (iPrinter == null) {
                    doConnect(name, address);
                } else {
                    doInitIPrinter();
                }
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == REQUEST_CONNECT_BT_RE) {// Initiative to
            // connect
            if (resultCode == RESULT_OK && data != null) {
                Map<String, String> map = resolveExtra(data);
                String address = map.get("address");
                String name = map.get("name");
                // Always connects to the chosen device, even when a driver exists; initIPrinter
                // replaces it.
                doConnect(name, address);
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns the picker's device_name and device_address extras into a map keyed "name" and
     * "address"; each value is null if the picker left its extra out.
     */
    private Map<String, String> resolveExtra(Intent data) {
        Bundle extras = data.getExtras();
        String deviceName = extras.getString("device_name");
        String deviceAddress = extras.getString("device_address");
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", deviceName);
        map.put("address", deviceAddress);
        return map;
    }

    /**
     * print method
     */
    protected void print() {//当iPrinter为空的时候重新连接
        // With no driver, the picker opens so connecting starts again; a driver that exists but is
        // not connected makes this return with nothing shown.
        if (iPrinter == null || !iPrinter.isConnected()) {
            if (iPrinter == null) {//自动重连
                selectBT(REQUEST_CONNECT_BT_RE); // automatic access to
            }
            return;
        }
        //解析签收数据
        List<ReceiptLabelPrintDataBean> beans = new ArrayList<>();
        Type type = new TypeToken<List<ReceiptLabelPrintDataBean>>() {
        }.getType();
        // The TypeToken carries the full List<ReceiptLabelPrintDataBean> type to JsonUtils, so
        // each element is built as a bean.
        beans = (List<ReceiptLabelPrintDataBean>) JsonUtils.jsonToObj(type, stringExtra);


        // The pool is sized to the record count (at least 1), but only one task is submitted, so
        // the labels print one after another on a single thread.
        ExecutorService executorService = Executors.newFixedThreadPool(Math.max(1, beans.size()));
        //将list中的数据进行解析并且打印
        printNum = beans.size();
        LogUtil.d("printNum" + printNum);

        executorService.execute(new PrintThread1(beans));
        // shutdown() lets the queued task finish and then lets the pool threads end; no further
        // task can be added.
        executorService.shutdown();

    }

    /**
     * Copies each record into a string map on the thread that calls print(), then prints the maps
     * in order on the pool thread.
     */
    private class PrintThread1 implements Runnable {
        private List<ReceiptLabelPrintDataBean> beans;
        /**
         * Working variables that each record overwrites; only the maps in listMap keep per-label
         * values.
         */
        private String rewbNo, rewbType, returnType, returnTypeModel, ewbNo, sendSiteName, dispatchCenterSiteName, dispatchSiteName, receiveCustomerName, receivePhone, receiveAddress, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5;
        private List<Map<String, String>> listMap = new ArrayList<>();

        public PrintThread1(List<ReceiptLabelPrintDataBean> beans) {
            //先循环一遍将数据取出来
            if (beans != null) {
                for (ReceiptLabelPrintDataBean bean : beans) {
                    // Sends one "printing started" message per record, all before the worker runs;
                    // each one shows the same progress text again.
                    printerHandler.obtainMessage(5463).sendToTarget();
                    rewbNo = bean.getRewbNo();
                    rewbType = bean.getRewbType();
                    returnType = bean.getReturnType();
                    returnTypeModel = bean.getReturnTypeModel();
                    ewbNo = bean.getEwbNo();
                    sendSiteName = bean.getSendSiteName();
                    dispatchCenterSiteName = bean.getDispatchCenterSiteName();
                    dispatchSiteName = bean.getDispatchSiteName();
                    receiveCustomerName = bean.getReceiveCustomerName();
                    receivePhone = bean.getReceivePhone();
                    receiveAddress = bean.getReceiveAddress();
                    printTime = bean.getPrintTime();
                    arrSite1 = bean.getArrSite1();
                    arrSite2 = bean.getArrSite2();
                    arrSite3 = bean.getArrSite3();
                    arrSite4 = bean.getArrSite4();
                    arrSite5 = bean.getArrSite5();
                    Map<String, String> map = new HashMap<>();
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
                    // The arrArea values go into the map straight from the bean.
                    map.put("arrArea1", bean.getArrArea1());
                    map.put("arrArea2", bean.getArrArea2());
                    map.put("arrArea3", bean.getArrArea3());
                    map.put("arrArea4", bean.getArrArea4());
                    map.put("arrArea5", bean.getArrArea5());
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
            this.beans = beans;
        }

        @Override
        public void run() {
            // Gives the pool thread a Looper for printer code that needs one; as in
            // doInitIPrinter, it is quit before loop() so the thread can end.
            Looper.prepare();
            try {
                //根据EwbNo的数目解析list集合的数据进行具体的打印
                for (int i = 0; i < beans.size(); i++) {
                    // listMap holds one map per bean in the same order, so index i pairs them. The
                    // first exception stops the loop, so later labels are not printed and the
                    // count stays short.
                    Map<String, String> map = listMap.get(i);
                    printing(map.get("rewbNo"), map.get("rewbType"), map.get("returnType"), map.get("returnTypeModel"),
                            map.get("ewbNo"), map.get("sendSiteName"), map.get("dispatchCenterSiteName"),
                            map.get("dispatchSiteName"), map.get("receiveCustomerName"), map.get("receivePhone"), map.get("receiveAddress")
                            , map.get("printTime"), map.get("arrSite1"), map.get("arrSite2"), map.get("arrSite3")
                            , map.get("arrSite4"), map.get("arrSite5"), map.get("arrArea1"), map.get("arrArea2")
                            , map.get("arrArea3"), map.get("arrArea4"), map.get("arrArea5"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent whether printing succeeded or not.
                printerHandler.obtainMessage(5464).sendToTarget();
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }


    /**
     * Written on the main thread in onDestroy and read on the print worker, so it is volatile.
     */
    private volatile boolean flag_exit = false;

    /**
     * Synchronized on the activity, so calls from two batches run one at a time. The layout is
     * chosen by returnTypeModel: "寄" uses ANPrintUtils17, "返" uses ANPrintUtils18, and any other
     * value prints nothing. A null returnTypeModel throws, which ends the batch in PrintThread1.
     */
    public synchronized void printing(String rewbNo, String rewbType, String returnType, String returnTypeModel
            , String ewbNo, String sendSiteName, String dispatchCenterSiteName, String dispatchSiteName
            , String receiveCustomerName, String receivePhone, String receiveAddress, String printTime
            , String arrSite1, String arrSite2, String arrSite3, String arrSite4, String arrSite5, String arrArea1
            , String arrArea2, String arrArea3, String arrArea4, String arrArea5) throws Exception {
        // After onDestroy this returns without sending PRINT_COMPLETE, so no result is set.
        if (flag_exit) {
            return;
        }

        //-------------------------打印----------------------------
            if (returnTypeModel.equals("寄")) {
                // The manufacturer is passed to the layout class through a static call before
                // every label, so it always matches the current driver.
                ANPrintUtils17.setPrinterType(printManufacturer);
                ANPrintUtils17.doPrint(this, iPrinter, rewbNo, rewbType,
                        returnType, returnTypeModel, ewbNo, sendSiteName,
                        dispatchCenterSiteName, dispatchSiteName, receiveCustomerName, receivePhone, receiveAddress, printTime,
                        arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5
                );
            } else if (returnTypeModel.equals("返")) {
                ANPrintUtils18.setPrinterType(printManufacturer);
                ANPrintUtils18.doPrint(this, iPrinter, rewbNo, rewbType,
                        returnType, returnTypeModel, ewbNo, sendSiteName,
                        dispatchCenterSiteName, dispatchSiteName, receiveCustomerName, receivePhone, receiveAddress, printTime,
                        arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5
                );
            }
            // Sent after every label that did not throw, including one with no matching layout.
            printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }

    /****************************************************
     * 	Handle print feedback message event
     *********************************************************************/
    protected void onPrintFailed(String stringExtra) {
    }


    /**
     * Opens a raw RFCOMM socket to the MAC address through the hidden
     * BluetoothDevice.createRfcommSocket(int). It tries channels 1 to 30 in order and keeps the
     * first socket created; the first exception stops the attempts. Success sets isOpen and fills
     * both streams, and each failure returns false with isOpen false.
     */
    public boolean open(String sDeviceName, String sDeviceMac) {
        BluetoothSocket bthSocket = null;
        Method method = null;
        if (TextUtils.isEmpty(sDeviceMac)) {
            isOpen = false;
            return isOpen;
        }
        // Closes any earlier raw connection first, so only one socket is held.
        close();
        int count = 30;
        int inc = 0;
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for a malformed address; ConnectThread
        // catches it as a failed connection.
        mBtDevice = mBTAdapter.getRemoteDevice(sDeviceMac);
        try {
            method = mBtDevice.getClass().getMethod("createRfcommSocket",
                    new Class[]{int.class});
        } catch (Exception e) {
            isOpen = false;
            e.printStackTrace();
        }

        if (method != null) {
            // try RFCOMM channels 1..30 until a socket is created
            for (int i = 1; i <= count; i++) {
                try {
                    bthSocket = (BluetoothSocket) method.invoke(mBtDevice, i);
                    if (bthSocket != null) {
                        break;
                    }
                } catch (Exception e) {
                    isOpen = false;
                    e.printStackTrace();
                    break;
                }
            }
        }
        mBtSocket = bthSocket;
        // While mBtSocket is still null, this waits up to 30 × 100 ms, about 3 s, and then gives
        // up.
        while (null == mBtSocket && inc++ < count) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null == mBtSocket) {
            isOpen = false;
            return isOpen;
        }
        // Android advises cancelling discovery before connect(), because a running scan slows the
        // connection.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
        try {
            // connect() blocks until the link is up or fails; on failure the socket is closed and
            // dropped.
            mBtSocket.connect();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                mBtSocket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            mBtSocket = null;

            isOpen = false;
            return isOpen;
        }

        // The streams are fetched only when not already held, so streams left by a connection that
        // close() did not clear are reused.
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
                isOpen = false;
                return isOpen;
            }
        }

        // get input steam from the connector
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
                isOpen = false;
                return isOpen;
            }
        }
        isOpen = true;
        return isOpen;
    }

    /**
     * Sends a 3-byte query over the raw socket and returns the 2-byte reply, decoded with the
     * platform default charset. No reply within 10 s falls back to GetPrintManufacturer2. A failed
     * write returns an empty string, which ConnectThread treats as unknown.
     */
    public String GetPrintManufacturer() {
        byte[] inBytes = new byte[2];
        String printManufacturer = "";
        if (!write(
                new byte[]{0x1d, 0x4a, 0x01},
                0, 3)) {
            return "";
        } else {
            // Needs exactly 2 bytes; read(...) caps the wait at 10000 ms.
            if (!read(inBytes, 2, 10000)) {
                return GetPrintManufacturer2();
            }else{
                printManufacturer = new String(inBytes);
            }

        }
        return printManufacturer;
    }

    /**
     * Fallback query sent as an ASCII text command. It reads exactly 30 bytes within 1 s and
     * returns "Write Error" or "Read Error" on failure; only a read failure also closes the raw
     * socket.
     */
    public String GetPrintManufacturer2() {
        String printManufacturer = "";
        byte[] inBytes = new byte[30];
        String cmd = "! U1 getvar \"usb.device.device_id_string\"\r\n";
        byte[] writeBytes = cmd.getBytes();
        if (!write(writeBytes, 0, writeBytes.length)) {
            return "Write Error";
        } else {
            if (!read(inBytes, 30, 1000)) {
                close();
                return "Read Error";
            }

            printManufacturer = new String(inBytes);
            // Keeps the characters at indexes 14 to 18. The five-character value "Zebra" is
            // renamed "BD", and any other value is returned as it is.
            printManufacturer = printManufacturer.substring(14, 19);
            if (printManufacturer.equals("Zebra")) {
                printManufacturer = "BD";
            }
        }
        return printManufacturer;
    }

    /**
     * Closes the streams and the socket only while isOpen is true; when a socket exists but isOpen
     * is false, it only drops the socket reference. Returns false when there was no socket or a
     * close threw, and in the second case mBtSocket stays set while isOpen is cleared.
     */
    public boolean close() {
        if (null == mBtSocket) {
            isOpen = false;
            return isOpen;
        }
        try {
            if (isOpen) {
                if (mBtOutputStream != null) {
                    mBtOutputStream.close();
                    mBtOutputStream = null;
                }
                if (mBtInputStream != null) {
                    mBtInputStream.close();
                    mBtInputStream = null;
                }
                if (mBtSocket != null) {
                    mBtSocket.close();
                }
            }
        } catch (Exception e) {
            isOpen = false;
            return isOpen;
        }
        mBtSocket = null;
        isOpen = false;
        return true;

    }

    /**
     * Writes only over an open raw connection; any exception turns into false and leaves the
     * connection as it was.
     */
    public boolean write(byte[] buffer, int offset, int count) {
        if (null == mBtSocket || isOpen == false || mBtOutputStream == null) {
            return false;
        }
        try {
            mBtOutputStream.write(buffer, offset, count);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Polls every 20 ms and reads whatever is available until exactly count bytes have arrived,
     * starting at buffer[offset]. The timeout is clamped to 200..10000 ms: 1000 stays 1000, 50
     * becomes 200 and 30000 becomes 10000. The connection must be open, as for write.
     */
    public boolean read(byte[] buffer, int offset, int count,
                        int outMillisecond) {
        if (null == mBtSocket || isOpen == false) {
            return false;
        }
        if (outMillisecond < 200) {
            outMillisecond = 200;
        }
        try {
            if (outMillisecond > 10000) {
                outMillisecond = 10000;
            }
            int readCount = 0;
            long oldTime = SystemClock.elapsedRealtime();
            for (; ; ) {
                if (mBtInputStream.available() > 0) {
                    int ret = mBtInputStream
                            .read(buffer, offset + readCount, count - readCount);
                    readCount += ret;
                }
                // Checked after each pass, so a count of 0 returns true at once.
                if (readCount == count) {
                    return true;
                }
                // elapsedRealtime is monotonic, so changes to the wall clock do not shorten or
                // stretch the wait.
                if ((SystemClock.elapsedRealtime() - oldTime) > outMillisecond) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Variant of open() that neither closes an earlier connection nor changes isOpen, so write and
     * read still depend on the flag left by the two-argument open() and close().
     */
    public boolean open(String sDeviceName, String sDeviceMac, int type) {
        BluetoothSocket bthSocket = null;
        Method method = null;
        if (TextUtils.isEmpty(sDeviceMac)) {
            return false;
        }
        int count = 30;
        int inc = 0;
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDevice = mBTAdapter.getRemoteDevice(sDeviceMac);
        try {
            method = mBtDevice.getClass().getMethod("createRfcommSocket",
                    new Class[]{int.class});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (method != null) {
            // always requests RFCOMM channel 1, up to 30 attempts
            for (int i = 1; i <= count; i++) {
                try {
                    bthSocket = (BluetoothSocket) method.invoke(mBtDevice, 1);
                    if (bthSocket != null) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        mBtSocket = bthSocket;
        while (null == mBtSocket && inc++ < count) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null == mBtSocket) {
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

        // get input steam from the connector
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
     * Reads expectCount bytes into the start of buffer; a count larger than the buffer returns
     * false without reading. GetPrintManufacturer asks for 2 bytes within 10000 ms and
     * GetPrintManufacturer2 for 30 bytes within 1000 ms.
     */
    public boolean read(byte[] buffer, int expectCount, int outMillisecond) {
        if (expectCount > buffer.length) {
            return false;
        }
        return read(buffer, 0, expectCount, outMillisecond);
    }

}
