package com.bramevia.zsan.plugin.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.printOf360S.PrintInfoBy360Entity;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriCnOrPdd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriCrd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriDsd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriDzcg;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriGrd;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriGrdMini;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriMini;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPriNormal;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils10;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils12;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils13;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils15;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils16;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils17;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils18;
import com.bramevia.zsan.plugin.bluetooth.common.printmethod.ANPrintUtils9;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.entity.CollectionCommitDataBean;
import com.bramevia.zsan.plugin.bluetooth.entity.HandoverPrintDataBean;
import com.bramevia.zsan.plugin.bluetooth.entity.QianShouLiuChuDataBean;
import com.bramevia.zsan.plugin.bluetooth.entity.ReceiptLabelPrintDataBean;
import com.bramevia.zsan.plugin.bluetooth.util.HandleMsg;
import com.bramevia.zsan.plugin.bluetooth.util.JsonUtils;
import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.galnotra.PrintUtil;
import com.galnotra.entity.PrintTemplateManageVo;
import com.galnotra.enums.PrintManufacturer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker threads report back only by posting numbered messages to printerHandler, which runs on
 * the main thread. printTotal, flag_exit and the socket fields are shared between those threads
 * and the activity.
 */
public class PrintTagBy360SystemActivity extends BaseActivity {
    //请求码
    protected static final int REQUEST_ENABLE_BT = 3;
    /**
     * onActivityResult dispatches on these request codes. The print button and every "not
     * connected" path use REQUEST_CONNECT_BT_RE, which always connects to the device just chosen;
     * REQUEST_CONNECT_BT may ignore the choice and reconnect to the saved device instead.
     */
    protected static final int REQUEST_CONNECT_BT = 4;
    protected static final int REQUEST_CONNECT_BT_RE = 5;
    /**
     * When the handler receives this code it waits one second, dismisses the progress dialog, sets
     * RESULT_OK with a "result" extra and finishes the activity, so sending it ends the screen.
     */
    protected static final int WEB_CONNECT_DONE = 0x00;

    /**
     * Each printing* method sends this once per printed item, even if that item produced two
     * physical labels; the handler adds one to printTotal per message.
     */
    protected static final int PRINT_COMPLETE = 1;
    /**
     * Used only by printingSubBill, which is synchronized, to fill an empty printTime. The output
     * is a two-digit year, month and day, then 24-hour hours and minutes.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINESE);

    // 记录打印条数、次数
    private int printNum;
    /**
     * printTotal is only ever incremented, by the handler on the main thread. Completion fires
     * once, when printTotal equals printNum exactly. Example: after a batch of three sub bills,
     * printNum is 3 and the third PRINT_COMPLETE triggers WEB_CONNECT_DONE. printSubBill,
     * printSignBill and printHandover assign printNum, while printReceiptLable and printDzcgLable
     * add to it.
     */
    private int printTotal = 0;
    /**
     * Must parse as a JSON array of objects, each with a "waybillInfo" array and "printTemplate"
     * and "templateContents" strings, because print() reads those keys. A null extra makes
     * onCreate finish before anything else runs.
     */
    private String billStringExtra;//打印标签的JSON数据
    /**
     * Set in onCreate and set again by both open overloads. onCreate finishes the activity when no
     * adapter exists, so later code can rely on it being non-null.
     */
    protected BluetoothAdapter mBTAdapter;
    protected IBasePrinter iPrinter;

    private int printOrder;
    /**
     * printingSubBill reads this field. At 0 the label's serial text is the bean's printOrder (the
     * numeric tail of the sub waybill number); at any other value the text is the fixed reprint
     * marker string.
     */
    private int repairFlag;

    /**
     * The device that open() last resolved from a MAC address; the reflective createRfcommSocket
     * call is invoked on it.
     */
    private BluetoothDevice mBtDevice = null;
    /**
     * bluetooth 连接
     **/
    private BluetoothSocket mBtSocket = null;
    /**
     * Socket 输入流
     **/
    private InputStream mBtInputStream = null;
    /**
     * Socket 输出流
     **/
    private OutputStream mBtOutputStream = null;
    /**
     * Only the two-argument open() sets this to true, after connect() and both stream lookups
     * succeed. write() and both read() overloads refuse to work while it is false, and close()
     * always leaves it false.
     */
    public boolean isOpen = false; // 连接是否开启标志
    private String dispatchSiteName;

    //蓝牙连接
    private IBasePrinter.PrintManufacturer printManufacturer;
    /**
     * Created by initPrinterByTx and replaced on each reconnect; print() depends on it being
     * non-null. The printManufacturer field above is what every setPrinterType call in the
     * printing* methods receives.
     */
    PrintUtil printUtil;
    /**
     * The only view this screen wires up; tapping it always starts device selection and a fresh
     * connection.
     */
    private Button print;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the JSON extra is checked before any views or Bluetooth are touched.
        // Each failure calls finish() and then returns, so the rest of onCreate never runs on
        // missing input.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_print);
        setBackTitle(R.string.sign_print_title);
        //获取打印标签
        billStringExtra = getIntent().getStringExtra("json");
        if (billStringExtra == null) {
            Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LogUtil.d(billStringExtra);
        findViews();
        // getDefaultAdapter returns null on hardware without Bluetooth. That case ends the
        // activity, because every later connection step dereferences the adapter.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(this, "缺少蓝牙", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // enable() only asks the system to turn Bluetooth on and returns at once. A connection
        // started right after can therefore still find the radio off.
        if (!mBTAdapter.isEnabled())
            mBTAdapter.enable();

        // The same "ANE" file is written by initPrinterByTx and read by doInitIPrinter. Only the
        // address is tested here, so a saved name and type without an address never trigger the
        // automatic reconnect.
        SharedPreferences sp = getSharedPreferences("ANE", MODE_PRIVATE);
        if (!"".equals(sp.getString("bt_device_address", ""))) {
            doInitIPrinter();
        }
    }

    private void findViews() {
        // The layout must contain a view with id print; findViewById would return null otherwise,
        // and setOnClickListener would throw.
        print = findViewById(R.id.print);
        print.setOnClickListener(viewClick);
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button always chooses a new device and reconnects, even when a saved printer was
            // restored in onCreate.
            selectBT(REQUEST_CONNECT_BT_RE);
        }
    };

    /**
     * 重新连接蓝牙
     *
     * @param requestCode
     */
    protected void selectBT(int requestCode) {
        // BTSelectActivity has to return "device_name" and "device_address" extras, because
        // resolveExtra reads exactly those keys.
        Intent intent = new Intent(PrintTagBy360SystemActivity.this, BTSelectActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 连接蓝牙
     *
     * @param deviceName
     * @param deviceMac
     */
    public void doConnect(String deviceName, String deviceMac) {
        // Connecting runs on its own thread because PrintUtil setup and the raw socket connect can
        // block; progress and results come back through printerHandler.
        new ConnectThread(deviceName, deviceMac).start();
    }

    /**
     * 初始化蓝牙连接
     *
     * @param printType
     * @param bt_name
     * @param bt_address
     */
    private void initPrinterByTx(PrintManufacturer printType, String bt_name, String bt_address) {
        // Disconnecting the previous PrintUtil before building a new one means at most one
        // PrintUtil connection is live at a time.
        if (printUtil != null) {
            printUtil.disConnect();
        }
        // The handler is handed to PrintUtil so that its connection and print events arrive in
        // printerHandler's handleMessage on the main thread.
        printUtil = new PrintUtil(PrintTagBy360SystemActivity.this, printerHandler, printType, bt_name, bt_address);
        // 保存上次连接过的蓝牙设备
        SharedPreferences.Editor editor = getSharedPreferences("ANE", MODE_PRIVATE).edit();
        // The name, address and enum name are saved together so that doInitIPrinter can rebuild
        // the same connection on the next launch. Storing printType.name() is what allows valueOf
        // to restore the type.
        editor.putString("bt_device_name", bt_name);
        editor.putString("bt_device_address", bt_address);
        editor.putString("bt_device_type", printType.name());
        // commit() writes synchronously and returns only after the preferences are stored; that is
        // acceptable here because both callers run on background threads.
        editor.commit();
    }


    /**
     * 初始化打印机
     */
    private void doInitIPrinter() {
        // Runs on a background thread because initPrinterByTx builds a PrintUtil with the saved
        // device. Message 5171 shows the "connecting" progress dialog first.
        new Thread() {
            @Override
            public void run() {
                // 正在连接蓝牙
                printerHandler.obtainMessage(5171).sendToTarget();

                // 查看上次连接过的设备信息
                SharedPreferences sp = getSharedPreferences("ANE", MODE_PRIVATE);
                String btType = sp.getString("bt_device_type", "");
                String btName = sp.getString("bt_device_name", "");
                String btAddress = sp.getString("bt_device_address", "");
                // valueOf throws IllegalArgumentException for an empty string or an unknown name.
                // That exception is not caught here, so this thread ends after the progress dialog
                // has already been shown.
                IBasePrinter.PrintManufacturer printType = IBasePrinter.PrintManufacturer.valueOf(btType);
                // Only JQ and ZP map to a PrintUtil manufacturer. Any other saved type leaves
                // printUtil as it was, and nothing more happens after the progress message.
                if (printType == IBasePrinter.PrintManufacturer.JQ) {
                    initPrinterByTx(PrintManufacturer.JQ, btName, btAddress);
                } else if (printType == IBasePrinter.PrintManufacturer.ZP) {
                    initPrinterByTx(PrintManufacturer.ZP, btName, btAddress);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Set first so that printing* methods still running on other threads return early on their
        // next call. After that the printer objects and the raw socket are released.
        flag_exit = true;
        if (iPrinter != null) {
            iPrinter.disconnect();
            iPrinter = null;
        }
        if (printUtil != null) {
            printUtil.disConnect();
        }
        close();
        super.onDestroy();
    }

    /**
     * Each request code is handled independently. Results other than RESULT_OK, or a missing data
     * intent, only show a toast on the two device-selection paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("测试", "蓝牙链接状态" + requestCode);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // This branch needs a non-null data intent, since getStringExtra is called on it
                // before any other check.
                String status = data.getStringExtra("json");
                if (status == null) {
                    Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
                    finish();
                }
                print();
            }
        } else if (requestCode == REQUEST_CONNECT_BT) {
            // When iPrinter is null, the device picked by the user is connected. When iPrinter
            // exists, doInitIPrinter reconnects to the device saved in preferences rather than to
            // the one just chosen.
            if (resultCode == RESULT_OK && data != null) {
                Map<String, String> map = resolveExtra(data);
                String deviceName = map.get("name");
                String deviceMac = map.get("address");
                if (iPrinter == null) {
                    Log.e("测试", "链接蓝牙");
                    doConnect(deviceName, deviceMac);
                } else {
                    doInitIPrinter();
                }
            } else {
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CONNECT_BT_RE) {
            // Always connects to the device just picked, which is the path used by the button and
            // the not-connected checks.
            if (resultCode == RESULT_OK && data != null) {
                Map<String, String> map = resolveExtra(data);
                String deviceName = map.get("name");
                String deviceMac = map.get("address");
                Log.e("链接蓝牙", "蓝牙名称" + deviceName + ",蓝牙地址" + deviceMac);
                //重新连接蓝牙
                doConnect(deviceName, deviceMac);
            } else {
                Log.e("链接蓝牙", "没有获取到蓝牙");
                Toast.makeText(this, "没有获取到蓝牙", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 获取Mac地址
     *
     * @param data
     * @return
     */
    private Map<String, String> resolveExtra(Intent data) {
        // getExtras returns null when the intent carries no extras, in which case the following
        // getString throws. The returned map always has keys "name" and "address", and their
        // values may be null.
        Bundle dataBundle = data.getExtras();
        String deviceName = dataBundle.getString("device_name");
        String deviceMac = dataBundle.getString("device_address");

        Map<String, String> map = new HashMap<>();
        map.put("name", deviceName);
        map.put("address", deviceMac);
        return map;
    }


    /**
     * Parsing and printing both happen on a new thread. Success ends with WEB_CONNECT_DONE. JSON
     * errors and IllegalStateException are turned into a 5172 message carrying false. Any other
     * exception ends the thread silently.
     */
    protected void print() {
        Log.e("测试", "进入打印界面");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray(billStringExtra);
                    for (int billIndex = 0; billIndex < jsonArray.length(); billIndex++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(billIndex);
                        JSONArray waybillInfo = jsonObject.getJSONArray("waybillInfo");
                        String printTemplate = jsonObject.getString("printTemplate");
                        // A bill whose printTemplate is empty is skipped entirely, but it still
                        // counts toward the final WEB_CONNECT_DONE sent after the loop.
                        if (!TextUtils.isEmpty(printTemplate)) {
                            for (int i = 0; i < waybillInfo.length(); i++) {
                                JSONObject waybillObject = waybillInfo.getJSONObject(i);
                                String printType = waybillObject.getString("printType");
                                // templateContents is read from the bill object, not from the
                                // waybill, so every waybill of one bill is printed with the same
                                // template list. The list is parsed again for each waybill.
                                String templateContents = jsonObject.getString("templateContents");
                                // The anonymous TypeToken subclass keeps the generic
                                // List<PrintTemplateManageVo> type at runtime, so JsonUtils can
                                // build typed elements instead of raw maps.
                                Type token = new TypeToken<List<PrintTemplateManageVo>>() {
                                }.getType();
                                @SuppressWarnings("unchecked")
                                List<PrintTemplateManageVo> printTemplateManageVoList = (List<PrintTemplateManageVo>) JsonUtils.jsonToObj(token, templateContents);
                                // printUtil must already exist from an earlier initPrinterByTx.
                                // The check only logs, and the print call on the next line still
                                // runs.
                                if (printUtil == null) {
                                    Log.e("测试赛", "是空值");
                                }
                                printUtil.print(waybillObject, printTemplateManageVoList, printType);
                            }
                        }

                    }
                    // Sent once after every bill has been handed to printUtil. The handler then
                    // finishes the activity with RESULT_OK, without consulting printTotal.
                    HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                } catch (JSONException | IllegalStateException e) {//json格式出错，或打印机未收下一页
                    e.printStackTrace();
                    // Malformed JSON, or a page the printer did not take, is reported as 5172 with
                    // false, the same message as a failed connection. The user therefore sees the
                    // connection-failure toast.
                    printerHandler.obtainMessage(5172, false).sendToTarget();
                }

            }
        }).start();
    }


    // region 子单打印

    private List<CollectionCommitDataBean> getSubBillData(List<PrintInfoBy360Entity> beans, String siteCode) {
        // Produces one bean for each sub waybill, copying the parent waybill's fields into it. For
        // example, two waybills with three and one sub waybills give four beans. Every entity
        // needs a non-null waybillInfo and every waybill a non-null subWaybill list, because the
        // loops iterate them directly.
        List<CollectionCommitDataBean> collectionCommitDataBeans = new ArrayList<>();

        for (PrintInfoBy360Entity bean : beans) {
            for (PrintInfoBy360Entity.WaybillInfoBean waybillInfoBean : bean.waybillInfo) {
                for (PrintInfoBy360Entity.WaybillInfoBean.SubWaybillBean subWaybillBean : waybillInfoBean.subWaybill) {
                    CollectionCommitDataBean collectionCommitDataBean = new CollectionCommitDataBean();
                    collectionCommitDataBean.setEwbNo(waybillInfoBean.waybillNo);
                    collectionCommitDataBean.setDestinationSite(waybillInfoBean.destCenterName);
                    collectionCommitDataBean.setParentSiteName(waybillInfoBean.destParentSiteName);
                    collectionCommitDataBean.setCurrentSite(waybillInfoBean.sendSiteName);
                    collectionCommitDataBean.setReceiveCustomerName(waybillInfoBean.destSiteName);
                    collectionCommitDataBean.setDetailAddress(waybillInfoBean.receiveAddress);
                    collectionCommitDataBean.setProductType(waybillInfoBean.productTypeName);
                    collectionCommitDataBean.setSendType(waybillInfoBean.pickType);
                    collectionCommitDataBean.setNumber(waybillInfoBean.totalPiece + "");
                    collectionCommitDataBean.setPackModeStr(waybillInfoBean.packType);
                    // The print order is the last four characters of the sub waybill number, so a
                    // number ending in "0012" gives 12. Numbers of four characters or fewer leave
                    // the default value. A tail that is not all digits throws
                    // NumberFormatException, which ends the whole conversion.
                    if (!TextUtils.isEmpty(subWaybillBean.subWaybillNo) && subWaybillBean.subWaybillNo.length() > 4) {
                        collectionCommitDataBean.setPrintOrder(Integer.parseInt(subWaybillBean.subWaybillNo.substring(subWaybillBean.subWaybillNo.length() - 4, subWaybillBean.subWaybillNo.length())));
                    }
                    collectionCommitDataBean.setOperationWeight(waybillInfoBean.transCalcWeight);
                    // Strips the cubic-metre suffix so that only the number reaches the label, for
                    // example "1.5m³" becomes "1.5". An empty or null volume becomes "".
                    if (!TextUtils.isEmpty(waybillInfoBean.totalVol)) {
                        collectionCommitDataBean.setTiji(waybillInfoBean.totalVol.replace("m³", ""));
                    } else {
                        collectionCommitDataBean.setTiji("");
                    }
                    collectionCommitDataBean.setLiushuihao(subWaybillBean.subWaybillNo);
                    collectionCommitDataBean.setArrArea1(waybillInfoBean.artNo1);
                    collectionCommitDataBean.setArrSite1(waybillInfoBean.routingNode1);
                    collectionCommitDataBean.setArrArea2(waybillInfoBean.artNo2);
                    collectionCommitDataBean.setArrSite2(waybillInfoBean.routingNode2);
                    collectionCommitDataBean.setArrArea3(waybillInfoBean.artNo3);
                    collectionCommitDataBean.setArrSite3(waybillInfoBean.routingNode3);
                    collectionCommitDataBean.setArrArea4(waybillInfoBean.artNo4);
                    collectionCommitDataBean.setArrSite4(waybillInfoBean.routingNode4);
                    collectionCommitDataBean.setArrArea5(waybillInfoBean.artNo5);
                    collectionCommitDataBean.setArrSite5(waybillInfoBean.routingNode5);
                    collectionCommitDataBean.setServiceTypePrintStyle("");
                    collectionCommitDataBean.setSiteProvinceEqual("2");
                    // turnFlag is first taken from siteCode. The transFlag and returnFlag checks
                    // run afterwards and replace it: transFlag 20 gives "0", otherwise returnFlag
                    // 20 gives "1", and otherwise the siteCode result stays.
                    if ("1000".equals(siteCode)) {
                        collectionCommitDataBean.setTurnFlag("0");
                    } else if ("1000".equals(siteCode)) {
                        collectionCommitDataBean.setTurnFlag("1");
                    }
                    if (waybillInfoBean.transFlag == 20)
                        collectionCommitDataBean.setTurnFlag("0");//中转
                    else if (waybillInfoBean.returnFlag == 20)
                        collectionCommitDataBean.setTurnFlag("1");//返货

                    // siteCode is compared as a whole string, so "110,600" matches only that exact
                    // text and not either number alone. "100" gives type "3" and "110,600" gives
                    // "2". Any other site falls to the VIP rules below, and then "1000" forces
                    // "12".
                    if ("100".equals(siteCode)) {
                        collectionCommitDataBean.setHuiDanType("3");
                    } else if ("110,600".equals(siteCode)) {
                        collectionCommitDataBean.setHuiDanType("2");
                    } else {
                        // For VIP waybills (vip 20), vipAttr 10, 20, 30 and 40 give types "4"
                        // through "7", and any other vipAttr leaves the type unset. Non-VIP
                        // waybills get "0", which printingSubBill sends to selectPrintMould.
                        if (waybillInfoBean.vip == 20) {
                            if (waybillInfoBean.vipAttr == 10) {
                                collectionCommitDataBean.setHuiDanType("4");
                            } else if (waybillInfoBean.vipAttr == 20) {
                                collectionCommitDataBean.setHuiDanType("5");
                            } else if (waybillInfoBean.vipAttr == 30) {
                                collectionCommitDataBean.setHuiDanType("6");
                            } else if (waybillInfoBean.vipAttr == 40) {
                                collectionCommitDataBean.setHuiDanType("7");
                            }
                        } else {
                            collectionCommitDataBean.setHuiDanType("0");
                        }
                        // This runs after the VIP choice and replaces it. printingSubBill has no
                        // branch for "12", so such a sub bill prints nothing but is still counted
                        // through PRINT_COMPLETE.
                        if ("1000".equals(siteCode)) {
                            collectionCommitDataBean.setHuiDanType("12");
                        } else if ("1000".equals(siteCode)) {
                            collectionCommitDataBean.setHuiDanType("12");
                        }
                    }
                    collectionCommitDataBean.setLoginManId("");
                    collectionCommitDataBean.setPrintTime(waybillInfoBean.serverTime);
                    collectionCommitDataBean.setPrintWeightIndex("0");
                    collectionCommitDataBean.setGoodsPropName("");
                    // The integer flag 20 becomes 1, and any other value becomes 0. The print
                    // threads later pass this to the templates through String.valueOf.
                    collectionCommitDataBean.setAdvantageProduct(waybillInfoBean.advantageProduct == 20 ? 1 : 0);
                    collectionCommitDataBean.setReceiveMan(waybillInfoBean.receiverName);

                    // Only siteCode "110,600" gets a special label. Three flags count as set when
                    // they equal 20: fragile, unPress and upWard. All three give "7"; fragile and
                    // unPress give "6"; fragile and upWard give "4"; fragile alone gives "1".
                    // unPress and upWard give "5", unPress alone gives "2", and upWard alone gives
                    // "3". With none set, the type is left unset. waybillProperty must be non-null
                    // here.
                    if ("110,600".equals(siteCode)) {
                        if (waybillInfoBean.waybillProperty.fragileCode == 20) {//易碎
                            if (waybillInfoBean.waybillProperty.unPress == 20) {//非抗压
                                if (waybillInfoBean.waybillProperty.upWard == 20) {
                                    collectionCommitDataBean.setSpecialLabelType("7");
                                } else {//易碎、非抗压
                                    collectionCommitDataBean.setSpecialLabelType("6");
                                }
                            } else {//易碎
                                if (waybillInfoBean.waybillProperty.upWard == 20) {
                                    collectionCommitDataBean.setSpecialLabelType("4");
                                } else {
                                    collectionCommitDataBean.setSpecialLabelType("1");//易碎
                                }
                            }
                        } else {
                            if (waybillInfoBean.waybillProperty.unPress == 20) {//非抗压
                                if (waybillInfoBean.waybillProperty.upWard == 20) {
                                    collectionCommitDataBean.setSpecialLabelType("5");
                                } else {
                                    collectionCommitDataBean.setSpecialLabelType("2");
                                }
                            } else {
                                if (waybillInfoBean.waybillProperty.upWard == 20) {
                                    collectionCommitDataBean.setSpecialLabelType("3");
                                }
                            }
                        }
                    }

                    // limitationPeriod 30 and 20 each select a fixed delivery-time label. Any
                    // other value leaves prescriptionType unset until the assignment at the end of
                    // the loop body.
                    if (waybillInfoBean.limitationPeriod == 30) {
                        collectionCommitDataBean.setPrescriptionType("隔日达");
                    } else if (waybillInfoBean.limitationPeriod == 20) {
                        collectionCommitDataBean.setPrescriptionType("次日达");
                    }
                    // Two ecId values map to one order-source label and two others to a second
                    // label; every other ecId gets "". selectPrintMould compares against these
                    // same two label strings to pick a dedicated template.
                    if (waybillInfoBean.ecId == 10001 || waybillInfoBean.ecId == 286)
                        collectionCommitDataBean.setOrderSource("菜鸟");
                    else if (waybillInfoBean.ecId == 10002 || waybillInfoBean.ecId == 398)
                        collectionCommitDataBean.setOrderSource("拼多多");
                    else
                        collectionCommitDataBean.setOrderSource("");
                    collectionCommitDataBean.setQrcodeContent(subWaybillBean.qrCodeContent);
                    // This replaces the limitationPeriod-based value set above, so the bean always
                    // ends up with productTypeName. selectPrintMould then compares that value with
                    // the short day strings.
                    collectionCommitDataBean.setPrescriptionType(waybillInfoBean.productTypeName);
                    collectionCommitDataBeans.add(collectionCommitDataBean);
                }
            }
        }
        return collectionCommitDataBeans;
    }
    //endregion

    // region 汇单标签

    private List<ReceiptLabelPrintDataBean> getReceiptData(List<PrintInfoBy360Entity> printInfoBy360Entities, String openAndGoReturnType) {
        // Produces one receipt-label bean per waybill, with no sub waybill expansion.
        // waybillProperty must be non-null for the receipt type and return type fields.
        List<ReceiptLabelPrintDataBean> receiptLabelPrintDataBeen = new ArrayList<>();


        for (PrintInfoBy360Entity bean : printInfoBy360Entities) {
            for (PrintInfoBy360Entity.WaybillInfoBean waybillInfoBean : bean.waybillInfo) {
                ReceiptLabelPrintDataBean receiptLabelPrintDataBean = new ReceiptLabelPrintDataBean();
                receiptLabelPrintDataBean.setRewbNo(waybillInfoBean.receiptWaybillNo);
                receiptLabelPrintDataBean.setEwbNo(waybillInfoBean.waybillNo);
                receiptLabelPrintDataBean.setPrintTime(waybillInfoBean.serverTime);
                // For the "寄" direction the label names the destination: destination centre and
                // site, receiver name, phone and address, with the origin site as the sending
                // site. Any other value mirrors this with the sender's details and the destination
                // site as the sending site. printingReceiptLabel prints only for "寄" or "返".
                if ("寄".equals(openAndGoReturnType)) {
                    receiptLabelPrintDataBean.setDispatchCenterSiteName(waybillInfoBean.destCenterName);
                    receiptLabelPrintDataBean.setDispatchSiteName(waybillInfoBean.destSiteName);
                    receiptLabelPrintDataBean.setReceiveAddress(waybillInfoBean.receiveAddress);
                    receiptLabelPrintDataBean.setReceiveCustomerName(waybillInfoBean.receiverName);
                    receiptLabelPrintDataBean.setReceivePhone(waybillInfoBean.receiverMobile);
                    receiptLabelPrintDataBean.setSendSiteName(waybillInfoBean.sendSiteName);
                } else {
                    receiptLabelPrintDataBean.setDispatchCenterSiteName(waybillInfoBean.sendCenterName);
                    receiptLabelPrintDataBean.setDispatchSiteName(waybillInfoBean.sendSiteName);
                    receiptLabelPrintDataBean.setReceiveAddress(waybillInfoBean.sendAddress);
                    receiptLabelPrintDataBean.setReceiveCustomerName(waybillInfoBean.senderName);
                    receiptLabelPrintDataBean.setReceivePhone(waybillInfoBean.senderMobile);
                    receiptLabelPrintDataBean.setSendSiteName(waybillInfoBean.destSiteName);
                }
                receiptLabelPrintDataBean.setRewbType(waybillInfoBean.waybillProperty.receiptTypeName);
                receiptLabelPrintDataBean.setReturnType(waybillInfoBean.waybillProperty.receiptReturnTypeName);
                receiptLabelPrintDataBean.setReturnTypeModel(openAndGoReturnType);
                receiptLabelPrintDataBean.setArrArea1(waybillInfoBean.artNo1);
                receiptLabelPrintDataBean.setArrSite1(waybillInfoBean.routingNode1);
                receiptLabelPrintDataBean.setArrArea2(waybillInfoBean.artNo2);
                receiptLabelPrintDataBean.setArrSite2(waybillInfoBean.routingNode2);
                receiptLabelPrintDataBean.setArrArea3(waybillInfoBean.artNo3);
                receiptLabelPrintDataBean.setArrSite3(waybillInfoBean.routingNode3);
                receiptLabelPrintDataBean.setArrArea4(waybillInfoBean.artNo4);
                receiptLabelPrintDataBean.setArrSite4(waybillInfoBean.routingNode4);
                receiptLabelPrintDataBean.setArrArea5(waybillInfoBean.artNo5);
                receiptLabelPrintDataBean.setArrSite5(waybillInfoBean.routingNode5);
                receiptLabelPrintDataBeen.add(receiptLabelPrintDataBean);
            }
        }
        return receiptLabelPrintDataBeen;
    }
    //endregion

    // region 签收出货标签
    private List<QianShouLiuChuDataBean> getSignData(List<PrintInfoBy360Entity> printInfoBy360Entities, int printSize) {
        // Produces one sign-off bean per waybill from the receiver, sender, charge and goods
        // fields.
        List<QianShouLiuChuDataBean> qianShouLiuChuDataBeen = new ArrayList<>();
        for (PrintInfoBy360Entity bean : printInfoBy360Entities) {
            for (PrintInfoBy360Entity.WaybillInfoBean waybillInfoBean : bean.waybillInfo) {
                QianShouLiuChuDataBean qianShouLiuChuDataBean = new QianShouLiuChuDataBean();
                qianShouLiuChuDataBean.setSigninEwbNo(waybillInfoBean.waybillNo);
                qianShouLiuChuDataBean.setSender(waybillInfoBean.senderName);
                qianShouLiuChuDataBean.setSendPhone(waybillInfoBean.senderMobile);
                qianShouLiuChuDataBean.setSendAddress(waybillInfoBean.sendAddress);
                qianShouLiuChuDataBean.setConsignee(waybillInfoBean.receiverName);
                qianShouLiuChuDataBean.setConsignAddress(waybillInfoBean.receiveAddress);
                qianShouLiuChuDataBean.setConsignPhone(waybillInfoBean.receiverMobile);
                // A null receiverCompany becomes "" so the template receives a string. Other
                // fields, such as the phone numbers, are passed through unchanged.
                qianShouLiuChuDataBean.setConsignTelphone(waybillInfoBean.receiverCompany != null ? waybillInfoBean.receiverCompany : "");
                qianShouLiuChuDataBean.setPayment(waybillInfoBean.freightAmount);
                qianShouLiuChuDataBean.setTradeCharge(waybillInfoBean.codFee);
                qianShouLiuChuDataBean.setInsuredAmount(waybillInfoBean.insuredAmount);
                qianShouLiuChuDataBean.setGoodName(waybillInfoBean.goodsName);
                qianShouLiuChuDataBean.setTotalNum(waybillInfoBean.totalPiece + "");
                qianShouLiuChuDataBean.setSendType(waybillInfoBean.pickType);

                // Only the part before the first "/" is printed as the weight, so "12.5/13" gives
                // "12.5" and a value with no slash passes through whole. A null calcWeight throws
                // here.
                String[] weightS = waybillInfoBean.calcWeight.split("/");
                qianShouLiuChuDataBean.setWeight(weightS[0]);
                // Volume loses its unit suffix. A missing volume prints "0" here, unlike the
                // sub-bill path, which uses "".
                if (!TextUtils.isEmpty(waybillInfoBean.totalVol)) {
                    qianShouLiuChuDataBean.setCapacity(waybillInfoBean.totalVol.replace("m³", ""));
                } else {
                    qianShouLiuChuDataBean.setCapacity("0");
                }

                qianShouLiuChuDataBean.setReceiptNo(waybillInfoBean.receiptWaybillNo);
                qianShouLiuChuDataBean.setPackageType(waybillInfoBean.packType);
                // Flagged "1" only when the pick type is exactly the delivery-upstairs string; any
                // other text, including null, gives "0".
                qianShouLiuChuDataBean.setIs_upstairs("送货上楼".equals(waybillInfoBean.pickType) ? "1" : "0");
                qianShouLiuChuDataBean.setUpstairsNewCharge(waybillInfoBean.upStairsAmount);
                qianShouLiuChuDataBean.setRemark(waybillInfoBean.waybillProperty.remark != null ? waybillInfoBean.waybillProperty.remark : "");
                qianShouLiuChuDataBean.setMatchType("");
                qianShouLiuChuDataBean.setDispatchSite(waybillInfoBean.destSiteName);
                qianShouLiuChuDataBean.setPrintTime(waybillInfoBean.serverTime);
                qianShouLiuChuDataBean.setProductType(waybillInfoBean.productTypeName);
                qianShouLiuChuDataBean.setAdvantageProduct(waybillInfoBean.advantageProduct == 20 ? 1 : 0);
                // Only ecId 717 gets the online-retailer label; all other ids get "". Similarly,
                // specialFilingCode 20 on the next lines adds the filed-goods label.
                qianShouLiuChuDataBean.setOnlineRetailers(waybillInfoBean.ecId == 717 ? "天猫优品" : "");
                qianShouLiuChuDataBean.setPaymentType(waybillInfoBean.paymentType);
                qianShouLiuChuDataBean.setSpecialGoodsReport(waybillInfoBean.specialFilingCode == 20 ? "报备货物" : "");
                qianShouLiuChuDataBeen.add(qianShouLiuChuDataBean);
            }
        }
        return qianShouLiuChuDataBeen;
    }



    /**
     * 子单打印使用的方法体
     *
     * @param collectionCommitDataBeans 集合
     */
    protected void printSubBill(List<CollectionCommitDataBean> collectionCommitDataBeans) {
        // The print* entry methods share this guard. No printer means device selection opens with
        // REQUEST_CONNECT_BT_RE; a printer that exists but is disconnected just returns, and
        // nothing is printed or counted.
        if (iPrinter == null || !iPrinter.isConnected()) {
            if (iPrinter == null)
                selectBT(REQUEST_CONNECT_BT_RE);
            return;
        }
        // printNum is assigned rather than added, so this batch's size becomes the completion
        // target. SubBillPrintThread then prints synchronously, because run() is called directly
        // on the current thread instead of through start().
        printNum = collectionCommitDataBeans.size();//打印单数
        new SubBillPrintThread(collectionCommitDataBeans).run();
    }

    /**
     * 签收出货
     *
     * @param qianShouLiuChuDataBean
     */
    protected void printSignBill(List<QianShouLiuChuDataBean> qianShouLiuChuDataBean) {
        if (iPrinter == null || !iPrinter.isConnected()) {
            if (iPrinter == null)
                selectBT(REQUEST_CONNECT_BT_RE);
            return;
        }
        // The null check runs after the connection check, so a null list with no printer still
        // opens device selection rather than showing the empty-data toast.
        if (qianShouLiuChuDataBean == null) {
            Toast.makeText(getApplicationContext(), "打印数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        printNum = qianShouLiuChuDataBean.size();
        new SignBillPrintThread(qianShouLiuChuDataBean).run();
    }

    /**
     * 汇单标签
     *
     * @param receiptLabelPrintDataBeen
     */
    protected void printReceiptLable(List<ReceiptLabelPrintDataBean> receiptLabelPrintDataBeen) {
        if (iPrinter == null || !iPrinter.isConnected()) {
            if (iPrinter == null)
                selectBT(REQUEST_CONNECT_BT_RE);
            return;
        }

        // This adds to printNum instead of assigning it, so a receipt batch following another
        // batch without a reset raises the completion target by its own size.
        printNum += receiptLabelPrintDataBeen.size();
        new ReceiptLabelPrintThread(receiptLabelPrintDataBeen).run();
    }

    /**
     * 交接单
     *
     * @param beans
     */
    protected void printHandover(List<HandoverPrintDataBean> beans) {
        if (iPrinter == null || !iPrinter.isConnected()) {
            if (iPrinter == null)
                selectBT(REQUEST_CONNECT_BT_RE);
            return;
        }

        printNum = beans.size();
        new HandoverPrintThread(beans).run();
    }


    /**
     * Follows the same guard-then-run pattern as the other entry methods. printNum is accumulated
     * and DzcgPrintThread.run() executes on the calling thread.
     */
    protected void printDzcgLable(List<QianShouLiuChuDataBean> dzcgDataBeans) {
        if (iPrinter == null || !iPrinter.isConnected()) {
            if (iPrinter == null)
                selectBT(REQUEST_CONNECT_BT_RE);
            return;
        }

        printNum += dzcgDataBeans.size();
        new DzcgPrintThread(dzcgDataBeans).run();
    }

    /**
     * 打印签收联
     *
     * @param signinEwbNo         运单号
     * @param sender              寄件人
     * @param sendPhone           寄件人电话
     * @param sendAddress         寄件人地址
     * @param consignee           收件人
     * @param consignPhone        收件人电话
     * @param consignAddress      收件人地址
     * @param remark              备注
     * @param payment             运费
     * @param tradeCharge         代收货款
     * @param insuredAmount       保价金额
     * @param matchType
     * @param consignTelphone     收件人公司
     * @param totalNum            件数
     * @param goodName            货物名称
     * @param printTime           打印时间
     * @param sendType            派送方式
     * @param weight              重量
     * @param capacity            体积
     * @param packageType         包装类型
     * @param receiptNo           回单号
     * @param is_upstairs
     * @param dispatchSite
     * @param specialGoodsReport
     * @param businessModeStr
     * @param advantageProduct
     * @param onlineRetailers
     * @throws Exception
     */
    public synchronized void printingSignBill(String signinEwbNo,
                                              String sender, String sendPhone, String sendAddress,
                                              String consignee, String consignPhone, String consignAddress,
                                              String remark, String payment, String tradeCharge,
                                              String insuredAmount, String matchType, String consignTelphone,
                                              String totalNum, String goodName, String printTime,
                                              String sendType, String weight, String capacity,
                                              String packageType, String receiptNo, String is_upstairs,
                                              String dispatchSite, String specialGoodsReport, String businessModeStr, String advantageProduct, String onlineRetailers, QianShouLiuChuDataBean dataBean) throws Exception {
        // Synchronized on the activity, so calls from different threads print one at a time. After
        // onDestroy sets flag_exit, the method returns before printing and sends no
        // PRINT_COMPLETE.
        if (flag_exit)
            return;
        //打印签收单（上）
        ANPrintUtils9.setPrinterType(printManufacturer);
        // A sign bill is two documents: ANPrintUtils9 prints the upper part with the delivery
        // details, and ANPrintUtils10 prints the lower part. Each template class gets the
        // manufacturer through setPrinterType immediately before its doPrint.
        ANPrintUtils9.doPrint(this, iPrinter, signinEwbNo, sender, sendPhone,
                sendAddress, sendType, consignee, consignPhone, consignAddress, remark,
                payment, tradeCharge, insuredAmount, weight, capacity, packageType,
                receiptNo, matchType, consignTelphone, totalNum, printTime, is_upstairs,
                dispatchSite, specialGoodsReport, businessModeStr, advantageProduct, onlineRetailers, "");
        //打印签收单(下)
        try {
            // A 300 ms pause separates the two documents. An interrupt during the pause is only
            // logged, and the lower part is still printed.
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ANPrintUtils10.setPrinterType(printManufacturer);
        ANPrintUtils10.doPrint1(this, iPrinter, signinEwbNo, sender, sendPhone,
                sendAddress, consignee, consignPhone, consignAddress, remark, payment,
                tradeCharge, insuredAmount, consignTelphone, totalNum, goodName, printTime, businessModeStr, advantageProduct);
        // One completion message per sign bill, even though it printed two parts, so the count
        // matches printNum, which counts beans.
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();

    }

    /**
     * 打印签收联
     *
     * @param signinEwbNo
     * @param sender
     * @param sendPhone
     * @param sendAddress
     * @param consignee
     * @param consignPhone
     * @param consignAddress
     * @param remark
     * @param payment
     * @param tradeCharge
     * @param insuredAmount
     * @param matchType
     * @param consignTelphone
     * @param totalNum
     * @param goodName
     * @param printTime
     * @param sendType
     * @param weight
     * @param capacity
     * @param packageType
     * @param receiptNo
     * @param is_upstairs
     * @param dispatchSite
     * @param specialGoodsReport
     * @param businessModeStr
     * @param advantageProduct
     * @param onlineRetailers
     * @param paymentType        付款方式
     * @throws Exception
     */
    public synchronized void printingDzcg(String signinEwbNo,
                                          String sender, String sendPhone, String sendAddress,
                                          String consignee, String consignPhone, String consignAddress,
                                          String remark, String payment, String tradeCharge,
                                          String insuredAmount, String matchType, String consignTelphone,
                                          String totalNum, String goodName, String printTime,
                                          String sendType, String weight, String capacity,
                                          String packageType, String receiptNo, String is_upstairs,
                                          String dispatchSite, String specialGoodsReport, String businessModeStr, String advantageProduct, String onlineRetailers, String paymentType, QianShouLiuChuDataBean dataBean) throws Exception {
        // Prints a single document through ANPriDzcg with weight, capacity, payment type and
        // receipt number. It returns early after onDestroy, like the other printing methods.
        if (flag_exit)
            return;
        ANPriDzcg.setPrinterType(printManufacturer);
        ANPriDzcg.doPrint1(this, iPrinter, signinEwbNo, sender, sendPhone,
                sendAddress, consignee, consignPhone, consignAddress, remark, payment,
                tradeCharge, insuredAmount, consignTelphone, totalNum, goodName, printTime, businessModeStr, advantageProduct, weight, capacity, paymentType, receiptNo);
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();

    }


    /**
     * 打印汇单
     *
     * @param rewbNo
     * @param rewbType
     * @param returnType
     * @param returnTypeModel
     * @param ewbNo
     * @param sendSiteName
     * @param dispatchCenterSiteName
     * @param dispatchSiteName
     * @param receiveCustomerName
     * @param receivePhone
     * @param receiveAddress
     * @param printTime
     * @param arrSite1
     * @param arrSite2
     * @param arrSite3
     * @param arrSite4
     * @param arrSite5
     * @param arrArea1
     * @param arrArea2
     * @param arrArea3
     * @param arrArea4
     * @param arrArea5
     * @throws Exception
     */
    public synchronized void printingReceiptLabel(String rewbNo, String rewbType,
                                                  String returnType, String returnTypeModel, String ewbNo,
                                                  String sendSiteName, String dispatchCenterSiteName,
                                                  String dispatchSiteName, String receiveCustomerName,
                                                  String receivePhone, String receiveAddress,
                                                  String printTime, String arrSite1, String arrSite2,
                                                  String arrSite3, String arrSite4, String arrSite5,
                                                  String arrArea1, String arrArea2, String arrArea3,
                                                  String arrArea4, String arrArea5) throws Exception {
        // returnTypeModel must be non-null, since equals is called on it. "寄" uses ANPrintUtils17
        // and "返" uses ANPrintUtils18. Any other value prints nothing but still sends
        // PRINT_COMPLETE, so the count still advances.
        if (flag_exit)
            return;
        if (returnTypeModel.equals("寄")) {
            ANPrintUtils17.setPrinterType(printManufacturer);
            ANPrintUtils17.doPrint(this, iPrinter, rewbNo, rewbType, returnType,
                    returnTypeModel, ewbNo, sendSiteName, dispatchCenterSiteName,
                    dispatchSiteName, receiveCustomerName, receivePhone, receiveAddress,
                    printTime, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5);
        } else if (returnTypeModel.equals("返")) {
            ANPrintUtils18.setPrinterType(printManufacturer);

            ANPrintUtils18.doPrint(this, iPrinter, rewbNo, rewbType, returnType,
                    returnTypeModel, ewbNo, sendSiteName,
                    dispatchCenterSiteName, dispatchSiteName, receiveCustomerName,
                    receivePhone, receiveAddress, printTime, arrSite1, arrSite2,
                    arrSite3, arrSite4, arrSite5, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5);
        }
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }


    /**
     * 打印交接单
     *
     * @param carNo                  车牌
     * @param ewbsListNo             运单号列表
     * @param nextSiteName           下一站点名称
     * @param outBusinessWeight      运营重
     * @param outCalcWeight          计算重
     * @param outEwbCount            运单数
     * @param outPiece               件数
     * @param outProductInfosStr     内容信息
     * @param outVol                 体积
     * @param outWeight              实际重量
     * @param siteName               本站名称
     * @param printTime              打印时间
     * @throws Exception
     */
    public synchronized void printingHandover(String carNo, String ewbsListNo,
                                              String nextSiteName, String outBusinessWeight,
                                              String outCalcWeight, String outEwbCount, String outPiece,
                                              String outProductInfosStr, String outVol, String outWeight, String siteName,
                                              String printTime) throws Exception {
        // One handover sheet per call, printed through ANPrintUtils15 with the vehicle, next-site
        // and totals fields.
        if (flag_exit)
            return;
        ANPrintUtils15.setPrinterType(printManufacturer);

        ANPrintUtils15.doPrint(this, iPrinter, carNo, ewbsListNo, nextSiteName,
                outBusinessWeight, outCalcWeight, outEwbCount, outPiece,
                outProductInfosStr, outVol, outWeight, siteName, printTime);
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }


    // 通过图片名称获取资源文件
    private String getImgResourceByName(String imgName) {
        // Looks up a drawable by name in this app's package. getIdentifier returns 0 for an
        // unknown name, and openRawResource then throws; the catch logs it and the method returns
        // null. A successful lookup is decoded and converted with graphics().
        ApplicationInfo appInfo = this.getApplicationInfo();
        int id = this.getResources().getIdentifier(imgName, "drawable",
                appInfo.packageName);
        if (id != -1) {
            try {
                InputStream is = this.getResources().openRawResource(id);
                Bitmap bitmap = new BitmapDrawable(this.getResources(), is).getBitmap();
                is.close();
                return graphics(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 图片转Hex
     *
     * @param bit Bitmap
     * @return String
     */
    public String graphics(Bitmap bit) {
        // Builds a 1-bit monochrome bitmap, with each row padded to whole bytes and the leftmost
        // pixel in the high bit, and returns it as an uppercase hex string. Rows take (width + 7)
        // / 8 bytes, so a 10-pixel-wide image uses 2 bytes per row and a 10×3 image yields 6
        // bytes, or 12 hex characters.
        int nWidth = bit.getWidth();
        int nHeight = bit.getHeight();
        int nBytesPerRow = (nWidth + 7) / 8;
        int imgLen = nBytesPerRow * nHeight;
        int i, k, num, size = nWidth * nHeight;
        int x, y, b;
        int t, Value = 0;
        int[] mIntArray = new int[size];
        byte[] mByteArray = new byte[imgLen];
        // The int array holds one 32-bit int per pixel. copyPixelsToBuffer throws when the buffer
        // is smaller than the bitmap's pixel data.
        bit.copyPixelsToBuffer(IntBuffer.wrap(mIntArray));
        k = 0;
        for (y = 0; y < nHeight; ++y) {
            for (x = 0; x < nWidth; ++x) {
                b = mIntArray[k + x];
                // The three colour bytes are weighted 30, 59 and 11. The weights sum to 100, so t
                // / 100 is a weighted grey level from 0 to 255.
                t = ((b >> 16) & 0xFF) * 30 + ((b >> 8) & 0xFF) * 59
                        + ((b >> 0) & 0xFF) * 11;
                // 灰度四舍五入后小于 128 视为黑点
                if ((t + 50) / 100 >= 128)
                    Value = 0;
                else
                    Value = 1;
                // Dark pixels set their bit in the row's byte. For x = 10 and y = 0 the byte index
                // is 1 and the mask is 0x80 >> 2 = 0x20. White pixels leave the zero-initialised
                // bit alone.
                if (Value == 1) {
                    num = (nBytesPerRow * y) + (x / 8);
                    mByteArray[num] |= 0x80 >> (x % 8);
                }
            }
            // k moves to the first pixel of the next row, because the pixel array is stored row
            // after row with no padding.
            k += nWidth;
        }
        String imgHex = "";
        // Each byte becomes two hex characters, so the result is always 2 * imgLen characters
        // long.
        for (i = 0; i < imgLen; ++i) {
            imgHex += ByteToString(mByteArray[i]);
        }
        return imgHex;
    }

    /**
     * Splits a byte into two nibbles and maps each to a hex digit, high nibble first. Masking with
     * 0x0f after the shift removes sign extension, so (byte) 0xA5 gives "A5" rather than a
     * negative value.
     */
    private String ByteToString(byte b) {
        byte high, low;
        byte maskLow = 0x0f;

        high = (byte) ((b >> 4) & maskLow);
        low = (byte) (b & maskLow);

        StringBuffer buf = new StringBuffer();
        buf.append(IntToHex(high));
        buf.append(IntToHex(low));

        return buf.toString();

    }

    /**
     * Values 10–15 become "A"–"F", and 0–9 become ASCII digits by adding 0x30. Other values only
     * log and return "". ByteToString masks its input to 0–15, so that branch is never reached
     * from there.
     */
    private String IntToHex(byte b) {
        String ch = "";
        switch (b) {
            case 10:
                ch = "A";
                break;
            case 11:
                ch = "B";
                break;
            case 12:
                ch = "C";
                break;
            case 13:
                ch = "D";
                break;
            case 14:
                ch = "E";
                break;
            case 15:
                ch = "F";
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                ch = Character.toString((char) (b + 0x30));
                break;
            default:
                Log.d("long", "ch is error ");
                break;
        }
        return ch;

    }


    /**
     * 普通小票及专用小票打印方法
     *
     * @param codeStr
     * @param destinationStr
     * @param countStr
     * @param dispatchModeStr
     * @param businessModeStr
     * @param packModeStr
     * @param receiverAddress
     * @param customerName
     * @param weight_mini
     * @param tiji
     * @param bean
     * @param arrSite1
     * @param arrSite2
     * @param arrSite3
     * @param arrSite4
     * @param arrSite5
     * @param serviceTypePrintStyle
     * @param siteProvinceEqual
     * @param ProductType
     * @param loginManId            登录id
     * @throws Exception
     */

    public synchronized void printingSubBill(String codeStr,
                                             String destinationStr, String countStr,
                                             String dispatchModeStr, String businessModeStr,
                                             String packModeStr, String receiverAddress, String customerName,
                                             String weight_mini, String tiji, String liushuihao,
                                             String currentSite, CollectionCommitDataBean bean, String arrSite1,
                                             String arrSite2, String arrSite3, String arrSite4, String arrSite5,
                                             String serviceTypePrintStyle, String siteProvinceEqual, String ProductType,
                                             String loginManId, String parentSiteName,
                                             String printTime, String arrArea1, String arrArea2, String arrArea3,
                                             String arrArea4, String arrArea5, String printWeightIndex, String goodsPropName,
                                             String operationWeight, String huiDanType, String receiveMan, String specialLabelType,
                                             String qrcodeContent, String prescriptionType, String orderSource, String advantageProduct, String sortCode) throws Exception {
        // An empty printTime is replaced with the current time in dateFormat's pattern. The method
        // returns early after onDestroy. countStr must be an integer string, because the parseInt
        // on the format line throws otherwise; SubBillPrintThread's catch then stops the rest of
        // the batch.
        if (TextUtils.isEmpty(printTime)) {
            printTime = dateFormat.format(new Date());
        }
        bean.getNumber();
        if (flag_exit)
            return;
        String.format(Locale.CHINESE, "%04d", Integer.parseInt(countStr));
        String countStrs = "";
        // countStrs is the serial text printed on the label: the bean's printOrder as decimal when
        // repairFlag is 0, otherwise the fixed reprint marker.
        if (repairFlag == 0) {//非补打时为流水号，其他为补打
            countStrs = bean.getPrintOrder() + "";
        } else {
            countStrs = "补打";
        }
        LogUtil.d("serialStr" + countStrs);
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

        // Empty or null route sites are replaced with "." and empty route areas with "". Templates
        // therefore always receive non-null strings for these ten fields.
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
        // Strips the fragile-goods wrapper from the product text, in full-width or ASCII brackets,
        // so "易碎品(ABC)" becomes "ABC". The replace removes every closing bracket of that kind in
        // the string, not just the one paired with the prefix.
        if (!TextUtils.isEmpty(businessModeStr)) {
            if (businessModeStr.contains("易碎品（")) {
                businessModeStr = businessModeStr.replace("易碎品（", "").replace("）", "");
            } else if (businessModeStr.contains("易碎品(")) {
                businessModeStr = businessModeStr.replace("易碎品(", "").replace(")", "");
            }
        }
        LogUtil.d("drawRowErWwiMaContent" + huiDanType);

        // huiDanType selects what gets printed. "0" prints the main template. "1" prints only
        // ANPrintUtils12. "2" prints the main template, pauses 300 ms, then prints ANPrintUtils13.
        // "3" prints only ANPrintUtils13. "4"/"6" and "5"/"7" print ANPrintUtils16 with the flag 0
        // or 1. "24"/"26" and "25"/"27" do the same and then add the ANPrintUtils13 label. Any
        // other value prints nothing.
        if ("0".equals(huiDanType)) {
            selectPrintMould(codeStr, countStr, dispatchModeStr, businessModeStr, packModeStr, receiverAddress, customerName, weight_mini, tiji, currentSite,
                    arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, ProductType, loginManId, parentSiteName, printTime, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, receiveMan, prescriptionType, orderSource, advantageProduct, liushuihao, countStrs, destinationStr, sortCode);

        } else {
            if ("1".equals(huiDanType)) {
                ANPrintUtils12.setPrinterType(printManufacturer);
                ANPrintUtils12.doPrint(this, iPrinter, codeStr, huiDanType);
            } else if ("2".equals(huiDanType)) {

                selectPrintMould(codeStr, countStr, dispatchModeStr, businessModeStr, packModeStr, receiverAddress, customerName, weight_mini, tiji, currentSite,
                        arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, siteProvinceEqual, ProductType, loginManId, parentSiteName, printTime, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, receiveMan, prescriptionType, orderSource, advantageProduct, liushuihao, countStrs, destinationStr, sortCode);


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
                ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                        receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                        siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan, 0, sortCode);
            } else if ("5".equals(huiDanType) || "7".equals(huiDanType)) {
                ANPrintUtils16.setPrinterType(printManufacturer);
                ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                        receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                        siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan, 1, sortCode);
            } else if ("24".equals(huiDanType) || "26".equals(huiDanType)) {
                ANPrintUtils16.setPrinterType(printManufacturer);
                ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                        receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                        siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan, 0, sortCode);

                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ANPrintUtils13.setPrinterType(printManufacturer);
                ANPrintUtils13.doPrint(this, iPrinter, codeStr, huiDanType, specialLabelType, qrcodeContent);

            } else if ("25".equals(huiDanType) || "27".equals(huiDanType)) {
                ANPrintUtils16.setPrinterType(printManufacturer);
                ANPrintUtils16.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                        receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                        siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex, goodsPropName, operationWeight, advantageProduct, receiveMan, 1, sortCode);

                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ANPrintUtils13.setPrinterType(printManufacturer);
                ANPrintUtils13.doPrint(this, iPrinter, codeStr, huiDanType, specialLabelType, qrcodeContent);
            }
        }

        // Sent once per sub bill whichever branch ran, including types that printed nothing. An
        // exception earlier in the method skips it.
        printerHandler.obtainMessage(PRINT_COMPLETE).sendToTarget();
    }

    /**
     * Chooses one template class by a fixed priority: an exact "定时达" product; then either
     * order-source label; then prescriptionType "次日", or "隔日" in a mini or normal form; otherwise
     * the mini or normal default. The mini forms are chosen when the product text contains "MiNi",
     * compared case-sensitively. Every class receives the same argument list.
     */
    private void selectPrintMould(String codeStr, String countStr, String dispatchModeStr, String businessModeStr, String packModeStr,
                                  String receiverAddress, String customerName, String weight_mini, String tiji, String currentSite, String arrSite1, String arrSite2,
                                  String arrSite3, String arrSite4, String arrSite5, String siteProvinceEqual, String ProductType, String loginManId, String parentSiteName, String printTime, String arrArea1,
                                  String arrArea2, String arrArea3, String arrArea4, String arrArea5, String printWeightIndex, String goodsPropName, String operationWeight, String receiveMan, String prescriptionType, String orderSource, String advantageProduct, String liushuihao, String countStrs, String destinationStr, String sortCode) {
        if ("定时达".equals(businessModeStr)) {
            ANPriDsd.setPrinterType(printManufacturer);
            ANPriDsd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                    receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                    siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
                    goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode);
        } else if ("菜鸟".equals(orderSource) || "拼多多".equals(orderSource)) {
            ANPriCnOrPdd.setPrinterType(printManufacturer);
            ANPriCnOrPdd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                    receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                    siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
                    goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode);
        } else if ("次日".equals(prescriptionType) || "隔日".equals(prescriptionType)) {
            if ("次日".equals(prescriptionType)) {
                ANPriCrd.setPrinterType(printManufacturer);
                ANPriCrd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                        receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                        siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
                        goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode);
            } else {
                // This branch calls contains without a null check, so a null businessModeStr
                // throws here, while the default branch below tests for null first.
                if (businessModeStr.contains("MiNi")) {
                    //mini打印
                    ANPriGrdMini.setPrinterType(printManufacturer);
                    ANPriGrdMini.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                            receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                            siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
                            goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode);
                } else {
                    ANPriGrd.setPrinterType(printManufacturer);
                    ANPriGrd.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                            receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                            siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
                            goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode);
                }
            }
        } else {
            if (businessModeStr != null && businessModeStr.contains("MiNi")) {
                //mini打印
                ANPriMini.setPrinterType(printManufacturer);
                ANPriMini.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                        receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                        siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
                        goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode);
            } else {
                ANPriNormal.setPrinterType(printManufacturer);
                ANPriNormal.doPrint(this, iPrinter, codeStr, businessModeStr, destinationStr, customerName, currentSite, printTime,
                        receiverAddress, countStr, countStrs, dispatchModeStr, packModeStr, liushuihao, weight_mini, arrSite1, arrSite2, arrSite3, arrSite4, arrSite5,
                        siteProvinceEqual, tiji, ProductType, loginManId, parentSiteName, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5, printWeightIndex,
                        goodsPropName, operationWeight, advantageProduct, receiveMan, prescriptionType, orderSource, sortCode);
            }
        }
    }

    // endregion


    // region 打印子线程

    /**
     * 按打印指令打印的子线程
     */
    private class PrintThread1 implements Runnable {

        /**
         * Prints pre-built instruction lists directly. If the list passed in is null, the
         * constructor skips the start message and leaves beans null; run() then throws, and its
         * catch reports the failure.
         */
        private List<PrintInfoBy360Entity> beans;

        public PrintThread1(List<PrintInfoBy360Entity> beans) {
            if (beans != null) {
                // 开始打印
                printerHandler.obtainMessage(5463).sendToTarget();
                this.beans = beans;
            }
        }

        @Override
        public void run() {
            try {
                Log.e("测试", "开始打印");
                // An entity with non-empty bindDatas is printed once for every pair of bind set
                // and instruction list. For example, two bind sets and three instruction lists
                // give six appCPCL/print calls. Entities without bind data print each instruction
                // list once, unchanged.
                for (PrintInfoBy360Entity entity : beans) {
                    if (entity != null && entity.waybillInfo != null) {
                        if (entity.bindDatas != null && entity.bindDatas.size() > 0) {
                            for (ArrayList<PrintInfoBy360Entity.ReplaceContent> contents : entity.bindDatas) {
                                for (ArrayList<String> instruction : entity.instructions) {
                                    // The lines of one instruction list are joined with "\n" after
                                    // every line, including the last, to form one command block.
                                    StringBuffer buffer = new StringBuffer();
                                    Iterator iterator = instruction.iterator();
                                    while (iterator.hasNext()) {
                                        buffer.append((String) iterator.next() + "\n");
                                    }
                                    String cpcl = buffer.toString();
                                    // 替换绑定内容，bindType 为 20 时替换为图片数据
                                    for (PrintInfoBy360Entity.ReplaceContent content : contents) {
                                        // bindType 20 replaces the placeholder with the hex image
                                        // of the drawable named by bindValue. If that drawable
                                        // cannot be loaded, the placeholder text stays in the
                                        // output. Every other bind type is replaced with bindValue
                                        // literally.
                                        if (content.bindType == 20) {
                                            String imgHex = getImgResourceByName(content.bindValue);
                                            if (imgHex != null) {
                                                cpcl = cpcl.replace(content.bindName, imgHex);
                                            }
                                            continue;
                                        }
                                        cpcl = cpcl.replace(content.bindName, content.bindValue);
                                    }
                                    Log.e("测试", "进入打印2");
                                    iPrinter.appCPCL(new StringBuffer(cpcl));
                                    iPrinter.print();
                                }
                            }
                            continue;
                        }
                        Log.e("测试", "进入打印3");
                        for (ArrayList<String> instruction : entity.instructions) {
                            StringBuffer buffer = new StringBuffer();
                            Iterator iterator = instruction.iterator();
                            while (iterator.hasNext()) {
                                buffer.append((String) iterator.next() + "\n");
                            }
                            iPrinter.appCPCL(buffer);
                            iPrinter.print();
                        }
                    }
                }
                // Sent after every entity has printed, and it finishes the activity without
                // consulting printTotal.
                printerHandler.obtainMessage(WEB_CONNECT_DONE).sendToTarget();
            } catch (Exception e) {
                // Any failure dismisses progress and shows a toast, and WEB_CONNECT_DONE is not
                // sent, so the activity stays open.
                e.printStackTrace();
                dismissProgress(PrintTagBy360SystemActivity.this);
                Toast.makeText(getApplicationContext(), "打印失败，打印中出现异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 子运单打印子打印线程
     */
    private class SubBillPrintThread implements Runnable {

        /**
         * Flattens each CollectionCommitDataBean into a string map in the constructor, then run()
         * passes those values, together with the bean, to printingSubBill in list order.
         */
        private List<CollectionCommitDataBean> beans;

        /**
         * These fields are scratch values that the constructor overwrites for each bean; after
         * construction they hold only the last bean's values. The per-bean data lives in listMap.
         */
        private String currentSite, codeStr, destinationStr, receiverAddress, countStr, dispatchModeStr, businessModeStr, packModeStr;

        private List<Map<String, String>> listMap;
        private String customerName;
        private String weight_mini, tiji, operationWeight, volumeStr, weightStr;
        private String liushuihao;
        private String arrSite1, arrSite2, arrSite3, arrSite4, arrSite5, arrArea1, arrArea2, arrArea3, arrArea4, arrArea5;

        /**
         * listMap.get(i) is built from beans.get(i), and run() depends on that index alignment. A
         * start message is sent for each bean, and a missing ewbNo only produces a warning toast
         * while the bean is still queued.
         */
        public SubBillPrintThread(List<CollectionCommitDataBean> beans) {
            listMap = new ArrayList<>();
            if (beans != null) {
                for (CollectionCommitDataBean bean : beans) {
                    // 开始打印
                    printerHandler.obtainMessage(5463).sendToTarget();
                    if (bean.getEwbNo() == null || "".equals(bean.getEwbNo())) {
                        Toast.makeText(PrintTagBy360SystemActivity.this, "ewbNo为空", Toast.LENGTH_LONG).show();
                    }
                    currentSite = bean.getCurrentSite();
                    codeStr = bean.getEwbNo();
                    destinationStr = bean.getDestinationSite();
                    receiverAddress = bean.getDetailAddress();
                    countStr = bean.getNumber();
                    dispatchModeStr = bean.getSendType();
                    businessModeStr = bean.getProductType();
                    packModeStr = bean.getPackModeStr();
                    customerName = bean.getReceiveCustomerName();
                    String receiveMan = bean.getReceiveMan();
                    weight_mini = bean.getWeight_mini();
                    tiji = bean.getTiji();
                    operationWeight = bean.getOperationWeight();
                    liushuihao = bean.getLiushuihao();
                    arrSite1 = bean.getArrSite1();
                    arrSite2 = bean.getArrSite2();
                    arrSite3 = bean.getArrSite3();
                    arrSite4 = bean.getArrSite4();
                    arrSite5 = bean.getArrSite5();
                    Map<String, String> map = new HashMap<>();
                    map.put("currentSite", currentSite);
                    map.put("codeStr", codeStr);
                    map.put("destinationStr", destinationStr);
                    map.put("receiverAddress", receiverAddress);
                    map.put("countStr", countStr);
                    map.put("dispatchModeStr", dispatchModeStr);
                    map.put("businessModeStr", businessModeStr);
                    map.put("packModeStr", packModeStr);
                    map.put("customerName", customerName);
                    map.put("serviceTypePrintStyle", bean.getServiceTypePrintStyle());
                    map.put("siteProvinceEqual", bean.getSiteProvinceEqual());
                    // The value under "turnFlag" is what run() passes in printingSubBill's
                    // ProductType position, because arguments are matched by position, not by key.
                    map.put("turnFlag", bean.getTurnFlag());
                    map.put("loginManId", bean.getLoginManId());
                    map.put("parentSiteName", bean.getParentSiteName());
                    map.put("printTime", bean.getPrintTime());
                    map.put("arrArea1", bean.getArrArea1());
                    map.put("arrArea2", bean.getArrArea2());
                    map.put("arrArea3", bean.getArrArea3());
                    map.put("arrArea4", bean.getArrArea4());
                    map.put("arrArea5", bean.getArrArea5());
                    map.put("printWeightIndex", bean.getPrintWeightIndex());
                    map.put("goodsPropName", bean.getGoodsPropName());
                    map.put("advantageProduct", String.valueOf(bean.getAdvantageProduct()));

                    map.put("huiDanType", bean.getHuiDanType());
                    map.put("receiveMan", receiveMan);
                    map.put("specialLabelType", bean.getSpecialLabelType());
                    map.put("qrcodeContent", bean.getQrcodeContent());
                    map.put("prescriptionType", bean.getPrescriptionType());
                    map.put("orderSource", bean.getOrderSource());
                    map.put("sortCode", bean.getSortCode());
                    // A weight or volume of "0" or "" is stored as "", so the label shows a blank
                    // field instead of a zero. A null value is stored unchanged.
                    if (!"0".equals(operationWeight) && !"".equals(operationWeight)) {
                        map.put("operationWeight", operationWeight);
                    } else {
                        map.put("operationWeight", "");
                    }
                    if (!"0".equals(weight_mini) && !"".equals(weight_mini)) {
                        map.put("weight_mini", weight_mini);
                    } else {
                        map.put("weight_mini", "");
                    }

                    if (!"0".equals(tiji) && !"".equals(tiji)) {
                        map.put("tiji", tiji);
                    } else {
                        map.put("tiji", "");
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
            // beans is kept even when null. run() then throws on beans.size(), and its catch and
            // finally still send 5464.
            this.beans = beans;
        }


        @Override
        public void run() {
            try {
                Log.e("0909", "onCreate: ");
                // An exception from any sub bill skips all the remaining ones. The finally always
                // sends 5464, and the handler only logs it, so completion still depends on
                // PRINT_COMPLETE counts.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> map = listMap.get(i);
                    printingSubBill(map.get("codeStr"), map.get("destinationStr"),
                            map.get("countStr"), map.get("dispatchModeStr"), map.get("businessModeStr"),
                            map.get("packModeStr"), map.get("receiverAddress"), map.get("customerName"),
                            map.get("weight_mini"), map.get("tiji"), map.get("liushuihao"),
                            map.get("currentSite"), beans.get(i), map.get("arrSite1"),
                            map.get("arrSite2"), map.get("arrSite3"), map.get("arrSite4"),
                            map.get("arrSite5"), map.get("serviceTypePrintStyle"), map.get("siteProvinceEqual"),
                            map.get("turnFlag"), map.get("loginManId"), map.get("parentSiteName"),
                            map.get("printTime"), map.get("arrArea1"), map.get("arrArea2"), map.get("arrArea3"),
                            map.get("arrArea4"), map.get("arrArea5"), map.get("printWeightIndex"), map.get("goodsPropName"),
                            map.get("operationWeight"), map.get("huiDanType"), map.get("receiveMan"), map.get("specialLabelType"), map.get("qrcodeContent"),
                            map.get("prescriptionType"), map.get("orderSource"), map.get("advantageProduct"), map.get("sortCode"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 蓝牙打印完成
                printerHandler.obtainMessage(5464).sendToTarget();

            }
        }
    }

    /**
     * 交接单打印子线程
     */
    private class HandoverPrintThread implements Runnable {

        /**
         * Copies each handover bean's twelve fields into a map, then prints the maps in order
         * through printingHandover.
         */
        private List<HandoverPrintDataBean> beans;

        private List<Map<String, String>> listMap;

        public HandoverPrintThread(List<HandoverPrintDataBean> beans) {
            listMap = new ArrayList<>();
            if (beans != null) {
                for (HandoverPrintDataBean hpb : beans) {
                    printerHandler.obtainMessage(5463).sendToTarget();

                    Map<String, String> map = new HashMap<>();
                    map.put("carNo", hpb.getCarNo());
                    map.put("ewbsListNo", hpb.getEwbsListNo());
                    map.put("nextSiteName", hpb.getNextSiteName());
                    map.put("outBusinessWeight", hpb.getOutBusinessWeight());
                    map.put("outCalcWeight", hpb.getOutCalcWeight());
                    map.put("outEwbCount", hpb.getOutEwbCount());
                    map.put("outPiece", hpb.getOutPiece());
                    map.put("outProductInfosStr", hpb.getOutProductInfosStr());
                    map.put("outVol", hpb.getOutVol());
                    map.put("outWeight", hpb.getOutWeight());
                    map.put("siteName", hpb.getSiteName());
                    map.put("printTime", hpb.getPrintTime());

                    listMap.add(map);
                }
            }
            this.beans = beans;
        }

        @Override
        public void run() {
            try {
                // Any exception stops the remaining sheets; 5464 is still sent from the finally
                // block.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> map = listMap.get(i);
                    printingHandover(map.get("carNo"),
                            map.get("ewbsListNo"), map.get("nextSiteName"),
                            map.get("outBusinessWeight"), map.get("outCalcWeight"),
                            map.get("outEwbCount"), map.get("outPiece"),
                            map.get("outProductInfosStr"), map.get("outVol"),
                            map.get("outWeight"), map.get("siteName"),
                            map.get("printTime"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                printerHandler.obtainMessage(5464).sendToTarget();
            }
        }
    }

    /**
     * 签收联打印子线程
     */
    private class DzcgPrintThread implements Runnable {

        /**
         * Same flatten-then-print structure as SignBillPrintThread, but it also carries the
         * payment type and prints through printingDzcg.
         */
        private List<QianShouLiuChuDataBean> beans;

        private List<Map<String, String>> listMap;

        private String signinEwbNo, sender, sendPhone, sendAddress,
                consignee, consignPhone, consignAddress, remark, payment,
                tradeCharge, insuredAmount, matchType, consignTelphone,
                totalNum, goodName, printTime, sendType, weight,
                capacity, packageType, receiptNo, businessModeStr;

        /**
         * One map per bean, index-aligned with beans. An empty signinEwbNo only warns through a
         * toast, and that bean is still printed.
         */
        public DzcgPrintThread(List<QianShouLiuChuDataBean> beans) {
            listMap = new ArrayList<>();
            if (beans != null) {
                for (QianShouLiuChuDataBean dataBean : beans) {
                    printerHandler.obtainMessage(5463).sendToTarget();
                    if (dataBean.getSigninEwbNo() == null || "".equals(dataBean.getSigninEwbNo())) {
                        Toast.makeText(PrintTagBy360SystemActivity.this, "SigninEwbNo为空", Toast.LENGTH_LONG).show();
                    }
                    signinEwbNo = dataBean.getSigninEwbNo();
                    sender = dataBean.getSender();
                    sendPhone = dataBean.getSendPhone();
                    sendAddress = dataBean.getSendAddress();
                    consignee = dataBean.getConsignee();
                    consignPhone = dataBean.getConsignPhone();
                    consignAddress = dataBean.getConsignAddress();
                    remark = dataBean.getRemark();
                    payment = dataBean.getPayment();
                    tradeCharge = dataBean.getTradeCharge();
                    insuredAmount = dataBean.getInsuredAmount();
                    matchType = dataBean.getMatchType();
                    consignTelphone = dataBean.getConsignTelphone();
                    totalNum = dataBean.getTotalNum();
                    goodName = dataBean.getGoodName();
                    printTime = dataBean.getPrintTime();
                    sendType = dataBean.getSendType();
                    weight = dataBean.getWeight();
                    capacity = dataBean.getCapacity();
                    packageType = dataBean.getPackageType();
                    receiptNo = dataBean.getReceiptNo();
                    businessModeStr = dataBean.getProductType();

                    Map<String, String> map = new HashMap<>();
                    map.put("signinEwbNo", signinEwbNo);
                    map.put("sender", sender);
                    map.put("sendPhone", sendPhone);
                    map.put("sendAddress", sendAddress);
                    map.put("consignee", consignee);
                    map.put("consignPhone", consignPhone);
                    map.put("consignAddress", consignAddress);
                    map.put("remark", remark);
                    map.put("payment", payment);
                    map.put("tradeCharge", tradeCharge);
                    map.put("insuredAmount", insuredAmount);
                    map.put("matchType", matchType);
                    map.put("consignTelphone", consignTelphone);
                    map.put("totalNum", totalNum);
                    map.put("goodName", goodName);
                    map.put("printTime", printTime);
                    map.put("sendType", sendType);
                    map.put("weight", weight);
                    map.put("capacity", capacity);
                    map.put("packageType", packageType);
                    map.put("receiptNo", receiptNo);
                    // The "is_upstairs" entry is filled from getUpstairsNewCharge, and that is the
                    // value printingDzcg receives as is_upstairs.
                    map.put("is_upstairs", dataBean.getUpstairsNewCharge());
                    map.put("specialGoodsReport", dataBean.getSpecialGoodsReport());
                    map.put("dispatchSite", dataBean.getDispatchSite());
                    map.put("advantageProduct", String.valueOf(dataBean.getAdvantageProduct()));
                    map.put("businessModeStr", businessModeStr);
                    map.put("onlineRetailers", dataBean.getOnlineRetailers());
                    map.put("paymentType", dataBean.getPaymentType());//付款方式
                    listMap.add(map);
                }
            }
            this.beans = beans;
        }

        @Override
        public void run() {
            try {
                // Iteration stops at the first failing label, and 5464 is sent from the finally
                // block either way.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> map = listMap.get(i);
                    printingDzcg(map.get("signinEwbNo"),
                            map.get("sender"), map.get("sendPhone"),
                            map.get("sendAddress"), map.get("consignee"),
                            map.get("consignPhone"), map.get("consignAddress"),
                            map.get("remark"), map.get("payment"), map.get("tradeCharge"),
                            map.get("insuredAmount"), map.get("matchType"),
                            map.get("consignTelphone"), map.get("totalNum"),
                            map.get("goodName"), map.get("printTime"), map.get("sendType"),
                            map.get("weight"), map.get("capacity"), map.get("packageType"),
                            map.get("receiptNo"), map.get("is_upstairs"),
                            map.get("dispatchSite"), map.get("specialGoodsReport"),
                            map.get("businessModeStr"), map.get("advantageProduct"), map.get("onlineRetailers"), map.get("paymentType"), beans.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                printerHandler.obtainMessage(5464).sendToTarget();
            }
        }
    }

    /**
     * 汇单标签打印子线程
     */
    private class ReceiptLabelPrintThread implements Runnable {

        /**
         * Flattens receipt-label beans into maps, with the route sites and areas copied across,
         * and prints them in order through printingReceiptLabel.
         */
        private List<ReceiptLabelPrintDataBean> beans;

        private List<Map<String, String>> listMap;

        public ReceiptLabelPrintThread(List<ReceiptLabelPrintDataBean> beans) {
            listMap = new ArrayList<>();
            if (beans != null) {
                for (ReceiptLabelPrintDataBean rpb : beans) {
                    printerHandler.obtainMessage(5463).sendToTarget();

                    Map<String, String> map = new HashMap<>();
                    map.put("rewbNo", rpb.getRewbNo());
                    map.put("rewbType", rpb.getRewbType());
                    map.put("returnType", rpb.getReturnType());
                    map.put("returnTypeModel", rpb.getReturnTypeModel());
                    map.put("ewbNo", rpb.getEwbNo());
                    map.put("sendSiteName", rpb.getSendSiteName());
                    map.put("dispatchCenterSiteName", rpb.getDispatchCenterSiteName());
                    map.put("dispatchSiteName", rpb.getDispatchSiteName());
                    map.put("receiveCustomerName", rpb.getReceiveCustomerName());
                    map.put("receivePhone", rpb.getReceivePhone());
                    map.put("receiveAddress", rpb.getReceiveAddress());
                    map.put("printTime", rpb.getPrintTime());
                    map.put("arrArea1", rpb.getArrArea1());
                    map.put("arrArea2", rpb.getArrArea2());
                    map.put("arrArea3", rpb.getArrArea3());
                    map.put("arrArea4", rpb.getArrArea4());
                    map.put("arrArea5", rpb.getArrArea5());
                    if ("".equals(rpb.getArrSite1())) {
                        map.put("arrSite1", "");
                    } else {
                        map.put("arrSite1", rpb.getArrSite1());
                    }
                    if ("".equals(rpb.getArrSite2())) {
                        map.put("arrSite2", "");
                    } else {
                        map.put("arrSite2", rpb.getArrSite2());
                    }
                    if ("".equals(rpb.getArrSite3())) {
                        map.put("arrSite3", "");
                    } else {
                        map.put("arrSite3", rpb.getArrSite3());
                    }
                    if ("".equals(rpb.getArrSite4())) {
                        map.put("arrSite4", "");
                    } else {
                        map.put("arrSite4", rpb.getArrSite4());
                    }
                    if ("".equals(rpb.getArrSite5())) {
                        map.put("arrSite5", "");
                    } else {
                        map.put("arrSite5", rpb.getArrSite5());
                    }
                    listMap.add(map);
                }
            }
            this.beans = beans;
        }

        @Override
        public void run() {
            try {
                // A null returnTypeModel makes printingReceiptLabel throw, which ends the loop for
                // all later labels.
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> map = listMap.get(i);
                    printingReceiptLabel(map.get("rewbNo"),
                            map.get("rewbType"), map.get("returnType"),
                            map.get("returnTypeModel"), map.get("ewbNo"),
                            map.get("sendSiteName"), map.get("dispatchCenterSiteName"),
                            map.get("dispatchSiteName"), map.get("receiveCustomerName"),
                            map.get("receivePhone"), map.get("receiveAddress"),
                            map.get("printTime"), map.get("arrSite1"),
                            map.get("arrSite2"), map.get("arrSite3"),
                            map.get("arrSite4"), map.get("arrSite5"),
                            map.get("arrArea1"), map.get("arrArea2"), map.get("arrArea3"), map.get("arrArea4"), map.get("arrArea5"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                printerHandler.obtainMessage(5464).sendToTarget();
            }
        }
    }

    /**
     * 签收出货打印子线程
     */
    private class SignBillPrintThread implements Runnable {

        /**
         * Flattens sign-off beans into maps and prints each through printingSignBill. Each bill
         * produces two documents but one PRINT_COMPLETE.
         */
        private List<QianShouLiuChuDataBean> beans;

        private List<Map<String, String>> listMap;

        private String signinEwbNo, sender, sendPhone, sendAddress,
                consignee, consignPhone, consignAddress, remark, payment,
                tradeCharge, insuredAmount, matchType, consignTelphone,
                totalNum, goodName, printTime, sendType, weight,
                capacity, packageType, receiptNo, businessModeStr;

        /**
         * One map per bean, index-aligned with beans. Unlike DzcgPrintThread, no payment type is
         * stored, because printingSignBill does not take one.
         */
        public SignBillPrintThread(List<QianShouLiuChuDataBean> beans) {
            listMap = new ArrayList<>();
            if (beans != null) {
                for (QianShouLiuChuDataBean sbb : beans) {
                    printerHandler.obtainMessage(5463).sendToTarget();

                    if (sbb.getSigninEwbNo() == null || "".equals(sbb.getSigninEwbNo())) {
                        Toast.makeText(PrintTagBy360SystemActivity.this, "SigninEwbNo为空", Toast.LENGTH_LONG).show();
                    }
                    signinEwbNo = sbb.getSigninEwbNo();
                    sender = sbb.getSender();
                    sendPhone = sbb.getSendPhone();
                    sendAddress = sbb.getSendAddress();
                    consignee = sbb.getConsignee();
                    consignPhone = sbb.getConsignPhone();
                    consignAddress = sbb.getConsignAddress();
                    remark = sbb.getRemark();
                    payment = sbb.getPayment();
                    tradeCharge = sbb.getTradeCharge();
                    insuredAmount = sbb.getInsuredAmount();
                    matchType = sbb.getMatchType();
                    consignTelphone = sbb.getConsignTelphone();
                    totalNum = sbb.getTotalNum();
                    goodName = sbb.getGoodName();
                    printTime = sbb.getPrintTime();
                    sendType = sbb.getSendType();
                    weight = sbb.getWeight();
                    capacity = sbb.getCapacity();
                    packageType = sbb.getPackageType();
                    receiptNo = sbb.getReceiptNo();
                    businessModeStr = sbb.getProductType();

                    Map<String, String> map = new HashMap<>();
                    map.put("signinEwbNo", signinEwbNo);
                    map.put("sender", sender);
                    map.put("sendPhone", sendPhone);
                    map.put("sendAddress", sendAddress);
                    map.put("consignee", consignee);
                    map.put("consignPhone", consignPhone);
                    map.put("consignAddress", consignAddress);
                    map.put("remark", remark);
                    map.put("payment", payment);
                    map.put("tradeCharge", tradeCharge);
                    map.put("insuredAmount", insuredAmount);
                    map.put("matchType", matchType);
                    map.put("consignTelphone", consignTelphone);
                    map.put("totalNum", totalNum);
                    map.put("goodName", goodName);
                    map.put("printTime", printTime);
                    map.put("sendType", sendType);
                    map.put("weight", weight);
                    map.put("capacity", capacity);
                    map.put("packageType", packageType);
                    map.put("receiptNo", receiptNo);
                    // As in DzcgPrintThread, "is_upstairs" is filled from getUpstairsNewCharge.
                    map.put("is_upstairs", sbb.getUpstairsNewCharge());
                    map.put("specialGoodsReport", sbb.getSpecialGoodsReport());
                    map.put("dispatchSite", sbb.getDispatchSite());
                    map.put("advantageProduct", String.valueOf(sbb.getAdvantageProduct()));
                    map.put("businessModeStr", businessModeStr);
                    map.put("onlineRetailers", sbb.getOnlineRetailers());
                    listMap.add(map);
                }
            }
            this.beans = beans;
        }

        @Override
        public void run() {
            try {
                for (int i = 0; i < beans.size(); i++) {
                    Map<String, String> map = listMap.get(i);
                    printingSignBill(map.get("signinEwbNo"),
                            map.get("sender"), map.get("sendPhone"),
                            map.get("sendAddress"), map.get("consignee"),
                            map.get("consignPhone"), map.get("consignAddress"),
                            map.get("remark"), map.get("payment"), map.get("tradeCharge"),
                            map.get("insuredAmount"), map.get("matchType"),
                            map.get("consignTelphone"), map.get("totalNum"),
                            map.get("goodName"), map.get("printTime"), map.get("sendType"),
                            map.get("weight"), map.get("capacity"), map.get("packageType"),
                            map.get("receiptNo"), map.get("is_upstairs"),
                            map.get("dispatchSite"), map.get("specialGoodsReport"),
                            map.get("businessModeStr"), map.get("advantageProduct"), map.get("onlineRetailers"), beans.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                printerHandler.obtainMessage(5464).sendToTarget();
            }
        }
    }
    // endregion

    private boolean flag_exit = false;

    // region 连接蓝牙
    public class ConnectThread extends Thread {

        /**
         * Holds the name and MAC address chosen in BTSelectActivity for one connection attempt.
         * The name decides which connection method is used.
         */
        private String deviceName;

        private String deviceMac;

        public ConnectThread(String deviceName, String deviceMac) {
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
        }

        @Override
        public void run() {
            // connect1 records the raw-socket result. The handler message sent afterwards carries
            // false on both outcomes.
            boolean connect1 = false;
            try {
                printerHandler.obtainMessage(5171).sendToTarget();
                Log.e("测试", "设备名" + deviceName);
                // Routing depends on the start of the device name: "JLP" goes to the JQ PrintUtil,
                // and "HDT334", "CS3" and "XT4" go to ZP, so a device named "CS3-01" uses ZP. A
                // null name, or any other prefix, falls through to the raw socket path.
                if (deviceName != null && deviceName.startsWith("JLP")) {
                    initPrinterByTx(PrintManufacturer.JQ, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("HDT334")) {
                    initPrinterByTx(PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("CS3")) {
                    initPrinterByTx(PrintManufacturer.ZP, deviceName, deviceMac);
                } else if (deviceName != null && deviceName.startsWith("XT4")) {
                    initPrinterByTx(PrintManufacturer.ZP, deviceName, deviceMac);
                } else {
                    // Whether open succeeds or fails, the message carries false, so the handler
                    // shows the connection-failed toast and does not call print() on this path.
                    connect1 = open(deviceName, deviceMac);
                    if (connect1) {
                        printerHandler.obtainMessage(5172, false).sendToTarget();
                    } else {
                        printerHandler.obtainMessage(5172, false).sendToTarget();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as getRemoteDevice rejecting a malformed address, also
                // reports a failed connection.
                printerHandler.obtainMessage(5172, false).sendToTarget();
            }
        }
    }
    // endregion

    protected Handler printerHandler = new Handler(new Handler.Callback() {

        // Guards print() so that only the first successful 5172 starts printing. Later successful
        // connections only show a "printing in progress" toast, and the flag is never reset while
        // this handler exists.
        private boolean flag_printing = false;

        @Override
        public boolean handleMessage(Message msg) {
            // The handler is created during field initialisation, on the thread constructing the
            // activity, so every message here runs on the main thread and may touch the UI
            // directly.
            switch (msg.what) {
                case WEB_CONNECT_DONE:
                    // Blocks the main thread for one second before dismissing progress and
                    // finishing.
                    SystemClock.sleep(1000);
                    dismissProgress(PrintTagBy360SystemActivity.this);
                    Log.e("测试", "打印完毕");
                    // The reply intent reuses the launching intent's action and carries "result".
                    // setResult must come before finish() for the caller to receive it.
                    Intent intent = new Intent(getIntent().getAction());
                    intent.putExtra("result", "打印完毕");//需要返回的参数
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case PRINT_COMPLETE:
                    Log.e("测试", "一次打印任务完成");
                    printTotal += 1;
                    // Exact equality means completion fires at most once per target. If printNum
                    // is 0, no PRINT_COMPLETE can ever match.
                    if (printTotal == printNum) {
                        HandleMsg.sendMessage(printerHandler, WEB_CONNECT_DONE);
                    }
                    break;
                case 5171: // 正在连接蓝牙
                    showProgress(PrintTagBy360SystemActivity.this, "正在连接蓝牙..", false);
                    break;
                case 5172: // 蓝牙连接结束，obj 为连接结果
                    // obj must be a Boolean. Casting to boolean unboxes it, so a message without
                    // an obj throws here.
                    boolean b = (boolean) msg.obj;
                    Toast.makeText(getApplicationContext(), "链接结束状态" + b, Toast.LENGTH_SHORT).show();
                    if (b) {
                        //蓝牙打印开始
                        Log.e("测试", "蓝牙链接成功");
                        setProgressText("蓝牙连接成功");
                        if (!flag_printing) {
                            flag_printing = true;
                            LogUtil.d("onconnectfinish ");
                            setProgressText("开始打印，请稍后");
                            print();
                        } else {
                            dismissProgress(PrintTagBy360SystemActivity.this);
                            Toast.makeText(getApplicationContext(), "打印中，请勿重复链接", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.e("测试", "开始链接失败");
                        dismissProgress(PrintTagBy360SystemActivity.this);
                        Toast.makeText(getApplicationContext(), "蓝牙链接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5463: // 开始打印
                    Log.e("测试", "蓝牙开始打印");
                    showProgress(PrintTagBy360SystemActivity.this, "开始打印..", false);
                    break;
                case 5464: // 蓝牙打印完成
                    Log.e("测试", "蓝牙打印完成");
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * 打印失败子类实现
     */
    protected void onPrintFailed(final String tips) {
    }

    /**
     * 连接打印机蓝牙设备
     *
     * @param deviceName
     * @param deviceAddress
     * @return
     */
    public boolean open(String deviceName, String deviceAddress) {
        // An empty address fails at once. Otherwise any existing socket is closed first, so this
        // instance holds at most one raw connection.
        if (TextUtils.isEmpty(deviceAddress)) {
            isOpen = false;
            return false;
        }
        close();
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for an address not in colon-separated
        // hex form. That exception is not caught here and reaches the caller.
        final BluetoothDevice btDev = mBTAdapter.getRemoteDevice(deviceAddress);
        mBtDevice = btDev;
        BluetoothSocket btSocket = null;
        try {
            // Looks up createRfcommSocket(int) by reflection and tries channels 1 to 30 in order
            // until one returns a socket. Any reflection failure leaves btSocket null and skips
            // straight past the remaining channels.
            Method m = btDev.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            for (int i = 1; i <= 30; i++) {
                btSocket = (BluetoothSocket) m.invoke(mBtDevice, i);
                if (btSocket != null) {
                    break;
                }
            }
        } catch (Exception e) {
            isOpen = false;
            e.printStackTrace();
        }
        mBtSocket = btSocket;
        // 等待 socket 创建
        for (int i = 0; mBtSocket == null && i < 30; i++) {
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
        // Discovery is cancelled before connecting, because an ongoing device search slows or
        // disturbs a Bluetooth connection.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
        try {
            // connect() blocks until the link is up or fails. On failure the socket is closed and
            // cleared, and isOpen stays false.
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
        // Streams are fetched only when the field is null. close() clears them only when isOpen
        // was true, so a stream from an earlier connection can remain in place. Each failure path
        // closes the socket and clears the fields it had set.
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
     * A variant of open that always uses channel 1, does not close an existing socket first and
     * never uses timeout. It also never changes isOpen, so write and read still refuse to work
     * afterwards unless isOpen was already true.
     */
    public boolean open(String deviceName, String deviceAddress, int timeout) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return false;
        }
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice btDev = mBTAdapter.getRemoteDevice(deviceAddress);
        mBtDevice = btDev;
        BluetoothSocket btSocket = null;
        try {
            Method m = btDev.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            for (int i = 1; i <= 30; i++) {
                btSocket = (BluetoothSocket) m.invoke(mBtDevice, 1);
                if (btSocket != null) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtSocket = btSocket;

        // 等待 socket 创建
        for (int i = 0; mBtSocket == null && i < 30; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mBtSocket == null)
            return false;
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
     * 获取打印机厂商
     *
     * @return
     */
    public String GetPrintManufacturer() {
        // Sends a fixed three-byte query and waits up to 10 s for a two-byte reply, which is
        // returned as text in the platform default charset. If the reply does not arrive, the text
        // query below is tried; if the write fails, the result is "".
        byte[] cmd = new byte[]{(byte) 0x1D, (byte) 0x4A, (byte) 0x01};
        byte[] buffer = new byte[2];
        if (write(cmd, 0, cmd.length)) {// 发送打印数据包
            if (read(buffer, 2, 10000)) {
                return new String(buffer);
            } else {
                return GetPrintManufacturer2();
            }
        }
        return "";
    }

    // Zebra 打印机 获取设备厂商
    public String GetPrintManufacturer2() {
        // Sends a text variable query and waits up to 1 s for exactly 30 bytes. Characters 14 to
        // 18 of the reply form a five-character name, and one specific name is replaced by "BD". A
        // read failure closes the socket and returns "Read Error"; a write failure returns "Write
        // Error".
        String cmd = "! U1 getvar \"usb.device.device_id_string\"\r\n";
        byte[] b = new byte[30];
        byte[] a = cmd.getBytes();
        if (write(a, 0, a.length)) {
            if (read(b, b.length, 1000)) {
                String manufacturerName = new String(b).substring(14, 19);
                if ("Zebra".equals(manufacturerName))
                    manufacturerName = "BD";
                return manufacturerName;
            } else
                close();
            return "Read Error";
        }
        return "Write Error";
    }

    /**
     * 关闭socket 连接
     *
     * @return
     */
    public boolean close() {
        // Without a socket this just reports false. Streams and socket are closed only when isOpen
        // is true; otherwise the socket reference is simply dropped.
        if (mBtSocket == null) {
            isOpen = false;
            return false;
        }
        if (isOpen)
            try {
                if (mBtOutputStream != null) {
                    mBtOutputStream.close();
                    mBtOutputStream = null;
                }
                if (mBtInputStream != null) {
                    mBtInputStream.close();
                    mBtInputStream = null;
                }
                // If closing throws, the method returns false with mBtSocket still set, so the
                // next call tries again.
                mBtSocket.close();
            } catch (Exception e) {
                isOpen = false;
                return false;
            }
        mBtSocket = null;
        isOpen = false;
        return true;
    }

    /**
     * 向打印机写入数据
     *
     * @param cmd
     * @param offset
     * @param size
     * @return
     */
    public boolean write(byte[] cmd, int offset, int size) {
        // Writing needs a socket, an open connection and an output stream. Any write exception is
        // swallowed and reported as false.
        if (mBtSocket == null || !isOpen || mBtOutputStream == null)
            return false;
        try {
            mBtOutputStream.write(cmd, offset, size);
            return true;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Reads into b starting at index 0 and refuses a size larger than the buffer.
     */
    public boolean read(byte[] b, int size, int mTimeout) {
        if (size > b.length)
            return false;
        return read(b, 0, size, mTimeout);
    }

    /**
     * 从打印机读取数据，超时未读取到想要的字节数则本次读取作废
     *
     * @param b
     * @param offset
     * @param size
     * @param timeout
     * @return
     */
    public boolean read(byte[] b, int offset, int size, int timeout) {
        // Polls every 20 ms until size bytes have arrived or the timeout passes. The timeout is
        // clamped to 200–10000 ms, so 100 becomes 200 and 15000 becomes 10000. On failure, any
        // bytes already read stay in b. A size of 0 returns true on the first pass.
        if (mBtSocket == null || !isOpen)
            return false;
        timeout = (timeout < 200) ? 200 : timeout;
        try {
            timeout = (timeout > 10000) ? 10000 : timeout;
            long time1 = SystemClock.elapsedRealtime(); // 记录起始时间
            int len;
            while (true) {
                // available() is checked first so that read() never blocks past the deadline. Each
                // read may return fewer bytes than requested; offset and size track what is still
                // missing.
                if (mBtInputStream.available() > 0) {
                    len = mBtInputStream.read(b, offset, size);
                    offset += len;
                    size -= len;
                }
                if (size == 0) { // success, break
                    return true;
                }
                long time2 = SystemClock.elapsedRealtime();
                if (time2 - time1 > timeout) { // 超时还没有读取到想要数量的字节则本次读取作废
                    break;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
        }
        return false;
    }

}
