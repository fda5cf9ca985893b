/*
 * Maps BasePrinter's drawing calls onto a JQPrinter. connect opens the printer at the given
 * address and reports the result to the handler. pageSetup starts a page in package mode, the draw
 * methods place text, lines, barcodes and images on it in dots, and print finishes it. Text gets
 * its scale from adapterFont, is split into rows by the inherited convertRows, and each row is
 * then aligned in its box. The expected order is connect, pageSetup, the draws, then print.
 */
package com.galnotra.jiqiang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.Barcode;
import com.galnotra.BasePrinter;
import com.galnotra.entity.FontPropertyVo;
import com.galnotra.enums.PAlign;
import com.galnotra.enums.PBarcodeType;
import com.galnotra.enums.PRotate;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The JQ printer for template labels, the twin of ZicoxPrintImpl: it draws through JQPrinter, whose
 * text is a 24-dot font (12 dots for a half-width character) scaled 1 to 16 times.
 */
public class JQPrintImpl extends BasePrinter {

	private static final int FONT_24 = 24;
	private final JQPrinter jqPrinter = new JQPrinter();
	/**
	 * Only connect and disconnect change this flag; isConnected also requires the printer's
	 * isOpen, so a link that dropped reads as not connected.
	 */
	private boolean connected = false;

	public JQPrintImpl(Activity context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void connect(String model, String btAddress) {
		connected = !TextUtils.isEmpty(btAddress) && jqPrinter.open(btAddress);
		// The Boolean result goes out as the message object; an empty address reports false
		// without trying to open.
		printerHandler.obtainMessage(5172, connected).sendToTarget();
	}

	@Override
	public void disconnect() {
		jqPrinter.close();
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected && jqPrinter.isOpen;
	}

	@Override
	public void print() {
		jqPrinter.print();
		jqPrinter.sendPackageData();
	}

	@Override
	public void pageSetup(int marginTop, int marginLeft, int pageWidth, int pageHeight) {
		// The margins are ignored: the page always starts at 0,0 with no rotation, and only the
		// width and height are passed on.
		jqPrinter.setPackageFlag(true);
		jqPrinter.page_start(0, 0, 0, pageWidth, pageHeight, JQPrinter.PAGE_ROTATE.x0);
	}

	@Override
	public void drawBorder(int lineWidth, int x1, int y1, int x2, int y2) {
		jqPrinter.rect(x1, y1, x2, y2, lineWidth, JQPrinter.COLOR.Black);
	}

	@Override
	public void drawLine(int lineWidth, int startX, int startY, int endX, int endY) {
		jqPrinter.line(startX, startY, endX, endY, lineWidth);
	}

	@Override
	public void drawText(int oriX, int oriY, int destX, int destY, PAlign hAlign, PAlign vAlign,
			String text, BigDecimal fontSize, boolean isBold, boolean isReverse,
			boolean isOutline, boolean inverseSpaceHF, PRotate rotate, int rowCount, int rowLength, boolean inverseSpaceLR) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		int width = destX - oriX;
		int height = destY - oriY;
		FontPropertyVo font = adapterFont(fontSize, text, width, rowCount);
		Map<Integer, String[]> rows = new HashMap<>();
		if (rowCount > 1) {
			rows = convertRows(text, width, height, font, rowLength);
		} else {
			rows.put(0, new String[]{getStringByteLength(text) + "", text});
		}
		for (int i = 0; i < rows.size(); i++) {
			// Each unit of the count is half a cell. For example, a count of 4 at scale 2 (48-dot
			// cells) gives 4 * 48 / 2 = 96 dots.
			int rowWidth = Integer.parseInt(rows.get(i)[0]) * font.getFontRealWidth() / 2;
			// For a box from 0 to 200 and a 96-dot row, CENTER starts at (200 - 96) / 2 = 52 and
			// END at 200 - 96 = 104; any other value starts at oriX.
			int nLeft = hAlign == PAlign.CENTER ? oriX + (width - rowWidth) / 2 : hAlign == PAlign.END ? destX - rowWidth : oriX;
			int textHeight = rows.size() * font.getFontRealHeight();
			// The whole block of rows is aligned, and row i sits i cell heights below its top. For
			// example, two 48-dot rows centred in a 150-dot box start at (150 - 96) / 2 = 27.
			int nTop = vAlign == PAlign.CENTER ? oriY + (height - textHeight) / 2 : vAlign == PAlign.END ? destY - textHeight : oriY;
			// Text wider or taller than its box produces negative positions, which are clamped to
			// 0 rather than clipped.
			jqPrinter.drawText(Math.max(nLeft, 0), Math.max(nTop + i * font.getFontRealHeight(), 0), rows.get(i)[1], 0,
					isBold, false, false, isReverse, font.getScaleW(), font.getScaleH(), toRotate(rotate));
		}
	}

	private static JQPrinter.ROTATE toRotate(PRotate rotate) {
		switch (rotate) {
			case Rotate_90:
				return JQPrinter.ROTATE.ROTATE_90;
			case Rotate_180:
				return JQPrinter.ROTATE.ROTATE_180;
			case Rotate_270:
				return JQPrinter.ROTATE.ROTATE_270;
			default:
				return JQPrinter.ROTATE.ROTATE_0;
		}
	}

	/** The narrowest bar that lets the Code 128 fill the width, 1 to 7 dots; turned, the height is the length. */
	@Override
	public void drawBarCode(int oriX, int oriY, String text, PBarcodeType barcodeType, int width, int height, PRotate rotate) {
		boolean turned = rotate == PRotate.Rotate_90 || rotate == PRotate.Rotate_270;
		int length = turned ? height : width;
		// Divides the run by the Code 128 width: 11 modules for each character, three more
		// symbols, and 2. A 10-character text over 400 dots gives 400 / 145 = 2, clamped to 1..7.
		int unit = Math.max(1, Math.min(7, length / (11 * (text.length() + 3) + 2)));
		// When the code is turned, the box width becomes the bar height; Rotate_180 falls through
		// to ANGLE_0.
		jqPrinter.barcode.code128(oriX, oriY, turned ? width : height, Barcode.BAR_UNIT.values()[unit - 1],
				rotate == PRotate.Rotate_270 ? Barcode.BAR_ROTATE.ANGLE_270 : turned ? Barcode.BAR_ROTATE.ANGLE_90 : Barcode.BAR_ROTATE.ANGLE_0, text);
	}

	@Override
	public void drawQrCode2(int oriX, int oriY, String text, PRotate rotate, int qrCodeSize) {
		// Always uses error level H and no rotation, whatever rotate holds; qrCodeSize is clamped
		// to 1..7 and selects BAR_UNIT at size - 1.
		jqPrinter.barcode.QRCode(oriX, oriY, 0, Barcode.QRCODE_ECC.LEVEL_H,
				Barcode.BAR_UNIT.values()[Math.max(1, Math.min(7, qrCodeSize)) - 1],
				com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQPrinter.ROTATE.ROTATE_0, text);
	}

	@Override
	public void drawGraphic(int oriX, int oriY, int destWidth, int destHeight, Bitmap bpImage) {
		// The bitmap is centred at its own size, with no scaling. A 100-wide image in a 60-wide
		// box at x 10 gives 10 + (60 - 100) / 2 = -10, which is clamped to 0.
		int nLeft = oriX + (destWidth - bpImage.getWidth()) / 2;
		int nTop = oriY + (destHeight - bpImage.getHeight()) / 2;
		jqPrinter.image_draw(Math.max(nLeft, 0), Math.max(nTop, 0), bpImage.getWidth(), bpImage.getHeight(), bpImage,
				false, JQPrinter.IMAGE_ROTATE.ANGLE_0, 0, 0);
	}

	/** About four dots a unit of size, as ZicoxPrintImpl prints it, in 24-dot steps, made smaller until one row fits the width. */
	@Override
	public FontPropertyVo adapterFont(BigDecimal fontSize, String text, int width, int rows) {
		// Size 12 gives 12 * 4 / 24 = 2, a 48-dot cell; size 3 gives 0.5, which rounds to 1.
		int scale = Math.max(1, Math.min(16, Math.round(fontSize.floatValue() * 4 / FONT_24)));
		int length = TextUtils.isEmpty(text) ? 0 : getStringByteLength(text);
		// Shrinks only single-row text. A count of 10 at scale 2 needs 24 * 2 * 10 / 2 = 240 dots,
		// so a 200-dot box drops to scale 1; the loop stops at 1 even if the text still overflows.
		while (scale > 1 && rows <= 1 && width < FONT_24 * scale * length / 2) {
			scale--;
		}
		FontPropertyVo font = new FontPropertyVo();
		font.setFontNameCode(FONT_24);
		font.setFontSize(0);
		font.setScaleW(scale);
		font.setScaleH(scale);
		font.setFontRealWidth(FONT_24 * scale);
		font.setFontRealHeight(FONT_24 * scale);
		return font;
	}

	@Override
	public int calcStringHeight(int fontHeight) {
		return fontHeight;
	}
}
