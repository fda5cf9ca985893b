/*
 * Static front end for the scale connection. initBlue gets the shared controller, resets the
 * candidate map, key list and index, checks the adapter and bonded devices, then starts a thread
 * that connects straight to the device saved as BlueWeightKey or, failing that, to the first
 * bonded scale. connentFail moves on to the next candidate and connentSuccess saves the current
 * one as the new key; the static map, list and index are shared between the calling thread and the
 * worker threads.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙电子称工具类
 * 包装方法 方便上层调用
 * */
public class QhcTools {

    /** 蓝牙控制实例 */
    private static QhcControler blueCon = null;

    /** 蓝牙适配器 */
    private static BluetoothAdapter blueAdapter = null;

    /** 当前选中等待连接的蓝牙设备列表 */
    private static HashMap<String, BluetoothDevice> mapDevice = null;

    /** 蓝牙设备列表的Key集合 */
    private static List<String> keyList = null;

    /** 当前列表选中项 */
    private static int selectIndex = -1;

    private final static String TAG = "text";

    /**
     * 初始化蓝牙
     * */
    public static void initBlue(Context mContext, BluetoothListener listener) {
        // Returns the existing controller if one is alive, so a new listener passed here has no
        // effect until destory runs.
        blueCon = QhcControler.getInstance(mContext, listener);
        mapDevice = new HashMap<>();
        keyList = new ArrayList<>();
        selectIndex = -1;
        // 创建实例和蓝牙状态检测
        if (checkBlueAvailable(mContext)) {
            // 蓝牙可用 查询已配对的设备 选定最优设备 进行链接
            initDeviceListInThread();
        }

    }

    /**
     * 判读当前手机中蓝牙状态
     * 当前手机是否有蓝牙
     * 蓝牙是否打开
     * 手机是否有绑定电子称
     * */
    private static boolean checkBlueAvailable(Context mContext) {
        blueAdapter = BluetoothAdapter.getDefaultAdapter();
        // No default adapter means the device has no Bluetooth.
        if (blueAdapter == null) {
            ToastUtil.showShortToast("未找到蓝牙设备", mContext);
            return false;
        }
        // STATE_TURNING_ON is not rejected here and goes on to the bonded-device check.
        if (blueAdapter.getState() == BluetoothAdapter.STATE_OFF
                || blueAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
            ToastUtil.showShortToast("检测到蓝牙设备未打开，请打开蓝牙", mContext);
            return false;
        } else {
            Set<BluetoothDevice> deviceSet = blueAdapter.getBondedDevices();
            boolean bFound = false;
            // At least one bonded device must carry a scale prefix, or else no worker thread
            // starts.
            if (deviceSet != null && deviceSet.size() > 0) {
                for (BluetoothDevice device : deviceSet) {
                    if (bWeight(device.getName())) {
                        bFound = true;
                    }
                }
            }
            if (!bFound) {
                ToastUtil.showShortToast("未找到电子秤设备", mContext);
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否为电子秤名称前缀
     *
     */
    public static boolean bWeight(String deviceName) {
        // A null name throws from startsWith and ends up as false.
        try {
            if (deviceName.startsWith(Constant.WEIGHT_CODE1) || deviceName.startsWith(Constant.WEIGHT_CODE2)) {
                return true;
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在子线程中初始化设备表
     * 存储当前蓝牙列表中电子称
     * 获取保存的上次连接成功的蓝牙设备id
     * 判断是否在 此线程中去链接
     * */
    private static void initDeviceListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 初始化工作 耗时操作
                blueAdapter.cancelDiscovery();
                // 断开现有连接
                if (blueCon != null) {
                    blueCon.disConnect();
                }
                Set<BluetoothDevice> deviceSet = blueAdapter.getBondedDevices();
                if (deviceSet != null && deviceSet.size() > 0) {
                    // 是否包含上次使用成功的设备
                    boolean bNeedConnect = false;
                    // 当前电子称的key id
                    String strLastKey = SPTools.getInstance().getStringValue("BlueWeightKey");
                    for (BluetoothDevice device : deviceSet) {
                        if (device.getName() == null)
                            continue;
                        int length = device.getName().length();
                        //Android和电子秤的名字都是对应过的三位，因此需要判断是否大于3，否则会出错
                        if(length < 3)
                            continue;
                        // 当前电子称的key id 等同于 此设备id
                        String key = device.getName() + ":"
                                + device.getAddress();
                        // The saved key matches: connect runs on this thread and blocks, and the
                        // key is saved again whether or not connect succeeded, since connect
                        // reports failure only through the listener.
                        if (key.equals(strLastKey)) {
                            // 上次成功 直接链接
                            checkDeviceAvailable(device);
                            bNeedConnect = true;
                            saveKey(key);
                        } else {
                            // 如果当前设备 是 电子秤 添加到待选列表
							if (bWeight(device.getName().substring(0, 3))) {
								// Only devices that do not match the saved key are collected, so
								// connentFail never retries the saved one.
								mapDevice.put(key, device);
								keyList.add(key);
							}
                        }
                    }
                    // 既没有指定连接 也存在电子称设备列表 则连接第一个
						if (!bNeedConnect && keyList.size() > 0) {
							selectIndex = 0;
							checkDeviceAvailable(mapDevice.get(keyList
									.get(selectIndex)));
						}
                }
            }
        }).start();
    }

    /**
     * 选定连接设备 链接
     * */
    private static void checkDeviceAvailable(BluetoothDevice device) {
        blueCon.connect(device);
    }

    /**
     * 记录当前链接成功的设备id
     * */
    private static void saveKey(String key) {
        SPTools.getInstance().saveSetValue("BlueWeightKey", key);
    }

    /**
     * 蓝牙状态变更为链接失败
     * 选中后续的蓝牙设备 尝试连接
     * */
    public static void connentFail() {
        // Example with two candidates: index 0 fails, becomes 1 and the second is tried after 100
        // ms; a second failure makes it 2 and nothing more is tried. After a direct reconnect the
        // index is -1, so the first failure tries keyList entry 0.
        selectIndex++;
        if (selectIndex < keyList.size()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // selectIndex is read after the sleep, so a change made in the meantime
                    // decides which device is used.
                    Log.i(TAG,"重连称重"+mapDevice.get(keyList.get(selectIndex)).getName());
                    checkDeviceAvailable(mapDevice.get(keyList
                            .get(selectIndex)));
                }
            }).start();
        }
    }

    /**
     * 蓝牙状态变更为链接成功
     * 替换掉旧的蓝牙id 以便下次可以直接连接
     * */
    public static void connentSuccess() {
        Log.i(TAG,"connentSuccess"+selectIndex);
        // An index of -1, after a direct connect to the saved device, saves nothing here; that key
        // was already saved by the worker thread.
        if (selectIndex >= 0 && selectIndex < keyList.size()) {
            saveKey(keyList.get(selectIndex));
        }
    }


    /**
     * 销毁蓝牙控制类 断开连接
     * */
    public static void destory() {
        // Only the controller is torn down; the map, list and index stay until the next initBlue.
        if(blueCon != null)
            blueCon.destroy();
    }

}
