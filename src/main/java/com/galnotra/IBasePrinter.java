/*
 * Sets the contract every printer driver follows. A caller connects, sets up the page, lays out
 * content with the draw calls, then calls print, and later disconnects. The contract also has text
 * measuring and font matching helpers used during layout.
 */
package com.galnotra;

import android.graphics.Bitmap;

import com.galnotra.entity.FontPropertyVo;
import com.galnotra.enums.PAlign;
import com.galnotra.enums.PBarcodeType;
import com.galnotra.enums.PRotate;

import java.math.BigDecimal;

public interface IBasePrinter {


	/**
	 * Connect to printer device
	 */
	void connect(String name, String addr);



	/**
	 * Check if connected
	 */
	boolean isConnected();


	/**Call method `drawXXX` to layout printer first, then call this method.
	 * */
	void print();

	void disconnect();

	/**
	 * The page size and dots per millimetre set here are the frame that later draw coordinates
	 * refer to.
	 */
	void pageSetup(int pageWidth, int pageHeight, int pixelPerMM, int origin);

	void drawText(int x0, int y0, int x1, int y1, PAlign align, PAlign tableAlign,
				  String text, BigDecimal minHeight, boolean recursive, boolean newLine, boolean hasUinderLine, boolean indent,
				  PRotate rotate, int repeat, int repeatInterval, boolean isParamInMM
	);

	void drawBorder(int x1, int y1, int x2, int y2, int minHeight);

	void drawQrCode2(int x0, int y0, String content, PRotate qrRotate, int qrCodeSize);
	void drawLine(int x0, int y0, int x1, int y1, int minHeight);
	void drawBarCode(int x0, int y0, String content, PBarcodeType barcodeType, int barHeight, int barWidth,
                     PRotate barRotate);

	void drawGraphic(int x, int y, int graphicWidth, int graphicHeight, Bitmap data);




	/**
	 * Returns the width in dots of content drawn at the given font height.
	 */
	int calcStringWidth(String content, int minHeight);

	int calcStringHeight(int maxContentLen);

	/**
	 * Maps the requested font to a FontPropertyVo, whose real width and height the row splitting
	 * relies on.
	 */
	FontPropertyVo adapterFont(BigDecimal fontSize, String fontName, int bold, int italic);
}
