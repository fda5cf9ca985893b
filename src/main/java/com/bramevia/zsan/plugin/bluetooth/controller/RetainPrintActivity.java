/*
 * Prints a batch of labels, passed in as a JSON list, on a Bluetooth printer and returns a result
 * to the caller once each label has been printed. Connection work runs on background threads. The
 * vendor is chosen from the device-name prefix, from a query sent over a raw RFCOMM probe socket,
 * or from the device saved in shared preferences, and a vendor IBasePrinter is then created and
 * connected. Progress, connection and completion are reported as messages to printerHandler on the
 * main thread, and a successful-connection message starts print(), which queues one task that
 * prints every bean in order. Each finished label bumps printTotal, and when it equals printNum
 * the activity sets RESULT_OK and finishes.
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
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils7;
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

public class RetainPrintActivity extends BaseActivity {
    /**
     * Raw JSON array of label records from the launching intent; print() parses it again each time
     * it runs.
     */
    private String stringExtra;
    /**
     * Message code sent by printing() after each label; the handler counts these against printNum.
     */
    protected static final int PRINT_COMPLETE = 1;
    private int printOrder;
    private Button print;
    /**
     * Message code that makes the handler report the result and finish; it is sent once printTotal
     * reaches printNum.
     */
    protected static final int WEB_CONNECT_DONE = 0;
    private String dispatchSiteName;
    protected SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * Set by print() to the number of parsed beans, for example 3 for a three-record JSON array.
     */
    private int printNum;
    /**
     * Incremented once per PRINT_COMPLETE message and not reset in this class; the batch counts as
     * done when it becomes equal to printNum.
     */
    private int printTotal = 0;
    private int repairFlag;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the print
     * button uses REQUEST_CONNECT_BT_RE (5).
     */
    protected static final int REQUEST_ENABLE_BT = 3;
    protected static final int REQUEST_CONNECT_BT = 4;
    protected static final int REQUEST_CONNECT_BT_RE = 5;
    protected BluetoothAdapter mBTAdapter;
    /**
     * Vendor printer used for actual label output; replaced by initIPrinter and disconnected and
     * cleared in onDestroy.
     */
    protected IBasePrinter iPrinter;
    /**
     * The mBt fields and isOpen form the probe connection owned by open, close, read and write,
     * separate from iPrinter's own connection.
     */
    private BluetoothDevice mBtDevice = null;
    private BluetoothSocket mBtSocket = null;
    private InputStream mBtInputStream = null;
    private OutputStream mBtOutputStream = null;
    /**
     * True only after open() has connected the socket and obtained both streams; write and read
     * refuse to work while it is false.
     */
    public boolean isOpen = false;

    /**
     * Vendor chosen by the last initIPrinter call; printing() hands it to ANPrintUtils7 before
     * each label.
     */
    private IBasePrinter.PrintManufacturer printManufacturer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);
        stringExtra = getIntent().getStringExtra("json");
        // finish() only schedules closing, so onCreate returns here with a null stringExtra.
        if (stringExtra == null) {
            Toast.makeText(RetainPrintActivity.this, "没有获取到数据", Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }
        LogUtil.d(stringExtra);
        findViews();
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(RetainPrintActivity.this, "缺少蓝牙", Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }

        if (!mBTAdapter.isEnabled()) {
            // enable() only starts turning the adapter on and returns at once, so the code below
            // does not wait for Bluetooth to be ready.
            mBTAdapter.enable();
        }

        // Written by initIPrinter together with the device name and vendor type, so a non-empty
        // address means all three were saved.
        String fix_bt_addr = getSharedPreferences("ANE", Context.MODE_PRIVATE)
                .getString("bt_device_address", "");

        // Reconnect to the remembered printer if one was saved earlier
        if (!"".equals(fix_bt_addr)) {
            doInitIPrinter();
        }
    }

    /**
     * Wires the only button; without a click, printing starts only when a reconnect succeeds.
     */
    private void findViews() {
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(viewClick);
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Request code 5 is REQUEST_CONNECT_BT_RE, so the picked device is always connected
            // afresh through doConnect.
            selectBT(5);
        }
    };

    /**
     * requestid comes back as requestCode in onActivityResult, which picks the connect path by it.
     */
    protected void selectBT(final int requestid) {
        Intent intent = new Intent(RetainPrintActivity.this, BTSelectActivity.class);
        startActivityForResult(intent, requestid);
    }

    /**
     * Starts the vendor detection and connection on a new thread so the blocking socket and sleep
     * calls stay off the main thread.
     */
    public void doConnect(String device_name, String device_address) {
        ConnectThread mCT = new ConnectThread(device_name, device_address);
        mCT.start();
    }

    /**
     * Worker that resolves the vendor for one device and hands it to initIPrinter, or reports
     * failure with a 5172 message carrying false.
     */
    public class ConnectThread extends Thread {
        private String deviceName;
        private String deviceMac;

        public ConnectThread(String deviceName, String deviceMac) {
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
        }

        public void run() {
            try {
                // The looper lets code on this thread create Handlers. Looper.loop() below runs
                // what is already queued and then returns; the early return after initIPrinter
                // skips it.
                Looper.prepare();

                // 5171 makes the handler show the connecting progress dialog on the main thread.
                printerHandler.obtainMessage(5171)
                        .sendToTarget();

                // Pick the vendor from the device name prefix, otherwise ask the printer itself
                if (deviceName != null && deviceName.startsWith("L31")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.SP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("JLP")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.JQ, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("AB-")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.AME, deviceName, deviceMac);
                }else if (deviceName != null && deviceName.startsWith("HDT334")) {
                    // Three different name prefixes all map to the ZP vendor.
                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                }else if (deviceName != null && deviceName.startsWith("CS3")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                }else if (deviceName != null && deviceName.startsWith("XT4")) {
                    initIPrinter(IBasePrinter.PrintManufacturer.ZP, deviceName, deviceMac);
                } else {

                    // Unknown prefix: open a probe socket and ask the device which vendor it is.
                    if (open(deviceName, deviceMac)) {
                        try {
                            // Pauses 3 s after connecting before the query is written.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String xx = GetPrintManufacturer();
                        LogUtil.d(xx);

                        // The reply must equal an enum constant name exactly, for example a reply
                        // of "JQ" selects JQ. The "" and error strings returned by the query
                        // methods can never match, since Java enum names cannot be empty or
                        // contain spaces.
                        for (IBasePrinter.PrintManufacturer manufacturer : IBasePrinter.PrintManufacturer.values()) {
                            if (xx.equals(manufacturer.name())) {
                                initIPrinter(manufacturer, deviceName, deviceMac);
                                return;
                            }
                        }
                        // No vendor matched, so the probe socket is closed and the handler is told
                        // the connection failed.
                        close();
                        printerHandler.obtainMessage(5172,false).sendToTarget();
                    } else {
                        printerHandler.obtainMessage(5172,
                                false).sendToTarget();
                    }
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e2) {
                printerHandler.obtainMessage(5172, false)
                        .sendToTarget();
            }
        }
        ;
    }

    /**
     * Runs on a worker thread, because it sleeps and connects. It records the vendor, swaps in a
     * new vendor printer bound to printerHandler, and saves the device for the next start.
     */
    private void initIPrinter(IBasePrinter.PrintManufacturer type, String deviceName, String deviceMac) {
        printManufacturer = type;
        // Disconnects the earlier vendor printer before its reference is replaced.
        if (iPrinter != null) {
            iPrinter.disconnect();
        }
        switch (type) {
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
                iPrinter = new zicoxMste(this,printerHandler);
                break;

        }

        // Releases the probe socket from vendor detection before the vendor printer connects to
        // the same device.
        if (isOpen) {
            close();
        }

        // A fixed 3 s pause between closing the probe socket and the vendor connect.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        iPrinter.connect(deviceName, deviceMac);

        // Saved after connect() returns, whatever the outcome, so onCreate of the next launch
        // reconnects to this device; commit() writes synchronously.
        SharedPreferences mySharedPreferences = getSharedPreferences("ANE", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("bt_device_name", deviceName);
        editor.putString("bt_device_address", deviceMac);
        editor.putString("bt_device_type", type.name());
        editor.commit();// 提交修改
    }

    /**
     * Reconnects to the device saved by initIPrinter on a new thread, showing the connecting
     * progress first.
     */
    private void doInitIPrinter() {
        new Thread() {
            public void run() {
                Looper.prepare();
                printerHandler.obtainMessage(5171)
                        .sendToTarget();
                SharedPreferences mySharedPreferences = getSharedPreferences("ANE", Activity.MODE_PRIVATE);
                String type = mySharedPreferences.getString("bt_device_type", "");
                String device_name = mySharedPreferences.getString("bt_device_name", "");
                String device_address = mySharedPreferences.getString("bt_device_address", "");
                // Requires bt_device_type to hold an enum constant name, as initIPrinter stores
                // it; valueOf throws IllegalArgumentException for any other value, including the
                // "" default.
                initIPrinter(IBasePrinter.PrintManufacturer.valueOf(type), device_name, device_address);

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Makes any later printing() call return before sending data, so labels still queued after
        // the activity closes are skipped.
        flag_exit = true;
        if (iPrinter != null) {
            iPrinter.disconnect();
            iPrinter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code path for REQUEST_ENABLE_BT; it expects the result intent to carry a "json"
        // extra.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                // This local shadows the field, so print() below still uses the JSON received in
                // onCreate.
                String stringExtra = data.getStringExtra("json");
                if (stringExtra == null) {
                    Toast.makeText(RetainPrintActivity.this, "没有获取到数据",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
                // Runs even after finish(), since finish only schedules the close.
                print();
            }
        } else if (requestCode == REQUEST_CONNECT_BT) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            } else {
                final Map<String, String> map = resolveExtra(data);
                String device_name = map.get("name");
                String device_address = map.get("address");

                // With no printer yet, the picked device is connected. Otherwise doInitIPrinter
                // reconnects the saved device, not the one just picked.
                if (iPrinter == null) {
                    doConnect(device_name, device_address);
                } else {
                    doInitIPrinter();
                }
            }
        } else if (requestCode == REQUEST_CONNECT_BT_RE) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            } else {
                final Map<String, String> map = resolveExtra(data);
                String device_name = map.get("name");
                String device_address = map.get("address");

                // Always connects the picked device, replacing any current printer inside
                // initIPrinter.
                doConnect(device_name, device_address);
            }
        }
    }



    /**
     * Copies the picker's "device_name" and "device_address" extras into a map. It assumes data
     * carries extras, and callers have checked only that data is non-null.
     */
    private Map<String, String> resolveExtra(Intent data) {
        Bundle extras = data.getExtras();
        String device_name = extras.getString("device_name");
        String device_address = extras.getString("device_address");
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", device_name);
        map.put("address", device_address);
        return map;
    }

    /**
     * Prints only with a connected printer. With no printer it opens the picker; with a printer
     * that is not connected it does nothing.
     */
    protected void print() {
        if (iPrinter != null && iPrinter.isConnected()) {

            Type type = new TypeToken<List<QianShouLiuChuDataBean>>() {
            }.getType();

            // Gson-style TypeToken gives the generic list type so each element is parsed as a
            // QianShouLiuChuDataBean.
            List<QianShouLiuChuDataBean> beans = (List<QianShouLiuChuDataBean>) JsonUtils.jsonToObj(type, stringExtra);
            // The list must be non-null. Only one task is submitted, and it prints every label
            // in order.
            ExecutorService pool = Executors.newFixedThreadPool(1);
            // Set before the task is queued so the PRINT_COMPLETE count has a target before the
            // first label finishes.
            printNum = beans.size();// 记录打印数量，便于判断打印是否全部完成
            PrintThread1 printThread1 = new PrintThread1(beans);
            pool.execute(printThread1);
            // shutdown() refuses new tasks but lets the queued one run to the end; the pool thread
            // then exits.
            pool.shutdown();
        } else if (iPrinter == null) {
            selectBT(5);
        }
    }

    /**
     * Snapshots every bean into a field map on the calling thread, then prints the labels one by
     * one on the pool thread.
     */
    private class PrintThread1 implements Runnable {
        private List<QianShouLiuChuDataBean> beans;
        private String goodName;
        private String payment;
        private String remark;
        private String weight;
        private String consignPhone;
        private String insuredAmount;
        private String signinEwbNo;
        private String tradeCharge;
        private String sender;
        private String consignAddress;
        private String packageType;
        private String sendPhone;
        private String printTime;
        private String receiptNo;
        private String totalNum;
        private String consignee;
        private String capacity;
        private String sendType;
        private String sendAddress;
        /**
         * One map per bean in list order, so index i in run() matches beans.get(i).
         */
        private List<Map<String,String>> listMap = new ArrayList<Map<String,String>>();
        public PrintThread1(List<QianShouLiuChuDataBean> beans) {
            // The constructor runs on the thread that calls print(), usually the main thread
            // through printerHandler, which is why it can show a Toast. With null beans the loop
            // is skipped.
            if (beans != null) {
                for (QianShouLiuChuDataBean forecastingdetailsbean : beans) {
                    // Sent once per bean, so the "start printing" progress is shown again for each
                    // record.
                    printerHandler.obtainMessage(5463)
                            .sendToTarget();

                    // An empty or null waybill number only raises a toast; the record is still
                    // added and printed.
                    if (forecastingdetailsbean.getSigninEwbNo() == null || ""
                            .equals(forecastingdetailsbean.getSigninEwbNo())) {
                        Toast.makeText(RetainPrintActivity.this, "SigninEwbNo为空",
                                Toast.LENGTH_LONG).show();
                    }

                    signinEwbNo = forecastingdetailsbean.getSigninEwbNo();
                    sender = forecastingdetailsbean.getSender();
                    sendPhone = forecastingdetailsbean.getSendPhone();
                    sendAddress = forecastingdetailsbean.getSendAddress();
                    consignee = forecastingdetailsbean.getConsignee();
                    consignPhone = forecastingdetailsbean.getConsignPhone();
                    consignAddress = forecastingdetailsbean.getConsignAddress();
                    remark = forecastingdetailsbean.getRemark();
                    payment = forecastingdetailsbean.getPayment();
                    tradeCharge = forecastingdetailsbean.getTradeCharge();
                    insuredAmount = forecastingdetailsbean.getInsuredAmount();
                    totalNum = forecastingdetailsbean.getTotalNum();
                    goodName = forecastingdetailsbean.getGoodName();
                    printTime = forecastingdetailsbean.getPrintTime();
                    sendType = forecastingdetailsbean.getSendType();//派送类型
                    weight = forecastingdetailsbean.getWeight();
                    capacity = forecastingdetailsbean.getCapacity();
                    packageType = forecastingdetailsbean.getPackageType();
                    receiptNo = forecastingdetailsbean.getReceiptNo();

                    Map<String,String> map = new HashMap<String,String>();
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
                    map.put("totalNum",totalNum);
                    map.put("goodName",goodName);
                    map.put("printTime",printTime);
                    map.put("sendType", sendType);
                    map.put("weight",weight);
                    map.put("capacity",capacity);
                    map.put("packageType",packageType);
                    map.put("receiptNo",receiptNo);
                    // Stored under "is_upstairs", taken from getUpstairsNewCharge.
                    map.put("is_upstairs",forecastingdetailsbean.getUpstairsNewCharge());
                    listMap.add(map);
                }
            }
            this.beans = beans;

        }

        @Override
        public void run() {
            // Gives the pool thread a looper, which code that creates Handlers on this thread
            // needs.
            Looper.prepare();
            try {
                for (int i = 0; i < beans.size(); i++) {
                    Map<String,String> mapmap = listMap.get(i);
                    String signinEwbNo = mapmap.get("signinEwbNo");
                    String sender = mapmap.get("sender");
                    String sendPhone = mapmap.get("sendPhone");
                    String sendAddress = mapmap.get("sendAddress");
                    String consignee = mapmap.get("consignee");
                    String consignPhone = mapmap.get("consignPhone");
                    String consignAddress = mapmap.get("consignAddress");
                    String remark = mapmap.get("remark");
                    String payment = mapmap.get("payment");
                    String tradeCharge = mapmap.get("tradeCharge");
                    String insuredAmount = mapmap.get("insuredAmount");
                    String totalNum = mapmap.get("totalNum");
                    String goodName = mapmap.get("goodName");
                    String printTime = mapmap.get("printTime");

                        // printing() is synchronized on the activity, so labels from this task go
                        // to the printer strictly one after another.
                        printing(signinEwbNo, sender, sendPhone, sendAddress,
                                consignee, consignPhone, consignAddress, remark,
                                payment, tradeCharge, insuredAmount, totalNum,
                                goodName, printTime,beans.get(i));


                }
            } catch (Exception e) {
                e.printStackTrace();
                final String err = e.getMessage();
                printerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress(RetainPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
                        onPrintFailed(err);
                    }
                });
            } finally {
                // Sent whether printing succeeded or failed.
                printerHandler.obtainMessage(5464)
                        .sendToTarget();
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * Prints one label. It takes the bean's fields as separate strings plus the bean itself, and
     * reports success as one PRINT_COMPLETE message.
     */
    public synchronized void printing(String signinEwbNo, String sender,
                                      String sendPhone, String sendAddress, String consignee,
                                      String consignPhone, String consignAddress, String remark,
                                      String payment, String tradeCharge, String insuredAmount,
                                      String totalNum, String goodName, String printTime,QianShouLiuChuDataBean bean)
            throws Exception {

        if (flag_exit) {
            return;
        }

        // The printer type is set on ANPrintUtils7 before doPrint1 so the label is laid out for
        // the vendor chosen in initIPrinter.
        ANPrintUtils7.setPrinterType(printManufacturer);
        ANPrintUtils7.doPrint1(this, iPrinter, signinEwbNo, sender, sendPhone,
                sendAddress, consignee, consignPhone, consignAddress, remark,
                payment, tradeCharge, insuredAmount, totalNum, goodName, printTime);

        // Reached only when doPrint1 returns without throwing; a thrown exception skips this count
        // and goes to PrintThread1's catch.
        printerHandler.obtainMessage(PRINT_COMPLETE, null).sendToTarget();
    }

    /**
     * Created while the activity is built, so it is bound to the main looper; worker threads and
     * the vendor printers post to it, and every case below runs on the main thread.
     */
    protected Handler printerHandler = new Handler(new Handler.Callback() {
        // Per-activity guard so a successful connection starts print() only once; later success
        // messages just update the text.
        boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5463:
                    showProgress(RetainPrintActivity.this, "开始打印..", false);
                    break;
                case 5171:
                    showProgress(RetainPrintActivity.this, "开始连接蓝牙..",
                            false);
                    break;
                case 5172:
                    // 5172 messages must carry a Boolean in obj, because the cast fails on
                    // anything else.
                    if ((Boolean) msg.obj) {
                        setProgressText("蓝牙连接成功");
                        if (!flag_printing) {
                            flag_printing = true;
                            LogUtil.d("onconnectfinish ");
                            print();
                        }
                    } else {
                        dismissProgress(RetainPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case WEB_CONNECT_DONE:
                    // All labels printed: report back and close
                    SystemClock.sleep(1000);
                    dismissProgress(RetainPrintActivity.this);
                    // The reply intent reuses the launching intent's action and carries a "result"
                    // extra.
                    Intent intent = new Intent(getIntent().getAction());
                    intent.putExtra("result", "打印完毕");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case PRINT_COMPLETE:
                    // Example: with 3 beans, the third PRINT_COMPLETE makes printTotal 3, equal to
                    // printNum, and triggers WEB_CONNECT_DONE.
                    printTotal++;
                    if (printTotal == printNum) {
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Receives the exception message from PrintThread1, which may be null.
     */
    protected void onPrintFailed(String msg) {
        // Hook for subclasses; does nothing here
    }

    private boolean flag_exit = false;

    /**
     * Opens the probe connection to deviceMac. It returns true only when the socket is connected
     * and both streams are set, and leaves isOpen false on any failure.
     */
    public boolean open(String deviceName, String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            isOpen = false;
            return false;
        }
        // A connection left by an earlier probe is closed first, so its streams are not reused.
        close();

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for a malformed address; that is not
        // caught here and reaches ConnectThread's catch.
        mBtDevice = mBTAdapter.getRemoteDevice(deviceMac);
        BluetoothSocket tmpBS = null;

        // Try RFCOMM channels 1..30 until a socket is created
        try {
            // createRfcommSocket is looked up by reflection, since it is not part of the public
            // BluetoothDevice API.
            Method m = mBtDevice.getClass().getMethod("createRfcommSocket",
                    new Class[]{int.class});
            Object[] params = new Object[]{Integer.valueOf(1)};
            for (int i = 1; i <= 30; ++i) {
                params[0] = i;
                tmpBS = (BluetoothSocket) m.invoke(mBtDevice, params);
                if (tmpBS != null)
                    break;
            }
        } catch (Exception e) {
            // A reflection failure leaves tmpBS null, so the method ends with false below.
            isOpen = false;
            e.printStackTrace();
        }
        mBtSocket = tmpBS;
        int nWaitSocketTime = 0;
        // mBtSocket is not reassigned inside the loop, so a null socket means up to 30 × 100 ms =
        // 3 s of waiting before returning false.
        while ((mBtSocket == null) && (nWaitSocketTime++ < 30)) {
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

        // Discovery is cancelled first because an ongoing scan slows down or disturbs an RFCOMM
        // connect.
        if (mBTAdapter.isDiscovering())
            mBTAdapter.cancelDiscovery();

        try {
            // connect() blocks until the link is up or fails with IOException.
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
            return false;
        }

        // Streams are fetched only when still null; close() clears them, so after a successful
        // close() fresh streams come from the new socket.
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
                return false;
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
                return false;
            }
        }

        isOpen = true;
        return true;
    }

    /**
     * Sends a fixed three-byte query and needs exactly two reply bytes within 10 s. A write
     * failure returns "", and a short or missing reply falls back to GetPrintManufacturer2.
     */
    public String GetPrintManufacturer() {
        byte[] wrData = {0x1d, 0x4a, 0x01};
        byte[] buffer = new byte[2];

        if (!write(wrData, 0, wrData.length))
            return "";

        if (!read(buffer, buffer.length, 10000))
            return GetPrintManufacturer2();

        // The two reply bytes are decoded with the platform default charset to form the vendor
        // code.
        return new String(buffer);
    }

    /**
     * Fallback query as a text command. It needs 30 reply bytes within 1 s and closes the probe
     * socket when they do not all arrive.
     */
    public String GetPrintManufacturer2() {
        byte[] buffer = new byte[30];
        String result;

        byte[] wrData = "! U1 getvar \"usb.device.device_id_string\"\r\n".getBytes();
        if (!write(wrData, 0, wrData.length))
            return "Write Error";

        if (!read(buffer, buffer.length, 1000)) {
            close();
            return "Read Error";
        }

        // Takes characters 14 through 18 of the decoded reply; a decoded string shorter than 19
        // characters throws, and ConnectThread's catch handles that.
        result = new String(buffer).substring(14, 19);
        // One fixed five-letter reply is renamed to "BD" before ConnectThread compares the result
        // with the enum names.
        if ("Zebra".equals(result))
            result = "BD";

        return result;
    }

    /**
     * Returns false when there is no socket or when closing throws; in the throwing case mBtSocket
     * stays set and only isOpen is cleared.
     */
    public boolean close() {
        if (mBtSocket == null) {
            isOpen = false;
            return false;
        }

        // Streams and socket are closed only while isOpen is true; otherwise the socket reference
        // is simply dropped below.
        if (isOpen) {
            try {
                if (mBtOutputStream != null) {
                    mBtOutputStream.close();
                    mBtOutputStream = null;
                }
                if (null != mBtInputStream) {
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
     * Writes to the probe socket; returns false when it is not open, has no output stream, or the
     * write throws.
     */
    public boolean write(byte[] buffer, int offset, int length) {
        if (mBtSocket == null || !isOpen)
            return false;
        if (mBtOutputStream == null)
            return false;

        try {
            mBtOutputStream.write(buffer, offset, length);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Rejects byteCount larger than the buffer, then reads from offset 0.
     */
    public boolean read(byte[] buffer, int byteCount, int timeout) {
        if (byteCount > buffer.length)
            return false;
        return read(buffer, 0, byteCount, timeout);
    }

    /**
     * Polls the probe input stream until byteCount bytes have arrived or the timeout passes, and
     * returns true only for a complete read.
     */
    public boolean read(byte[] buffer, int offset, int byteCount, int timeout) {
        if (mBtSocket == null || !isOpen)
            return false;

        // The timeout is kept between 200 and 10000 ms: a request of 50 becomes 200 and one of
        // 15000 becomes 10000.
        if (timeout < 200)
            timeout = 200;

        try {
            int tBytes;
            if (timeout > 10000)
                timeout = 10000;
            long tTick = SystemClock.elapsedRealtime();

            do {
                // available() is polled so the loop never blocks in read() past the timeout; bytes
                // are added at the moving offset.
                tBytes = mBtInputStream.available();
                if (tBytes > 0) {
                    tBytes = mBtInputStream.read(buffer, offset, byteCount);
                    offset += tBytes;
                    byteCount -= tBytes;
                }
                if (byteCount == 0)
                    break;

                if (SystemClock.elapsedRealtime() - tTick > timeout)
                    break;

                // Polls every 20 ms, so a 1000 ms timeout allows about 50 checks.
                Thread.sleep(20);

            } while (true);

            // A partial reply, for example 1 of 2 bytes, counts as failure.
            return byteCount == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same connect steps as the two-argument open, except that it does not close an existing
     * connection first, does not update isOpen, and uses only RFCOMM channel 1.
     */
    public boolean open(String deviceName, String deviceMac, int num) {
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDevice = mBTAdapter.getRemoteDevice(deviceMac);
        BluetoothSocket tmpBS = null;

        // Retry creating a socket on RFCOMM channel 1, up to 30 times
        try {
            Method m = mBtDevice.getClass().getMethod("createRfcommSocket",
                    new Class[]{int.class});
            for (int i = 1; i <= 30; ++i) {
                tmpBS = (BluetoothSocket) m.invoke(mBtDevice, Integer.valueOf(1));
                if (tmpBS != null)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBtSocket = tmpBS;

        int nWaitSocketTime = 0;
        while ((mBtSocket == null) && (nWaitSocketTime++ < 30)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mBtSocket == null) {
            return false;
        }


        if (mBTAdapter.isDiscovering())
            mBTAdapter.cancelDiscovery();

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
}
