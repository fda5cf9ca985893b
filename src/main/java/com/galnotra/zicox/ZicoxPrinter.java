/*
 * Builds a label page as lines of printer command text in the shared static buffer sb and sends it
 * over a Bluetooth RFCOMM socket. A caller opens the link with zpOpen, starts a page with
 * zpPageCcreate, adds text, barcodes, boxes, lines and bitmaps (each call appends one or more
 * lines to sb), then calls zpPagePrint. zpPagePrint appends FORM and PRINT, writes the page as
 * GB2312 bytes, polls the printer's status reply and empties sb. All connection state and the page
 * buffer are static, so one process holds one connection and one page at a time; zpClose releases
 * them.
 */
package com.galnotra.zicox;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.util.Log;

import com.galnotra.enums.PBarcodeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.IntBuffer;

public class ZicoxPrinter {
	
	/**
	 * Connection state filled in by SPPOpen and set back to null by SPPClose; the print methods
	 * read these fields directly.
	 */
	private static BluetoothAdapter myBluetoothAdapter;
	private static BluetoothDevice myDevice;
	private static BluetoothSocket mySocket;
	private static OutputStream myOutStream;
	private static InputStream myInStream;
	/**
	 * Last failure text, written by SPPOpen, SPPWrite and SPPRead; nothing clears it after a later
	 * success, so it is only meaningful right after a call returned false.
	 */
	public static String ErrorMessage = "No_Error_Message";
	
	public static boolean zpOpen(BluetoothAdapter bluetoothadapter, 
			                           BluetoothDevice devicebt)
	{
		return SPPOpen(bluetoothadapter, devicebt);
	}
	
    static	Thread thread;
    static	   int  mRealLine;
    
	
	

		
	/**
	 * 向中篆文打开传值：蓝牙适配器和蓝牙打印机设备。<br>
	 * 成功打开蓝牙串口这个方法会返回true(打开串口之后可以进行打印等操作) 。<br> 
	 * 否则返回打开蓝牙串口失败。<br>
	 */
	private static boolean SPPOpen(BluetoothAdapter bluetoothadapter, BluetoothDevice devicezpxc)
	{		
		myBluetoothAdapter = bluetoothadapter;
		myDevice = devicezpxc;
		
		// The adapter and device fields are stored even when this check fails, but the socket is
		// left untouched.
		if(myBluetoothAdapter.isEnabled() == false)
		{
			ErrorMessage = "蓝牙适配器没有打开";
			return false;
		}
		
		try 
		{
			// createRfcommSocket(int) is not in the public BluetoothDevice API, so it is looked up
			// by reflection and called with channel 1, which connects on that fixed channel
			// instead of looking up a service UUID. Every reflection failure leaves mySocket null
			// and returns false with the same message.
			Method getUUIDMethod = myDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
		    mySocket = (BluetoothSocket)getUUIDMethod.invoke(myDevice, 1);
		}
		catch (SecurityException e) 
		{
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		} 
		catch (NoSuchMethodException e) 
		{
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		}
		catch (IllegalArgumentException e) 
		{
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		} 
		catch (IllegalAccessException e) 
		{
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		}
		catch (InvocationTargetException e)
		{
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		}

		try	
		{
			// connect() blocks until the link is up or fails; on failure the exception text
			// becomes ErrorMessage and the half-open socket is closed and cleared.
			mySocket.connect(); 
		} 
		catch (IOException e) 
		{
			ErrorMessage = e.getLocalizedMessage();
			try
			{
				mySocket.close();
			}
			catch (IOException e2)
			{

			}
			mySocket = null;
			return false;
		}

		// flag records whether both streams were obtained; if either is missing, SPPClose tears
		// down everything, including the socket that did connect.
		boolean flag = true; 
		try {
			myOutStream = mySocket.getOutputStream();
		} catch (IOException e) {
			myOutStream = null;
			flag = false;
		} 

		try {
			myInStream = mySocket.getInputStream();
		} catch (IOException e) {
			myInStream = null;
			flag = false;
		}
		if (flag == false) {
			SPPClose();
			return false;
		}
		// 得到蓝牙SPP传来的流之后可以进行其他操作了。
		return true;
	}

		
	/**
	 * 关闭蓝牙串口<br>
	 */
	public static void zpClose()
	{
		SPPClose();
	}
	
	/**
	 * 关闭蓝牙串口
	 * @return    总是返回 true。
	 */
	private static boolean SPPClose()
	{
		try {
			// This sleep and the one at the end make every close take at least 1.2 s; interrupts
			// during them are ignored.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {

		} 

		// Each resource is closed on its own with errors ignored and then nulled, so one failing
		// close doesn't stop the rest and a second close does nothing.
		if (myOutStream != null) 
		{
			try
			{
			    myOutStream.flush();
			}
			catch (IOException e)
			{
			}
			
			try 
			{
				myOutStream.close();
			} 
			catch (IOException e) 
			{

			}
			myOutStream = null;
		}

		if (myInStream != null) 
		{
			try 
			{
				myInStream.close();
			}
			catch (IOException e) 
			{

			}
			myInStream = null;
		}
		
		if (mySocket != null) 
		{
			try 
			{
				mySocket.close();
			}
			catch (IOException e) 
			{

			}
			mySocket = null;
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {

		}
		return true;
	}
		
    /**
     * Page buffer shared by every drawing method; zpPageCcreate replaces it, so anything appended
     * before that call is discarded, and zpPagePrint empties it after sending.
     */
    static StringBuffer sb = new StringBuffer();
	/**
	 * 设置标签纸的规格<br>
	 * @param setPageWidth
	 * @param setpageLength
	 */
	public static void zpPageCcreate(int setPageWidth, int setpageLength)
	{
		// For example, zpPageCcreate(576, 400) starts the buffer with "! 0 200 200 400 1",
		// "PAGE-WIDTH 576" and "GAP-SENSE" on three lines; only the length and width vary.
		String head = "! 0 200 200 " + setpageLength  + " 1"
		              + "\nPAGE-WIDTH " + setPageWidth;
		sb = new StringBuffer();

		sb.append(head + "\n");
		sb.append("GAP-SENSE" + "\n");
	}
	
	/**
	 * 在标签纸上指定位置打印文字<br>
	 * @param x
	 * @param y
	 * @param type  字体类型
	 * @param size  字体相关
	 * str 需要打印的内容：String类型
	 * bold 是否字体加粗：该参数：false 不加粗，true 加粗
	 */
	public static void zpText(int x, int y, int type, int size, String str, boolean bold)	
	{
	// The SETBOLD 1 / SETBOLD 0 pair wraps only this TEXT line; zpText(10, 20, 24, 0, "abc",
	// false) appends just "TEXT 10 20 24 0 abc".
	if(bold){
		sb.append("SETBOLD 1" + "\n");
	}
		String tmpStr = "TEXT " + x + " " + y + " " + type + " " + size + " " + str;
		sb.append(tmpStr + "\n");
		if(bold){
			sb.append("SETBOLD 0" + "\n");
		}
	}
	
	/**
	 * 放大该输文字的倍率<br>
	 * 放大输出参数<br>
	 * width 水平倍率<br>
	 * height 垂直倍率<br>
	 */
	public static void zpSetMag(int width, int height)
	{
		// Unlike bold in zpText, nothing here or elsewhere in this class appends a matching reset
		// after SETMAG.
		String tmpStr = "SETMAG " + width + " " + height;
		sb.append(tmpStr + "\n");
	}
	

	public static int zp_Page_Prints_aa()
    {
		
			    return 0;
    }
	
	/**
	 * Copies of the last zpBarcode arguments; they are written and read only inside zpBarcode.
	 */
	private static String types;	
	private static int brwidths;
	private static boolean ratios;
	private static int brheighs;
	private static int brxs;
	private static int brys;
	private static String brdatas;
	private static int xas;
	
/**
 * // 定义一个一维的条码，并且指定了x坐标，以及y坐标。<br>
 * // 其中，type的值：<br>
                        PBarcodeType.CODE128<br>
                        PBarcodeType.CODE39<br>
                        PBarcodeType.CODE93<br>
                        PBarcodeType.CODABAR<br>
                        PBarcodeType.JAN8_EAN8<br>
                        PBarcodeType.JAN3_EAN13<br>
                        PBarcodeType.UPC_E<br>
	 * @param barcodeType   参数：条形码类型。可以在上面选择。
	 * @param barcodewidth  参数：条形码的宽度
	 * @param barcoderatio  参数：true 竖向打印（VB），false 横向打印（B）
	 * @param barcodeheight 参数：条形码的高度
	 * @param x             参数：打印开始的x坐标
	 * @param y             参数：打印开始的y坐标
	 * @param content       出条形码的数据内容
	 * @param alignmode     0 左对齐，其他值居中
	 */
	
	
	public static void zpBarcode(PBarcodeType barcodeType, 
			                           int barcodewidth, 
			                           boolean barcoderatio, 
			                           int barcodeheight,
			                           int x,
			                           int y,
			                           String content,
			                           int alignmode)
	{
		// types starts as null, so an enum constant not matched below is concatenated as the text
		// "null" in the command.
		types = null;
		brwidths = barcodewidth;
		ratios = barcoderatio;
		brheighs = barcodeheight;
		brxs = x;
		brys = y;
		brdatas = content;
		xas = alignmode;
		
		if("CODE128".equals(barcodeType.name()))
		{
			types = "128";
		}
		else if("CODE39".equals(barcodeType.name()))
		{
			types = "39";
		}
		else if("CODE93".equals(barcodeType.name()))
		{
			types = "93";
		}
		else if("CODABAR".equals(barcodeType.name()))
		{
			types = "CODABAR";
		}
		else if("JAN8_EAN8".equals(barcodeType.name()))
		{
			types = "EAN8";
		}
		else if("JAN3_EAN13".equals(barcodeType.name()))
		{
			types = "EAN13";
		}
		else if("UPC_E".equals(barcodeType.name()))
		{
			types = "UPCE";
		}

		String tmpStr = "";
		
		// barcoderatio true turns the command word "B" into "VB".
		if(ratios)
		{
			tmpStr = "V";
		}
		String b = "B ";
		
		// alignmode 0 emits LEFT and any other value emits CENTER before the same barcode line;
		// the field after the width is always 1. For example, CODE128, width 1, ratio false,
		// height 50, at (10, 20) with "123" and alignmode 0 gives "LEFT" then "B 128 1 1 50 10 20
		// 123".
		if(0 == xas){	
			System.out.println("xas===>"+xas);
			sb.append("LEFT" + "\n");
			String tmpStr1 = tmpStr + b + types + " " + brwidths + " " + 1 + " " + brheighs + " " + brxs + " " + brys + " " + brdatas;
			sb.append(tmpStr1 + "\n");
		}else{
			sb.append("CENTER" + "\n");
			String tmpStr3 = tmpStr + b + types + " " + brwidths + " " + 1 + " " + brheighs + " " + brxs + " " + brys + " " + brdatas;
			sb.append(tmpStr3 + "\n");
		}	
	}

	/**
	 * 打印PDF-417条码
	 * @param x  参数：X轴，条形码的左侧起始位置.
	 * @param y  参数：Y轴，条形码的上侧起始位置.
	 * @param xdimension  参数：每个单元模块的宽度（XD）
	 * @param ydimension  参数：每个单元模块的高度（YD）
	 * @param columns     参数：列数（C）
	 * @param security    参数：安全等级（S）
	 * @param content     二维条形码的数据内容
	 */
	public static void zpBarcodePDF(int x,
			                         int y,
			                         int xdimension,
			                         int ydimension,
			                         int columns,
			                         int security,
			                         String content)
	{
		// The PDF-417 block is three lines: header, raw content, ENDPDF; for example, (0, 0, 2, 6,
		// 3, 1) gives "BARCODE PDF-417 0 0 XD 2 YD 6 C 3 S 1".
		String tmpStr = "BARCODE PDF-417 " 
                         + x 
                         + " " 
                         + y 
                         + " XD " 
                         + xdimension 
                         + " YD " 
                         + ydimension 
                         + " C " 
                         + columns 
                         + " S " 
                         + security;
		sb.append(tmpStr + "\n");
		sb.append(content + "\n");
		sb.append("ENDPDF" + "\n");
	}

	/**
	 * 二维码
	 * @param x    参数：X轴，条形码的左侧起始位置.
	 * @param y    参数：Y轴，条形码的上侧起始位置.
	 * @param mode 参数：M 后面的数值
	 * @param unit 参数：U 后面的数值（单元大小）
	 * @param content 条形码数据内容
	 */
	public static void zpBarcode2(int x,
			                           int y,
			                           int mode,
			                           int unit,
			                           String content)
	{

		// The QR block is header, content prefixed by the literal "HA,", and ENDQR; zpBarcode2(10,
		// 10, 2, 6, "x") gives "BARCODE QR 10 10 M 2 U 6", "HA,x", "ENDQR".
		String tmpStr = "BARCODE QR " 
                + x 
                + " " 
                + y 
                + " M " 
                + mode 
                + " U " 
                + unit;
		sb.append(tmpStr + "\n");
		sb.append("HA,"+content + "\n");
		sb.append("ENDQR" + "\n");
	}
	
	/**
	 * 在标签纸上画一个长方形<br>
	 * @param startx
	 * @param starty
	 * @param endx
	 * @param endy
	 * @param lineThickness
	 */
	public static void zpBox(int startx, 
			                      int starty, 
			                      int endx, 
			                      int endy,
			                      int lineThickness)
	{
		// Coordinates and thickness go out unchecked, in the order start x, start y, end x, end y,
		// thickness.
		String tmpStr = "BOX " + startx + " " + starty + " " + endx + " " + endy + " "+lineThickness;
		sb.append(tmpStr + "\n");
	}
	
	/**
	 * 在标签纸上画一条直线<br>
	 * @param startx
	 * @param starty
	 * @param endx
	 * @param endy
	 * @param lineThickness
	 */
	public static void zpLine(int startx, 
			                       int starty, 
			                       int endx, 
			                       int endy,
			                       int lineThickness)
	{
		String tmpStr = "LINE " + startx + " " + starty + " " + endx + " " + endy + " "+lineThickness;
		sb.append(tmpStr + "\n");
	}
	
	/**
	 * 画一个反向线<br>
	 * @param startx 
	 * @param starty
	 * @param endx
	 * @param endy
	 * @param lineThickness
	 */
	public static void zpInverseLine(int startx, 
			                              int starty, 
			                              int endx, 
			                              int endy,
			                              int lineThickness)
	{
		String tmpStr = "INVERSE-LINE " + startx + " " + starty + " " + endx + " " + endy + " "+lineThickness;
		sb.append(tmpStr + "\n");
	}

	/**
	 * 打印图片
	 * @param x  左侧起始位置
	 * @param y  上侧起始位置
	 * @param mode
	 * @param nType
	 * @param bmpPrint  需要打印的图片数据
	 */
	public static void graphics(int x, int y,int mode,int nType, Bitmap bmpPrint) 
	{												
		int bytesPerLine = 0;
		int nWidth = bmpPrint.getWidth();
		int nHeight = bmpPrint.getHeight();
		int k = 0;
		// Rows are padded to whole bytes: a 10-pixel-wide image needs (10 + 7) / 8 = 2 bytes per
		// row, and the 6 unused bits stay 0.
		bytesPerLine = (nWidth + 7) / 8;
		int[] pixels = new int[nWidth * nHeight];
		byte[] data = new byte[bytesPerLine * nHeight];
		bmpPrint.copyPixelsToBuffer(IntBuffer.wrap(pixels));
		int gray = 0;
		for(int i = 0; i < nHeight; i++) {
			for(int j = 0; j < nWidth; j++) {
				gray = pixels[i * nWidth + j];
				int red = ((gray & 0x00FF0000 ) >> 16);
				int green = ((gray & 0x0000FF00) >> 8);
				int blue = (gray & 0x000000FF);
				// Weighted gray with +50 for rounding; pure red 255 gives (7650 + 50) / 100 = 77,
				// below 128, so it prints as a set bit, while white gives 255 and stays clear.
				// Alpha is ignored, so a fully transparent black pixel also prints.
				gray = (red * 30 + green * 59 + blue * 11 + 50) / 100;
				if(gray < 128){
					// Bits are packed most significant first: pixel j = 10 in row 1 with 2 bytes
					// per row lands in byte 2 * 1 + 1 = 3 with mask 0x80 >> 2 = 0x20.
					int value = bytesPerLine*i+j/8;
					data[value] = (byte) (data[value] | (byte)(0x80 >> (j % 8)));
				}
			}
		}

        // A 10 x 2 image at (0, 0) starts with "EG 2 2 0 0 ", followed by 2 * 2 bytes written as 8
        // hex digits.
        String printDataMsg = String.format("%s %d %d %d %d ",
                ""+"EG",bytesPerLine,nHeight,x,y);
        String data11Str = "";

        for(k=0;k<bytesPerLine * nHeight;k++)
        {
        	data11Str = data11Str + ByteToString(data[k]); //字节数据转十六进制字符串
        }
        
        printDataMsg = printDataMsg + data11Str;
        sb.append(printDataMsg + "\n");

	}

	private static String ByteToString(byte b)
	{
		String tmpStr = "";
		byte b2;
		// The shift sign-extends a negative byte, so masking with 0xf is what keeps the high
		// nibble in 0..15; 0x80 gives 8, not -8, and the default branch of IntToHex is never
		// reached from here.
		b2 = (byte) (b >> 4 & 0xf);
     	tmpStr = IntToHex(b2);
    	b2 = (byte) (b & 0xf);
    	tmpStr = tmpStr + IntToHex(b2);
		return tmpStr;
	}
	
	
	/**
	 * Digits 0 to 9 become characters by adding 0x30, 10 to 15 become uppercase A to F, and any
	 * other value is logged and yields an empty string.
	 */
	private static String IntToHex(byte cc)
	{
		String retStr = "";
		char ch = 0;
		switch(cc)
		{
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
				ch = (char) (cc+0x30);
				retStr = Character.toString(ch);
				break;
			case 10:
				retStr = "A";
				break;
			case 11:
				retStr = "B";
				break;
			case 12:
				retStr = "C";
				break;
			case 13:
				retStr = "D";
				break;
			case 14:
				retStr = "E";
				break;
			case 15:
				retStr = "F";
				break;
			default:
				Log.d("long","ch is error ");
		}
		return retStr;		
	}
	
	/**
	 * 直接打印标签，退纸
	 * @param printdata
	 * @return false when the text could not be sent or the printer's reply could not be read
	 */
public static boolean printpage(String printdata) {
		
		try 
		{
			// Sends caller-supplied command text as GB2312 without touching sb, waits 500 ms, then
			// sends the two-byte query 0x1d 0x99 and reads four reply bytes that are discarded.
			// Each read blocks until a byte arrives; the result reflects only the first write, and
			// an unopened connection throws a NullPointerException that is caught and returns
			// false.
			byte[] bytes = printdata.getBytes("gb2312");
			boolean sent = SPPWrite(bytes, bytes.length);
			Thread.sleep(500);
			byte[] bb = new byte[2];

			bb[0] = 0x1d;
			bb[1] = (byte)0x99;
			SPPWrite(bb, 2);
			int a = myInStream.read();
			int b = myInStream.read();
			int c = myInStream.read();
			int d = myInStream.read();
			return sent;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
	}
	
	
	/**
	 * 打印标签，并退纸
	 * @return false when the page could not be sent or the printer's reply could not be read
	 */
	public static boolean zpPagePrint()
	{
		boolean sent = false;
		String data = "";
		String tmpStr = "";
		// FORM and PRINT close the page; without them the text already in sb would not be followed
		// by a print command.
		tmpStr = "FORM" + "\n" + "PRINT" + "\n";
		sb.append(tmpStr);
		data = sb.toString();
		System.out.println(data);
		try 
		{
			byte[] bytes = data.getBytes("gb2312");
			sent = SPPWrite(bytes, bytes.length);    //发送打印的命令给打印机
			
			Thread.sleep(500);
			
			byte[] bb = new byte[2];                     //设置实时通信指令
			bb[0] = 0x1d;
			bb[1] = (byte)0x99;
			
			SPPWrite(bb, 2);
			
			// The third of the four reply bytes is the status byte tested below.
			int a = myInStream.read();
			int b = myInStream.read();
			int c = myInStream.read();
			int d = myInStream.read();
			
			byte cc = (byte)c;                           //返回打印机的状态
			   int k = 0;                                //最多轮询 60 次，直到状态位 0x1 和 0x2 都为 0
			    // c = 0x02 keeps polling after a one-second sleep, while c = 0x00 breaks at once;
			    // only the console output depends on how the loop ends, and the return value does
			    // not.
			    for(k = 0;k<60;k++)
		        {
					SPPWrite(bb, 2);
					a = myInStream.read();
					b = myInStream.read();
					c = myInStream.read();
					d = myInStream.read();
					cc = (byte)c;
					
		            if((cc&0x1)== 0 && (cc&0x2)== 0)
		            {
		                break;
		            }
		            try 
		            {
		                Thread.sleep(1000);
		            } catch (InterruptedException e1) 
		            {

		            } 
		            System.out.println("缺纸=开盖=====");
		        }
		        if(k == 60)
		        {
		        	System.out.println("k = 60 =====");
		        }
		        else
		        {
		        	System.out.println("k < 60 =====");
		        }
		    System.out.println("CC=====>" + cc);
		    	System.out.println("A=======>" + a);
				System.out.println("B=======>" + b);
				System.out.println("C=======>" + c);
				System.out.println("D=======>" + d);		
				
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			sent = false;
		}
		// The buffer is emptied even when sending failed, so the caller must rebuild the page,
		// starting again with zpPageCcreate because the header is gone too.
		sb.setLength(0);
		return sent;
	}
	
	
	
		
	/**
	 * Writes the first ByteCount bytes of Buffer; only IOException is caught, so a null stream
	 * throws out of here into the caller.
	 */
	private static boolean SPPWrite(byte[] Buffer, int ByteCount) 
	{
		try 
		{
			// Returns false and sets ErrorMessage on an IOException.
			myOutStream.write(Buffer, 0, ByteCount);
			return true;
		} 
		catch (IOException e) 
		{
			ErrorMessage = "发送蓝牙数据失败";
			return false;
		}
	}
	
	

	/**
	 * 蓝牙接收数据
	 * @return 读到的值为 90 时返回 true
	 */
	private static boolean SPPRead() 
	{
		// Reads one byte, blocking until it arrives; only the value 90 gives true, and end of
		// stream (-1) or a read error gives false.
		boolean flag = false;
		try
		{
			int nn = myInStream.read();
			
			if (nn==90)
				flag = true;
			
			System.out.println("这里接收值是"+nn);
		}
		catch(IOException e)
		{
			ErrorMessage = "接收蓝牙数据失败";
		}
		return flag;
	}

}
