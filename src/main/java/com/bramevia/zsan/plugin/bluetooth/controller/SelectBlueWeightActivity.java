/*
 * Lets the user pick a Bluetooth device to bond with. onCreate puts bonded devices whose names
 * contain BLUEFLAG into mBlueList, shows them through MyAdapter and starts discovery. The receiver
 * registered in onStart then appends found, unbonded, matching devices to that same list. Tapping
 * a device that is not yet bonded cancels discovery, removes the bond of each bonded device that
 * QhcTools.bWeight accepts, and asks for a bond with the tapped one. Any broadcast that reports a
 * device as bonded posts message 2 to mHandler, which returns RESULT_OK and finishes the screen.
 */
package com.bramevia.zsan.plugin.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.util.ToastUtil;
import com.bramevia.zsan.plugin.bluetooth.weight.MyAdapter;
import com.bramevia.zsan.plugin.bluetooth.weight.QhcTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选择蓝牙设备界面
 */
public class SelectBlueWeightActivity extends BaseActivity {

    private LinearLayout btn_left, btn_right;
    private TextView available_label_text;
    private ListView available_device_list;
    /**
     * Substring a device name has to contain to be listed, checked both for bonded devices in
     * initView and for devices found by discovery.
     */
    public static final String BLUEFLAG = "";

    private BluetoothAdapter mBluetoothAdapter;
    private MyAdapter adapter;
    /**
     * Backing list shared by MyAdapter, the item click handler and the receiver. ListView
     * positions index straight into it, and this code only appends to it.
     */
    private List<BluetoothDevice> mBlueList = new ArrayList<BluetoothDevice>();

    /**
     * Created during activity construction, so it handles messages on the main thread. Message 2
     * comes from the receiver once a device reaches the bonded state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // The result reuses the action of the intent that started this screen and
                    // carries its text under the "result" extra, so the caller gets RESULT_OK as
                    // soon as a bond completes.
                    Intent rightintent = new Intent(getIntent().getAction());
                    rightintent.putExtra("result", "搜索完毕");
                    setResult(RESULT_OK, rightintent);
                    finish();
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_blue_weight);
        initView();
    }

    private void initView() {
        btn_left = (LinearLayout) findViewById(R.id.btn_left);
        available_label_text = (TextView) findViewById(R.id.available_label_text);
        available_device_list = (ListView) findViewById(R.id.available_device_list);

        // The left button only closes the screen; the right one is hidden and disabled because
        // this screen has no forward action.
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setEnabled(true);

        btn_right = (LinearLayout) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.INVISIBLE);
        btn_right.setEnabled(false);
        btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 初始化蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 如果蓝牙适配器没有找到时候
        if (mBluetoothAdapter == null) {
            // Without an adapter the method returns here, so no list, click handler or discovery
            // is set up, although onStart still registers the receiver.
            available_label_text.setText("未找到蓝牙设备");
            return;
        }
        // 获得已配对的蓝牙设备,并显示在listView的上方
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String mDeviceName = device.getName();
                // The null check has to come first, since calling contains on a null name would
                // throw.
                if (mDeviceName != null && (mDeviceName.contains(BLUEFLAG))) {
                    mBlueList.add(device);
                }
            }
        }

        // At this point the list holds only bonded devices; the receiver later calls setData as
        // discovery finds more.
        adapter = new MyAdapter(SelectBlueWeightActivity.this, mBlueList);
        available_device_list.setAdapter(adapter);

        // 点击未配对的设备时，解除其他已配对设备后与其配对
        available_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A device whose bond state equals 12 only gets a toast, and nothing is
                    // unbonded or bonded.
                    if (mBlueList.get(position).getBondState() == 12) {
                        ToastUtil.showShortToast("该设备已连接", SelectBlueWeightActivity.this);
                    } else {
                        // Discovery is stopped before bonding, and the label reports the stop.
                        if (mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                            available_label_text.setText("蓝牙秤设备搜索停止");
                        }

                        if (null != mBluetoothAdapter) {
                            // Every bonded scale (BTD or QH name) is unbonded first, so the
                            // tapped device is left as the one being bonded. A failure on one
                            // device does not stop the others.
                            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                                if (device.getName() != null && QhcTools.bWeight(device.getName())) {
                                    try {
                                        Method m = device.getClass()
                                                .getMethod("removeBond", (Class[]) null);
                                        m.invoke(device, (Object[]) null);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        // createBond is invoked by reflection on the tapped entry. Any failure
                        // here, including one from reflection, lands in the outer catch and is
                        // only printed.
                        Method m = BluetoothDevice.class.getMethod("createBond");
                        m.invoke(mBlueList.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 去调用搜索功能
        openSearch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts arrive only while the screen
        // is started.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(receiver, filter);
    }

    /**
     * 开始搜索设备
     */
    private void openSearch() {

        // A running scan is cancelled first, so startDiscovery begins a fresh one.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // 开始搜索设备
        mBluetoothAdapter.startDiscovery();
        available_label_text.setText("搜索蓝牙秤设备中......");
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); // 获得已经搜索到的蓝牙设备
            // A found device is added only if it is not yet listed, is not bonded, and has a name
            // containing BLUEFLAG; bonded devices were already listed by initView.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // mlist中没有当前搜索到的设备,就把device添加上
                if (!mBlueList.contains(device)) {
                    String mDeviceName = device.getName();
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {//如果已经绑定就不显示
                        if (mDeviceName != null && mDeviceName.contains(BLUEFLAG)) {
                            mBlueList.add(device);
                        }
                    }
                    // setData runs for each found device not yet in the list, even one that was
                    // just rejected, handing the same list back to the adapter.
                    adapter.setData(mBlueList);//刷新adapter
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // 搜索完成
                available_label_text.setText("蓝牙秤设备搜索完成");
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // A bond change for any device, not only the tapped one, finishes the screen once
                // that device is bonded; other states are ignored.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }

        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // 注销广播
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan keeps running at the adapter level after the screen is gone unless it is
        // cancelled here; the null check covers phones without Bluetooth.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }
}
