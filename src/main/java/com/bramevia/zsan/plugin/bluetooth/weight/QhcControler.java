/*
 * Keeps one Bluetooth scale connection: connect opens an RFCOMM socket on channel 1 through
 * reflection, reports the result to the listener, picks a parser from the device name and starts a
 * reader thread that feeds each received chunk to that parser. The volatile bConnect flag is
 * shared with the reader thread; disConnect clears it first, then closes the streams and socket,
 * and destroy also drops the singleton so the next getInstance builds a new one.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 蓝牙电子称控制类 以单例形式创建 在主app中通过上下文获取实例
 * */
public class QhcControler {

    private final String TAG = "QhcControler";

    /** 连接标识 */
    private volatile boolean bConnect = false;

    /** 蓝牙控制实例 */
    private static QhcControler blueCon = null;

    /** 监听器 */
    private BluetoothListener mListener = null;

    /** 调用者上下文 */
    private Context mContext = null;

    /** 蓝牙连接的Socket 用于输入输出流 */
    private BluetoothSocket Socket = null;

    /** 数据接收标志位 */
    private boolean isReceive = false;

    /** 数据输入流 */
    private InputStream in = null;

    /** 数据输出流 */
    private OutputStream out = null;

    /** 线程运行标记 */
    private boolean run;

    /**
     * 构造函数
     * */
    private QhcControler(Context context, BluetoothListener listener) {
        init(context, listener);
    }

    /**
     * The first call's context and listener are kept; later calls return the same instance and
     * ignore their arguments until destroy runs.
     */
    public static QhcControler getInstance(Context mContext,
            BluetoothListener listener) {
        if (blueCon == null) {
            blueCon = new QhcControler(mContext, listener);
        }
        return blueCon;
    }

    private void init(Context context, BluetoothListener listener) {
        mContext = context;
        mListener = listener;

    }

    /**
     * Static, so it outlives destroy; the reader thread reads it for every chunk.
     */
    private static EScaleDataParser dataParser;

    /**
     * If the name matches neither prefix, the previously set parser is returned unchanged, which
     * is null if none was ever set.
     */
    public EScaleDataParser getDataParser(String name) {
        if (name.startsWith(Constant.WEIGHT_CODE1)) {
            dataParser = new BTDSplit(mListener);
        } else if (name.startsWith(Constant.WEIGHT_CODE2)) {
            dataParser = new YaoHuaSplit(mListener);
        }
        return dataParser;
    }

    private void setListener(BluetoothListener listener) {
        mListener = listener;
    }

    /**
     * 连接蓝牙
     * */
    public void connect(BluetoothDevice device) {
        BluetoothDevice mDevice = device;
        try {
            Method mMethod = mDevice.getClass().getMethod("createRfcommSocket",
                    new Class[] { int.class });
            BluetoothSocket socket = (BluetoothSocket) mMethod.invoke(mDevice, Integer.valueOf(1));
            if (socket != null) {
                // The first socket only serves to reach its remote device; a second channel-1
                // socket is created from it, and that one is connected and kept.
                Method method = socket.getRemoteDevice().getClass()
                        .getMethod("createRfcommSocket", new Class[] { Integer.TYPE });
                Socket = (BluetoothSocket) method.invoke(socket.getRemoteDevice(), new Object[] { Integer.valueOf(1) });
                Socket.connect();
                in = Socket.getInputStream();
                out = Socket.getOutputStream();

                // onConnected is sent before the flag and parser are set; the reader starts only
                // after both, since its loop needs bConnect true and it calls dataParser.
                mListener.onConnected(device.getName(), device.getAddress());
                bConnect = true;
                // 接收数据 根据不同的device 获得并设置正确的parser
                dataParser =getDataParser(device.getName().substring(0, 3));
                receiveData();
            }
        } catch (Exception e) {
            // Any failure in reflection, connect or stream setup ends here, and disConnect closes
            // whatever had been opened.
            e.printStackTrace();
            bConnect = false;
            mListener.onConnectFailed();
            disConnect();
        }
    }

    /**
     * 接收数据
     * 将接收到的原始数据转交给当前的 parser 进行解析
     * */
    private void receiveData() {
        // The reader thread runs while bConnect is true, so disConnect() stops it; an exception on
        // a live connection disconnects and reports onConnectedBroken.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(bConnect){
                    try {
                        // available() lets the loop poll without blocking on read, so it can
                        // notice bConnect turning false.
                        int size = in.available();
                        if (size > 0) {
                            byte[] buffer = new byte[size];
                            in.read(buffer, 0, size);

                            /*
                             * 将解析任务分发给不同的 parser
                             * */
                            dataParser.parseData(buffer);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When disConnect closed the stream, the flag is already false, so that
                        // exception is not reported as a broken connection.
                        if (bConnect) {
                            disConnect();
                            mListener.onConnectedBroken();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * 断开蓝牙连接 关闭流 清理缓存
     * */
    public void disConnect() {
        // 断开 防止出错
        bConnect = false;

        // Each close has its own try so one failure does not skip the rest; a field is nulled only
        // when its close succeeds.
        if (in != null) {
            try {
                in.close();
                in = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (out != null) {
            try {
                out.close();
                out = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Socket != null) {
            try {
                Socket.close();
                Socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销控制实例 单例置空 断开蓝牙连接
     * */
    public void destroy() {
        disConnect();
        blueCon = null;
    }

}
