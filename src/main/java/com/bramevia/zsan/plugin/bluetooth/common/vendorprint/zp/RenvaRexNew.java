/*
 * Drives a Bluetooth printer through one RFCOMM socket whose adapter, device, socket and streams
 * are held in static fields. zpOpen connects and caches both streams, graphics and appCPCL append
 * CPCL text to a shared static buffer, and zpPagePrint sends that buffer as GB2312 bytes, polls
 * the printer's status and then clears the buffer. printpage sends a single string directly, with
 * one status query and no buffer. Every send or read needs a successful zpOpen first, and zpClose
 * releases the streams and socket after a pause. Failures come back as false results, with text in
 * ErrorMessage.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.IntBuffer;

/**
 * Static members carry all state, so one printer connection and one pending page exist per process
 * whatever instances are made.
 */
public class RenvaRexNew {
    /**
     * Holds the text of the latest failure from opening, writing or reading; a later success does
     * not reset it.
     */
    public static String ErrorMessage = "No_Error_Message";//读写错误信息

    /**
     * Barcode symbologies listed by the class; none of the methods below takes this type.
     */
    public enum BARCODE_TYPE {
        BARCODE_CODE128, BARCODE_CODE39, BARCODE_CODE93, BARCODE_CODABAR, BARCODE_EAN8, BARCODE_EAN13, BARCODE_UPC
    }

    /**
     * Filled by each SPPOpen; the stream fields are nulled again by SPPClose or by a failed stream
     * lookup.
     */
    private static BluetoothAdapter myBluetoothAdapter;
    private static BluetoothDevice myDevice;
    private static BluetoothSocket mySocket;
    private static OutputStream myOutStream;
    private static InputStream myInStream;

    /**
     * 蓝牙连接
     * @param adapter     bluetooth adapter.
     * @param mydevice    device you choice.
     *                    蓝牙适配器和您选择的设备
     * @return 连接是否成功
     */
    public static boolean zpOpen(BluetoothAdapter adapter, BluetoothDevice mydevice) {
        return SPPOpen(adapter, mydevice);
    }

    /**
     * Rejects a disabled adapter, builds an RFCOMM socket on channel 1, connects it, then caches
     * both streams; the result is true only if every step succeeded.
     */
    private static boolean SPPOpen(BluetoothAdapter adapter, BluetoothDevice mydevice) {
        myBluetoothAdapter = adapter;
        myDevice = mydevice;
        if (myBluetoothAdapter.isEnabled() == false) {
            ErrorMessage = "蓝牙适配器没有打开";
            return false;
        }
        Method m;
        try {
            // Calls the device's createRfcommSocket(int) through reflection with channel 1; every
            // reflection failure gives the same message and a null socket.
            m = myDevice.getClass().getMethod(
                    "createRfcommSocket", new Class[]{int.class});
            mySocket = (BluetoothSocket) m.invoke(myDevice, Integer.valueOf(1));
        } catch (SecurityException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (NoSuchMethodException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (IllegalArgumentException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (IllegalAccessException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (InvocationTargetException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        }
        try {
            // connect blocks until it succeeds or fails; on failure the socket is closed and
            // nulled and ErrorMessage takes the exception's text.
            mySocket.connect();
        } catch (IOException e) {
            ErrorMessage = e.getLocalizedMessage();
            try {
                mySocket.close();
            } catch (IOException e2) {
            }
            mySocket = null;
            return false;
        }
        boolean bConnectFlag = true;

        try {
            myOutStream = mySocket.getOutputStream();
        } catch (IOException e) {
            myOutStream = null;
            bConnectFlag = false;
        }
        try {
            myInStream = mySocket.getInputStream();
        } catch (IOException e) {
            myInStream = null;
            bConnectFlag = false;
        }
        // Both streams are needed, since writes use the output stream and status replies come from
        // the input stream; if either is missing, SPPClose tears down the half-open connection.
        if (bConnectFlag == false) {
            SPPClose();
            return false;
        }
        return true;
    }

    /**
     * 蓝牙关闭函数
     */
    public static void zpClose() {
        SPPClose();
    }

    /**
     * Pending CPCL text shared by appCPCL and graphics; only zpPagePrint empties it, and printpage
     * leaves it untouched.
     */
    static StringBuffer commandBuffer = new StringBuffer();
    /**
     *添加打印的内容
     * @param command
     */
    public void appCPCL(StringBuffer command) {
        // An instance method, but it appends to the static buffer, so text added through any
        // instance joins the same page.
        commandBuffer.append(command);
    }

    /**
     * Waits 1 s before flushing so queued bytes can drain, then closes output, input and socket in
     * that order, nulling each one so a repeated call skips it; IO errors are ignored and the
     * result is always true.
     */
    private static boolean SPPClose() {

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }
        if (myOutStream != null) {
            try {
                myOutStream.flush();
            } catch (IOException e) {
            }

            try {
                myOutStream.close();
            } catch (IOException e) {
            }
            myOutStream = null;
        }
        if (myInStream != null) {
            try {
                myInStream.close();
            } catch (IOException e) {
            }
            myInStream = null;
        }
        if (mySocket != null) {
            try {
                mySocket.close();
            } catch (IOException e) {
            }
            mySocket = null;
        }

        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
        }
        return true;
    }
    /**
     * 这是打印图片函数
     * @param dx x坐标 如0
     * @param dy y坐标 如0
     * @param xsize 宽度
     * @param ysize 长度
     * @param bitmap bitmap图片
     */
    public static void  graphics( int dx, int dy, int xsize, int ysize, Bitmap bitmap )
    {
        int i;
        int    j;
        int    g;
        int    b;
        int    r;
        int    width;
        int    height;
        int    nbyte;
        int    gray;
        int    pixel;
        int offsetX;//偏移
        int offsetY;//偏移
        int []	buffer;           // Pixels for the entire image
        byte []	Bdata;           // Bits for the entire image
        String strHead;
        String strData;
        String command;
        String hex;
        //--------------------------------变量定义---------------------------------

        offsetX = 0;
        offsetY = 0;

        //---------------Get the bitmap size,  and size of byte stream----------------
        width =		bitmap.getWidth();
        height =	bitmap.getHeight();
        // Each row is padded to whole bytes: a width of 10 gives (10+7)/8 = 2 bytes, and the last
        // 6 bits stay 0 (white) because new byte arrays start zeroed.
        nbyte = (width + 7) / 8;
        buffer = new int[width * height];
        Bdata = new byte[height * nbyte];
        //--------------------------Get bitmap's stream-----------------------------
        bitmap.copyPixelsToBuffer(IntBuffer.wrap(buffer));

        for(i = 0; i < height; i++)
        {        // y axis
            for(j = 0; j < width; j++)
            {    // x axis
                // Takes the low byte of each copied int as b, the next as g and the third as r;
                // the top byte is ignored.
                pixel = 	buffer[i * width + j];
                b = 		(pixel >> 0) & 0xFF;
                g = 		(pixel >> 8) & 0xFF;
                r = 		(pixel >> 16) & 0xFF;
                // Weighted gray with +50 for rounding; r=200, g=100, b=50 gives
                // (550+5900+6000+50)/100 = 125, below 128, so the point prints black.
                gray =		(( b * 11 + g * 59 + r * 30 + 50) / 100);
                if (gray < 128) //Black point
                {
                    // Pixels are packed most significant bit first: j=10 sets byte 1 of the row
                    // with mask 0x80>>2 = 0x20.
                    Bdata[nbyte * i + j / 8] |= (0x80 >>(j % 8));  //Fill to Bdata
                }
            }
        }

        // Fill the prefix data and hex data of graphics CPCL command
        strHead = String.format("%s %d %d %d %d ", "EG", nbyte, height,  offsetX + dx, offsetY + dy );

        int ipos;
        strData = "";
        // Appends each packed byte as two hex digits after the "EG bytesPerRow height x y" header,
        // for example byte 0xA0 becomes "A0".
        for(ipos = 0; ipos < height*nbyte; ipos++)
        {
            hex = ByteToString(Bdata[ipos]);
            strData = strData + hex;

        }

        // The finished command is only buffered; nothing reaches the printer until zpPagePrint.
        command = strHead + strData + "\n" + "\r";

        commandBuffer.append(command);

    }
    //--------------------------------------------------------------------------------------------------------

    private static String  ByteToString( byte bt )
    {
        int    hbit, lbit;
        String hex;

        // Masking with 0x0F undoes sign extension: byte 0xA0 is -96, -96>>4 is -6, and -6 & 0x0F
        // is 10, giving "A"; the low nibble 0 gives "0".
        hbit = (bt >> 4) &0x000F;
        lbit = bt & 0x000f;
        hex = IntToHex( (byte) hbit );
        hex = hex + IntToHex( (byte) lbit );

        return hex;
    }

    //------------------------------------------------------------------------------------------------------
    private static String  IntToHex( byte int_code)
    {
        char    ch;
        String  hex = "";

        // Values 0 to 9 become '0' plus the value (48 is '0'), 10 to 15 become A to F, and any
        // other value yields an empty string and a log line; ByteToString only passes 0 to 15.
        switch (int_code)
        {
            case 10:
                hex = "A";
                break;
            case 11:
                hex = "B";
                break;
            case 12:
                hex = "C";
                break;
            case 13:
                hex = "D";
                break;
            case 14:
                hex = "E";
                break;
            case 15:
                hex = "F";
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
                ch = (char) (int_code + 48);
                hex =  Character.toString(ch);
                break;
            default:
                hex = "";
                Log.d("long", "ch is error ") ;
        }
        return hex;

    }
    //-----------------------------------------------------------------------------------------------------------------

    /** false when the text could not be sent or the printer's reply could not be read */
    public static boolean printpage(String str) {

        byte[] str_format = null;
        try {

            // Encodes as GB2312, waits 500 ms after the write, then sends the 0x1D 0x99 status
            // query and reads and discards four reply bytes, each read blocking until a byte
            // arrives. The result follows the text write, but any exception, including a failed
            // read or encoding, returns false.
            str_format = str.getBytes("gb2312");
            boolean sent = SPPWrite(str_format, str_format.length);
            Thread.sleep(500);

            //0x1D 0x99  查询状态
            SPPWrite(new byte[]{0x1D, (byte) 0x99}, 2);
            myInStream.read();
            myInStream.read();
            myInStream.read();
            myInStream.read();
            return sent;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * 打印内容
     *
     * @return false when the page could not be sent or the printer's reply could not be read
     */
    public static boolean zpPagePrint() {

        String str = commandBuffer.toString();  //把打印内容传递给str
        byte[] str_format = null;
        boolean sent = false;

        System.out.println(str);
        try {
            str_format = str.getBytes("gb2312");
            sent = SPPWrite(str_format, str_format.length);
            Thread.sleep(500);
            //0x1D 0x99  查询状态
            byte[] sta = {0x1D, (byte) 0x99};
            SPPWrite(sta, 2);
            // The first four-byte reply is read before the loop; its values are replaced by each
            // retry.
            int a = myInStream.read();
            int b = myInStream.read();
            int c = myInStream.read();
            int d = myInStream.read();
            // The third byte of the reply is treated as the status byte.
            byte status = (byte) c; //第三个字节为状态值
            int k = 0;
            // Up to 60 further queries: while bit 0x01 or 0x02 of the status is set, it waits 1 s
            // and asks again, so a stuck printer delays the return by about a minute. When the
            // loop runs out, k ends at 60. The status never changes the return value.
            for (k = 0; k < 60; k++) {
                SPPWrite(sta, 2);
                a = myInStream.read();
                b = myInStream.read();
                c = myInStream.read();
                d = myInStream.read();
                status = (byte) c;
                if ((status & 0x01) != 0 || (status & 0x02) != 0) {
                    try {
                         Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                    System.out.println("缺纸=开盖=====");
                    continue;
                } else {
                    break;
                }
            }

            if (k == 60) {
               System.out.println("k = 60 =====");
            } else {
               System.out.println("k < 60 =====");
            }

            System.out.println("CC=====>" + status);
            System.out.println("A=======>" + a);
            System.out.println("B=======>" + b);
            System.out.println("C=======>" + c);
            System.out.println("D=======>" + d);
        } catch (Exception ex) {
            ex.printStackTrace();
            sent = false;
        }

        // Runs after success and failure alike, so buffered content is dropped after any print
        // attempt.
        commandBuffer.setLength(0);
        return sent;
    }

    /**
     * Writes the first len bytes of out; an IOException sets ErrorMessage and returns false.
     */
    private static boolean SPPWrite(byte[] out, int len) {

        try {
            myOutStream.write(out, 0, len);
        } catch (IOException e) {
            ErrorMessage = "发送蓝牙数据失败";

            return false;
        }

        return true;
    }


    /**
     * Reads one blocking byte and returns true only when it equals 0x5A; end of stream (-1) or an
     * IO error gives false.
     */
    private static boolean SPPRead() {

        try {
            int vv = myInStream.read();
            System.out.println("这里的接受值是" + vv);
            if (vv == 0x5A)
                return true;
            else
                return false;

        } catch (IOException e) {
            ErrorMessage = "接受蓝牙数据失败";

            return false;
        }
    }

    static Thread thread;
    static int mRealLine;

    private static int barcodeX;
    private static int barcodeY;
    private static boolean ratios;
    private static int barcodeWidth;
    private static int barcodeHeight;
    private static int xPosition;
    private static String barcodeData;
    private static String types;

    /**
     * Returns 0 without touching the connection or the buffer.
     */
    public static int zp_Page_Prints_aa() {
        return 0;

    }


}
