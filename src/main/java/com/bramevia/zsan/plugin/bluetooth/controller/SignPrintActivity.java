/*
 * Prints sign records, passed in as JSON under the "json" extra, to a Bluetooth label printer, and
 * returns a result to the caller once the expected number of records has printed. Connection work
 * runs on background threads. ConnectThread picks a printer class from the device name prefix, or
 * opens a raw RFCOMM socket to ask an unknown device for its type. initIPrinter then builds that
 * printer, connects it and saves the device in the "ANE" preferences so onCreate can reconnect
 * later. Progress returns through printerHandler messages: a successful connect message (5172 with
 * true) runs print(), each printed record posts PRINT_COMPLETE, and reaching printNum posts
 * WEB_CONNECT_DONE, which sets the result and finishes. The open, read, write and close methods
 * share mBtSocket, both streams and isOpen.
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
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PrintManufacturer;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils5;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.SignDataBean;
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

public class SignPrintActivity extends BaseActivity {

    /**
     * Raw JSON from the launching intent; print() parses it into a list of SignDataBean each time
     * it runs.
     */
    private String stringExtra;
    private int printOrder;
    /**
     * Number of records in the current batch, set by print() before its task starts; the handler
     * compares printTotal against it for both completion and failure.
     */
    private int printNum;
    /**
     * Count of PRINT_COMPLETE messages handled; it is only incremented here, never reset, so it
     * counts across the activity's lifetime.
     */
    private int printTotal = 0;

    /**
     * Built with no Looper argument, so it binds to the thread constructing the activity, normally
     * the main thread. All progress dialogs, toasts and finishing happen in these callbacks, while
     * the background threads only post messages. The handler is also passed to each printer class.
     */
    protected Handler printerHandler = new Handler(new Handler.Callback() {
        // Keeps print() from starting twice when more than one successful connect message arrives.
        boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case PRINT_COMPLETE:
                    printTotal++;
                    // Example: with printNum 3, the third PRINT_COMPLETE makes printTotal 3 and
                    // posts WEB_CONNECT_DONE; any further PRINT_COMPLETE pushes it past 3 and
                    // posts nothing.
                    if (printTotal == printNum) {
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;

                // Connection result: msg.obj carries a Boolean, where true starts printing and
                // false hides the progress and shows a failure toast.
                case 5172:
                    if ((Boolean) msg.obj) {
                        setProgressText("蓝牙连接成功");
                        // flag_printing is cleared again when print() finds no connected printer,
                        // so a later successful connect message can start printing.
                        if (!this.flag_printing) {
                            this.flag_printing = true;
                            LogUtil.d("onconnectfinish ");
                            print();
                            if (iPrinter == null || !iPrinter.isConnected()) {
                                this.flag_printing = false;
                            }
                        }
                    } else {
                        dismissProgress(SignPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case WEB_CONNECT_DONE:
                    // The one-second sleep runs on the handler's own thread and blocks it before
                    // the progress is dismissed and RESULT_OK is returned with a "result" extra.
                    SystemClock.sleep(1000);
                    dismissProgress(SignPrintActivity.this);
                    // The result intent reuses the action of the intent that started this
                    // activity.
                    Intent data = new Intent(getIntent().getAction());
                    data.putExtra("result", "打印完毕");
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case 5171:
                    // Posted by the connect and reconnect threads before they begin their blocking
                    // work.
                    showProgress(SignPrintActivity.this, "开始连接蓝牙..", false);
                    break;
                case 5463:
                    // Posted once per record while PrintThread1 is being constructed, so it
                    // arrives before any record is sent.
                    showProgress(SignPrintActivity.this, "开始打印..", false);
                    break;
                case 5464:
                    // A batch that ended before every label sent PRINT_COMPLETE is reported here.
                    if (printTotal < printNum) {
                        // Example: printNum 3 and an exception in the second record leave
                        // printTotal at 1, so this branch shows the failure toast.
                        dismissProgress(SignPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Printer type chosen in initIPrinter; printing() hands it to ANPrintUtils5 before each
     * record.
     */
    private PrintManufacturer printManufacturer;
    private String dispatchSiteName;
    private int repairFlag;
    private Button print;

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The print button always selects with REQUEST_CONNECT_BT_RE, so a click connects anew
            // through doConnect even when a printer already exists.
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    };

    private void findViews() {
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(viewClick);
    }

    protected static final int PRINT_COMPLETE = 1;//打印完毕

    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINESE);

    /**
     * 判断是开启蓝牙
     */
    protected static final int REQUEST_ENABLE_BT = 3;
    /**
     * 蓝牙连接
     */
    protected static final int REQUEST_CONNECT_BT = 4;
    /**
     * Selection code that always connects through doConnect, unlike REQUEST_CONNECT_BT, which
     * reuses the saved settings once a printer exists.
     */
    protected static final int REQUEST_CONNECT_BT_RE = 5;

    /**
     * 网络请求完毕
     */
    protected static final int WEB_CONNECT_DONE = 0;

    /**
     * 是否退出now
     */
    private boolean flag_exit = false;
    /**
     * Reassigned to the default adapter by each open() call.
     */
    protected BluetoothAdapter mBTAdapter;

    private BluetoothDevice mBtDevice = null;// 蓝牙连接设备
    /**
     * Raw socket of the probe path used by open, read, write and close; iPrinter is connected
     * separately through its own connect call.
     */
    private BluetoothSocket mBtSocket = null;//蓝牙连接
    private OutputStream mBtOutputStream = null;// 蓝牙输出流
    private InputStream mBtInputStream = null;// 蓝牙输入流

    /**
     * Set by initIPrinter on a background thread and read on the handler thread and in
     * onActivityResult; null until a type is chosen and again after onDestroy.
     */
    protected IBasePrinter iPrinter;// 打印类

    /**
     * True only after open(name, address) holds a connected socket and both streams; close() and
     * every failure path of that method reset it.
     */
    public boolean isOpen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);

        // 验证数据
        stringExtra = getIntent().getStringExtra("json");
        // Without JSON there is nothing to print, so the activity finishes before any Bluetooth
        // work starts.
        if (stringExtra == null) {
            Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        LogUtil.d(stringExtra);

        findViews();

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null when the device has no Bluetooth hardware.
        if (mBTAdapter == null) {
            Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // 如果没有打开蓝牙，直接开启
        if (!mBTAdapter.isEnabled()) {
            // enable() only begins turning the adapter on and returns without waiting for it.
            mBTAdapter.enable();
        }

        // 寻找上次蓝牙数据
        SharedPreferences sp = getSharedPreferences("ANE", MODE_PRIVATE);
        String dName = sp.getString("bt_device_address", "");
        // A saved address means a printer was set up before, so doInitIPrinter reconnects with the
        // saved type, name and address without asking; otherwise the user must press the print
        // button.
        if (!"".equals(dName)) {
            doInitIPrinter();
        }
    }


    protected void selectBT(int requestCode) {
        // The chosen device comes back in onActivityResult under requestCode, read by resolveExtra
        // from the "device_name" and "device_address" extras.
        Intent serverIntent = new Intent(this, BTSelectActivity.class);
        startActivityForResult(serverIntent, requestCode);
    }

    /**
     * 连接蓝牙打印
     */
    public void doConnect(String deviceName, String deviceAddress) {
        // Connecting blocks for several seconds, so it runs on its own thread and reports only
        // through printerHandler.
        new ConnectThread(deviceName, deviceAddress).start();
    }

    /**
     * Finds a printer type for the chosen device: known name prefixes map straight to a type, and
     * any other device is opened over RFCOMM and asked for its type.
     */
    public class ConnectThread extends Thread {
        private String deviceName;// 连接到的设备
        private String deviceMac;

        public ConnectThread(String data, String deviceMac) {
            super();
            this.deviceName = data;
            this.deviceMac = deviceMac;
        }

        @Override
        public void run() {
            try {
                // A Looper is prepared so that code run on this thread that needs one, such as a
                // Toast or a Handler, can work. loop() then runs what is already queued and returns.
                Looper.prepare();
                printerHandler.obtainMessage(5171).sendToTarget();

                // Example: a name starting with "JLP" uses the JQ printer, and the "HDT334", "CS3"
                // and "XT4" prefixes all map to ZP. A null name fails every prefix test and goes
                // to the probe.
                if (deviceName != null && deviceName.startsWith("L31")) {
                    initIPrinter(PrintManufacturer.SP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("JLP")) {
                    initIPrinter(PrintManufacturer.JQ, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("AB-")) {
                    initIPrinter(PrintManufacturer.AME, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("HDT334")) {
                    initIPrinter(PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("CS3")) {
                    initIPrinter(PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("XT4")) {
                    initIPrinter(PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (open(deviceName, deviceMac)) {
                    try {
                        // Probe path: once the socket is open the thread waits three seconds, then
                        // sends the type query.
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The reply is compared with every PrintManufacturer constant name; only an
                    // exact match builds a printer.
                    String printManufacturer = GetPrintManufacturer();
                    LogUtil.d(printManufacturer);

                    // 连接成功之后获取打印机类型
                    for (PrintManufacturer p : PrintManufacturer.values()) {
                        if (printManufacturer.equals(p.name())) {
                            initIPrinter(p, deviceName, deviceMac);
                            // Returning here skips Looper.loop(), so this thread ends.
                            return;
                        }
                    }

                    // No constant matched, which includes the "", "Write Error" and "Read Error"
                    // replies, so the probe socket is closed and a failed connection is reported.
                    close();
                    printerHandler.obtainMessage(5172, false).sendToTarget();

                } else {

                    printerHandler.obtainMessage(5172, false).sendToTarget();
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
                // Any exception in this thread is reported as a failed connection.
                printerHandler.obtainMessage(5172, false).sendToTarget();
            }
        }

    }

    /**
     * 初始化连接
     */
    private void initIPrinter(PrintManufacturer printManufacturer, String deviceName, String deviceMac) {
        try {
            // Runs on a background thread and blocks for at least three seconds before connecting.
            this.printManufacturer = printManufacturer;
            switch (printManufacturer) {
                case JQ:
                    // Each printer object gets printerHandler so it can post to this activity's
                    // handler.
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


            }
            // A socket left open by the probe path is closed before the printer connects to the
            // same device, and then the thread waits three seconds.
            if (isOpen) {
                close();
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            iPrinter.connect(deviceName, deviceMac);
            // Name, address and type are saved only after connect returns without throwing;
            // onCreate and doInitIPrinter read these same keys.
            SharedPreferences sp = getSharedPreferences("ANE", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("bt_device_name", deviceName);
            edit.putString("bt_device_address", deviceMac);
            edit.putString("bt_device_type", printManufacturer.name());
            edit.commit();
        } catch (Exception e) {
            // Any failure while building, connecting or saving posts a failed connection result.
            printerHandler.obtainMessage(5172, false).sendToTarget();
        }
    }

    /**
     * Reconnects to the device saved by initIPrinter, without asking the user to pick one.
     */
    private void doInitIPrinter() {

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                printerHandler.obtainMessage(5171).sendToTarget();

                SharedPreferences sp = getSharedPreferences("ANE", MODE_PRIVATE);
                String bt_device_type = sp.getString("bt_device_type", "");
                String bt_device_name = sp.getString("bt_device_name", "");
                String bt_device_address = sp.getString("bt_device_address", "");
                // The saved type must be a PrintManufacturer constant name, as initIPrinter writes
                // it, because valueOf rejects any other string, including an empty one.
                initIPrinter(PrintManufacturer.valueOf(bt_device_type), bt_device_name, bt_device_address);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {

        // Set first so that printing() skips records still queued in a running PrintThread1; the
        // printer is then disconnected and dropped.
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
            if (resultCode == RESULT_OK) {

                // This branch checks "json" on the returned intent, but print() parses the
                // activity's own stringExtra.
                if (data.getStringExtra("json") == null) {
                    Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
                    finish();
                }

                // 开始打印
                print();
            }

        } else if (requestCode == REQUEST_CONNECT_BT) {

            if (resultCode == RESULT_OK && data != null) {

                // resolveExtra requires a non-null intent, which the condition above guarantees.
                Map<String, String> d = resolveExtra(data);
                String deviceName = d.get("name");
                String deviceAddress = d.get("address");

                // 连接蓝牙设备
                if (iPrinter == null) {

                    // With no printer yet, doConnect must find the type; otherwise doInitIPrinter
                    // reconnects with the saved settings, not with the device just chosen.
                    doConnect(deviceName, deviceAddress);
                } else {
                    doInitIPrinter();
                }
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CONNECT_BT_RE) {
            if (resultCode == RESULT_OK && data != null) {

                Map<String, String> map = resolveExtra(data);
                String deviceName = map.get("name");
                String deviceAddress = map.get("address");

                // Always connects anew with the chosen device, whatever printer is currently set.
                doConnect(deviceName, deviceAddress);
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        }
    }

    private Map<String, String> resolveExtra(Intent data) {
        // Copies the device extras into a map under "name" and "address"; a missing extra gives a
        // null value.
        Bundle bundle = data.getExtras();
        String deviceName = bundle.getString("device_name");
        String deviceAddress = bundle.getString("device_address");

        Map<String, String> result = new HashMap<>();
        result.put("name", deviceName);
        result.put("address", deviceAddress);
        return result;
    }

    protected void print() {
        // Prints only when a printer exists and reports it is connected; with no printer it opens
        // device selection, and with an unconnected printer it does nothing.
        if (iPrinter != null && iPrinter.isConnected()) {
            List<SignDataBean> signDataBeans = new ArrayList<SignDataBean>();
            Type type = new TypeToken<List<SignDataBean>>() {
            }.getType();
            // JsonUtils parses stringExtra with the TypeToken type for a list of SignDataBean, and
            // the raw cast relies on that type.
            List<SignDataBean> list1 = (List) JsonUtils.jsonToObj(type, stringExtra);

            // The pool is sized by the list, but only one task is submitted, and that task prints
            // the beans one after another. An empty list still gets a pool of one thread.
            ExecutorService executorService = Executors.newFixedThreadPool(Math.max(1, list1.size()));
            // Set on the calling thread before the task is queued, so every PRINT_COMPLETE of this
            // batch is compared against this size.
            printNum = list1.size();
            executorService.execute(new PrintThread1(list1));
            // shutdown lets the queued task run to the end and then releases the pool's threads.
            executorService.shutdown();
        } else {
            if (iPrinter == null) {
                selectBT(REQUEST_CONNECT_BT_RE);
            }
        }
    }

    /**
     * The constructor, which runs on the caller's thread, copies every record into a field map,
     * and run() then prints them in list order on a pool thread.
     */
    private class PrintThread1 implements Runnable {
        /**
         * These fields only ever hold the last record copied, because each loop pass overwrites
         * them; listMap keeps one map per record in list order.
         */
        private String signinEwbNo;

        private String sender;
        private String sendPhone;
        private String sendAddress;
        private String sendType;
        private String consignee;
        private String consignPhone;
        private String consignAddress;
        private String payment;
        private String tradeCharge;
        private String insuredAmount;
        private String weight;
        private String capacity;
        private String packageType;
        private String receiptNo;
        private String totalNum;
        private String printTime;
        private List<Map<String, String>> listMap = new ArrayList<>();
        private List<SignDataBean> beans;

        public PrintThread1(List<SignDataBean> list) {

            if (list != null) {

                for (SignDataBean bean : list) {

                    printerHandler.obtainMessage(5463).sendToTarget();
                    // A missing signinEwbNo only shows a toast; the record is still added and
                    // printed.
                    if (bean.getSigninEwbNo() == null || "".equals(bean.getSigninEwbNo())) {
                        Toast.makeText(SignPrintActivity.this, "SigninEwbNo为空", Toast.LENGTH_LONG).show();
                    }

                    this.signinEwbNo = bean.getSigninEwbNo();
                    this.sender = bean.getSender();
                    this.sendPhone = bean.getSendPhone();
                    this.sendAddress = bean.getSendAddress();
                    this.sendType = bean.getSendType();
                    this.consignee = bean.getConsignee();
                    this.consignPhone = bean.getConsignPhone();
                    this.consignAddress = bean.getConsignAddress();
                    this.payment = bean.getPayment();
                    this.tradeCharge = bean.getTradeCharge();
                    this.insuredAmount = bean.getInsuredAmount();
                    this.weight = bean.getWeight();
                    this.capacity = bean.getCapacity();
                    this.packageType = bean.getPackageType();
                    this.receiptNo = bean.getReceiptNo();
                    this.totalNum = bean.getTotalNum();
                    this.printTime = bean.getPrintTime();
                    Map<String, String> map = new HashMap<>();
                    map.put("signinEwbNo", signinEwbNo);
                    map.put("sender", sender);
                    map.put("sendPhone", sendPhone);
                    map.put("sendAddress", sendAddress);
                    map.put("sendType", sendType);
                    map.put("consignee", consignee);
                    map.put("consignPhone", consignPhone);
                    map.put("consignAddress", consignAddress);
                    map.put("payment", payment);
                    map.put("tradeCharge", tradeCharge);
                    map.put("insuredAmount", insuredAmount);
                    map.put("weight", weight);
                    map.put("capacity", capacity);
                    map.put("packageType", packageType);
                    map.put("receiptNo", receiptNo);
                    map.put("totalNum", totalNum);
                    map.put("printTime", printTime);
                    // The upstairs charge is stored under "is_upstairs" and reaches printing() as
                    // its upstairs argument.
                    map.put("is_upstairs", bean.getUpstairsNewCharge());
                    listMap.add(map);

                }
            }
            // beans is the same list, so run() indexes listMap and beans together, with one entry
            // in each per record.
            this.beans = list;
        }

        @Override
        public void run() {
            // prepare throws if called twice on one thread; here each print() call makes a new
            // pool that runs this single task.
            Looper.prepare();
            try {
                // Records print strictly one after another, and each printing() call returns only
                // after ANPrintUtils5.doPrint has returned.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> map = listMap.get(i);
                    printing(
                            map.get("signinEwbNo")
                            , map.get("sender")
                            , map.get("sendPhone")
                            , map.get("sendAddress")
                            , map.get("sendType")
                            , map.get("consignee")
                            , map.get("consignPhone")
                            , map.get("consignAddress")
                            , map.get("payment")
                            , map.get("tradeCharge")
                            , map.get("insuredAmount")
                            , map.get("weight")
                            , map.get("capacity")
                            , map.get("packageType")
                            , map.get("receiptNo")
                            , map.get("totalNum")
                            , map.get("printTime")
                            , map.get("is_upstairs")
                            , beans.get(i)
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 5464 is sent after the last bean or after the first exception, which stops the
                // remaining beans.
                printerHandler.obtainMessage(5464).sendToTarget();
            }
            Looper.myLooper().quitSafely();
            Looper.loop();

        }
    }

    /**
     * Synchronized on the activity, so only one record is sent at a time even if two batches run
     * at once.
     */
    public synchronized void printing(final String signinEwbNo, final String sender, final String sendPhone, final String sendAddress, final String sendType, final String consignee, final String consignPhone, final String consignAddress, final String payment, final String tradeCharge, final String insuredAmount, final String weight, final String capacity, final String packageType, final String receiptNo, final String totalNum, final String printTime, final String upstairs, final SignDataBean bean) throws Exception {

        // Once onDestroy has set flag_exit the record is skipped and no PRINT_COMPLETE is posted.
        if (flag_exit) return;

        // The type is set on ANPrintUtils5 before every record so doPrint works with the type of
        // the current printer.
        ANPrintUtils5.setPrinterType(printManufacturer);

        // PRINT_COMPLETE is posted only when doPrint returns normally; an exception goes up to
        // run(), which stops the batch.
        ANPrintUtils5.doPrint(SignPrintActivity.this, iPrinter, signinEwbNo, sender, sendPhone, sendAddress, sendType, consignee, consignPhone, consignAddress, payment, tradeCharge, insuredAmount, weight, capacity, packageType, receiptNo, totalNum, printTime, upstairs);

        // 打印完毕
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }


    /**
     * 打开蓝牙通道
     *
     * @param name    蓝牙名称
     * @param address 蓝牙地址
     * @return 打开是否成功 （同时保存连接状态，全局的读写两个方法要根据此标志来判断是否继续读写）
     */
    public boolean open(String name, String address) {

        // A null or empty address fails at once and marks the channel closed.
        if (TextUtils.isEmpty(address)) {
            // 断开连接
            isOpen = false;
            return false;
        }
        // A connection left by an earlier probe is closed first, so its streams are not reused.
        close();

        // 打开蓝牙通讯端口
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice only builds a device object for the address; it does not connect.
        mBtDevice = mBTAdapter.getRemoteDevice(address);

        mBtSocket = null;
        try {
            // 这里使用反射
            Method m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]
                    {int.class});
            // createRfcommSocket is not public BluetoothDevice API, so it is found by reflection
            // and called with channels 1 to 30 until one returns a socket; an exception from
            // invoke ends the search at once.
            for (int i = 1; i <= 30; i++) {
                try {
                    mBtSocket = (BluetoothSocket) m.invoke(mBtDevice, i);
                    if (mBtSocket != null)
                        break;
                } catch (Exception e) {
                    isOpen = false;
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            // If the method cannot be found, mBtSocket stays null and the method fails below.
            isOpen = false;
            e.printStackTrace();
        }

        // 等待反射完成获取返回
        for (int i = 0; i < 30 && mBtSocket == null; i++) {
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
        // Discovery is cancelled before connecting, since a running discovery slows Bluetooth
        // connections.
        if (mBTAdapter.isDiscovering())
            mBTAdapter.cancelDiscovery();

        try {
            // connect blocks until it succeeds or fails; on failure the socket is closed and
            // cleared, so a later close() finds nothing to close.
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

        // Each stream is fetched only when its field is null; a failure closes the socket and
        // clears the fields set so far.
        if (mBtOutputStream == null) {
            try {
                mBtOutputStream = mBtSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    mBtSocket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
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
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                mBtSocket = null;
                mBtInputStream = null;
                mBtOutputStream = null;
                isOpen = false;
                return false;
            }
        }

        // isOpen is set only here, after the socket and both streams exist; read and write both
        // check it.
        isOpen = true;
        return true;
    }

    /**
     * 打开蓝牙通道（不修改连接状态）
     *
     * @param name    蓝牙名称
     * @param address 蓝牙地址
     * @param port    未使用，通道固定为1
     * @return 打开是否成功
     */
    public boolean open(String name, String address, int port) {

        // Unlike open(name, address), this variant leaves isOpen untouched and does not call
        // close() first, so read and write still depend on the flag set elsewhere.
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        // 打开蓝牙通讯端口
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDevice = mBTAdapter.getRemoteDevice(address);

        mBtSocket = null;
        try {
            // 这里使用反射
            Method m = mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]
                    {int.class});
            // Every pass invokes the same channel, so the loop ends at the first non-null socket
            // or the first exception.
            for (int i = 1; i <= 30; i++) {
                try {
                    mBtSocket = (BluetoothSocket) m.invoke(mBtDevice, 1);
                    if (mBtSocket != null)
                        break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 等待反射完成获取返回
        for (int i = 0; i < 30 && mBtSocket == null; i++) {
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
            } catch (IOException e2) {
                e2.printStackTrace();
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
                } catch (IOException e2) {
                    e2.printStackTrace();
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
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                mBtInputStream = null;
                return false;
            }
        }

        // Succeeds without setting isOpen.
        return true;
    }

    /**
     * 打印通道读取数据
     *
     * @param data    读取数据缓冲区
     * @param length  要获取的数据长度
     * @param timeout 超时毫秒
     * @return 是否读取到数据（如果超时前未读取到指定长度的数据，则返回失败）
     */
    public boolean read(byte[] data, int length, int timeout) {
        // A length larger than the buffer fails before anything is read; reading starts at offset
        // 0.
        if (length > data.length)
            return false;

        return read(data, 0, length, timeout);
    }

    /**
     * 打印通道读取数据
     *
     * @param data    读取数据缓冲区
     * @param offset  偏移起始地址
     * @param length  要获取的数据长度
     * @param timeout 超时毫秒
     * @return 是否读取到数据（如果超时前未读取到指定长度的数据，则返回失败）
     */
    public boolean read(byte[] data, int offset, int length, int timeout) {

        // Reading needs the socket and the isOpen flag that only open(name, address) sets.
        if (mBtSocket == null || isOpen == false)
            return false;

        // The timeout is clamped to 200..10000 ms; for example 50 becomes 200 and 30000 becomes
        // 10000, while GetPrintManufacturer's 10000 stays as given.
        if (timeout < 200)
            timeout = 200;

        try {
            if (timeout > 10000)
                timeout = 10000;

            int rlen;
            long nowTime = SystemClock.elapsedRealtime();
            // Polls every 20 ms: any available bytes are read, the offset and remaining length
            // advance, and it stops when length reaches 0 or the elapsed time passes the timeout.
            // Example: asking for 30 bytes when 20 arrive leaves length 10, so the call fails at
            // the timeout.
            while (true) {
                if (mBtInputStream.available() > 0) {
                    rlen = mBtInputStream.read(data, offset, length);
                    offset += rlen;
                    length -= rlen;
                }

                if (length == 0) {
                    return true;
                }

                if (SystemClock.elapsedRealtime() - nowTime > timeout) {
                    return false;
                }

                Thread.sleep(20);
            }
        } catch (Exception ex) {
        }

        // Reached only after an exception in the loop, including an interrupted sleep, and treated
        // as a failed read.
        return false;
    }

    /**
     * 打印通道写入数据
     *
     * @param data   写入数据缓冲区
     * @param offset 偏移起始地址
     * @param length 数据长度
     * @return 是否写入数据成功
     */
    public boolean write(byte[] data, int offset, int length) {

        // Writing needs the socket, the isOpen flag and an output stream; a stream error returns
        // false instead of throwing.
        if (mBtSocket == null || isOpen == false)
            return false;

        if (mBtOutputStream == null)
            return false;

        try {
            mBtOutputStream.write(data, offset, length);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 关闭蓝牙通道
     *
     * @return true=关闭成功 false=关闭失败
     */
    public boolean close() {
        // With no socket there is nothing to close: isOpen is cleared and false is returned, a
        // value that ConnectThread and open do not check.
        if (mBtSocket == null) {
            isOpen = false;
            return false;
        }
        // Streams and socket are closed only while isOpen is true; otherwise only mBtSocket and
        // isOpen are reset below.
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
                // A failed close clears isOpen but keeps mBtSocket and returns false.
                isOpen = false;
                return false;
            }
        }

        mBtSocket = null;
        isOpen = false;

        return true;
    }

    /**
     * 获取打印机型号
     *
     * @return 打印机型号编码，空字符串=写入失败
     */
    public String GetPrintManufacturer() {

        // Sends a three-byte query and expects a two-byte reply, which ConnectThread compares as
        // text with the PrintManufacturer constant names.
        byte[] rData = new byte[2];

        // 查询打印机型号指令
        byte[] cmdlabel = {0x1D, 0x4A, 0x01};

        // A failed write returns "", which matches no constant.
        if (!write(cmdlabel, 0, 3))
            return "";
        // Without a full two-byte reply within 10 seconds, the second, text-based query is tried
        // on the same socket.
        if (!read(rData, 2, 10000)) {
            return GetPrintManufacturer2();
        }

        // The two bytes are decoded with the platform default charset.
        return new String(rData);
    }


    /**
     * 获取打印机型号
     *
     * @return 打印机型号编码：Zebra 返回 BD；写入或读取失败返回错误描述
     */
    public String GetPrintManufacturer2() {

        // Expects exactly 30 reply bytes within one second; a shorter reply fails the read.
        byte[] rData = new byte[30];

        byte[] cmd = "! U1 getvar \"usb.device.device_id_string\"\r\n".getBytes();

        if (!write(cmd, 0, cmd.length)) {
            return "Write Error";
        }

        // A failed read closes the probe socket here, so the close() that ConnectThread calls
        // afterwards finds no socket and returns false.
        if (!read(rData, 30, 1000)) {
            close();
            return "Read Error";
        }
        String device = new String(rData);

        // Characters 14 to 18 of the reply are kept; "Zebra" is turned into "BD", and any other
        // five characters are returned unchanged as the type name.
        device = device.substring(14, 19);

        if ("Zebra".equals(device))
            device = "BD";

        return device;
    }


}
