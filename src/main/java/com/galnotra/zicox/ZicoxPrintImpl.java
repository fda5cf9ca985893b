/*
 * Adapts the generic BasePrinter drawing calls to a Bluetooth label printer, driven through one
 * ZicoxPrinter instance. Connecting opens a device by MAC address, stores the result in connected
 * and reports it to the host Handler. Drawing calls turn a box, its alignment and its rotation
 * into absolute positions before forwarding them. Text first goes through adapterFont, which picks
 * a printer font code and magnification that fit the box width, and the resulting FontPropertyVo
 * drives both placement and the private drawText. print sends the built page and throws when the
 * printer rejects it.
 */
package com.galnotra.zicox;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.galnotra.BasePrinter;
import com.galnotra.entity.FontPropertyVo;
import com.galnotra.enums.PAlign;
import com.galnotra.enums.PBarcodeType;
import com.galnotra.enums.PRotate;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @description 子码打印机
 */
public class ZicoxPrintImpl extends BasePrinter{

	/**
	 * Printer font codes handed to zpText; adapterFont maps each code to a cell size in pixels.
	 */
	private static final int FONT_4 = 4;
	private static final int FONT_16 = 16;
	private static final int FONT_24 = 24;
	private static final int FONT_55 = 55;
	private static final int INT_300 = 300;
	private ZicoxPrinter zicoxPrinter = new ZicoxPrinter();
	/**
	 * Static, so every instance shares it; each OpenPrinter call overwrites it with the default
	 * adapter.
	 */
	public static BluetoothAdapter myBluetoothAdapter;
	/**
	 * Written by connect, ConnectThread and disconnect, and read by isConnected; it is not
	 * re-checked against the device.
	 */
	private boolean connected = false;

	public ZicoxPrintImpl(Activity context, Handler handler) {
		super(context,handler);
	}

	/**
	 * Opens the printer on the calling thread, then posts message 5172 with the Boolean result as
	 * its obj.
	 */
	@Override
	public void connect(String model, String btAddress){
		connected = OpenPrinter(btAddress);
		printerHandler.obtainMessage(5172, connected).sendToTarget();;
	}

	/**
	 *@description 连接打印机线程
	 */
	private class ConnectThread extends Thread{
		private String deviceName;
		private String deviceMac;

		public ConnectThread(String model, String btAddress){
			this.deviceName = model;
			this.deviceMac = btAddress;
		}

		/**
		 * Posts 5171 before the open attempt and 5172 with the result after it, so the handler
		 * sees both the start and the outcome.
		 */
		@Override
		public void run(){
			printerHandler.obtainMessage(5171).sendToTarget();
			connected = true==OpenPrinter(this.deviceMac);
			printerHandler.obtainMessage(5172, connected).sendToTarget();;
		}

	}

	/**
	 * 打开蓝牙打印机
	 */
	public boolean OpenPrinter(String btAddress) {
		//获取选中蓝牙打印机的mac地址，并创建一个蓝牙打印机对象
		String temp_mac = btAddress;
		// Each failed step returns false without throwing. BluetoothAdapter.getRemoteDevice throws
		// IllegalArgumentException for a malformed address, and that exception is not caught here.
		if (TextUtils.isEmpty(temp_mac)) {
			return false;
		}
		//取得蓝牙适配器
		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (myBluetoothAdapter == null) {
			return false;
		}
		//发现蓝牙打印机mac地址，并通过mac地址获取蓝牙打印机对象
		BluetoothDevice mmDevice = myBluetoothAdapter.getRemoteDevice(temp_mac);
		if (mmDevice == null) {
			return false;
		}
		//根据蓝牙打印机对象连接打印机
		if (!zicoxPrinter.zpOpen(myBluetoothAdapter, mmDevice)) {
			return false;
		}
		return true;
	}

	@Override
	public void disconnect(){
		zicoxPrinter.zpClose();
		connected = false;
	}

	@Override
	public boolean isConnected(){
		return connected;
	}

	@Override
	public void print(){
		// A page the printer did not take ends the job as a failure.
		if (!zicoxPrinter.zpPagePrint()) {
			throw new IllegalStateException(ZicoxPrinter.ErrorMessage);
		}
	}
	/**
	 *@description 设置打印的页面
	 */
	@Override
	public void pageSetup(int marginTop,int marginLeft,int pageWidth, int pageHeight){

		zicoxPrinter.zpPageCcreate(pageWidth, pageHeight);
	}
	/**
	 *@description 画边框
	 */
	@Override
	public void drawBorder(int lineWidth, int x1, int y1, int x2, int y2){
		// 上
		this.drawLine(lineWidth, x1, y1, x2-4, y1);
		// 左
		this.drawLine(lineWidth, x1, y1, x1, y2-4);
		// 下
		this.drawLine(lineWidth, x2-4, y2-4, x1, y2-4);
		// 右
		this.drawLine(lineWidth, x2-2, y1, x2-2, y2-2);
	}
	/**
	 *@description 画直线
	 */
	@Override
	public void drawLine(int lineWidth, int startX, int startY, int endX, int endY){
		// The interface puts the line width first; the driver takes it last.
		zicoxPrinter.zpLine(startX, startY, endX, endY, lineWidth);
	}

	/**
	 *@description 打印文字
	 */
	@Override
	public void drawText(int oriX, int oriY, int destX, int destY, PAlign hAlign, PAlign vAlign,
			String text, BigDecimal fontSize, boolean isOutline, boolean isReverse,
			boolean isBold, boolean inverseSpaceHF, PRotate rotate, int rowCount, int rowLength, boolean inverseSpaceLR){
		// The text box size; alignment offsets below are measured inside it.
		int width = destX - oriX;
		int height = destY - oriY;
		int nLeft=0, nTop = 0;
		FontPropertyVo fontProperty = null;
		// 只用截断后的文字计算字体，分行仍使用完整文字
		String fontText = text;
		// Only text split over several rows is cut to rowLength for sizing, so the font is fitted
		// to one row rather than to the whole string.
		if(rowLength>0 && !TextUtils.isEmpty(text) && text.length()>rowLength && rowCount>1){
			fontText = text.substring(0, rowLength);
		}
		// Reverse wins over outline: the two are never passed together.
		isOutline = isReverse?false:isOutline;
			
		fontProperty = adapterFont(fontSize, fontText, width, rowCount);
		if(rowCount>1){
			Map<Integer, String[]> textMap = convertRows(text, width, height, fontProperty, rowLength);
			for(int i=0; i < textMap.size(); i++){
				nLeft = oriX;
				if(hAlign==PAlign.CENTER){
					// The row's count in [0] times half the cell width gives the row width. With a
					// count of 10, a real width of 24 and a box 200 wide, the row is 120 px and
					// starts at oriX + 40.
					nLeft = oriX + (width-Integer.parseInt(textMap.get(i)[0])*fontProperty.getFontRealWidth()/2)/2;
				}else if(hAlign==PAlign.END){
					nLeft = destX - Integer.parseInt(textMap.get(i)[0])*fontProperty.getFontRealWidth()/2;
				}
	
				nTop = oriY;
				if(vAlign==PAlign.CENTER){
					// Centers the whole block of rows; the line below then steps each row down by
					// one cell height.
					nTop = oriY + (height-textMap.size()*fontProperty.getFontRealHeight())/2;
				}else if(vAlign==PAlign.END){
					nTop = destY - textMap.size()*fontProperty.getFontRealHeight();
				}
				nTop += fontProperty.getFontRealHeight()*i;
				// Each row is drawn without reverse; the whole box is inverted once after the
				// loop.
				this.drawText(nLeft, nTop, textMap.get(i)[1], fontProperty,false, oriX, oriY, destX, destY, isBold, isOutline);
			}
			if(isReverse){
				this.drawInverseLine(oriX, oriY, destX, destY);
			}
			return;
		}
		
		int nTextLent = this.calcStringWidth(text, fontProperty.getFontRealWidth());
		
		
		nLeft = oriX;
		if (hAlign == PAlign.CENTER) {
			nLeft = oriX + ((width-nTextLent)/2);
		}else if(hAlign==PAlign.END){
			nLeft = destX - nTextLent;
		}
		
		nTop = oriY;
		if (vAlign == PAlign.CENTER) {
			nTop = oriY + ((height-fontProperty.getFontRealHeight())/2);
		}else if(vAlign==PAlign.END){
			nTop = destY - fontProperty.getFontRealHeight();
		}
		
		// Shrinks the inverted area to the text plus 4 px: on both sides when centered, on the
		// left when end-aligned, and on the right otherwise.
		if(isReverse && inverseSpaceLR){//左右留空
			if (hAlign == PAlign.CENTER) {
				oriX = nLeft-4;
				destX = nLeft+nTextLent+4;
			}else if(hAlign==PAlign.END){
				oriX = nLeft-4;
			}else{
				destX = oriX+nTextLent+4;
			}
		}
		this.drawText(nLeft, nTop, text, fontProperty, isReverse, oriX, oriY, destX, destY, isBold, isOutline);
	}
	/**
	 *@description 画清晰文字
	 */
	private void drawText(int nLeft, int nTop, String text, FontPropertyVo fontProperty, 
			boolean isReverse, int oriX, int oriY, int destX, int destY, boolean isBold, boolean isOutline){
		if(!TextUtils.isEmpty(text)){
			// adapterFont always yields scales of at least 1, so for its fonts the magnification
			// is set here and reset to 0,0 afterwards, which keeps later text from inheriting it.
			if(fontProperty.getScaleW()>=1 || fontProperty.getScaleH()>=1){
				drawSetMag(fontProperty.getScaleW(), fontProperty.getScaleH());
			}
			zicoxPrinter.zpText(fontProperty.getFontNameCode(), fontProperty.getFontSize(), nLeft, nTop, text, isOutline);
			if(fontProperty.getScaleW()>=1 || fontProperty.getScaleH()>=1){
				drawSetMag(0,0);
			}
		}
		//画反色
		if(isReverse){
			// Inversion runs after the text, so it covers the printed glyphs.
			this.drawInverseLine(oriX, oriY, destX, destY);
		}
	}
	/**
	 *@description 反色处理
	 */
	public void drawInverseLine(int oriX, int oriY, int destX, int destY){
		// Passes the top edge from oriX to destX, with the box height destY - oriY as the last
		// argument.
		zicoxPrinter.zpInverseLine(oriX, oriY, destX, oriY, destY-oriY);
	}
	
	/**
	 *@description 设置大小
	 */
	public void drawSetMag(int scaleW, int scaleH){
		zicoxPrinter.zpSetMag(scaleW, scaleH);
	}
	/**
	 *@description 条形码
	 */
	@Override
	public void drawBarCode(int oriX, int oriY, String text, PBarcodeType barcodeType, int width, int height, PRotate rotate){
		int nWidth;
		int nHeight;
		boolean isRotate;
		// Rotated codes move the origin down by height and use the width as bar length. Upright
		// codes move right by height/2. The narrow-bar width is 2 below 300 px and 1 from 300 up,
		// so a width of 250 gives 2 and 400 gives 1. Rotate_180 takes the upright path.
		if (rotate == PRotate.Rotate_90 || rotate == PRotate.Rotate_270) {
			oriY = oriY+height;
			nWidth = height < INT_300?2:1;
			nHeight = width;
			isRotate = true;
		}else{
			oriX = oriX+height/2;
			nWidth = width < INT_300?2:1;
			nHeight = height;
			isRotate = false;
		}
		zicoxPrinter.zpBarcode(barcodeType, nWidth, isRotate, nHeight, oriX, oriY, text, 0);
	}
	
	@Override
	public void drawQrCode2(int oriX, int oriY, String text, PRotate rotate, int qrCodeSize){
		zicoxPrinter.zpBarcode2(oriX, oriY, 2, qrCodeSize, text);
	}
	/**
	 *@description 画图片
	 */
	@Override
	public void drawGraphic(int oriX, int oriY, int destWidth, int destHeight, Bitmap bpImage){
		// Centers the bitmap in the box. A 150 px image in a 200 px box starts at oriX + 25; a
		// bitmap larger than the box gives a negative offset.
		int nLeft = oriX + (destWidth-bpImage.getWidth())/2;
		int nTop = oriY + (destHeight-bpImage.getHeight())/2;
		zicoxPrinter.graphics(nLeft, nTop, 0, 0, bpImage);
	}
	
	/**
	 *@description 根据字号、文字和宽度选择打印机字体及放大倍数
	 */
	@Override
	public FontPropertyVo adapterFont(BigDecimal preFontSize, String text, int width, int rows){
		FontPropertyVo fontProperty = new FontPropertyVo();
		// Empty text keeps font 55 at scale 1 with a real size of 0.
		int nFontNameCode = FONT_55, nW = 1, nH = 1, nRW = 0, nRH = 0;
		if (!TextUtils.isEmpty(text)) {
			BigDecimal realFontSize = preFontSize;
			int nTmpSize = getStringByteLength(text);
			// Digits and slashes alone switch the larger tiers to font 4.
			Pattern pat = Pattern.compile("^[\\d/]+$");
			boolean istrue = pat.matcher(text).matches();
			// Example: size 20, non-digit text of byte length 10, width 300. At 20 through 18.5
			// the code picks font 24 ×3, whose 72 px cell needs 360 px, which is more than 300. At
			// 18 it picks font 55 ×3, a 48 px cell needing 240 px, so the loop stops.
			do{
				if (realFontSize.floatValue() >= 64) {
					if(!istrue){
						nFontNameCode = FONT_24;
						nW = nH = 7;
					}else{
						nFontNameCode = FONT_4;
						nW = 3;
						nH = 5;
					}
	    		} else if (realFontSize.floatValue() > 48) {
	    			if(!istrue){
	    				nFontNameCode = FONT_24;
	    				nW = nH = 5;
	    			}else{
	    				nFontNameCode = FONT_4;
						nW = 2;
						nH = 3;
	    			}
	    		} else if (realFontSize.floatValue() > 36) {
	    			if(!istrue){
	    				nFontNameCode = FONT_24;
	    				nW = nH = 4;
	    			}else{
	    				nFontNameCode = FONT_4;
	    				nW = 1;
	    				nH = 2;
	    			}
	    		}  else if (realFontSize.floatValue() > 18) {
	    			nFontNameCode = FONT_24;
					nW = nH = 3;
	    		} else if (realFontSize.floatValue() >= 15) {
	    			nFontNameCode = FONT_55;
					nW = nH = 3;
	    		}  else if (realFontSize.floatValue() >= 12) {
	    			if(!istrue){
	    				nFontNameCode = FONT_24;
	    				nW = 2;
	    				nH = 2;
	    			}else{
	    				nFontNameCode = FONT_4;
						nW = 1;
						nH = 1;
	    			}
	    		} else if (realFontSize.floatValue() > 10) {
	    			nFontNameCode = FONT_55;
					nW = 2;
					nH = 2;					
				} else if (realFontSize.floatValue() >= 8) {
					nFontNameCode = FONT_24;
					nW = 1;
					nH = 1;
	    		} else if (realFontSize.floatValue() < 8) {
					nFontNameCode = FONT_55;
					nW = 1;
					nH = 1;
	    		}
				
				if (nFontNameCode==FONT_55) {//大小写8x16
		    		nRW = nW*16;
		    		nRH = nH*16;
		    	}else if(nFontNameCode==FONT_24){//大小写12x24
		    		nRW = nW*24;
		    		nRH = nH*24;
		    	}else if(nFontNameCode==FONT_4){//数字字体23x47
		    		nRW = nW*45;
		    		nRH = nH*47;
		    	} else {
		    		nRW = nFontNameCode*nW;
		    		nRH = nFontNameCode*nH;
				}
				realFontSize = realFontSize.subtract(new BigDecimal("0.5"));//每次递减0.5直到满足指定宽度
	    	}while((nW!=1 || nH!=1) && (width < (nRW*nTmpSize/2) && rows<=1));//以最小比例1,1终止
		} 
		fontProperty.setFontNameCode(nFontNameCode);
		// The size stays 0; print size comes from the font code and the magnification.
		fontProperty.setFontSize(0);
		fontProperty.setScaleW(nW);
		fontProperty.setScaleH(nH);
		fontProperty.setFontRealWidth(nRW);
		fontProperty.setFontRealHeight(nRH);
		return fontProperty;
	}
	
	@Override
	public int calcStringHeight(int fontHeight){
		// One line's height is the font height itself.
		return fontHeight;
	}
}
