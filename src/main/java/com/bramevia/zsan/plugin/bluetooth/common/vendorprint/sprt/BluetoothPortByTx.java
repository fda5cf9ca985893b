package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.UUID;

/** Opens the Bluetooth serial link to an SP printer. */
public class BluetoothPortByTx {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** SP printers' names start so (see the print screens' choice of printer). */
    private static final String SP_NAME = "L31";

    /** The connected printer, or null when it can't be reached. */
    public PrinterInstanceByTx btConnnect(Context context, String mac, BluetoothAdapter adapter, Handler handler) {
        BluetoothSocket socket = null;
        try {
            socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
            adapter.cancelDiscovery();
            socket.connect();
            return new PrinterInstanceByTx(socket);
        } catch (IOException | RuntimeException e) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    /** The first bonded SP printer that connects, or null. */
    public PrinterInstanceByTx btAutoConn(Context context, BluetoothAdapter adapter, Handler handler) {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getName() != null && device.getName().startsWith(SP_NAME)) {
                PrinterInstanceByTx printer = btConnnect(context, device.getAddress(), adapter, handler);
                if (printer != null) {
                    return printer;
                }
            }
        }
        return null;
    }
}
