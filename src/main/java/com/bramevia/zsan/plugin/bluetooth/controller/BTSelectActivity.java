/*
 * Shows one list that starts with the named bonded devices and grows as discovery broadcasts
 * ACTION_FOUND. The adapter, the receiver and the click handler all share mBlueList, so a tapped
 * position indexes straight into it. A tap stops discovery and returns the device's name and
 * address with RESULT_OK. The receiver is registered and discovery started only when a Bluetooth
 * adapter exists, and onDestroy undoes both only in that case.
 */
package com.bramevia.zsan.plugin.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.weight.MyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择蓝牙打印机: lists the bonded devices and those that discovery finds; a tap returns the device as
 * the String extras device_name and device_address. Back returns cancelled.
 */
public class BTSelectActivity extends BaseActivity {

    private final List<BluetoothDevice> mBlueList = new ArrayList<>();
    private BluetoothAdapter mBluetoothAdapter;
    private MyAdapter adapter;
    private TextView available_label_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_blue_weight);
        setBackTitle(R.string.sign_print_title);
        available_label_text = (TextView) findViewById(R.id.available_label_text);
        ListView available_device_list = (ListView) findViewById(R.id.available_device_list);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the screen keeps this message and an empty list, and no receiver is
        // registered.
        if (mBluetoothAdapter == null) {
            available_label_text.setText("未找到蓝牙设备");
            return;
        }
        for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
            // Devices without a name are skipped, both here and in the receiver.
            if (device.getName() != null) {
                mBlueList.add(device);
            }
        }
        adapter = new MyAdapter(this, mBlueList);
        available_device_list.setAdapter(adapter);
        available_device_list.setOnItemClickListener((parent, view, position, id) -> {
            // Discovery is stopped before returning, since a running discovery slows the
            // connection the caller is about to make.
            mBluetoothAdapter.cancelDiscovery();
            BluetoothDevice device = mBlueList.get(position);
            Intent intent = new Intent();
            intent.putExtra("device_name", device.getName());
            intent.putExtra("device_address", device.getAddress());
            setResult(RESULT_OK, intent);
            finish();
        });
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
        mBluetoothAdapter.startDiscovery();
        available_label_text.setText("搜索蓝牙设备中......");
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // BluetoothDevice equality compares addresses, so a bonded device that discovery
                // finds again is not listed twice.
                if (device != null && device.getName() != null && !mBlueList.contains(device)) {
                    mBlueList.add(device);
                    adapter.setData(mBlueList);
                }
            } else {
                // Any other action is ACTION_DISCOVERY_FINISHED, the only other action in the
                // filter.
                available_label_text.setText("蓝牙设备搜索完成");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is set only on the path that registered the receiver, so it marks whether there
        // is anything to undo.
        if (adapter != null) {
            mBluetoothAdapter.cancelDiscovery();
            unregisterReceiver(receiver);
        }
    }
}
