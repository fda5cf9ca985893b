/*
 * Runs a Bluetooth label-printing screen. It takes a JSON array of waybill records from the "json"
 * extra, connects a vendor printer, prints each record's labels and returns an OK result once
 * every record is done. The printer comes either from the name, address and type saved in the
 * "ANE" preferences or from a BTSelectActivity pick. A pick is matched by name prefix or probed
 * over a raw RFCOMM socket so the printer reports its manufacturer. Worker threads do the
 * connecting and printing and report to printerHandler on the main thread through integer message
 * codes. printNum, set in print(), and printTotal, counted in the handler, decide whether the
 * screen finishes with a result or shows a failure.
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
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriCnOrPdd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriCrd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriDsd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriGrd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriGrdMini;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriMini;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriNormal;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriPDDGJ;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriTotal;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils12;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils13;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.CollectionCommitDataBean;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Progress dialog, title and back button come from inherited methods (showProgress,
 * dismissProgress, setProgressText, setBackTitle); this class adds the connection, probing and
 * batch-printing logic.
 */
public class BillPrintActivity extends BaseActivity {

    /**
     * Zero makes each label's serial text the record's print order; any other value puts a fixed
     * reprint marker in its place.
     */
    private int repairFlag;
    private String dispatchSiteName;
    private int printOrder;
    /**
     * Size of the current batch, written by print() before the job is queued; the handler compares
     * printTotal with it to decide when the batch is complete.
     */
    private int printNum;
    /**
     * Raw JSON array from the launching intent; onCreate closes the screen when it is missing, and
     * print() parses it again on every call.
     */
    private String stringExtra;


    //活动code
    protected static final int REQUEST_ENABLE_BT = 3;
    /**
     * Request codes for BTSelectActivity results; REQUEST_CONNECT_BT_RE always sends the pick
     * through ConnectThread's detection, while REQUEST_CONNECT_BT reconnects the saved printer
     * when a printer object already exists.
     */
    protected static final int REQUEST_CONNECT_BT = 4;
    protected static final int REQUEST_CONNECT_BT_RE = 5;
    /**
     * Message codes for printerHandler; they share the what space with 5171, 5172, 5463 and 5464
     * handled there, so any new code must differ from all six.
     */
    protected static final int WEB_CONNECT_DONE = 0,
            PRINT_COMPLETE = 1;//print完成
    //已完成的打印任务数
    private int printTotal = 0;


    private Button print;
    /**
     * Raw Bluetooth link used only while ConnectThread probes an unknown printer; initIPrinter
     * closes it before calling iPrinter.connect.
     */
    private BluetoothDevice mBtDevice = null;
    private BluetoothSocket mBtSocket = null;
    private InputStream mBtInputStream = null;
    private OutputStream mBtOutputStream = null;
    //蓝牙适配器
    protected BluetoothAdapter mBTAdapter;
    /**
     * True only after open(name, address) has a connected socket and both streams; write and read
     * refuse to work while it is false, and close() resets it.
     */
    public boolean isOpen = false;
    /**
     * Type of the current vendor printer, set by initIPrinter and passed to each template's
     * setPrinterType before it prints.
     */
    private IBasePrinter.PrintManufacturer printManufacturer;


    /**
     * The print button always opens the device picker, even when a printer is connected; the pick
     * then goes through ConnectThread, which replaces the current printer object.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    };

    /**
     * Current vendor printer, replaced by initIPrinter and released in onDestroy; print() proceeds
     * only when it exists and reports connected.
     */
    protected IBasePrinter iPrinter;
    /**
     * Used by printing for records without printTime; printing is synchronized, so this shared
     * formatter is used by one thread at a time there.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINESE);
    /**
     * Created together with the activity on the main thread, so every branch below runs on the
     * main thread even when worker threads post the messages.
     */
    protected Handler printerHandler = new Handler(new Handler.Callback() {
        // This is set when a successful 5172 result starts print() and cleared when the batch
        // ends with 5464. Successful connects while a batch runs only update the progress text.
        boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PRINT_COMPLETE:
                    // Example: with three records, the third PRINT_COMPLETE makes printTotal 3,
                    // equal to printNum, and queues WEB_CONNECT_DONE.
                    printTotal++;
                    if (printTotal == printNum) {
                        //任务结束的情况
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;
                case WEB_CONNECT_DONE:
                    // Sleeps one second on the main thread before closing the dialog, then hands
                    // the caller an OK result with the "result" extra and finishes the screen.
                    SystemClock.sleep(1000);
                    dismissProgress(BillPrintActivity.this);
                    // The result intent reuses the launching intent's action.
                    Intent intent = new Intent(getIntent().getAction());
                    intent.putExtra("result", "打印完毕");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;

                // Shows the non-cancelable connecting dialog; ConnectThread and doInitIPrinter
                // post this before any connection work starts.
                case 5171://开始连接
                    showProgress(BillPrintActivity.this, "开始连接蓝牙..", false);
                    break;
                case 5172://连接结果
                    // msg.obj must be a Boolean or this cast throws; the failure senders in this
                    // class all post false.
                    if ((Boolean) msg.obj) {
                        setProgressText("蓝牙连接成功");
                        if (!flag_printing) {
                            flag_printing = true;
                            LogUtil.d("onconnectfinish ");
                            print();
                        }
                    } else {
                        // A failed connection closes the dialog and leaves flag_printing as it
                        // was, so a later successful result can still start print().
                        dismissProgress(BillPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5463://开始打印
                    showProgress(BillPrintActivity.this, "开始打印..", false);
                    break;
                case 5464://打印结束
                    // The pool thread posts its PRINT_COMPLETE messages before this one, and the
                    // handler runs them in order, so printTotal is final when this branch runs.
                    flag_printing = false;
                    // A batch that ended before every label sent PRINT_COMPLETE is reported here.
                    if (printTotal < printNum) {
                        // Example: in a batch of three where the second record throws, printTotal
                        // stays 1, so this toast shows and the screen stays open without a result.
                        dismissProgress(BillPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });


    /**
     * Set in onDestroy; printing checks it before each record and returns without posting
     * PRINT_COMPLETE once it is true.
     */
    private boolean flag_exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);
        // The JSON is only stored here; it is parsed when print() runs after a printer connects.
        stringExtra = getIntent().getStringExtra("json");
        if (stringExtra == null) {
            Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LogUtil.d(stringExtra);
        findViews();
        // Without an adapter the device has no Bluetooth, and the screen closes at once.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (!mBTAdapter.isEnabled()) {
            // enable() returns before the radio is actually on, because switching it on is
            // asynchronous.
            mBTAdapter.enable();
        }

        //判断是否有默认蓝牙
        SharedPreferences mPreferences = getSharedPreferences("ANE", Context.MODE_PRIVATE);
        // An address saved by an earlier successful initIPrinter triggers an automatic reconnect;
        // with none, the user must press the print button to pick a device.
        String address = mPreferences.getString("bt_device_address", "");
        if (!"".equals(address)) {
            doInitIPrinter();
        }
    }

    private void findViews() {
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(viewClick);
    }

    /**
     * The picker's answer comes back in onActivityResult under the given request code.
     */
    protected void selectBT(int code) {
        Intent intent = new Intent(this, BTSelectActivity.class);
        startActivityForResult(intent, code);
    }


    /**
     * Detection and connecting block for seconds (fixed sleeps, socket connect), so they run on a
     * new ConnectThread instead of the main thread.
     */
    public void doConnect(String deviceName, String deviceMac) {
        new ConnectThread(deviceName, deviceMac).start();
    }

    /**
     * Must run on a worker thread: it sleeps three seconds and connects synchronously. Any
     * exception, including one from connect, becomes a failed 5172 result, and the device is saved
     * to preferences only after connect returns normally.
     */
    private void initIPrinter(IBasePrinter.PrintManufacturer type, String deviceName, String deviceMac) {
        try {
            printManufacturer = type;
            if (iPrinter != null) {
                iPrinter.disconnect();
            }
            // Each vendor printer receives printerHandler, the same handler that drives the dialog
            // and the batch counters.
            switch (type) {
                case JQ:
                    iPrinter = new JQNewPrinter(BillPrintActivity.this, printerHandler);
                    break;
                case SP:
                    iPrinter = new SPRTPrinter(BillPrintActivity.this, printerHandler);
                    break;
                case AME:
                    iPrinter = new AMEPrinter(BillPrintActivity.this, printerHandler);
                    break;
                case ZP:
                    iPrinter = new zicoxMste(BillPrintActivity.this, printerHandler);
                    break;
            }
            // Closes the raw probe socket that ConnectThread's detection left open; a fixed
            // three-second pause follows before the vendor connect.
            if (isOpen) {
                close();
            }
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (iPrinter == null) {
                Toast.makeText(getApplicationContext(), "连接打印机失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // The vendor connect is called only after the probe socket is closed and the pause is
            // over.
            iPrinter.connect(deviceName, deviceMac);

            //保存默认
            SharedPreferences mPreferences = getSharedPreferences("ANE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("bt_device_name", deviceName);
            editor.putString("bt_device_address", deviceMac);
            editor.putString("bt_device_type", type.name());
            editor.commit();
        } catch (Exception e) {
            // A failed result dismisses the dialog and shows a toast on the main thread.
            printerHandler.obtainMessage(5172, false).sendToTarget();
        }
    }

    /**
     * Description:连接已保存的默认蓝牙打印机
     */
    private void doInitIPrinter() {
        new Thread() {
            @Override
            public void run() {
                // A looper is prepared because initIPrinter may show a Toast from this thread.
                // Looper.loop then runs the messages already queued and the thread ends.
                Looper.prepare();
                // 5171 shows the connecting dialog on the main thread before the saved device is
                // read.
                printerHandler.obtainMessage(5171).sendToTarget();
                SharedPreferences mPreferences = getSharedPreferences("ANE",
                        Context.MODE_PRIVATE);
                String typeName = mPreferences.getString("bt_device_type", "");
                String deviceName = mPreferences.getString("bt_device_name", "");
                String deviceMac = mPreferences.getString("bt_device_address", "");
                // valueOf needs the stored type to be the exact name of a constant; an empty or
                // unknown name throws IllegalArgumentException here, before initIPrinter's try
                // block.
                IBasePrinter.PrintManufacturer type = IBasePrinter.PrintManufacturer.valueOf(typeName);
                initIPrinter(type, deviceName, deviceMac);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        // Set first so that a print thread still running stops at its next record; the printer is
        // then disconnected and dropped.
        flag_exit = true;
        if (iPrinter != null) {
            iPrinter.disconnect();
            iPrinter = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringExtra("json") == null) {
                        Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    print();
                }
                break;

            case REQUEST_CONNECT_BT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Device name and address come from the picker's extras via resolveExtra.
                    Map<String, String> entry = resolveExtra(data);
                    String deviceName = entry.get("name");
                    String deviceMac = entry.get("address");
                    // With no printer object, the chosen device goes through ConnectThread's
                    // detection; otherwise doInitIPrinter reconnects with the saved type, name and
                    // address.
                    if (iPrinter == null) {
                        doConnect(deviceName, deviceMac);
                    } else {
                        doInitIPrinter();
                    }
                } else {
                    // A cancelled pick or a missing result intent only shows a toast.
                    Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
                }
                break;

            case REQUEST_CONNECT_BT_RE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Map<String, String> entry = resolveExtra(data);
                    String deviceName = entry.get("name");
                    String deviceMac = entry.get("address");
                    // This path always runs detection on the picked device, whatever printer
                    // object exists.
                    doConnect(deviceName, deviceMac);

                } else {
                    Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Copies the picker's device_name and device_address extras into a map under name and address;
     * a missing extra becomes a null value, since Bundle.getString returns null for an absent key.
     */
    private Map<String, String> resolveExtra(Intent data) {
        Bundle bundle = data.getExtras();
        String deviceName = bundle.getString("device_name");
        String deviceMac = bundle.getString("device_address");
        Map<String, String> entry = new HashMap<>();
        entry.put("name", deviceName);
        entry.put("address", deviceMac);
        return entry;
    }


    /**
     * Runs on the main thread, from the 5172 branch or the enable result. It parses the records,
     * resets the batch counters and queues one PrintThread1 on a new pool; without a printer
     * object it opens the picker instead.
     */
    protected void print() {
        if (iPrinter != null && iPrinter.isConnected()) {
            //将json字符串装换成list集合
            List<CollectionCommitDataBean> list1 = new ArrayList<>();
            //需要解析的json数组字符串
            String josn = stringExtra;
            //解析获取对象即可
            Type userListType = new TypeToken<List<CollectionCommitDataBean>>() {
            }.getType();
            // The anonymous TypeToken subclass captures List<CollectionCommitDataBean> as a Type
            // so the parser builds typed elements.
            list1 = (List<CollectionCommitDataBean>) JsonUtils.jsonToObj(userListType, josn);
            // A single runnable is submitted, so all labels print one after another on one pool
            // thread.
            ExecutorService exec = Executors.newFixedThreadPool(Math.max(1, list1.size()));
            // The counters are set before the job is queued, so the handler counts against this
            // batch. Example: an empty array gives printNum 0; no PRINT_COMPLETE arrives, 5464
            // finds 0 < 0 false, and the screen stays open with no result.
            printNum = list1.size();
            printTotal = 0;
            // PrintThread1's constructor runs here on the main thread, posting 5463 and building
            // one field map per record before the pool thread starts printing.
            exec.execute(new PrintThread1(list1));
            // shutdown lets the queued job finish, after which the pool's thread ends.
            exec.shutdown();
        } else {
            // When a printer object exists but reports not connected, this branch takes no action.
            if (iPrinter == null) {
                selectBT(REQUEST_CONNECT_BT_RE);
            }
        }
    }

    /**
     * Picks a printer type for the chosen device and calls initIPrinter, all on its own thread.
     * Known name prefixes map straight to a type; any other name is probed over a raw socket and
     * identified from the printer's reply.
     */
    public class ConnectThread extends Thread {
        private String deviceName, deviceMac;

        public ConnectThread(String deviceName, String deviceMac) {
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
        }

        @Override
        public void run() {
            // The looper lets the Toast below, and any Toast inside initIPrinter, be shown from
            // this thread.
            Looper.prepare();
            try {
                printerHandler.obtainMessage(5171).sendToTarget();
                Toast.makeText(getApplicationContext(), deviceName, Toast.LENGTH_SHORT).show();
                // Example: a name starting with "JLP" gets the JQ type, and names starting with
                // "HDT334", "CS3" or "XT4" all get ZP. A null name skips every prefix and goes to
                // the probe.
                if (deviceName != null && deviceName.startsWith("L31")) {
                    BillPrintActivity.this.initIPrinter(IBasePrinter.PrintManufacturer.SP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("JLP")) {
                    BillPrintActivity.this.initIPrinter(IBasePrinter.PrintManufacturer.JQ, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("AB-")) {
                    BillPrintActivity.this.initIPrinter(IBasePrinter.PrintManufacturer.AME, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("HDT334")) {
                    BillPrintActivity.this.initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("CS3")) {
                    BillPrintActivity.this.initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("XT4")) {
                    BillPrintActivity.this.initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (BillPrintActivity.this.open(deviceName, deviceMac)) {//判断连接成功
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The reply must equal a PrintManufacturer constant name exactly; the first
                    // match builds that printer, and initIPrinter closes the probe socket because
                    // isOpen is true.
                    String manufacturer = BillPrintActivity.this.GetPrintManufacturer();
                    LogUtil.d(manufacturer);
                    IBasePrinter.PrintManufacturer[] array = IBasePrinter.PrintManufacturer.values();
                    for (int i = 0; i < array.length; i++) {
                        IBasePrinter.PrintManufacturer type = array[i];
                        if (manufacturer.equals(type.name())) {
                            BillPrintActivity.this.initIPrinter(type, deviceName, deviceMac);
                            return;
                        }
                    }
                    // No constant matched, so the probe socket is closed and a failed result is
                    // posted.
                    BillPrintActivity.this.close();
                    printerHandler.obtainMessage(5172, false).sendToTarget();

                } else {
                    printerHandler.obtainMessage(5172, false).sendToTarget();
                }
                // This runs the messages already queued on the thread's looper, then the thread
                // ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
                // Exceptions from open() or the query, such as an invalid address in
                // getRemoteDevice, end up here as a failed connection result.
                printerHandler.obtainMessage(5172, false).sendToTarget();
            }
        }
    }


    /**
     * Prints one record on the pool thread: fills defaults, chooses a layout by huiDanType, ecId
     * and turnFlag, and posts PRINT_COMPLETE once every label is sent. It is synchronized on the
     * activity, so the setPrinterType and doPrint pairs of two calls never interleave. Exceptions
     * propagate to PrintThread1.run and stop the batch.
     */
    public synchronized void printing(String code, String destination, String count, String dispatchMode, String businessMode, String packMode, String receiverAddress, String customerName, String weight_mini, String tiji, String liushuihao, String currentSite, CollectionCommitDataBean orderForPrintInfo, String arrSite1, String arrSite2, String arrSite3, String arrSite4, String arrSite5, String serviceTypePrintStyle, String siteProvinceEqual, String turnFlag, String loginManId, String parentSiteName, String printTime, String arrArea1, String arrArea2, String arrArea3, String arrArea4, String arrArea5, String printWeightIndex, String goodsPropName, String operationWeight, String huiDanType, String receiveMan, String specialLabelType, String qrcodeContent, String prescriptionType, String orderSource, String advantageProduct, String sortCode, String hewbColorNum, String ecId, String bigWarehouseNum, String smallWarehouseNum, String parentSendSite, String remark) throws Exception {
        if (TextUtils.isEmpty(printTime)){
            // A record without printTime gets the current time in dateFormat's pattern.
            printTime = dateFormat.format(new Date());
        }
        orderForPrintInfo.getNumber();

        // Checked before anything is sent; returning here skips PRINT_COMPLETE, so a batch stopped
        // by onDestroy ends with printTotal below printNum.
        if (flag_exit) {
            return;
        }
        // Example: count "5" becomes "0005". parseInt throws NumberFormatException for a null or
        // non-numeric count, which stops this record and every later one.
        String countStr = String.format(Locale.CHINESE, "%04d", Integer.parseInt(count));

        String serialStr = null;
        if (repairFlag == 0) {

            // The serial text is the record's print order, turned into a string by concatenation.
            serialStr = "" + orderForPrintInfo.getPrintOrder();

        } else {
            serialStr = "补打";
        }

        if (("".equals(tiji))&&("".equals(weight_mini))){
            if (!"".equals(weight_mini)) {

            } else if (!"".equals(tiji)) {

            } else {

            }
        }else if (!"".equals(weight_mini)){

        }else if (!"".equals(tiji)){

        }else {

        }

        LogUtil.d("serialStr" + serialStr);
        LogUtil.d("codeStr" + code);
        LogUtil.d("destinationStr" + destination);
        LogUtil.d("countStr" + count);
        LogUtil.d("dispatchModeStr" + dispatchMode);
        LogUtil.d("businessModeStr" + businessMode);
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
        LogUtil.d("hewbColorNum===>>" + hewbColorNum);
        // Empty arrival sites become a dot, while empty areas become the empty string, which also
        // turns a null area into "" for the templates.
        if (TextUtils.isEmpty(arrSite1)) {
            arrSite1 = ".";
        }
        if (TextUtils.isEmpty(arrSite2)) {
            arrSite2 = ".";
        }
        if (TextUtils.isEmpty(arrSite3)) {
            arrSite3 = ".";
        }
        if (TextUtils.isEmpty(arrSite4)) {
            arrSite4 = ".";
        }
        if (TextUtils.isEmpty(arrSite5)) {
            arrSite5 = ".";
        }
        if (TextUtils.isEmpty(arrArea1)) {
            arrArea1 = "";
        }
        if (TextUtils.isEmpty(arrArea2)) {
            arrArea2 = "";
        }
        if (TextUtils.isEmpty(arrArea3)) {
            arrArea3 = "";
        }
        if (TextUtils.isEmpty(arrArea4)) {
            arrArea4 = "";
        }
        if (TextUtils.isEmpty(arrArea5)) {
            arrArea5 = "";
        }
        // Strips a fragile-goods marker written with full-width or ASCII brackets. Example:
        // "易碎品（X）" becomes "X"; replace also removes every other closing bracket of the same kind
        // in the text.
        if (TextUtils.isEmpty(businessMode)) {

        } else if (businessMode.contains("易碎品（")) {
            businessMode = businessMode.replace("易碎品（", "").replace("）", "");
        } else if (businessMode.contains("易碎品(")) {
            businessMode = businessMode.replace("易碎品(", "").replace(")", "");
        }

                LogUtil.d("drawRowErWwiMaContent" +huiDanType);
                Log.e("打印类型", huiDanType + "||");

        // First match wins: huiDanType "3" prints only the ANPrintUtils13 label and "1" only the
        // ANPrintUtils12 label; otherwise ecId "824" with a turnFlag other than "1" uses
        // ANPriPDDGJ, and everything else uses ANPriTotal. A record with ecId "824" and huiDanType
        // "3" therefore gets only the ANPrintUtils13 label.
        if ("3".equals(huiDanType)) {
            // Each template gets the printer type just before its doPrint, because the type is set
            // through a static call on the template class.
            ANPrintUtils13.setPrinterType(printManufacturer);
            ANPrintUtils13.doPrint(this, iPrinter, code, huiDanType,specialLabelType,qrcodeContent);
        } else if ("1".equals(huiDanType)) {
            ANPrintUtils12.setPrinterType(printManufacturer);
            ANPrintUtils12.doPrint(this, iPrinter, code, huiDanType);
        } else if ("824".equals(ecId) && !"1".equals(turnFlag)) {
            ANPriPDDGJ.setPrinterType(printManufacturer);
            ANPriPDDGJ.doPrint(this, iPrinter, code, businessMode, destination, customerName, currentSite, printTime, receiverAddress, count, serialStr, dispatchMode, packMode, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode, hewbColorNum, bigWarehouseNum, smallWarehouseNum, parentSendSite, remark);

            // For huiDanType 2, 24, 25, 26 or 27, a second ANPrintUtils13 label follows the main
            // label after a 300 ms pause.
            if ("2".equals(huiDanType) || "24".equals(huiDanType)|| "25".equals(huiDanType) || "26".equals(huiDanType)
                    || "27".equals(huiDanType)){
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ANPrintUtils13.setPrinterType(printManufacturer);
                ANPrintUtils13.doPrint(this, iPrinter, code, huiDanType,specialLabelType,qrcodeContent);
            }
        } else {
            ANPriTotal.setPrinterType(printManufacturer);
            // Takes the same arguments as the ANPriPDDGJ call except the two warehouse numbers.
            ANPriTotal.doPrint(this, iPrinter, code, businessMode, destination, customerName, currentSite, printTime, receiverAddress, count, serialStr, dispatchMode, packMode, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, tiji, turnFlag, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode, hewbColorNum, parentSendSite, remark);
            if ("2".equals(huiDanType) || "24".equals(huiDanType)|| "25".equals(huiDanType) || "26".equals(huiDanType)
                    || "27".equals(huiDanType)){
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ANPrintUtils13.setPrinterType(printManufacturer);
                ANPrintUtils13.doPrint(this, iPrinter, code, huiDanType,specialLabelType,qrcodeContent);
            }
        }

        // Posted only after every label of this record returned; the main thread counts it toward
        // printNum.
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }

    /**
     * Picks one of seven templates, first match wins: businessMode equal to 定时达 uses ANPriDsd;
     * else sortCode equal to either of two fixed values uses ANPriCnOrPdd; else advantageProduct
     * 次日 uses ANPriCrd, and 隔日 uses ANPriGrdMini when businessMode contains "MiNi" and ANPriGrd
     * otherwise; else ANPriMini or ANPriNormal by the same "MiNi" check. Example: businessMode
     * "XMiNi" with 隔日 and another sortCode selects ANPriGrdMini.
     */
    private void selectPrintMould(String code, String count, String dispatchMode, String businessMode, String printTime, String receiverAddress, String customerName, String arrSite2, String loginManId, String weight_mini, String arrSite3, String arrSite4, String arrSite5, String serviceTypePrintStyle, String tiji, String turnFlag, String parentSiteName, String siteProvinceEqual, String arrArea1, String liushuihao, String arrArea2, String arrArea3, String arrArea4, String arrArea5, String receiveMan, String packingType, String operationWeight, String serialStr1, String trunkLine, String advantageProduct, String sortCode, String xinxing, String arrSite1, String serialStr, String destination, String signSfCode) {
        if (!"定时达".equals(businessMode)) {
            if ("菜鸟".equals(sortCode) || "拼多多".equals(sortCode)) {
                ANPriCnOrPdd.setPrinterType(printManufacturer);
                ANPriCnOrPdd.doPrint(this, iPrinter, code, businessMode, destination, customerName, weight_mini, liushuihao, receiverAddress, count, serialStr, dispatchMode, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, serviceTypePrintStyle, tiji, turnFlag, loginManId, parentSiteName, siteProvinceEqual, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, receiveMan, packingType, operationWeight, serialStr1, xinxing, trunkLine, advantageProduct, sortCode,signSfCode);
            } else if ("次日".equals(advantageProduct) || "隔日".equals(advantageProduct)) {
                if ("次日".equals(advantageProduct)) {
                    ANPriCrd.setPrinterType(printManufacturer);
                    ANPriCrd.doPrint(this, iPrinter, code, businessMode, destination, customerName, weight_mini, liushuihao, receiverAddress, count, serialStr, dispatchMode, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, serviceTypePrintStyle, tiji, turnFlag, loginManId, parentSiteName, siteProvinceEqual, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, receiveMan, packingType, operationWeight, serialStr1, xinxing, trunkLine, advantageProduct, sortCode,signSfCode);
                } else if (businessMode.contains("MiNi")) {
                    ANPriGrdMini.setPrinterType(printManufacturer);
                    ANPriGrdMini.doPrint(this, iPrinter, code, businessMode, destination, customerName, weight_mini, liushuihao, receiverAddress, count, serialStr, dispatchMode, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, serviceTypePrintStyle, tiji, turnFlag, loginManId, parentSiteName, siteProvinceEqual, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, receiveMan, packingType, operationWeight, serialStr1, xinxing, trunkLine, advantageProduct, sortCode,signSfCode);
                } else {
                    ANPriGrd.setPrinterType(printManufacturer);
                    ANPriGrd.doPrint(this, iPrinter, code, businessMode, destination, customerName, weight_mini, liushuihao, receiverAddress, count, serialStr, dispatchMode, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, serviceTypePrintStyle, tiji, turnFlag, loginManId, parentSiteName, siteProvinceEqual, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, receiveMan, packingType, operationWeight, serialStr1, xinxing, trunkLine, advantageProduct, sortCode,signSfCode);
                }
            } else {
                if (businessMode != null && businessMode.contains("MiNi")) {
                    ANPriMini.setPrinterType(printManufacturer);
                    ANPriMini.doPrint(this, iPrinter, code, businessMode, destination, customerName, weight_mini, liushuihao, receiverAddress, count, serialStr, dispatchMode, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, serviceTypePrintStyle, tiji, turnFlag, loginManId, parentSiteName, siteProvinceEqual, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, receiveMan, packingType, operationWeight, serialStr1, xinxing, trunkLine, advantageProduct, sortCode,signSfCode);
                } else {
                    ANPriNormal.setPrinterType(printManufacturer);
                    ANPriNormal.doPrint(this, iPrinter, code, businessMode, destination, customerName, weight_mini, liushuihao, receiverAddress, count, serialStr, dispatchMode, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, serviceTypePrintStyle, tiji, turnFlag, loginManId, parentSiteName, siteProvinceEqual, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, receiveMan, packingType, operationWeight, serialStr1, xinxing, trunkLine, advantageProduct, sortCode,signSfCode);
                }

            }
        } else {
            ANPriDsd.setPrinterType(printManufacturer);
            ANPriDsd.doPrint(this, iPrinter, code, businessMode, destination, customerName, weight_mini, liushuihao, receiverAddress, count, serialStr, dispatchMode, printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, serviceTypePrintStyle, tiji, turnFlag, loginManId, parentSiteName, siteProvinceEqual, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, receiveMan, packingType, operationWeight, serialStr1, xinxing, trunkLine, advantageProduct, sortCode,signSfCode);
        }
    }

    /**
     * Holds one batch: the constructor copies each record's fields into a string map on the
     * caller's thread, and run prints them in list order through printing. The scalar fields are
     * scratch space overwritten for each record; only beans and listMap, whose indexes match,
     * carry data into run.
     */
    private class PrintThread1 implements Runnable {
        private String currentSite;
        private String codeStr;
        private String destinationStr;
        private String countStr;
        private String weightStr;
        private String volumeStr;
        private String dispatchModeStr;
        private String businessModeStr;
        private String packModeStr;
        private String receiverAddress;
        private String customerName;
        private String weight_mini;
        private String tiji;
        private String liushuihao;
        private String arrSite1;
        private String arrSite2;
        private String arrSite3;
        private String arrSite4;
        private String arrSite5;
        private String arrArea1;
        private String arrArea2;
        private String arrArea3;
        private String arrArea4;
        private String arrArea5;

        private List<CollectionCommitDataBean> beans;
        private String sortCode;
        private String operationWeight;

        /**
         * Entry i holds the prepared fields of beans.get(i); run relies on the two lists having
         * the same length and order.
         */
        private List<Map<String, String>> listMap = new ArrayList<>();

        public PrintThread1(List<CollectionCommitDataBean> beans) {
            if (beans != null) {
                for (CollectionCommitDataBean orderForPrintInfo : beans) {
                    // One 5463 is posted per record, so the handler calls showProgress once for
                    // each record before any label prints.
                    printerHandler.obtainMessage(5463).sendToTarget();
                    // A record without a waybill number only triggers a toast; it stays in the
                    // batch and is still printed.
                    if (orderForPrintInfo.getEwbNo() == null || "".equals(orderForPrintInfo.getEwbNo())) {
                        Toast.makeText(BillPrintActivity.this, "ewbNo为空", Toast.LENGTH_LONG).show();
                    }

                    currentSite = orderForPrintInfo.getCurrentSite();
                    codeStr = orderForPrintInfo.getEwbNo();
                    destinationStr = orderForPrintInfo.getDestinationSite();
                    receiverAddress = orderForPrintInfo.getDetailAddress();
                    countStr = orderForPrintInfo.getNumber();
                    dispatchModeStr = orderForPrintInfo.getSendType();
                    businessModeStr = orderForPrintInfo.getProductType();
                    packModeStr = orderForPrintInfo.getPackModeStr();
                    customerName = orderForPrintInfo.getReceiveCustomerName();
                    String receiveMan = orderForPrintInfo.getReceiveMan();
                    weight_mini = orderForPrintInfo.getWeight_mini();
                    tiji = orderForPrintInfo.getTiji();
                    operationWeight = orderForPrintInfo.getOperationWeight();
                    liushuihao = orderForPrintInfo.getLiushuihao();
                    arrSite1 = orderForPrintInfo.getArrSite1();
                    arrSite2 = orderForPrintInfo.getArrSite2();
                    arrSite3 = orderForPrintInfo.getArrSite3();
                    arrSite4 = orderForPrintInfo.getArrSite4();
                    arrSite5 = orderForPrintInfo.getArrSite5();
                    sortCode = orderForPrintInfo.getSortCode();
                    // Keys here must match the names run reads back; a key that is missing or
                    // misspelled yields null for that printing argument.
                    Map<String, String> stringStringMap = new HashMap<>();
                    stringStringMap.put("currentSite", currentSite);
                    stringStringMap.put("codeStr", codeStr);
                    stringStringMap.put("destinationStr", destinationStr);
                    stringStringMap.put("receiverAddress", receiverAddress);
                    stringStringMap.put("countStr", countStr);
                    stringStringMap.put("dispatchModeStr", dispatchModeStr);
                    stringStringMap.put("businessModeStr", businessModeStr);
                    stringStringMap.put("packModeStr", packModeStr);
                    stringStringMap.put("customerName", customerName);
                    stringStringMap.put("serviceTypePrintStyle", orderForPrintInfo.getServiceTypePrintStyle());
                    stringStringMap.put("siteProvinceEqual", orderForPrintInfo.getSiteProvinceEqual());
                    stringStringMap.put("turnFlag", orderForPrintInfo.getTurnFlag());
                    stringStringMap.put("loginManId", orderForPrintInfo.getLoginManId());
                    stringStringMap.put("parentSiteName", orderForPrintInfo.getParentSiteName());
                    stringStringMap.put("printTime", orderForPrintInfo.getPrintTime());
                    stringStringMap.put("arrArea1", orderForPrintInfo.getArrArea1());
                    stringStringMap.put("arrArea2", orderForPrintInfo.getArrArea2());
                    stringStringMap.put("arrArea3", orderForPrintInfo.getArrArea3());
                    stringStringMap.put("arrArea4", orderForPrintInfo.getArrArea4());
                    stringStringMap.put("arrArea5", orderForPrintInfo.getArrArea5());
                    stringStringMap.put("printWeightIndex", orderForPrintInfo.getPrintWeightIndex());
                    stringStringMap.put("goodsPropName", orderForPrintInfo.getGoodsPropName());
                    // String.valueOf turns the getter's result into text before it goes into the
                    // map.
                    stringStringMap.put("advantageProduct", String.valueOf(orderForPrintInfo.getAdvantageProduct()));
                    stringStringMap.put("huiDanType", orderForPrintInfo.getHuiDanType());
                    stringStringMap.put("receiveMan", receiveMan);
                    stringStringMap.put("specialLabelType", orderForPrintInfo.getSpecialLabelType());
                    stringStringMap.put("qrcodeContent", orderForPrintInfo.getQrcodeContent());
                    stringStringMap.put("prescriptionType", orderForPrintInfo.getPrescriptionType());
                    stringStringMap.put("orderSource", orderForPrintInfo.getOrderSource());
                    stringStringMap.put("sortCode", sortCode);
                    stringStringMap.put("hewbColorNum", orderForPrintInfo.getHewbColorNum());
                    stringStringMap.put("ecId", orderForPrintInfo.getEcId());
                    stringStringMap.put("bigWarehouseNum", orderForPrintInfo.getBigWarehouseNum());
                    stringStringMap.put("smallWarehouseNum", orderForPrintInfo.getSmallWarehouseNum());
                    stringStringMap.put("parentSendSite", orderForPrintInfo.getParentSendSite());
                    stringStringMap.put("remark",orderForPrintInfo.getRemark());

                    // A weight, volume or operation weight of "0" or "" is passed on as "".
                    if ("0".equals(operationWeight) || "".equals(operationWeight)) {
                        stringStringMap.put("operationWeight", "");
                    } else {
                        stringStringMap.put("operationWeight", operationWeight);
                    }
                    if ("0".equals(weight_mini) || "".equals(weight_mini)) {
                        stringStringMap.put("weight_mini", "");
                    } else {
                        stringStringMap.put("weight_mini", weight_mini);
                    }
                    if ("0".equals(tiji) || "".equals(tiji)) {
                        stringStringMap.put("tiji", "");
                    } else {
                        stringStringMap.put("tiji", tiji);
                    }
                    stringStringMap.put("liushuihao", liushuihao);
                    if ("".equals(arrSite1)) {
                        stringStringMap.put("arrSite1", "");
                    } else {
                        stringStringMap.put("arrSite1", arrSite1);
                    }
                    if ("".equals(arrSite2)) {
                        stringStringMap.put("arrSite2", "");
                    } else {
                        stringStringMap.put("arrSite2", arrSite2);
                    }
                    if ("".equals(arrSite3)) {
                        stringStringMap.put("arrSite3", "");
                    } else {
                        stringStringMap.put("arrSite3", arrSite3);
                    }
                    if ("".equals(arrSite4)) {
                        stringStringMap.put("arrSite4", "");
                    } else {
                        stringStringMap.put("arrSite4", arrSite4);
                    }
                    if ("".equals(arrSite5)) {
                        stringStringMap.put("arrSite5", "");
                    } else {
                        stringStringMap.put("arrSite5", arrSite5);
                    }

                    // One map per record is added, including records with an empty waybill number.
                    listMap.add(stringStringMap);
                }

            }
            // run iterates over this list, so it must not be null when run starts.
            this.beans = beans;

        }

        @Override
        public void run() {
            // Gives this pool thread a looper, which Toast and Handler creation on the thread
            // require.
            Looper.prepare();
            try {
                Log.e("0909", "onCreate: ");
                // Records print strictly in list order; the first exception skips all remaining
                // records and goes to the catch.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> stringStringMap = listMap.get(i);
                    printing(stringStringMap.get("codeStr"), stringStringMap.get("destinationStr"), stringStringMap.get("countStr"), stringStringMap.get("dispatchModeStr"), stringStringMap.get("businessModeStr"), stringStringMap.get("packModeStr"), stringStringMap.get("receiverAddress"), stringStringMap.get("customerName"), stringStringMap.get("weight_mini"), stringStringMap.get("tiji"), stringStringMap.get("liushuihao"), stringStringMap.get("currentSite"), beans.get(i), stringStringMap.get("arrSite1"), stringStringMap.get("arrSite2"), stringStringMap.get("arrSite3"), stringStringMap.get("arrSite4"), stringStringMap.get("arrSite5"), stringStringMap.get("serviceTypePrintStyle"), stringStringMap.get("siteProvinceEqual"), stringStringMap.get("turnFlag"), stringStringMap.get("loginManId"), stringStringMap.get("parentSiteName"), stringStringMap.get("printTime"), stringStringMap.get("arrArea1"), stringStringMap.get("arrArea2"), stringStringMap.get("arrArea3"), stringStringMap.get("arrArea4"), stringStringMap.get("arrArea5"), stringStringMap.get("printWeightIndex"), stringStringMap.get("goodsPropName"), stringStringMap.get("operationWeight"), stringStringMap.get("huiDanType"), stringStringMap.get("receiveMan"), stringStringMap.get("specialLabelType"), stringStringMap.get("qrcodeContent"), stringStringMap.get("prescriptionType"), stringStringMap.get("orderSource"), stringStringMap.get("advantageProduct"), stringStringMap.get("sortCode"), stringStringMap.get("hewbColorNum"), stringStringMap.get("ecId"), stringStringMap.get("bigWarehouseNum"), stringStringMap.get("smallWarehouseNum"), stringStringMap.get("parentSendSite"), stringStringMap.get("remark"));

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posted in every case, after the PRINT_COMPLETE messages of the records that
                // finished, so the handler sees the final count.
                printerHandler.obtainMessage(5464).sendToTarget();
            }
            // The looper is quit first, so Looper.loop only runs the messages already queued and
            // the pool thread is released after the batch.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    protected void onPrintFailed(String message) {

    }


    /**
     * Asks the printer on the raw socket to identify itself; it needs a connection from open(name,
     * address), because write and read check isOpen. A two-byte reply within 10 s is returned as
     * text for ConnectThread to match, a failed write returns "", and no reply falls back to
     * GetPrintManufacturer2.
     */
    public String GetPrintManufacturer() {
        // GS 'J' 1
        byte[] cmd = new byte[]{29, 74, 1};

        int size = 2;
        int timeout = 10000;//10s
        byte[] readBuff = new byte[size];
        boolean haveWrite = write(cmd, 0, cmd.length);
        if (!haveWrite) {
            return "";
        }
        boolean haveRead = read(readBuff, size, timeout);
        if (!haveRead) {
            return GetPrintManufacturer2();
        }
        // The two reply bytes are decoded with the platform default charset.
        return new String(readBuff);
    }

    /**
     * Second identity query, sent as a text command; it needs all 30 reply bytes within one
     * second, and a read failure closes the raw connection before returning "Read Error".
     */
    public String GetPrintManufacturer2() {
        int size = 30;
        int timeout = 1000;//1s
        byte[] readBuff = new byte[size];
        byte[] cmd = "! U1 getvar \"usb.device.device_id_string\"\r\n".getBytes();
        boolean haveWrite = write(cmd, 0, cmd.length);
        if (!haveWrite) {
            return "Write Error";
        }
        boolean haveRead = read(readBuff, size, timeout);
        if (!haveRead) {
            close();
            return "Read Error";
        }
        String factory = new String(readBuff);
        // Characters 14 to 18 of the reply are taken as the name; one fixed name is mapped to
        // "BD", and any other is returned unchanged.
        String manufactureName = factory.substring(14, 19);
        return "Zebra".equals(manufactureName) ? "BD" : manufactureName;
    }

    /**
     * Connects the raw probe socket and both streams on the calling thread. isOpen ends true only
     * when all three succeed; every failure path closes what it opened and returns false. The name
     * argument is not read.
     */
    public boolean open(String name, String address) {
        if (TextUtils.isEmpty(address)) {
            isOpen = false;
            return isOpen;
        }
        // A connection left by an earlier probe is closed first, so its streams are not reused.
        close();

        BluetoothSocket temp = null;
        // getRemoteDevice throws IllegalArgumentException for an address that is not a valid MAC;
        // that exception leaves this method and reaches the caller.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDevice = mBTAdapter.getRemoteDevice(address);

        try {
            // Reflection reaches createRfcommSocket(int), which is not in the public
            // BluetoothDevice API, to open a socket on a numbered channel instead of looking up a
            // service record.
            Method method = mBtDevice.getClass().getMethod(
                    "createRfcommSocket", new Class[]{int.class});

            // 依次尝试通道 1..30
            for (int i = 1; i <= 30; i++) {
                temp = (BluetoothSocket) method
                        .invoke(mBtDevice, new Object[]{i});
                if (temp != null) {
                    break;
                }
            }
        } catch (Exception e) {
            temp = null;
            isOpen = false;
            e.printStackTrace();
        }
        mBtSocket = temp;
        // When no socket was made, this waits 30 rounds of 100 ms, about three seconds, before the
        // null check below gives up.
        int i = 0;
        while (mBtSocket == null) {
            if (i++ < 30) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        if (mBtSocket == null) {
            isOpen = false;
            return isOpen;
        }

        // Discovery is cancelled first because a running scan slows down connect.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }

        try {
            // connect blocks until the link is up or throws IOException.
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

        // Streams are fetched only when null; close() clears them only when isOpen was true.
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
                isOpen = false;
                return isOpen;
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
                isOpen = false;
                return isOpen;
            }
        }

        // Reached only with a connected socket and both streams set.
        isOpen = true;

        return isOpen;
    }

    /**
     * Returns false when there was no socket or closing threw, and true after a socket was
     * released. Streams and socket are closed only while isOpen is true; otherwise the socket
     * reference is just dropped. After an exception mBtSocket keeps its value, but isOpen is
     * false, so write and read refuse.
     */
    public boolean close() {
        if (mBtSocket == null) {
            isOpen = false;
            return false;
        }

        if (this.isOpen) {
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
     * Sends size bytes from offset in one call; any exception becomes false and leaves isOpen
     * unchanged.
     */
    public boolean write(byte[] data, int offset, int size) {
        if (mBtSocket == null || !isOpen) {
            return false;
        }
        if (mBtOutputStream == null) {
            return false;
        }

        try {
            mBtOutputStream.write(data, offset, size);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rejects a request for more bytes than the buffer holds, then reads from offset 0.
     */
    public boolean read(byte[] data, int size, int timeout_ms) {
        if (size > data.length) {
            return false;
        }
        return read(data, 0, size, timeout_ms);
    }

    /**
     * Polls instead of blocking: every 20 ms it reads whatever available() reports, until size
     * bytes have arrived or the timeout passes. Example: timeout 1000 and size 30, with 20 bytes
     * at once and 10 more 300 ms later, reads 20, then the rest, and returns true; if the last 10
     * never come, it returns false after just over one second.
     */
    public boolean read(byte[] data, int offset, int size, int timeout_ms) {
        if (mBtSocket == null || !isOpen) {
            return false;
        }

        try {
            // Timeouts are clamped to 200–10000 ms, so 50 becomes 200 and 30000 becomes 10000.
            if (timeout_ms < 200) {
                timeout_ms = 200;
            } else if (timeout_ms > 10000) {
                timeout_ms = 10000;
            }

            long t1 = SystemClock.elapsedRealtime();
            while (true) {
                int avl = mBtInputStream.available();
                if (avl > 0) {
                    int readCount = mBtInputStream.read(data, offset, size);
                    // read may return fewer bytes than asked, so offset and size track what is
                    // still missing.
                    offset += readCount;
                    size -= readCount;
                }

                if (size == 0) {
                    return true;
                }

                long t2 = SystemClock.elapsedRealtime();
                // The elapsed time is measured from the first poll, with the interruption-free
                // elapsedRealtime clock.
                if (t2 - t1 > timeout_ms) {
                    return false;
                }

                Thread.sleep(20);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Variant of open(name, address) that neither closes an earlier connection first nor sets
     * isOpen, so write and read still depend on isOpen's previous value. It returns true once a
     * socket is connected and both streams exist; the name and second arguments are not read.
     */
    public boolean open(String name, String address, int second) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        BluetoothSocket temp = null;
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDevice = mBTAdapter.getRemoteDevice(address);

        try {
            Method method = mBtDevice.getClass().getMethod(
                    "createRfcommSocket", new Class[]{int.class});

            for (int i = 1; i <= 30; i++) {
                temp = (BluetoothSocket) method
                        .invoke(mBtDevice, new Object[]{1});
                if (temp != null) {
                    break;
                }
            }
        } catch (Exception e) {
            temp = null;
            e.printStackTrace();
        }
        mBtSocket = temp;
        int i = 0;
        while (mBtSocket == null) {
            if (i++ < 30) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        if (mBtSocket == null) {
            return false;
        }

        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }

        try {
            // As in the other open, connect blocks, and on failure the socket is closed and the
            // field cleared.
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
        // Success here leaves isOpen untouched.
        return true;
    }

}
