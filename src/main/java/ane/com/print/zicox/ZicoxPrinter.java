/*
 * Builds a page of text printer commands in a shared static buffer and sends it over a Bluetooth
 * RFCOMM socket. zpOpen opens the socket and its streams, zpPageCcreate starts a new page header,
 * the draw methods append one command line each, and zpPagePrint closes the page, sends it, polls
 * the printer status and empties the buffer. All state is static, so every instance shares one
 * connection and one page. Commands appended before zpPageCcreate are lost, because it replaces
 * the buffer.
 */
package ane.com.print.zicox;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.util.Log;

import ane.com.print.enums.PBarcodeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.IntBuffer;

public class ZicoxPrinter {
    private static BluetoothAdapter myBluetoothAdapter;
    private static BluetoothDevice myDevice; //蓝牙设备
    private static OutputStream myOutStream=null;
    private static InputStream myInStream=null;
    private static BluetoothSocket mySocket=null;
    /**
     * Holds the text of the last open, write or read failure; it is never cleared on success.
     */
    public static String ErrorMessage="No_Error_Message";
    static int mRealLine;
    /**
     * These keep the arguments of the last zpBarcode call, and each zpBarcode call overwrites
     * them.
     */
    private static String types,brdatas;
    private static boolean ratios;
    private static int brwidths,brheighs,brxs,brys,xas;
    static Thread thread;

    public static boolean zpOpen(BluetoothAdapter mBluetoothAdapter,BluetoothDevice device){
        return SPPOpen(mBluetoothAdapter,device);
    }

    private static boolean SPPOpen(BluetoothAdapter bluetoothAdapter,BluetoothDevice device){
        myBluetoothAdapter=bluetoothAdapter;
        myDevice=device;
        if(!myBluetoothAdapter.isEnabled())
        {
            ErrorMessage="蓝牙适配器没有打开";
            return false;
        }
        try {
            // Gets an RFCOMM socket on channel 1 through reflection; any reflection failure leaves
            // the socket null, sets ErrorMessage and returns false.
            Method m = myDevice.getClass().getMethod("createRfcommSocket", int.class);
            mySocket= (BluetoothSocket)m.invoke(myDevice, 1);
        } catch (SecurityException e) {
            mySocket=null;
            ErrorMessage="蓝牙端口错误";           
            return false;           
        } catch (NoSuchMethodException e) {            
            mySocket=null;
            ErrorMessage="蓝牙端口错误";
            return false;
        } catch (IllegalArgumentException e) {
            mySocket=null;
            ErrorMessage="蓝牙端口错误";
            return false;
        } catch (IllegalAccessException e) {
            mySocket=null;
            ErrorMessage="蓝牙端口错误";
            return false;
        } catch (InvocationTargetException e) {
            mySocket=null;
            ErrorMessage="蓝牙端口错误";
            return false;
        }
        try {
            // A failed connect closes the half-open socket and stores the exception text in
            // ErrorMessage.
            mySocket.connect();
        }catch (IOException e) {
            ErrorMessage=e.getLocalizedMessage();
            try {
                mySocket.close();
            } catch (IOException e2) {
            }
            mySocket=null;
            return false;
        }
        boolean result=true;
        try {
            myOutStream=mySocket.getOutputStream();
        }catch (IOException e) {
            myOutStream=null;
            result=false;
        }
        try {
            myInStream=mySocket.getInputStream();
        }catch (IOException e) {
            myInStream=null;
            result=false;
        }
        // If either stream could not be obtained, everything opened so far is closed so no
        // half-open link stays in the static fields.
        if(!result)
        {
            SPPClose();
            return false;
        }
        return true;
    }

    public static void zpClose(){
        SPPClose();
    }

    private static boolean SPPClose(){
        try {
            // Waits a second before closing and 200 ms after; an interrupt only shortens the wait.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }
        if(myOutStream!=null)
        {
            try {
                // Flushes before closing so bytes still buffered in the stream are written first.
                myOutStream.flush();
            } catch (IOException e) {
            }
            try {
                myOutStream.close();
            } catch (IOException e) {
            }
            myOutStream=null;
        }
        if(myInStream!=null)
        {
            try {
                myInStream.close();
            } catch (IOException e) {
            }
            myInStream=null;
        }
        if(mySocket!=null)
        {
            try {
                mySocket.close();
            } catch (IOException e) {
            }
            mySocket=null;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
        }
        return true;
    }



    /**
     * The page being built; zpPageCcreate replaces it and zpPagePrint empties it after sending.
     */
    static StringBuffer sb = new StringBuffer();

    /**
     * With width 576 and height 400 the buffer becomes "! 0 200 200 400 1", "PAGE-WIDTH 576" and
     * "GAP-SENSE", each on its own line.
     */
    public static void zpPageCcreate(int gif_pagewidth,int gif_pageheigh){
        String lpDeviceID="! 0 200 200";
        lpDeviceID+=" "+gif_pageheigh;
        lpDeviceID+=" 1";
        String page_width="\nPAGE-WIDTH "+gif_pagewidth;
        sb = new StringBuffer();
        sb.append(lpDeviceID+page_width+"\n");
        sb.append("GAP-SENSE"+"\n");


    }

    /**
     * The text is appended unescaped, so a newline inside txt starts a new command line.
     */
    public static void zpText(int FontName,int FontSize,int startx,int starty,String txt) {
        String strLine="TEXT "+FontName+" "+FontSize+" "+startx+" "+starty+" "+txt;
        sb.append(strLine + "\n");
    }

    public static void zpSetMag (int mw,int mh){
        String strLine="SETMAG "+mw+" "+mh;
        sb.append(strLine + "\n");
    }

    /**
     * Enum names outside the seven listed leave types null, which string concatenation writes as
     * "null" in the command.
     */
    public static void zpBarcode(PBarcodeType codetype, int width, boolean ratioValue, int height, int startx, int starty, String sdata, int position){
        types=null;
        brwidths=width;
        ratios=ratioValue;
        brheighs=height;
        brxs=startx;
        brys=starty;
        brdatas=sdata;
        xas=position;
        if ("CODE128".equals(codetype.name())) {
            types="128";
        } else if ("CODE39".equals(codetype.name())) {
            types="39";
        } else if ("CODE93".equals(codetype.name())) {
            types="93";
        } else if ("CODABAR".equals(codetype.name())) {
            types="CODABAR";
        } else if ("JAN8_EAN8".equals(codetype.name())) {
            types="EAN8";
        } else if ("JAN3_EAN13".equals(codetype.name())) {
            types="EAN13";
        } else if ("UPC_E".equals(codetype.name())) {
            types="UPCE";
        }
        String strLine="B ";
        // A true ratio flag emits the VB form instead of B; ZicoxPrintImpl sets it for 90 and 270
        // degree rotation.
        if (ratios) {
            strLine ="VB ";
        }
        // Position 0 puts a LEFT line before the barcode, any other value a CENTER line.
        if(xas==0){
            System.out.println("xas===>"+xas);
            sb.append("LEFT"+"\n");
            strLine =strLine+types+" "+brwidths+" 1 "+brheighs+" "+brxs+" "+brys+" "+brdatas;
            sb.append(strLine + "\n");
        }else{
            sb.append("CENTER"+"\n");
            strLine =strLine+types+" "+brwidths+" 1 "+brheighs+" "+brxs+" "+brys+" "+brdatas;
            sb.append(strLine + "\n");
        }
    }

    public static void zpBarcodePDF(int startx,int starty,int moduleWidth,int moduleHeight,int columns,int securityLevel,String sData){
        String strLine = "BARCODE PDF-417 "+startx+" "+starty +" XD " + moduleWidth + " YD " + moduleHeight + " C "
                + columns +" S "+securityLevel;
        sb.append(strLine + "\n");
        sb.append(sData + "\n");
        sb.append("ENDPDF" + "\n");

    }

    /**
     * The data goes on its own line with an "HA," prefix and the block is closed with ENDQR.
     */
    public static void zpBarcode2(int startx,int starty, int i,int j,String strValue){
        String strLine ="BARCODE QR "+startx+" "+starty+" M "+i+" U "+j ;
        sb.append(strLine + "\n");
        sb.append("HA,"+strValue + "\n");
        sb.append("ENDQR" + "\n");
    }

    public static void zpBox(int startingX,int startingY,int endingX,int endingY,int thickness){
        String strLine="BOX "+startingX+" "+startingY+" "+endingX+" "+endingY+" "+thickness;
        sb.append(strLine + "\n");
    }

    public static void zpLine(int start_x,int start_y,int end_x,int end_y,int line_width){
        String strLine="LINE "+start_x+" "+start_y+" "+end_x+" "+end_y+" "+line_width;
        sb.append(strLine + "\n");
    }

    public static void zpInverseLine(int start_x, int start_y, int end_x,int end_y, int line_width) {
        String strLine="INVERSE-LINE "+start_x+" "+start_y+" "+end_x+" "+end_y+" "+line_width;
        sb.append(strLine + "\n");
    }


    /**
     * Converts the bitmap to one bit per pixel and appends it as a single EG line of hex digits; m
     * and n are not used.
     */
    public static void graphics(int x,int y,int m,int n,Bitmap m_bitmap){// 压缩位图打印方式
        int mWidth=m_bitmap.getWidth();
        int mHeight=m_bitmap.getHeight();
        // Rows are padded to whole bytes: a 10-pixel row takes 2 bytes and its last 6 bits stay 0.
        int mWidthBytes =(mWidth + 7) / 8;
        int []mPixs = new int[mWidth * mHeight];
        byte []m_data = new byte[mWidthBytes * mHeight];
        int   mGray;
        m_bitmap.copyPixelsToBuffer(IntBuffer.wrap(mPixs));
        for(int mi=0;mi<mHeight;mi++)
            for(int mj=0;mj<mWidth;mj++)
            {
                byte mtmp = 0;
                int k=mi*mWidth+mj;
                // Weights the three colour bytes 30, 59 and 11 and adds 50 so the divide by 100
                // rounds; results below 128 count as dark.
                mGray = ((mPixs[k] >> 16 & 0xFF) * 30 + (mPixs[k] >> 8 & 0xFF)
                        * 59 + (mPixs[k] >> 0 & 0xFF) * 11 + 50) / 100;
                if (mGray < 128)
                {
                    // Dark pixels set their bit most significant first: column 9 sets 0x40 in the
                    // row's second byte.
                    k=mi*mWidthBytes+mj/8;
                    mtmp =m_data[k];
                    mtmp|= (byte)( 0x80>>mj%8);
                    m_data[k]=mtmp;
                }
            }

        int data_lengtht=mWidthBytes*mHeight;
        // The header gives bytes per row, row count and position, followed by two hex digits per
        // byte in row order.
        String strLine_e=String.format("%s %d %d %d %d ", "EG", mWidthBytes, mHeight, x, y);
        String strLine_x ="";
        for(int  s=0;s<data_lengtht;s++)
        {
        	strLine_x=strLine_x+ByteToString(m_data[s]);
        }
      
        sb.append(strLine_e+strLine_x + "\n");
    }
    /**
     * The masks keep both nibbles in 0 to 15 even for negative bytes, so -96 becomes "A0" and
     * IntToHex's default case is never reached from here.
     */
    private static String ByteToString(byte m_byte){
  	  byte bcd1 = (byte) ((m_byte >> 4) & 0x0F);// 高4位，
        byte bcd2 = (byte) (m_byte & 0x0F);// 低4位,
        String mhex1=IntToHex(bcd1);
        String mhex2=IntToHex(bcd2);
        return (mhex1+mhex2);
  	  
    }

    /**
     * Values 0 to 9 become their digit character by adding the code of '0'; anything outside 0 to
     * 15 logs and returns an empty string.
     */
    private static String IntToHex( byte  ch){
        String  mvalue="";
        switch (ch){
            case  0xa:
                mvalue = "A";
                break;
            case  0xb:
                mvalue = "B";
                break;
            case  0xc:
                mvalue = "C";
                break;
            case 0xd:
                mvalue = "D";
                break;
            case 0xe:
                mvalue = "E";
                break;
            case   0xf:
                mvalue = "F";
                break;
            case  0:
            case  1:
            case  2:
            case  3:
            case 4:
            case  5:
            case  6:
            case 7:
            case  8:
            case  9:
                mvalue = Character.toString((char) (ch + 0x30));
                break;
            default:
                Log.d("long", "ch is error "  );
                mvalue="";
                break;
        }

        return mvalue;
    }

    /**
     * Sends the given text as-is, queries status once and reads four reply bytes; it neither polls
     * nor touches the page buffer.
     */
    public static void printpage(String data) {

    	try
    	{
    		byte[] datas=data.getBytes("gb2312");
    		
    		SPPWrite(datas,datas.length);
    		Thread.sleep(500);
    		byte[] dataa={(byte) 29, (byte) 153};
        	SPPWrite(dataa,2);
    		
    		
    		myInStream.read();
    		myInStream.read();
    		myInStream.read();
    		myInStream.read();
    		
    	}
    	catch(Exception  ex)
    	{
    		ex.printStackTrace();
    	}
    	
	}
    public static void zpPagePrint() {

        // FORM and PRINT close the page; every command must be in the buffer before this call.
        sb.append("FORM"+"\n");
        sb.append("PRINT"+"\n");

        String data=sb.toString();
        System.out.println(data);
        try
        {
            // Encoding as GB2312 lets Chinese text pass through; any exception in this block,
            // including a missing connection, is caught and only printed.
            byte[] datas=data.getBytes("gb2312");

            SPPWrite(datas,datas.length);

            // Waits half a second after the page, then sends a two-byte status query and reads a
            // four-byte reply; read blocks until each byte arrives.
            Thread.sleep(500);
            byte[] dataa={(byte) 29, (byte) 153};
            SPPWrite(dataa,2);

            int a = myInStream.read();
            int b = myInStream.read();
            int c = myInStream.read();
            int d = myInStream.read();
            byte cc=(byte) c;
            int k=0;
            // Repeats the query up to 60 times, a second apart, until bits 0 and 1 of the third
            // reply byte are both clear, so it can wait about a minute.
            for(k=0;k<60;k++)
            {
                /* 查询状态 */
                SPPWrite(dataa,2);
                a = myInStream.read();
                b = myInStream.read();
                c = myInStream.read();
                d = myInStream.read();
                cc=(byte) c;
                if((cc&0x01)==0&&(cc&0x02)==0)
                {
                    break;
                }
                else
                {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    System.out.println("缺纸=开盖=====");

                }


            }
            // k reaches 60 only when the status bits never cleared; either way the method goes on
            // and only logs.
            if(k==60)
            {
                System.out.println("k = 60 =====");
            }else
            {
                System.out.println("k < 60 =====");

            }
            System.out.println("CC=====>"+cc);
            System.out.println("A=======>"+a);
            System.out.println("B=======>"+b);
            System.out.println("C=======>"+c);
            System.out.println("D=======>"+d);


        }
        catch(Exception  ex)
        {
            ex.printStackTrace();
        }
        // Empties the buffer even after a failure, so the next page starts from nothing.
        sb.setLength(0);
    }


    public static int zp_Page_Prints_aa(){
        return 0;
    }

    /**
     * Returns false and sets ErrorMessage on an IOException; a null stream raises an exception
     * that the caller has to catch.
     */
    private static boolean SPPWrite(byte[] data, int len){
        try {
            myOutStream.write(data,0,len);
        }catch (IOException e) {
            ErrorMessage="发送蓝牙数据失败";
            return false;
        }
        return true;
    }

    /**
     * Reads one byte and returns true only when it equals 0x5a; a read failure returns false and
     * sets ErrorMessage.
     */
    private static boolean SPPRead()
    {
        try {
            int v = myInStream.read();	
            boolean errorstate=false;
            errorstate = v == 0x0000005a;
            System.out.println("这里接收值是"+v);

            return errorstate;
        } catch (IOException e) {
            ErrorMessage="接收蓝牙数据失败";
            return false;
        }
    }

}
