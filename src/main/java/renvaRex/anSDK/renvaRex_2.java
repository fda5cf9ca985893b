/*
 * Drives a label printer over Bluetooth serial. zpOpen opens an RFCOMM socket on channel 1 and
 * keeps the socket and its two streams in static fields. Drawing calls each append one or more
 * text commands, ended by "\n\r", to the shared StringBuffer sb. zpPagePrint encodes the buffer as
 * gb2312, writes it, polls the printer's status and empties the buffer, and zpClose releases the
 * connection. Every piece of state is static, so only one connection and one page exist at a time,
 * and failures are reported through ErrorMessage.
 */
package renvaRex.anSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

public class renvaRex_2 {

	/**
	 * Holds the text of the most recent failure and is never reset on success, so read it only
	 * after a call has returned false.
	 */
	public static String ErrorMessage = "No_Error_Message";
	private static BluetoothAdapter myBluetoothAdapter;
	private static BluetoothDevice myDevice;
	private static BluetoothSocket mySocket;
	private static OutputStream myOutStream;
	private static InputStream myInStream;
	
	/**
	 * Returns false when the adapter is off, the socket cannot be created, connect fails, or a
	 * stream cannot be obtained.
	 */
	public static boolean zpOpen(BluetoothAdapter adapter,
			BluetoothDevice device) {
		return SPPOpen(adapter, device);
	}
	
	/*
	 * 连接蓝牙设备
	 */
	private static boolean SPPOpen(BluetoothAdapter bluetoothAdapter,
			BluetoothDevice bluetoothDevice) {
		
		BluetoothSocket socket;
		myBluetoothAdapter = bluetoothAdapter;
		myDevice = bluetoothDevice;
		if (!myBluetoothAdapter.isEnabled()) {
			ErrorMessage = "蓝牙适配器没有打开";
			return false;
		}
			
		try {
			java.lang.reflect.Method method;
			// createRfcommSocket is looked up by reflection and invoked with channel 1, so no
			// service UUID lookup takes place.
			method = myDevice.getClass().getMethod("createRfcommSocket",
				new Class[] { int.class });
			socket = (BluetoothSocket) method.invoke(myDevice, 1);
			mySocket = socket;
		} catch (SecurityException e1) {
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		} catch (NoSuchMethodException e1) {
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		} catch (IllegalArgumentException e1) {
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		} catch (IllegalAccessException e1) {
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		} catch (InvocationTargetException e1) {
			mySocket = null;
			ErrorMessage = "蓝牙端口错误";
			return false;
		}
		// connect blocks until it succeeds or fails; on failure the socket is closed and mySocket
		// is cleared so that later calls do not use it.
		try {
			socket.connect();
		} catch (IOException e) {
			ErrorMessage = e.getLocalizedMessage();
			try {
				socket.close();
			} catch (IOException e2) {
			}
			mySocket = null;
			return false;
		}
		// 建立数据通道
		boolean bIfFalse = false;
		// Both stream lookups are tried before the flag is checked, and SPPClose then releases
		// whichever of them was obtained.
		try {
			myOutStream = mySocket.getOutputStream();
			bIfFalse =false;
		} catch (IOException e) {
			myOutStream = null;
			bIfFalse = true;
		}
		try {
			myInStream = mySocket.getInputStream();
		} catch (IOException e) {
			myInStream = null;
			bIfFalse = true;
		}
		if (bIfFalse) {
			SPPClose();
			return false;
		}
		return true;
	}
	
	/*
	 * 关闭蓝牙连接
	 */
	public  static void zpClose() {
		SPPClose();
	}

	/*
	 * 关闭蓝牙连接
	 */
	private static boolean SPPClose() {
		// Waits 1 s before closing, then flushes and closes the output stream, the input stream
		// and the socket in that order, nulling each one. A second call therefore only sleeps, and
		// it returns true whatever happens.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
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
		} catch (InterruptedException e) {
		}
		return true;
	}
	/**
	 * Begins a page, e.g. a=400, w=576 appends "! 0 200 200 400 1", "PAGE-WIDTH 576" and
	 * "GAP-SENSE". It does not clear sb, so anything already appended stays in front of it.
	 */
	public static void zpPageCcreate(int a,int w){//设置标签纸大小
		String strTmp ="";
		strTmp = "! 0 200 200 "+a+" 1\n\rPAGE-WIDTH "+w;
		sb.append(strTmp+"\n\r");
		strTmp = "GAP-SENSE";
		sb.append(strTmp+"\n\r");
	}
	public static void zpText(int x,int y,int c,int dr,String text)
	{
		// The text is inserted as given, so it must not contain "\n\r" unless a new command line
		// is wanted.
		String strTmp = "TEXT "+x+" "+y+" "+c+" "+dr+" "+text;
		sb.append(strTmp+"\n\r");
	}
	public static void zpSetMag(int w,int h){//字体放大
		String strTmp = "SETMAG " +w+" "+h;
		sb.append(strTmp+"\n\r");
	}
	/**
	 * Shared page buffer: filled by the drawing methods and emptied only by zpPagePrint.
	 */
	static StringBuffer sb = new StringBuffer();
	static Thread thread; 
	static int mRealLine;
    /**
     * The barcode fields below are overwritten by each zpBarcode call.
     */
    private static String types;
    private static int brwidths;
    private static boolean ratios;
    private static int brheighs;
    private static int brxs;
    private static int brys;
    private static String brdatas;
    private static int xas;
    public enum BARCODE_TYPE {
        BARCODE_CODE128,
        BARCODE_CODE39,
        BARCODE_CODE93,
        BARCODE_CODABAR,
        BARCODE_EAN8,
        BARCODE_EAN13,
        BARCODE_UPC
    }
    public static int zp_Page_Prints_aa(){
    	return  0;
    
    }
	public static void zpBarcode(BARCODE_TYPE type, int width, boolean ratio, int height,
			int x, int y, String data, int align) {
		types = null;
		brwidths =  width;
		ratios = ratio;
		brheighs = height;
		brxs = x;
		brys = y;
		brdatas =data;
		xas =  align;
		
		// The type is matched by enum name; BARCODE_UPC is sent as "UPCE", and a null type throws
		// at type.name().
		if (type.name().equals("BARCODE_CODE128")) {
			types = "128";
		}
		if (type.name().equals("BARCODE_CODE39")) {
			types = "39";
		}
		if (type.name().equals("BARCODE_CODE93")) {
			types = "93";
		}
		if (type.name().equals("BARCODE_CODABAR")) {
			types = "CODABAR";
		}
		if (type.name().equals("BARCODE_EAN8")) {
			types = "EAN8";
		}
		if (type.name().equals("BARCODE_EAN13")) {
			types = "EAN13";
		}
		if (type.name().equals("BARCODE_UPC")) {
			types = "UPCE";
		}
		
		String strTmp = "";
		// Example: CODE128, width 2, ratio false, height 50, x 10, y 20, data "ABC", align 0
		// appends "LEFT" and then "B 128 2 1 50 10 20 ABC"; ratio true starts the line with "VB "
		// instead.
		if (ratios) {
			strTmp = "VB ";
		} else {
			strTmp = "B ";
		}
		
		// align 0 selects LEFT and any other value selects CENTER.
		if (xas==0) {//左对齐
			System.out.println("xas===>" + xas);
			sb.append("LEFT\n\r");
			strTmp = strTmp + types + " " + brwidths + " 1 "
					+ brheighs + " " + brxs + " " + brys + " "
					+ brdatas;
			sb.append(strTmp + "\n\r");
		} else {//居中
			sb.append("CENTER\n\r");
			strTmp = strTmp + types + " " + brwidths + " 1 "
					+ brheighs + " " + brxs + " " + brys + " "
					+ brdatas;
			sb.append(strTmp + "\n\r");
		}
	}
	public static void zpBarcodePDF(int x,int y,int xd,int yd,int c,int s,String data)
	{
		String strTmp ="";
	
		// Writes a three-line block: the header, the data on its own line, then ENDPDF.
		strTmp = "BARCODE PDF-417 "+x+" "+y+" XD "+xd+" YD "+yd+" C "+c+" S "+s;
		sb.append(strTmp+"\n\r");
		strTmp = data;
		sb.append(strTmp+"\n\r");
		strTmp = "ENDPDF";
		sb.append(strTmp+"\n\r");
	}
	public static void zpBarcode2(int x,int y,int m,int u,String data){
		String strTmp ="";
	
		// Example: (10,10,2,6,"hi") gives "BARCODE QR 10 10 M 2 U 6", "HA,hi" and "ENDQR".
		strTmp = "BARCODE QR "+x+" "+y+" M "+m+" U "+u;
		sb.append(strTmp+"\n\r");
		strTmp = "HA,"+data;
		sb.append(strTmp+"\n\r");
		strTmp = "ENDQR";
		sb.append(strTmp+"\n\r");
	}
	public static void zpBox(int X,int Y,int X_END,int Y_END,int thickness){
		String strTmp ="";	
		strTmp = "BOX "+X+" "+Y+" "+X_END+" "+Y_END+" "+thickness;
		sb.append(strTmp+"\n\r");
	}
	public static void zpLine(int X,int Y,int X_END,int Y_END,int width){
		String strTmp ="";	
		strTmp = "LINE "+X+" "+Y+" "+X_END+" "+Y_END+" "+width;
		sb.append(strTmp+"\n\r");
	}
	public static void zpInverseLine(int X,int Y,int X_END,int Y_END,int width){
		String strTmp ="";	
		strTmp = "INVERSE-LINE "+X+" "+Y+" "+X_END+" "+Y_END+" "+width;
		sb.append(strTmp+"\n\r");
	}
	/**
	 * Converts the bitmap into 1-bit rows with the leftmost pixel in the high bit, and appends a
	 * single EG command carrying the rows as hex.
	 */
	public static void graphics(int x,int y,int m,int p,Bitmap bitmap)
	{
		
		int w = bitmap.getWidth();//图片宽度
		int h = bitmap.getHeight();//图片高度
		// Each row is padded to whole bytes: w=100 gives 13 bytes, and the last 4 bits stay 0.
		int RealLineBytes = (w + 7) / 8;
		int[] RealBitmapDat = new int[w * h];
		int len = RealLineBytes * h;
		byte[] RealPicDat = new byte[len];
		bitmap.getPixels(RealBitmapDat, 0, w, 0, 0, w, h);
		for (int i =0;i<h;i++) {
			for (int j=0;j<w;j++) {
				int pixel = RealBitmapDat[i * w + j];
				int r = (pixel >> 16) & 0xFF;
				int g = (pixel >> 8) & 0xFF;
				int b = (pixel >> 0) & 0xFF;
				// 灰度低于128的点打印为黑点
				if (((r * 30 + (g * 59) + (b * 11) + 50) / 100) < 128) {
					int index = j / 8 + RealLineBytes * i;
					// Example: j=10 sets mask 0x80>>2=0x20 in byte 1 of row i.
					RealPicDat[index] |= (0x80 >> (j % 8));
				}
			}
		}
		
		// Example: a 100x2 image at (0,0) gives "EG 13 2 0 0 " followed by 26 bytes written as 52
		// hex characters.
		String strTmp = String.format("%s %d %d %d %d ","EG",RealLineBytes,h,x,y);
		String mReadBuff ="";
		for(int i=0;i<len;i++)
		{
			mReadBuff = mReadBuff+ByteToString(RealPicDat[i]);
		}
		sb.append(strTmp+mReadBuff+"\n\r");
		
	}
	private static String ByteToString(byte ch)
	{
		int byteh = 0;
		int bytel = 0;
		String strrt="";
		// Splits the byte into its high and low nibble, masking each to 0..15 so the sign
		// extension of negative bytes is removed, e.g. (byte)0xA5 gives "A5".
		byteh = ch >> 4 & 0x0f;
		bytel = ch&0x0f;
		strrt= IntToHex((byte)byteh);
		strrt+=IntToHex((byte)bytel);
		return strrt;
	}
	private static String IntToHex(byte ch)
	{		
		String strTmp;
		// Maps 0..15 to an uppercase hex digit; any other value is logged and yields "".
		switch(ch)
		{
		case (byte)0x00:
		case (byte)0x01:
		case (byte)0x02:
		case (byte)0x03:
		case (byte)0x04:
		case (byte)0x05:
		case (byte)0x06:
		case (byte)0x07:
		case (byte)0x08:
		case (byte)0x09:
			strTmp = Character.toString((char)('0'+ch));
			return strTmp;
		case (byte)0x0a:
			return "A";
		case (byte)0x0b:
			return "B";
		case (byte)0x0c:
			return "C";
		case (byte)0x0d:
			return "D";
		case (byte)0x0e:
			return "E";
		case (byte)0x0f:
			return "F";
		default:;
		}
		Log.d("long", "ch is error ");
		return "";
	}

	/** false when the text could not be sent or the printer's reply could not be read */
	public static boolean printpage(String strtmp){
		try{
			byte[] bytes = null;
			byte[] buffer;
			bytes = strtmp.getBytes("gb2312");
			boolean sent = SPPWrite(bytes, bytes.length);
			Thread.sleep(500);	
			// 查询是否打印完成
			buffer = new byte[2];
			// A two-byte status query, 0x1D 0x99, which the printer answers with four bytes.
			buffer[0] = 0x1D;
			buffer[1] = (byte) 0x99;
			SPPWrite(buffer, 2);
			
			myInStream.read();
			myInStream.read();
			myInStream.read();
			myInStream.read();
			return sent;
		}
		catch(Exception ex){
			ex.printStackTrace();
			ErrorMessage = "打印失败";
			return false;
		}
	}
	/** false when the page could not be sent or the printer's reply could not be read */
	public static boolean zpPagePrint()//打印
	{
		
		// PRINT ends with "\n" alone, unlike the other commands.
		sb.append("FORM\n\r");
		sb.append("PRINT\n");
		String strtmp = sb.toString();
		System.out.println(strtmp);
		boolean sent = false;
		try{
			
			byte[] bytes = null;
			byte[] buffer;
			bytes = strtmp.getBytes("gb2312");
			sent = SPPWrite(bytes, bytes.length);
			Thread.sleep(500);
			
			// 查询是否打印完成
			buffer = new byte[2];
			buffer[0] = 0x1D;
			buffer[1] = (byte) 0x99;
			SPPWrite(buffer, 2);
			
			// Of each four-byte reply only the third byte, c, is examined.
			int a,b,c,d;
			a = myInStream.read();
			b= myInStream.read();
			c= myInStream.read();
			d = myInStream.read();
			byte cc= (byte)c;
			int k;
			// Polls up to 60 times, re-sending the query and reading four bytes each round. While
			// bit 0 or bit 1 of the third byte is set it waits 1 s and tries again; clear bits end
			// the loop early.
			for(k=0;k<60;k++)
			{
				SPPWrite(buffer, 2);
				a = myInStream.read();
				b= myInStream.read();
				c= myInStream.read();
				d = myInStream.read();
				cc=(byte)c;
				// Example: cc=0x02 waits and retries, cc=0x04 breaks.
				if(((cc&0x01)!=0)||((cc&0x02)!=0))
				{
					try { Thread.sleep(1000); } catch (InterruptedException e) { } 
					System.out.println("缺纸=开盖=====");
				}
				else{
					break;
				}
			}
			// k reaches 60 only if every round saw one of the two bits set.
			if(k==60)
			{
				System.out.println("k = 60 =====");
			}
			else
			{
				System.out.println("k < 60 =====");
			}
			System.out.println("CC=====>"+cc);
			System.out.println("A=======>"+a);
			System.out.println("B=======>"+b);
			System.out.println("C=======>"+c);
			System.out.println("D=======>"+d);
		}
		catch(Exception ex){
			ex.printStackTrace();
			sent = false;
		}
		// The buffer is cleared even after an exception, so the next page starts empty.
		sb.setLength(0);
		return sent;
	}

	/*
	 * 发送蓝牙数据
	 */
	private static boolean SPPWrite(byte[] data, int len) {
		try {
			
			// Requires an open connection: if myOutStream is null, the exception goes to the
			// caller's handler rather than the IOException branch.
			myOutStream.write(data, 0, len);
		} catch (IOException e) {
			ErrorMessage = "发送蓝牙数据失败";
			return false;
		}
		return true;
	}

	/*
	 * 接收蓝牙数据
	 */
	private static boolean SPPRead() {
		// Returns true only when the next byte is 0x5A; end of stream (-1) or any other byte gives
		// false.
		int a;
		try {
			a = myInStream.read();
			System.out.println("这里的接受值是"+a);
			if (a == 0x5A)
				return true;
			else{
				 return false;				
			}
		} catch (IOException e) {
			ErrorMessage = "接受蓝牙数据失败";
			return false;
		}
	}
}
