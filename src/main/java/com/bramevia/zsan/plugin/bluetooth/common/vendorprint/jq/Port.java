/*
 * Holds one RFCOMM connection to a printer whose address is set with Init before open. Each write
 * goes either into packageData or straight to the socket stream, depending on packageFlag;
 * write(String) encodes the text and then takes the same route. A caller turns the flag on, writes
 * a page's commands, then calls packageSend, which drains the buffer through write_direct. close
 * resets the socket, the stream and isOpen, and open calls it on any failure.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The JQ printer's Bluetooth serial link. With the package flag set, write buffers and packageSend
 * sends the whole page at once; write_direct always goes out at once. The printer sends nothing back.
 */
public class Port {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public boolean isOpen = false;
    private String mac;
    private BluetoothSocket socket;
    private OutputStream out;
    private boolean packageFlag = false;
    private final ByteArrayOutputStream packageData = new ByteArrayOutputStream();

    public void Init(String mac) {
        this.mac = mac;
    }

    public boolean open() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
            // Discovery is cancelled before connect because a running discovery slows the
            // connection down.
            adapter.cancelDiscovery();
            socket.connect();
            out = socket.getOutputStream();
            // isOpen turns true only after both connect and getOutputStream have succeeded.
            isOpen = true;
        } catch (IOException | RuntimeException e) {
            close();
        }
        return isOpen;
    }

    public boolean write_direct(byte[] data, int offset, int length) {
        try {
            out.write(data, offset, length);
            out.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public boolean write(byte[] data, int offset, int length) {
        if (packageFlag) {
            packageData.write(data, offset, length);
            return true;
        }
        return write_direct(data, offset, length);
    }

    /** Text in the printer's GBK code page, ended by a zero byte. */
    public boolean write(String text) {
        // Appending \0 before encoding adds the closing zero byte to the text. For example, "AB"
        // becomes the three bytes 41 42 00.
        byte[] bytes = (text + "\0").getBytes(Charset.forName("GBK"));
        return write(bytes, 0, bytes.length);
    }

    public void setPackageFlag(boolean flag) {
        packageFlag = flag;
    }

    public boolean packageSend() {
        byte[] data = packageData.toByteArray();
        // The buffer is emptied before the send, so a failed send is not retried by the next
        // packageSend.
        packageData.reset();
        return write_direct(data, 0, data.length);
    }

    public void close() {
        isOpen = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // With out null, a later write_direct returns false instead of writing to a closed stream.
        socket = null;
        out = null;
    }
}
