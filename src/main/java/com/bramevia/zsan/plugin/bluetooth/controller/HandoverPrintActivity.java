/*
 * Prints a JSON list of handover records, received in the "json" intent extra, on a Bluetooth
 * printer and returns the result "打印完毕" to the caller when done. A device saved in the "ANE"
 * preferences is reconnected on start; otherwise the print button opens BTSelectActivity, and the
 * chosen device goes to ConnectThread. ConnectThread picks a PrintManufacturer from the device
 * name or by querying the device over a raw RFCOMM socket, and initIPrinter builds the matching
 * IBasePrinter wired to printerHandler. A 5172 message with true starts print(), which runs
 * PrintThread1 off the main thread; each record goes through printing() and posts PRINT_COMPLETE
 * until printTotal reaches printNum. The socket, stream and isOpen fields serve only the
 * identification probe and are closed before the vendor printer connects.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PrintManufacturer;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils15;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.HandoverPrintDataBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 页面功能 运单列表打印功能
 *
 * @package com.bramevia.zsan.plugin.bluetooth.controller
 */
public class HandoverPrintActivity extends BaseActivity {
    /**
     * 链接确认成功
     */
    protected static final int WEB_CONNECT_DONE = 0;
    /**
     * 打印完成
     */
    protected static final int PRINT_COMPLETE = 1;
    /**
     * Request codes passed to selectBT and matched in onActivityResult; REQUEST_CONNECT_BT_RE is
     * the one used by the print button and by print() when no printer exists yet.
     */
    protected static final int REQUEST_ENABLE_BT = 3;
    protected static final int REQUEST_CONNECT_BT = 4;
    protected static final int REQUEST_CONNECT_BT_RE = 5;

    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINESE);

    private String dispatchSiteName;
    /**
     * Vendor printer object that does the actual connection and printing; rebuilt by initIPrinter
     * and released in onDestroy.
     */
    protected IBasePrinter iPrinter;
    protected BluetoothAdapter mBTAdapter;
    /**
     * Number of PRINT_COMPLETE messages handled so far, compared with printNum to decide when
     * every record has printed.
     */
    private int printTotal = 0;
    private BluetoothDevice mBtDevice = null;
    private BluetoothSocket mBtSocket = null;
    private InputStream mBtInputStream = null;
    private OutputStream mBtOutputStream = null;
    /**
     * Set by initIPrinter and handed to ANPrintUtils15 before each record so the layout matches
     * the connected printer.
     */
    private PrintManufacturer printManufacturer;
    private int printOrder;
    private int printNum;
    private int repairFlag;

    //判断连接状态
    public boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);

        // The whole job is this one JSON string, kept for print(); without it there is nothing to
        // print, so the activity closes at once.
        stringExtra = getIntent().getStringExtra("json");
        if (stringExtra == null) {
            Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Log.e("0909", "onCreate: " + stringExtra);
        findViews();

        // getDefaultAdapter returns null on a device with no Bluetooth hardware, and every later
        // step needs the adapter.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // enable() is requested without a user prompt; it does not wait for the radio to come on.
        if (!mBTAdapter.isEnabled()) {
            mBTAdapter.enable();
        }

        // A non-empty saved address means initIPrinter has run before and also stored the name and
        // type, so the printer can be reconnected without asking the user.
        SharedPreferences sharedPreferences = getSharedPreferences("ANE", MODE_PRIVATE);
        String bt_device_address = sharedPreferences.getString("bt_device_address", "");
        if (!"".equals(bt_device_address)) {
            doInitIPrinter();
        }
    }

    /**
     * Every press of the print button asks the user for a device, and the REQUEST_CONNECT_BT_RE
     * result always connects to that device.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    };
    private Button print;

    private void findViews() {
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(viewClick);
    }

    /**
     * Opens the device picker; its result comes back to onActivityResult under the given request
     * code.
     */
    protected void selectBT(int request_bt) {
        Intent intent = new Intent(this, BTSelectActivity.class);
        startActivityForResult(intent, request_bt);
    }

    /**
     * Connection work runs on its own thread because it sleeps and blocks on socket I/O.
     */
    public void doConnect(String deviceName, String deviceAddress) {
        ConnectThread connectThread = new ConnectThread(deviceName, deviceAddress);
        connectThread.start();
    }

    /**
     * Must be called off the main thread: it sleeps three seconds and the vendor connect may
     * block. It replaces any earlier printer, then saves the device so onCreate can reconnect next
     * time.
     */
    private void initIPrinter(PrintManufacturer printManufacturer, String deviceName, String deviceAddress) {
        this.printManufacturer = printManufacturer;

        // The old printer is disconnected before being replaced so two connections to the device
        // are not held at once.
        if (iPrinter != null) {
            iPrinter.disconnect();
        }
        // An enum value not covered here leaves iPrinter as it was.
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
        }
        // When ConnectThread identified the printer through its own probe socket, that socket is
        // still open; it is closed so the vendor printer can connect to the same device.
        if (isOpen) {
            close();
        }
        // A fixed three-second pause between releasing the previous connection and opening the new
        // one.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        iPrinter.connect(deviceName, deviceAddress);
        // The type is stored as the enum name so doInitIPrinter can turn it back into a
        // PrintManufacturer with valueOf.
        SharedPreferences sharedPreferences = getSharedPreferences("ANE", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("bt_device_name", deviceName);
        edit.putString("bt_device_address", deviceAddress);
        edit.putString("bt_device_type", printManufacturer.name());
        edit.commit();
    }

    /**
     * Reconnects to the device saved by initIPrinter, on a background thread for the same reasons
     * as ConnectThread.
     */
    private void doInitIPrinter() {
        new Thread() {
            @Override
            public void run() {
                // Same Looper prepare, quit, loop sequence as ConnectThread, so printer code can
                // create Handlers on this thread.
                Looper.prepare();
                printerHandler.obtainMessage(5171).sendToTarget();
                SharedPreferences sharedPreferences = getSharedPreferences("ANE", MODE_PRIVATE);
                String bt_device_type = sharedPreferences.getString("bt_device_type", "");
                String bt_device_name = sharedPreferences.getString("bt_device_name", "");
                String bt_device_address = sharedPreferences.getString("bt_device_address", "");
                // valueOf needs the saved string to be an exact constant name, as written by
                // initIPrinter.
                initIPrinter(PrintManufacturer.valueOf(bt_device_type), bt_device_name, bt_device_address);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Built in a field initializer, so the Handler binds to the looper of the thread that creates
     * the activity, the main thread; all UI updates and the print start go through it.
     */
    protected Handler printerHandler = new Handler(new Handler.Callback() {

        // Guards against a second 5172 success starting a second print job within the same
        // activity instance.
        boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5171: // 开始连接
                    showProgress(HandoverPrintActivity.this, "开始连接蓝牙..", false);
                    break;
                // Only the first successful connection triggers print(); failure closes the dialog
                // and shows a toast without retrying.
                case 5172: // 连接结束，obj 为是否成功
                    if ((Boolean) (msg.obj)) {
                        setProgressText("蓝牙连接成功");
                        if (!flag_printing) {
                            flag_printing = true;
                            LogUtil.d("onconnectfinish ");
                            print();
                        }
                    } else {
                        dismissProgress(HandoverPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5463: // 开始打印
                    showProgress(HandoverPrintActivity.this, "开始打印..", false);
                    break;
                // Example: three records give printNum 3, and the third PRINT_COMPLETE makes
                // printTotal 3 and sends WEB_CONNECT_DONE. With an empty list printing() never
                // runs, so no PRINT_COMPLETE arrives.
                case PRINT_COMPLETE:
                    printTotal++;
                    if (printTotal == printNum) {
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;
                // Holds the progress dialog for one second, then returns RESULT_OK with the same
                // action as the starting intent and the "result" extra, and closes the activity.
                case WEB_CONNECT_DONE:
                    SystemClock.sleep(1000);
                    dismissProgress(HandoverPrintActivity.this);
                    Intent originalIntent = getIntent();
                    Intent intent = new Intent(originalIntent.getAction());
                    intent.putExtra("result", "打印完毕");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
            return false;
        }
    });

    /**
     * flag_exit is set before disconnecting so a PrintThread1 still running stops at its next call
     * to printing().
     */
    @Override
    protected void onDestroy() {
        flag_exit = true;
        if (iPrinter != null) {
            iPrinter.disconnect();
            iPrinter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result reaches print(); for other results nothing happens.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                if (data.getStringExtra("json") == null) {
                    Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
                    finish();
                }
                print();
            }
        } else if (requestCode == REQUEST_CONNECT_BT) {
            // With no printer yet, the chosen device is connected; otherwise doInitIPrinter
            // reconnects to the saved device rather than the one just chosen.
            if (resultCode == RESULT_OK && data != null) {
                Map<String, String> map = resolveExtra(data);
                String deviceName = map.get("name");
                String deviceAddress = map.get("address");
                if (iPrinter == null) {
                    doConnect(deviceName, deviceAddress);
                } else {
                    doInitIPrinter();
                }
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CONNECT_BT_RE) {
            // This result always connects to the device picked by the user, replacing any current
            // printer through initIPrinter.
            if (resultCode == RESULT_OK && data != null) {
                Map<String, String> map = resolveExtra(data);
                String deviceName = map.get("name");
                String deviceAddress = map.get("address");
                doConnect(deviceName, deviceAddress);
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the picker's "device_name" and "device_address" extras into a map under "name" and
     * "address"; a missing extra becomes a null value.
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
     * Called from the handler on the main thread after a successful connection, or directly after
     * returning from enabling Bluetooth.
     */
    protected void print() {
        // When a printer exists but is not connected, neither branch runs and nothing happens.
        if (iPrinter != null && iPrinter.isConnected()) {
            List<HandoverPrintDataBean> handoverPrintDataBeen = new ArrayList<>();
            handoverPrintDataBeen = (List<HandoverPrintDataBean>) JsonUtils.jsonToObj(new TypeToken<List<HandoverPrintDataBean>>() {
            }.getType(), stringExtra);
            // newFixedThreadPool rejects a size of zero, hence Math.max; only one task is
            // submitted, so all records print one after another on a single pool thread.
            ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, handoverPrintDataBeen.size()));
            // printNum must be set before any PRINT_COMPLETE is handled, which holds because the
            // handler runs on this same main thread after print() returns.
            printNum = handoverPrintDataBeen.size();
            PrintThread1 printThread = new PrintThread1(handoverPrintDataBeen);
            executor.execute(printThread);
            // shutdown lets the submitted task finish and then ends the pool thread.
            executor.shutdown();
        } else if (iPrinter == null) {
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    }

    /**
     * 打印一条交接单记录，完成后通知 printerHandler
     *
     * @throws Exception
     */
    public synchronized void printing(String carNo, String ewbsListNo, String nextSiteName, String outBusinessWeight, String outCalcWeight, String outEwbCount, String outPiece, String outProductInfosStr, String outVol, String outWeight, String siteName, String printTime) throws Exception {
        // After onDestroy the record is skipped and no PRINT_COMPLETE is sent for it.
        if (flag_exit) {
            return;
        }
        // Synchronized on the activity, so calls from several threads would not interleave their
        // output on the printer.
        ANPrintUtils15.setPrinterType(printManufacturer);

        ANPrintUtils15.doPrint(this, iPrinter, carNo, ewbsListNo, nextSiteName, outBusinessWeight, outCalcWeight, outEwbCount, outPiece, outProductInfosStr, outVol, outWeight, siteName, printTime);
        // Sent only after doPrint returns normally; an exception from doPrint skips this and
        // reaches PrintThread1's catch.
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }

    /**
     * Runnable that prints the list records in order; the constructor runs on the caller's thread
     * and copies each record's twelve fields into a map in listMap.
     */
    private class PrintThread1 implements Runnable {
        /**
         * One map per record, in list order, read by index in run().
         */
        private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
        private String carNo;
        private String ewbsListNo;
        private String nextSiteName;
        private String outBusinessWeight;
        private String outCalcWeight;
        private String outEwbCount;
        private String outPiece;
        private String outProductInfosStr;
        private String outVol;
        private String outWeight;
        private String siteName;
        private String printTime;
        private List<HandoverPrintDataBean> beans;

        /**
         * A null list leaves listMap empty and beans null.
         */
        public PrintThread1(List<HandoverPrintDataBean> beans) {
            if (beans != null && beans.size() >= 0) {
                for (HandoverPrintDataBean bean : beans) {
                    // One "开始打印" progress message is posted per record; each shows the same dialog
                    // again.
                    printerHandler.obtainMessage(5463).sendToTarget();
                    carNo = bean.getCarNo();
                    ewbsListNo = bean.getEwbsListNo();
                    nextSiteName = bean.getNextSiteName();
                    outBusinessWeight = bean.getOutBusinessWeight();
                    outCalcWeight = bean.getOutCalcWeight();
                    outEwbCount = bean.getOutEwbCount();
                    outPiece = bean.getOutPiece();
                    outProductInfosStr = bean.getOutProductInfosStr();
                    outVol = bean.getOutVol();
                    outWeight = bean.getOutWeight();
                    siteName = bean.getSiteName();
                    printTime = bean.getPrintTime();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("carNo", carNo);
                    map.put("ewbsListNo", ewbsListNo);
                    map.put("nextSiteName", nextSiteName);
                    map.put("outBusinessWeight", outBusinessWeight);
                    map.put("outCalcWeight", outCalcWeight);
                    map.put("outEwbCount", outEwbCount);
                    map.put("outPiece", outPiece);
                    map.put("outProductInfosStr", outProductInfosStr);
                    map.put("outVol", outVol);
                    map.put("outWeight", outWeight);
                    map.put("siteName", siteName);
                    map.put("printTime", printTime);
                    listMap.add(map);
                }
            }
            // beans is kept only so run() knows how many maps to read from listMap.
            this.beans = beans;
        }

        @Override
        public void run() {
            // Prepared so code called from printing() can create Handlers on this pool thread;
            // quit, then loop, as in ConnectThread.
            Looper.prepare();
            try {
                // The first record that throws ends the loop, so later records are not printed and
                // printTotal never reaches printNum.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> stringStringMap = listMap.get(i);
                    printing(stringStringMap.get("carNo"), stringStringMap.get("ewbsListNo"), stringStringMap.get("nextSiteName"), stringStringMap.get("outBusinessWeight"), stringStringMap.get("outCalcWeight"), stringStringMap.get("outEwbCount"), stringStringMap.get("outPiece"), stringStringMap.get("outProductInfosStr"), stringStringMap.get("outVol"), stringStringMap.get("outWeight"), stringStringMap.get("siteName"), stringStringMap.get("printTime"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Posted to printerHandler so the dialog and toast are handled on the main thread.
                printerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress(HandoverPrintActivity.this);
                        Toast.makeText(getApplicationContext(), "打印失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                // Sent whether printing finished or failed.
                printerHandler.obtainMessage(5464).sendToTarget();
            }

            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    protected void onPrintFailed(String reson) {
    }

    /**
     * Raw JSON from the starting intent; print() parses it anew on each call.
     */
    private String stringExtra;

    /**
     * Set only in onDestroy and checked by printing() before each record.
     */
    private boolean flag_exit = false;


    /**
     * Picks the printer type and connects, reporting progress to printerHandler with 5171 at the
     * start and 5172 false on any failure.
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
                // Prepared so code running on this thread that needs a Looper, such as creating a
                // Handler, can do so. Looper.loop() at the end runs queued messages and then
                // returns, since the looper is quit first.
                Looper.prepare();
                printerHandler.obtainMessage(5171).sendToTarget();
                // Known name prefixes choose the type without touching the device; for example
                // "HDT334", "CS3" and "XT4" names all map to ZP, "JLP" to JQ.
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
                        // Three seconds pass between opening the socket and sending the
                        // identification query.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The answer must equal a PrintManufacturer constant name to be used; anything
                    // else is treated as unknown.
                    String pm = GetPrintManufacturer();
                    LogUtil.d(pm);
                    // On a match initIPrinter closes this probe socket itself, because isOpen is
                    // still true.
                    PrintManufacturer[] printManufacturers = PrintManufacturer.values();
                    for (int i = 0; i < printManufacturers.length; i++) {
                        PrintManufacturer printManufacturer = printManufacturers[i];
                        if (pm.equals(printManufacturer.name())) {
                            initIPrinter(printManufacturer, deviceName, deviceMac);
                            return;
                        }
                    }
                    // No type matched, so the probe socket is released and the handler is told the
                    // connection failed.
                    close();
                    printerHandler.obtainMessage(5172, false).sendToTarget();
                } else {
                    printerHandler.obtainMessage(5172, false).sendToTarget();
                }
                // The looper was quit first, so loop() only runs messages already queued and then
                // returns.
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
                // Any exception, including an unknown saved name or address, ends as a failed
                // connection in the handler.
                printerHandler.obtainMessage(5172, false).sendToTarget();
            }
        }
    }

    /**
     * Needs an open probe socket from open(); returns "" when the write fails, which matches no
     * constant name and counts as unknown in ConnectThread.
     */
    public String GetPrintManufacturer() {
        byte[] buff = new byte[2];
        byte[] sendData = {0x1d, 0x4a, 0x01};
        if (this.write(sendData, 0, 3)) {
            // Waits up to ten seconds for exactly two bytes and turns them into a string with the
            // platform charset; if they do not come in time, a second, text-based query is tried.
            if (this.read(buff, 2, 10000)) {
                String manufacturer = new String(buff);
                return manufacturer;
            } else {
                String manufacturer = GetPrintManufacturer2();
                return manufacturer;
            }
        } else {
            return "";
        }
    }

    /**
     * Sends a text query and reads a fixed 30-byte reply; its error strings contain a space, so
     * they can never equal an enum constant name.
     */
    public String GetPrintManufacturer2() {
        byte[] buff = new byte[30];
        String SendStr = "! U1 getvar \"usb.device.device_id_string\"\r\n";
        byte[] sendData = SendStr.getBytes();
        boolean err = this.write(sendData, 0, sendData.length);
        if (!err) {
            return "Write Error";
        } else {
            // Succeeds only if all 30 bytes arrive within one second; on failure the probe socket
            // is closed here.
            err = this.read(buff, buff.length, 1000);
            if (!err) {
                this.close();
                return "Read Error";
            } else {
                String str = new String(buff);
                // The five characters at indexes 14 to 18 of the reply are the identifier; one
                // specific value is renamed "BD" before being returned.
                String tmpStr = str.substring(14, 19);
                if ("Zebra".equals(tmpStr)) {
                    tmpStr = "BD";
                }

                return tmpStr;
            }
        }
    }

    /**
     * Releases the probe connection: streams first, then the socket. Returns false when there was
     * no socket, or when a close throws.
     */
    public boolean close() {
        if (this.mBtSocket == null) {
            this.isOpen = false;
            return false;
        } else {
            // With a socket set but isOpen false, nothing is closed and the socket reference is
            // simply dropped.
            if (this.isOpen) {
                try {
                    if (this.mBtOutputStream != null) {
                        this.mBtOutputStream.close();
                        this.mBtOutputStream = null;
                    }

                    if (this.mBtInputStream != null) {
                        this.mBtInputStream.close();
                        this.mBtInputStream = null;
                    }

                    this.mBtSocket.close();
                } catch (Exception e) {
                    this.isOpen = false;
                    return false;
                }
            }

            this.mBtSocket = null;
            this.isOpen = false;
            return true;
        }
    }

    /**
     * Returns true only when a socket is open and the whole buffer range was written without an
     * exception.
     */
    public boolean write(byte[] buff, int offset, int len) {
        if (this.mBtSocket != null && this.isOpen) {
            if (this.mBtOutputStream == null) {
                return false;
            } else {
                try {
                    this.mBtOutputStream.write(buff, offset, len);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public boolean read(byte[] buff, int nLen, int waittime) {
        // Reads exactly nLen bytes from the start of buff; asking for more than buff holds fails
        // without touching the socket.
        return nLen > buff.length ? false : this.read(buff, 0, nLen, waittime);
    }

    /**
     * Polls every 20 ms until nLen bytes have arrived or the timeout passes, filling buff from
     * offset onward.
     */
    public boolean read(byte[] buff, int offset, int nLen, int nTimeOut) {
        if (this.mBtSocket != null && this.isOpen) {
            // The timeout is clamped to 200..10000 ms; for example 100 becomes 200 and 30000
            // becomes 10000.
            if (nTimeOut < 200) {
                nTimeOut = 200;
            }

            try {
                if (nTimeOut > 10000) {
                    nTimeOut = 10000;
                }

                // The deadline counts from the start of the call, not from the last byte received.
                long nTime = SystemClock.elapsedRealtime();

                do {
                    int nErr;
                    // Reading only when available() is positive keeps the call from blocking past
                    // the deadline; a partial read moves offset and lowers nLen, so 2 bytes
                    // arriving as 1 plus 1 finish on the second poll.
                    if (this.mBtInputStream.available() > 0) {
                        nErr = this.mBtInputStream.read(buff, offset, nLen);
                        offset += nErr;
                        nLen -= nErr;
                    }

                    // Asking for zero bytes succeeds on the first check.
                    if (nLen == 0) {
                        return true;
                    }

                    if (SystemClock.elapsedRealtime() - nTime > (long) nTimeOut) {
                        return false;
                    }

                    // The short sleep keeps the loop from spinning while waiting for data.
                    Thread.sleep(20L);
                } while (true);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }


    /*        * 连接设备
     *
     * @param mac 设备蓝牙mac地址*/

    public boolean open(String deviceName, String mac) {
        // An empty or null address fails at once and leaves isOpen false.
        if (TextUtils.isEmpty(mac)) {
            this.isOpen = false;
            return false;
        } else {
            // A connection left by an earlier probe is closed first, so its streams are not reused.
            this.close();
            // getRemoteDevice throws IllegalArgumentException for a malformed address;
            // ConnectThread catches it as a failed connection.
            this.mBTAdapter = BluetoothAdapter.getDefaultAdapter();
            this.mBtDevice = this.mBTAdapter.getRemoteDevice(mac);
            BluetoothSocket tmp = null;

            try {
                // createRfcommSocket(int) is reached through reflection because it is not part of
                // the public BluetoothDevice API; if it cannot be found or called, tmp stays null
                // and the method returns false below.
                Method method = this.mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE});
                int msgTip = 1;

                // 依次尝试 1..30 号 RFCOMM 通道
                while (msgTip <= 30) {
                    // The first channel that yields a non-null socket is kept; that channel is
                    // only chosen here, not yet connected.
                    tmp = (BluetoothSocket) method.invoke(this.mBtDevice, new Object[]{Integer.valueOf(msgTip)});
                    if (tmp != null) {
                        break;
                    }

                    ++msgTip;
                }
            } catch (Exception e) {
                this.isOpen = false;
                e.printStackTrace();
            }

            // While mBtSocket is null the loop below waits up to 30 × 100 ms, three seconds,
            // before open gives up.
            this.mBtSocket = tmp;
            int msgTip1 = 0;

            while (this.mBtSocket == null && msgTip1++ < 30) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (this.mBtSocket == null) {
                this.isOpen = false;
                return false;
            } else {
                // Discovery is cancelled before connect() because an ongoing scan slows or
                // disturbs a new Bluetooth connection.
                if (this.mBTAdapter.isDiscovering()) {
                    this.mBTAdapter.cancelDiscovery();
                }

                // connect() blocks until the link is made or fails; on failure the socket is
                // closed and cleared so close() later has nothing stale to release.
                try {
                    this.mBtSocket.connect();
                } catch (IOException e) {
                    e.printStackTrace();

                    try {
                        this.mBtSocket.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }

                    this.mBtSocket = null;
                    this.isOpen = false;
                    return false;
                }

                // Streams are fetched only when null; the close() at the top of this method
                // cleared them, so they come from the new socket.
                if (this.mBtOutputStream == null) {
                    try {
                        this.mBtOutputStream = this.mBtSocket.getOutputStream();
                    } catch (IOException e) {
                        e.printStackTrace();

                        try {
                            this.mBtOutputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }

                        this.mBtOutputStream = null;
                        this.isOpen = false;
                        return false;
                    }
                }

                if (this.mBtInputStream == null) {
                    try {
                        this.mBtInputStream = this.mBtSocket.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();

                        try {
                            this.mBtInputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }

                        this.mBtInputStream = null;
                        this.isOpen = false;
                        return false;
                    }
                }

                // isOpen is set only after socket and both streams are ready, and write, read and
                // close all depend on it.
                this.isOpen = true;
                return true;
            }
        }
    }


    /**
     * Same connection steps as the two-argument open, except that it does not close an earlier
     * socket first and leaves isOpen as it was.
     */
    public boolean open(String name, String deviceAddress, int timeoutSec) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return false;
        } else {
            this.mBTAdapter = BluetoothAdapter.getDefaultAdapter();
            this.mBtDevice = this.mBTAdapter.getRemoteDevice(deviceAddress);
            BluetoothSocket tmp = null;

            try {
                Method method = this.mBtDevice.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE});
                int closeErrMsg = 1;

                while (closeErrMsg <= 30) {
                    tmp = (BluetoothSocket) method.invoke(this.mBtDevice, new Object[]{Integer.valueOf(1)});
                    if (tmp != null) {
                        break;
                    }

                    ++closeErrMsg;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mBtSocket = tmp;
            int msgTip = 0;

            while (this.mBtSocket == null && msgTip++ < 30) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Without a socket after the three-second wait, the method fails with no socket kept.
            if (this.mBtSocket == null) {
                return false;
            } else {
                if (this.mBTAdapter.isDiscovering()) {
                    this.mBTAdapter.cancelDiscovery();
                }

                try {
                    this.mBtSocket.connect();
                } catch (IOException e) {
                    e.printStackTrace();

                    try {
                        this.mBtSocket.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }

                    this.mBtSocket = null;
                    return false;
                }

                if (this.mBtOutputStream == null) {
                    try {
                        this.mBtOutputStream = this.mBtSocket.getOutputStream();
                    } catch (IOException e) {
                        e.printStackTrace();

                        try {
                            this.mBtOutputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }

                        this.mBtOutputStream = null;
                        return false;
                    }
                }

                if (this.mBtInputStream == null) {
                    try {
                        this.mBtInputStream = this.mBtSocket.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();

                        try {
                            this.mBtInputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }

                        this.mBtInputStream = null;
                        return false;
                    }
                }

                // Success here means socket and streams are set; whether write and read will use
                // them depends on isOpen.
                return true;
            }
        }
    }

}
