/*
 * Adapts the shared printer interface to a Bluetooth label printer: connecting opens a Bluetooth
 * link through ZicoxPrinter, and each drawing call turns layout boxes into printer coordinates
 * before handing them to ZicoxPrinter, which buffers them as command lines. Text drawing first
 * picks a built-in font and magnification with adapterFont, then aligns one or several rows inside
 * the box. Callers are expected to call pageSetup before drawing and print afterwards, because the
 * buffered commands are only sent when print runs.
 */
package ane.com.print.zicox;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import ane.com.print.BasePrinter;
import ane.com.print.entity.FontPropertyVo;
import ane.com.print.enums.PAlign;
import ane.com.print.enums.PBarcodeType;
import ane.com.print.enums.PRotate;

import java.math.BigDecimal;
import java.util.Map;

public class ZicoxPrintImpl extends BasePrinter {

	private static final int FONT_24 = 24;
	private static final int FONT_16 = 16;
	private static final int FONT_55 = 55;
	public static BluetoothAdapter myBluetoothAdapter = null;
	private static final int INT_300 = 300;
	/**
	 * Holds the result of the last open attempt; isConnected reports it and disconnect resets it,
	 * so it does not follow later link drops.
	 */
	private boolean op = false;
	private ZicoxPrinter zicoxPrinter;

	public ZicoxPrintImpl(Activity activity, Handler handler) {
		super(activity, handler);
		zicoxPrinter = new ZicoxPrinter();
	}

	@Override
	public void connect(String title, String address) {
		// Opens on the calling thread, which blocks for as long as the Bluetooth socket connect
		// takes, and then posts the boolean result to the handler.
		op = OpenPrinter(address);
		printerHandler.obtainMessage(5172, op).sendToTarget();
	}

	/**
	 * Returns false on an empty address, a missing default adapter, a null device or a failed
	 * socket open; ZicoxPrinter.ErrorMessage holds the reason for the last case.
	 */
	public boolean OpenPrinter(String address) {
		if (TextUtils.isEmpty(address))
			return false;
		myBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		if (myBluetoothAdapter == null)
			return false;
		BluetoothDevice blueDevice=myBluetoothAdapter.getRemoteDevice(address);
		if (blueDevice == null)
			return false;
		if (!zicoxPrinter.zpOpen(myBluetoothAdapter,blueDevice))
			return false;
		return true;
	}

	private class ConnectThread extends Thread {
		private String deviceName = "";
		private String deviceMac = "";

		public ConnectThread(String name, String address) {
			deviceName = name;
			deviceMac = address;
		}

		@Override
		public void run() {
			// Posts a message before the attempt and another carrying the boolean result after it,
			// so the handler sees the start and the outcome in that order.
			printerHandler.obtainMessage(5171).sendToTarget();
			op = true == OpenPrinter(deviceMac);
			printerHandler.obtainMessage(5172, op).sendToTarget();
		}

	}

	@Override
	public void disconnect() {
		zicoxPrinter.zpClose();
		op = false;
	}

	@Override
	public boolean isConnected() {
		return op;
	}

	@Override
	public void print() {
		zicoxPrinter.zpPagePrint();
	}

	@Override
	public void pageSetup(int rotate, int offset, int width, int height) {
		zicoxPrinter.zpPageCcreate(width, height);
	}

	@Override
	public void drawBorder(int fontWidth, int borderX, int borderY, int borderWidth, int borderHeight) {
		// borderWidth and borderHeight are used as far-edge coordinates: the top, left and bottom
		// lines stop 4 dots short of them and the right line sits 2 dots in.
		drawLine(fontWidth, borderX, borderY, borderWidth - 4, borderY);
		drawLine(fontWidth, borderX, borderY, borderX, borderHeight - 4);
		drawLine(fontWidth, borderWidth - 4, borderHeight - 4, borderX, borderHeight - 4);
		drawLine(fontWidth, borderWidth - 2, borderY, borderWidth - 2, borderHeight - 2);
	}

	@Override
	public void drawLine(int lineWidth, int startX, int startY, int endX, int endY) {
		zicoxPrinter.zpLine(startX, startY, endX, endY, lineWidth);
	}

	@Override
	public void drawText(int textX, int textY, int borderX, int borderY, PAlign alignH, PAlign alignV, String textValue, BigDecimal fontSize, boolean bold, boolean isReverse, boolean doubled,
						 boolean tilt, PRotate direction, int rowHeight, int maxWords) {
		int w = borderX - textX; // 区域宽度
		int h = borderY - textY; // 区域高度

		// 截断后的文本只用于字体适配
		String fontText = maxWords <= 0 ? textValue
				: (TextUtils.isEmpty(textValue) ? textValue
				: (textValue.length() > maxWords ? textValue.substring(0, maxWords) : textValue));
		FontPropertyVo fontPropertyVo = adapterFont(
				fontSize,
				fontText, w);

		if (rowHeight > 1) {
			Map<Integer, String[]> resultMap = convertRows(textValue, w, h, fontPropertyVo);
			for (int i = 0; i < resultMap.size(); i++) {
				// 水平对齐
				int startX = alignH == PAlign.CENTER ? textX
						+ (w - (Integer.parseInt(resultMap.get(i)[0]) * fontPropertyVo.getFontRealWidth()
						/ 2))
						/ 2 : alignH == PAlign.END ? borderX - Integer.parseInt(resultMap.get(i)[0])
						* fontPropertyVo.getFontRealWidth()
						/ 2 : textX;
				// 垂直对齐
				int startY = alignV == PAlign.CENTER ? textY + (h - resultMap.size() * fontPropertyVo.getFontRealHeight()) / 2 : alignV == PAlign.END ? borderY
						- resultMap.size() * fontPropertyVo.getFontRealHeight() : textY;
				drawText(startX, startY + fontPropertyVo.getFontRealHeight() * i, resultMap.get(i)[1], fontPropertyVo, false,
						textX, textY,
						borderX, borderY, doubled, bold);
			}
			if (isReverse) {
				drawInverseLine(textX, textY, borderX, borderY);
			}
		} else {
			// Single-line case: with w 200 and a string width of 80, CENTER gives textX + 60 and
			// END gives borderX - 80.
			int strWidth = calcStringWidth(textValue, fontPropertyVo.getFontRealWidth());
			int str_startX = alignH == PAlign.CENTER ? textX + (w - strWidth) / 2 : alignH == PAlign.END ? borderX - strWidth : textX;
			int str_startY = alignV == PAlign.CENTER ? textY + (h - fontPropertyVo.getFontRealHeight()) / 2 : alignV == PAlign.END ? borderY
					- fontPropertyVo.getFontRealHeight() : textY;
			drawText(str_startX, str_startY, textValue, fontPropertyVo, isReverse,
					textX, textY,
					borderX, borderY, doubled, bold);
		}
	}

	private void drawText(int str_startX, int str_startY, String txt, FontPropertyVo fontPropertyVO, boolean isReverse,
						  int x, int y, int x1, int y1, boolean tilt, boolean bold) {
		if (!TextUtils.isEmpty(txt)) {
			// Magnification is set before the text and set back to 1 1 after it, so later commands
			// in the buffer are not enlarged.
			if (fontPropertyVO.getScale() > 1) {

				drawSetMag(fontPropertyVO.getScale(), fontPropertyVO.getScale());


			}

			zicoxPrinter.zpText(fontPropertyVO.getFontNameCode(), fontPropertyVO.getFontSize(), str_startX, str_startY, txt);
			if (fontPropertyVO.getScale() > 1) {

				drawSetMag(1, 1);


			}
		}

		if (isReverse) {
			drawInverseLine(x, y, x1, y1);
		}
	}

	public void drawInverseLine(int start_x, int start_y, int end_x, int end_y) {
		// Draws one horizontal inverse line along the top edge whose thickness is the box height,
		// which inverts the whole box.
		zicoxPrinter.zpInverseLine(start_x, start_y, end_x, start_y, end_y - start_y);
	}

	public void drawSetMag(int m, int n) {
		zicoxPrinter.zpSetMag(m, n);
	}

	@Override
	public void drawBarCode(int x, int y, String data, PBarcodeType codeType, int width, int height, PRotate rotate) {
		boolean isVertical = rotate == PRotate.Rotate_90 || rotate == PRotate.Rotate_270;// 90和270度为竖向，反之横向
		int barHeight;
		int lineWidth;
		// A 90 or 270 degree barcode uses the width as bar height and moves y down by the height;
		// otherwise x moves right by half the height. A side of 300 dots or more gets module width
		// 1, smaller sides get 2.
		if (isVertical) {
			y = y + height;
			barHeight = width;
			lineWidth = height >= INT_300 ? 1 : 2;
		} else {
			x = x + height / 2;
			barHeight = height;
			lineWidth = width >= INT_300 ? 1 : 2;
		}
		zicoxPrinter.zpBarcode(codeType, lineWidth, isVertical, barHeight, x, y, data, 0);
	}

	@Override
	public void drawQrCode2(int x, int y, String data, PRotate type, int scale) {
		// The rotation argument does not reach the command; only position, the fixed value 2 and
		// the scale are passed.
		zicoxPrinter.zpBarcode2(x, y, 2, scale, data);
	}

	@Override
	public void drawGraphic(int startX, int startY, int width, int height, Bitmap bitmap) {
		// Centers the bitmap in the box: a 100-dot bitmap in a 200-dot box starts 50 dots right of
		// startX.
		zicoxPrinter.graphics(startX + (width - bitmap.getWidth()) / 2, startY + (height - bitmap.getHeight()) / 2, 0, 0, bitmap);
	}

	@Override
	public int calcStringHeight(int height) {
		return height;
	}

	@Override
	public FontPropertyVo adapterFont(BigDecimal fontSize, String text, int borderWidth) {
		// Empty text keeps the defaults: FONT_55, scale 1 and real width and height 0.
		int fontname = FONT_55;
		int fontsize = 0;
		int scale = 1;
		int PrintFontWidth = 0, PrintFontHeight = 0;
		if (!TextUtils.isEmpty(text)) {
			int txtLength = getStringByteLength(text);
			BigDecimal bigDecimal = fontSize;

			// Size 14 maps to FONT_24 at scale 2, giving 48-dot glyphs; if the text does not fit,
			// the size drops by 0.5 each pass until 12.5 reaches the FONT_55 band, which ends the
			// loop.
			mainFor : for (; ; ) {
				if (bigDecimal.floatValue() > 18.0f) {
					fontname = FONT_24;
					scale = 3;
				} else if (bigDecimal.floatValue() >= 13.0f) {
					fontname = FONT_24;
					scale = 2;
				} else if (bigDecimal.floatValue() > 10.0f) {
					fontname = FONT_55;
					scale = 2;
				} else if (bigDecimal.floatValue() >= 9.0f) {
					fontname = FONT_24;
					scale = 1;
				} else if (bigDecimal.floatValue() < 9.0f)
					fontname = FONT_55;
				if (fontname == FONT_55) {
					PrintFontWidth = 16 * scale;
					PrintFontHeight = 16 * scale;
				} else if (fontname == FONT_24) {
					PrintFontWidth = 24 * scale;
					PrintFontHeight = 24 * scale;
				} else {
					PrintFontWidth = fontname * scale;
					PrintFontHeight = fontname * scale;
				}
				// Shrinking is only tried for FONT_24 at scale 2 or 3; any FONT_55 choice or scale
				// 1 is accepted even if the text overflows.
				if (borderWidth < txtLength * PrintFontHeight / 2 && fontname != FONT_55 && scale > 1) {
					bigDecimal = bigDecimal.subtract(new BigDecimal(0.5));
					continue mainFor;
				}
				break mainFor;
			}
		}
		FontPropertyVo vo = new FontPropertyVo();
		vo.setFontNameCode(fontname);
		vo.setFontSize(fontsize);
		vo.setScale(scale);
		vo.setFontRealWidth(PrintFontWidth);
		vo.setFontRealHeight(PrintFontHeight);
		return vo;
	}

}
