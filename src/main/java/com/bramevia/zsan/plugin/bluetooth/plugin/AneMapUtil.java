/*
 * Exposes location lookup to the JavaScript side of the hybrid-app host. A call stores its
 * callback id and webview, checks location permissions, and then runs an AMap location client that
 * gathers a few fixes and reports the most frequent address. The permission result and the denial
 * dialog lead back into the same lookup, so each of these paths ends in a JSUtil callback carrying
 * the JSON built by getResultObj. State passes between calls through fields: the callback id, the
 * webview, the fix list and the callback counter. As a result, only one lookup is tracked at a
 * time. A Baidu-based lookup, a second AMap option set, and crash-record writing with device
 * details sit alongside.
 */
package com.bramevia.zsan.plugin.bluetooth.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bramevia.zsan.plugin.bluetooth.util.FileHandle;
import com.bramevia.zsan.plugin.bluetooth.util.TimeUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.dcloud.common.util.ReflectUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both public entry points read the callback id from index 0 of the argument array and keep it for
 * the asynchronous result.
 */
public class AneMapUtil extends StandardFeature {

    //回调函数
    private String callBackId;
    /**
     * Holds the last JSON sent. callBackId above and currIWebview below are read later by
     * listeners and the permission callback, so a second request made before the first finishes
     * sends results to the newer callback.
     */
    private JSONObject resultJSONObject = null;
    // 请求权限的请求码
    private static final int REQUEST_PERMISSION_CODE = 0X101;
    /**
     * Cleared by getLocationByBaidu and set once by the Baidu listener, so only the first
     * qualifying Baidu fix is reported.
     */
    private boolean isSuccess = false;
    private IWebview currIWebview;
    private LocationClient mBaiduLocationClient = null;
    /**
     * Fixes kept by the AMap listener for the current lookup; only those with positive longitude
     * and latitude are added.
     */
    private List<AMapLocation> bdLocationList = null;
    /**
     * Counts every AMap callback of the current lookup, including discarded fixes; the fourth
     * callback ends the lookup.
     */
    private int maxCount=0;

    /**
     * 获取经纬度插件方法
     *
     * @param webview
     * @param array
     */
    public void GetLatAndLngByFrameWork(final IWebview webview, JSONArray array) {
        // The webview is stored because the location result arrives later, from a listener that
        // has no webview of its own.
        try {
            callBackId = array.optString(0);
            currIWebview = webview;
            requestPermission(webview);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message becomes the extra field of an ERROR callback with keepCallback
            // false, which ends the request.
            resultJSONObject = getResultObj(false, "获取经纬度失败", e.getMessage());
            JSUtil.execCallback(webview, callBackId, resultJSONObject, JSUtil.ERROR, false);
        }
    }


    public void PluginOpenMap(final IWebview webview , JSONArray array) {
        try {
            // Only stores the callback and webview and shows a toast; no callback is sent from
            // here. A result carrying request code 10000 is answered in onActivityResult.
            callBackId = array.optString(0);
            currIWebview = webview;
            Toast.makeText(ReflectUtils.getApplicationContext(), "进入地图", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Matched in onActivityResult; results with any other request code are ignored there.
     */
    static final int  mMyActivityRequestCode = 10000;

    /**
     * 从集合中筛选地址字符串出现频率最高位置
     *
     * @param bdLocationList
     * @return
     */
    private AMapLocation selectMostItem(List<AMapLocation> bdLocationList) {
        // Picks the fix whose non-empty address occurs most often. For example, addresses [A, B,
        // A, empty] give counts {A=2, B=1}, so the first fix with address A is returned. A null or
        // empty list, or any caught exception, yields null.
        try {
            if (bdLocationList != null && bdLocationList.size() != 0) {
                List<String> addressList = new ArrayList<>();
                for (AMapLocation bdLocation :
                        bdLocationList) {
                    // Empty addresses are not counted, so a fix without reverse-geocoded text can
                    // only be returned through the fallbacks.
                    if (!TextUtils.isEmpty(bdLocation.getAddress()))
                        addressList.add(bdLocation.getAddress());
                }

                Map<String, Integer> map = new HashMap<String, Integer>();
                for (int i = 0, n = addressList.size(); i < n; i++) {
                    String key = addressList.get(i);
                    if (map.containsKey(key)) {
                        map.put(key, map.get(key) + 1);
                    } else {
                        map.put(key, 1);
                    }
                }
                // Every address was empty, so the earliest fix is used.
                if (map.isEmpty()) {
                    return bdLocationList.get(0);
                }
                // On a tie, the entry met first in HashMap iteration order wins, and that order is
                // not insertion order.
                int maxCount = Collections.max(map.values());// 求最大值
                String key = "";
                for (Map.Entry<String, Integer> entry :
                        map.entrySet()) {
                    if (entry.getValue() == maxCount) {
                        key = entry.getKey();
                        break;
                    }
                }
                Log.e("测试", "次数最多的是" + key);
                Log.e("测试", "出现了" + maxCount + "次");
                AMapLocation aMapLocation = null;
                for (AMapLocation bdLocation :
                        bdLocationList) {
                    // Scans in list order, so the earliest fix carrying the winning address is
                    // returned.
                    if (key.equals(bdLocation.getAddress())) {
                        aMapLocation = bdLocation;
                        break;
                    }
                }
                if (aMapLocation == null) {
                    return bdLocationList.get(0);
                }
                return aMapLocation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 获取经纬度
     */
    private void getLngAndLat(IWebview webview) {
        // Starts a fresh AMap lookup in four steps: reset the fix list, report privacy consent,
        // build a client with a listener that gathers fixes, then start it. The result reaches
        // JavaScript only from the listener.
        try {
            if (bdLocationList == null) {
                bdLocationList = new ArrayList<>();
            } else {
                bdLocationList.clear();
            }
            // Both privacy flags are reported before the client below is constructed.
            AMapLocationClient.updatePrivacyShow(webview.getActivity().getApplicationContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(webview.getActivity().getApplicationContext(), true);
            Log.e("测试", "执行定位");

            // A new client is made for each lookup, and the listener stops and destroys it, so a
            // client is never reused.
            AMapLocationClient aMapLocationClient = new AMapLocationClient(webview.getActivity().getApplicationContext());
            AMapLocationListener mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    Log.e("测试", "获取定位经纬度" + location.getLongitude() + "||" + location.getLatitude());
                    Log.e("测试", "获取定位经纬度" + location.getAddress());
                    // Incremented before the coordinate check, so rejected fixes still use up one
                    // of the four callbacks.
                    maxCount++;
                    // A fix at 0 or below on either axis is dropped; for example, a result with
                    // latitude 0.0 is not kept.
                    if (location.getLongitude() > 0 && location.getLatitude() > 0) {
                        bdLocationList.add(location);
                    }
                    // The lookup ends when maxCount reaches 4; callbacks 1 to 3 only accumulate
                    // fixes.
                    if (maxCount > 3) {
                        aMapLocationClient.stopLocation();
                        aMapLocationClient.onDestroy();
                        // If no fix was kept, a timeout error is reported. Otherwise
                        // selectMostItem decides the result.
                        if (bdLocationList != null && bdLocationList.size() > 0) {
                            AMapLocation selectBdLocation = selectMostItem(bdLocationList);
                            if (selectBdLocation != null) {
                                // The success extra has the form longitude;latitude;address, e.g.
                                // 120.15;30.28; followed by the address text.
                                resultJSONObject = getResultObj(true, "获取经纬度成功", selectBdLocation.getLongitude() + ";" + selectBdLocation.getLatitude() + ";" + selectBdLocation.getAddress());
                                JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK, false);
                            } else {
                                resultJSONObject = getResultObj(false, "获取经纬度失败", "定位结果为空");
                                JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.ERROR, false);
                            }
                        } else {
                            resultJSONObject = getResultObj(false, "获取经纬度失败", "定位超时");
                            JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.ERROR, false);
                        }
                    }

                }
            };

            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //不使用缓存定位
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setSensorEnable(true);
            //设置定位间隔
            mLocationOption.setInterval(1000);
            //设置网络请求超时时间
            mLocationOption.setHttpTimeOut(20000);
            //返回逆地址解析信息
            mLocationOption.setNeedAddress(true);
            // This setter is static, so the HTTP protocol applies to every AMap option in the
            // process, including the one from getDefaultOption.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
            // This call overrides the setSensorEnable(true) above; the last call wins, so sensors
            // stay off.
            mLocationOption.setSensorEnable(false);
            mLocationOption.setWifiScan(true);
            mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
            //设置定位参数
            aMapLocationClient.setLocationOption(mLocationOption);
            // 设置定位监听
            aMapLocationClient.setLocationListener(mLocationListener);
            // A new list and a zeroed counter are installed just before starting. Callbacks
            // therefore count from zero and add to the list the listener reads through the field.
            bdLocationList = new ArrayList<>();
            maxCount=0;
            //启动定位
            aMapLocationClient.startLocation();
        } catch (Exception e) {
            // Any exception during setup becomes an ERROR callback with an empty extra.
            Log.e("测试", "进入到catch中");
            e.printStackTrace();
            resultJSONObject = getResultObj(false, "获取经纬度失败", "");
            JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.ERROR, false);
        }
    }

    private void getLocationByBaidu(IWebview webview) {
        // Clears isSuccess, then starts a client that requests a fix every second until the
        // listener stops it.
        isSuccess = false;
        mBaiduLocationClient = new LocationClient(ReflectUtils.getApplicationContext());
        MyLocationListener myLocationListenner = new MyLocationListener();
        LocationClientOption option = getBaiduLocation();
        mBaiduLocationClient.setLocOption(option);
        mBaiduLocationClient.registerLocationListener(myLocationListenner);
        mBaiduLocationClient.start();
    }

    /**
     * Baidu options: high accuracy, a 1000 ms scan span so fixes keep arriving, GPS on and
     * addresses requested. The wifi cache lifetime is 5 * 60 * 1000 = 300000 ms.
     */
    private LocationClientOption getBaiduLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度
        option.setCoorType("bd09ll");
        option.setScanSpan(1000); //设置发起定位请求的间隔
        option.setOpenGps(true);   //使用gps
        option.setLocationNotify(true);    //GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(true);
        option.setIsNeedAddress(true);  //需要地址信息
        option.setNeedNewVersionRgc(true);  //需要最新版本的地址信息
        option.setWifiCacheTimeOut(5 * 60 * 1000);  //使用缓存定位的最大有效时间
        option.setEnableSimulateGps(false);
        option.setNeedNewVersionRgc(true);
        return option;
    }


    /**
     * Reads the shared fields isSuccess, mBaiduLocationClient, currIWebview and callBackId, so it
     * serves one lookup at a time.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            float radius = location.getRadius();    //获取定位精度
            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            int errorCode = location.getLocType();
            String address = location.getAddrStr();
            /**
             * 定位完毕之后一定要停止定位，
             */
            if (!TextUtils.isEmpty(address) && latitude > 0 && !isSuccess) {
                // A fix counts only if it has a non-empty address and a latitude above 0.
                // isSuccess ensures that fixes arriving before stop takes effect are not reported
                // again.
                isSuccess = true;
                mBaiduLocationClient.stop();

                // The extra uses the same longitude;latitude;address form as the AMap path and is
                // sent with OK status.
                resultJSONObject = getResultObj(false, "获取经纬度失败", longitude + ";" + latitude + ";" + address);
                JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK, false);
            }
            Log.e("测试", "获取地址" + address + ";国家" + location.getCountry());
            Log.e("测试", "获取定位经纬度" + location.toString());
        }
    }


    /**
     * 设置定位参数
     *
     * @return
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds a continuous AMap option set (not once-only) with a 2000 ms interval, a 30000 ms
        // HTTP timeout, GPS not preferred and caching enabled. The options built in getLngAndLat
        // disable caching instead.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * 检查是否申请地址权限
     *
     * @param webview
     */
    private void requestPermission(IWebview webview) {
        // Either asks for permissions or starts locating at once. Exceptions here are only
        // printed, so such a failure sends no callback.
        try {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            String[] permissions_10 = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            // On Android 10 (Q) and later, background location is requested as well.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions = permissions_10;
            }
            // 6.0才用动态权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查当前Activity是否已经拥有定位权限 检查权限
                if (ActivityCompat.checkSelfPermission(webview.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(webview.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(webview.getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Reached only when the fine, coarse and background checks all report not
                    // granted. Passing true keeps the callback registered, so the later location
                    // result can still be delivered.
                    resultJSONObject = getResultObj(false, "无权限", "");
                    JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.ERROR, true);
                    // 请求权限
                    webview.getActivity().requestPermissions(permissions, REQUEST_PERMISSION_CODE);
                } else {
                    ///获取地址
                    getLngAndLat(webview);
                }
            } else {
                ///获取地址
                getLngAndLat(webview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        // Only logs and defers to StandardFeature.
        Log.e("测试", "申请权限onresume");
        super.onResume();
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // state starts true and is cleared by any denied permission other than background
        // location. For example, results [granted, granted, denied] for [coarse, fine, background]
        // still start locating.
        boolean state = true;
        Log.e("测试", "申请权限回调" + requestCode);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            //requestCode == REQUEST_PERMISSION_CODE表示当前请求是请求LoCATION_PERMISSION权限的请求
            for (int i = 0; i < grantResults.length; i++) {
                Log.e("测试", "回调结果" + grantResults[i]);
                // 除后台定位外任一权限未授予即视为未授权
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissions[i])) {
                    state = false;
                }
            }
            // An empty result array, as happens when the request is interrupted, starts nothing
            // and sends no callback.
            if (grantResults.length > 0) {
                // 如果授予了权限，就执行操作
                if (state) {
                    // Uses the stored webview, since this callback carries none.
                    getLngAndLat(currIWebview);
                } else {
                    // 如果没有授予权限，就执行相应操作
                    new AlertDialog.Builder(currIWebview.getActivity())
                            .setMessage("定位需要允许权限，是否再次打开？")
                            .setTitle("提示")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirm reruns the whole check, which sends another
                                    // no-permission ERROR callback before asking again.
                                    requestPermission(currIWebview);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel ends the request with an ERROR callback that releases
                                    // the callback.
                                    resultJSONObject = getResultObj(false, "无权限", "");
                                    JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.ERROR, false);
                                }
                            })
                            .show();
                }
            }
        }
        // The parent is notified whatever the request code or outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10000 is handled. With RESULT_OK, the result string extra becomes the
        // message and is sent with OK status. Any other result code sends a cancel message as
        // ERROR.
        if (requestCode == mMyActivityRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                //这里接收第二个activity中传递过来的值，这里的"result"，要和第二个activity中的一样
                resultJSONObject = getResultObj(false, data.getStringExtra("result"), "");
                JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.OK, false);
            } else {
                resultJSONObject = getResultObj(false, "取消", "");
                JSUtil.execCallback(currIWebview, callBackId, resultJSONObject, JSUtil.ERROR, false);
            }
        }
    }

    private JSONObject getResultObj(boolean flag, String message, String addresss) {
        // Every callback in this class sends this shape: message, extra and isSuccess. A failing
        // put is swallowed, and the object is returned with whatever keys were set.
        JSONObject bean = new JSONObject();
        try {
            bean.put("message", message);
            bean.put("extra", addresss);
            bean.put("isSuccess", flag);
        } catch (Exception e) {
        }
        return bean;
    }


    /**
     * 将异常信息和设备信息写入导出文件
     *
     * @param ex
     * @return 是否以追加方式写入
     * @throws Exception
     */
    private boolean saveToSDCard(Throwable ex) throws Exception {
        // Writes one record to the export file from FileHandle, in this order: current time,
        // device info, a blank line, then the stack trace.
        File file = FileHandle.getExportFile();
        boolean append = false;
        // append is true when the file was last modified more than 5 * 1000 = 5000 ms ago. For
        // example, a file modified 8 s ago is appended to, while one modified 2 s ago is
        // truncated. The flag is also the return value.
        if (System.currentTimeMillis() - file.lastModified() > 5 * 1000) {
            append = true;
        }
        PrintWriter printWriter = new PrintWriter(new BufferedWriter(
            new FileWriter(file, append)));
        printWriter.println(TimeUtils.getCurrentTimeInString());
        dumpPhoneInfo(printWriter);
        printWriter.println("\r\n");
        ex.printStackTrace(printWriter);
        printWriter.print("\r\n");
        // Closing flushes the buffered text into the file; without it the record may never reach
        // disk.
        printWriter.close();
        return append;
    }

    /**
     * 设备信息
     *
     * @param pw
     * @throws PackageManager.NameNotFoundException
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {

        // Needs currIWebview set by an earlier plugin call. Writes the host app's version name and
        // code, then OS release, SDK level, manufacturer, model and CPU ABI, separated by blank
        // lines. A NameNotFoundException propagates to the caller.
        PackageInfo pi = currIWebview.getActivity().getApplication().getPackageManager()
            .getPackageInfo(currIWebview.getActivity().getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('\t');
        pw.println(pi.versionCode);

        pw.println();
        pw.print("PCR Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("\t");
        pw.println(Build.VERSION.SDK_INT);

        pw.println();
        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.println();
        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.println();
        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
        pw.println();
    }

}
