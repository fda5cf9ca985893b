/*
 * Builds printer command bytes and sends them through a Port. open initialises and opens the port
 * and hands it to the Barcode helper. page_start begins a page, the draw methods add text, shapes
 * and bitmaps to it, and print sends the command that prints the buffer. Most methods overwrite
 * the leading bytes of one shared cmd buffer before writing it, so calls on one instance must not
 * overlap. Every coordinate and size is written as two bytes, low byte first. Bitmaps become one
 * bit per pixel rows and are sent in slices of rows.
 */
package com.galnotra.jiqiang;

import android.graphics.Bitmap;

import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.Barcode;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.Port;

/**
 * Printer object
 */
public class JQPrinter {

	public enum TEXT_ENLARGE {
		x1, x2, x3, x4
	}

	public enum FEED_TYPE {
		MARK_OR_GAP, LABEL_END, MARK_BEGIN, MARK_END, BACK
	}

	/**
	 * The ordinal is sent as the last byte of page_start; x90 also changes which dimension
	 * page_start clamps to 576.
	 */
	public enum PAGE_ROTATE {
		x0, x90
	}

	/**
	 * image_drawOut shifts the ordinal left by one into bits 1-2 of its flags, so
	 * ANGLE_0..ANGLE_270 give 0, 2, 4 and 6.
	 */
	public enum IMAGE_ROTATE {
		/*
		 * Rotate 0 degrees
		 */
		ANGLE_0,
		/*
		 * Rotate 90 degrees
		 */
		ANGLE_90,
		/*
		 * Rotate 180 degrees
		 */
		ANGLE_180,
		/*
		 * Rotate 270 degrees
		 */
		ANGLE_270
	}
	public enum ALIGN {
		LEFT, CENTER, RIGHT
	}

	/**
	 * The ordinal is sent as the colour byte, so White is 0 and Black is 1.
	 */
	public enum COLOR {
		White, Black
	}

	public enum ROTATE {
		/**
		 * drawText uses its own bits 16, 32 and 48 for these constants and does not read value().
		 */
		ROTATE_0(0), ROTATE_90(1), ROTATE_180(16), ROTATE_270(17);
		private int _value;

		ROTATE(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}
	}

	/**
	 * Shared scratch buffer; the longest command built in it uses 14 of its 16 bytes, and later
	 * bytes may hold leftovers from earlier commands.
	 */
	private byte[] cmd = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	public boolean isOpen = false;
	/**
	 * Set only by open after port.Init has run; _open refuses to open until then.
	 */
	private boolean isInit = false;
	private Port port = new Port();

	public Barcode barcode;

	public JQPrinter() {
		barcode = new Barcode();
	}

	private boolean page_init() {

		cmd[0] = 0x1b;
		cmd[1] = 0x23;
		cmd[2] = 0x00;
		return port.write_direct(cmd, 0, 3);
	}
	/**
	 * Returns true without reopening when already open, and false if Init has not run or port.open
	 * fails.
	 */
	private boolean _open(int receiveBufferSize) {
		if (isInit == false) {
			return false;
		}
		if (this.isOpen) {
			return true;
		}
		if (port.open() == false) {
			return false;
		}
		// Barcode receives the port only after a successful open.
		this.barcode.setPort(port);
		this.isOpen = true;
		return true;
	}

	/**
	 * Activate packet sending mode, the next time the data is sent, it will be saved and sent in one data packet
	 */
	public void setPackageFlag(boolean isPkg) {
		port.setPackageFlag(isPkg);
	}

	/**
	 * Send the packaged print data
	 */
	public boolean sendPackageData() {
		return port.packageSend();
	}


	/**
	 * Open the printer
	 * @param sMac printer address
	 */
	public boolean open(String sMac) {
		// A null address fails before the port or isInit is touched.
		if (sMac == null) {
			return false;
		}
		this.port.Init(sMac);
		this.isInit = true;
		return _open(3 * 1000);
	}

	public boolean close() {
		// Cleared before the port check, so close returns true even when the port was already
		// closed.
		this.isOpen = false;
		if (port.isOpen) {
			port.close();
		}
		return true;
	}

	/*
	 * Print all the text and images in the buffer at one time.
	 */
	public boolean print() {
		cmd[0] = 0x1a;
		cmd[1] = 0x4f;
		cmd[2] = 0x02;
		cmd[3] = 0x01;
		cmd[4] = 0x03;
		cmd[5] = 0x00;
		cmd[6] = 0x00;
		return port.write(cmd, 0, 7);
	}

	public boolean feedNextLabelBegin() {
		cmd[0] = 0x1a;
		cmd[1] = 0x0c;
		cmd[2] = 0x00;
		return port.write(cmd, 0, 3);
	}

	/**
	 * Out-of-range values are clamped, not rejected: x outside 0..575 becomes 0 and negative y
	 * becomes 0. Unrotated, width outside 0..576 becomes 576 and negative height fails. Rotated,
	 * height is clamped to 576 instead. For example, x=600, width=700 is sent as x=0, width=576.
	 */
	public boolean page_start(int length, int x, int y, int width, int height,
			PAGE_ROTATE rotate) {
		if ((x < 0) || (x > 576 - 1)) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		if (rotate == PAGE_ROTATE.x0) {
			if ((width < 0) || (width > 576)) {
				width = 576;
			}
			if (height < 0) {
				return false;
			}
		} else {
			if ((height < 0) || (height > 576)) {
				height = 576;
			}

		}
		// The page_init bytes go out first through write_direct; if that write fails, no page
		// header is sent.
		if (page_init() == false) {
			return false;
		}
		cmd[0] = 0x1a;
		cmd[1] = 0x5b;
		cmd[2] = 0x02;
		// length is not checked; 1000 is sent as 0xE8, 0x03.
		cmd[3] = (byte) length;
		cmd[4] = (byte) (length >> 8);
		cmd[5] = (byte) x;
		cmd[6] = (byte) (x >> 8);
		cmd[7] = (byte) y;
		cmd[8] = (byte) (y >> 8);
		cmd[9] = (byte) width;
		cmd[10] = (byte) (width >> 8);
		cmd[11] = (byte) height;
		cmd[12] = (byte) (height >> 8);
		cmd[13] = (byte) rotate.ordinal();

		return port.write(cmd, 0, 14);
	}

	/**
	 * width 字宽 1-16 height 字高 1-16
	 */
	public boolean drawText(int x, int y, String text, int length, boolean bold,
			boolean italic, boolean underline, boolean revert, int width, int height,
			ROTATE rotate) {
		// The 16-bit attr holds style flags in bits 0-3, rotation in bits 4-5, width-1 in bits
		// 8-11 and height-1 in bits 12-15. Bold, underline, ROTATE_90, width 2 and height 3 give
		// 1|2|16 = 0x13, plus 0x100 and 0x2000, which makes 0x2113.
		int attr = 0;

		if (x < 0) {
			return false;
		}
		if (y < 0) {
			return false;
		}
		if (bold) {
			attr |= 1;
		}
		if (underline) {
			attr |= 2;
		}
		if (italic) {
			attr |= 4;
		}
		if (revert) {
			attr |= 8;
		}
		switch (rotate) {
			case ROTATE_90:
				attr |= 16;
				break;
			case ROTATE_180:
				attr |= 32;
				break;
			case ROTATE_270:
				attr |= 48;
				break;
			default:
				break;
		}
		// The mask wraps out-of-range sizes: width 17 becomes 0 (same as width 1), and width 0
		// becomes 15 (same as 16).
		attr |= ((width - 1) & 0xf) << 8;
		attr |= ((height - 1) & 0xf) << 12;

		cmd[0] = 0x1a;
		cmd[1] = 0x54;
		cmd[2] = 0x01;
		cmd[3] = (byte) x;
		cmd[4] = (byte) (x >> 8);
		cmd[5] = (byte) y;
		cmd[6] = (byte) (y >> 8);
		cmd[7] = (byte) length;
		cmd[8] = (byte) (length >> 8);
		cmd[9] = (byte) attr;
		cmd[10] = (byte) (attr >> 8);
		// The header's write result is ignored, and the length byte is sent as given rather than
		// taken from text.
		port.write(cmd, 0, 11);

		return port.write(text);

	}

	public boolean rectFill(int x, int y, int xend, int yend, COLOR color) {
		cmd[0] = 0x1a;
		cmd[1] = 0x2a;
		cmd[2] = 0x00;
		cmd[3] = (byte) x;
		cmd[4] = (byte) (x >> 8);
		cmd[5] = (byte) y;
		cmd[6] = (byte) (y >> 8);
		cmd[7] = (byte) xend;
		cmd[8] = (byte) (xend >> 8);
		cmd[9] = (byte) yend;
		cmd[10] = (byte) (yend >> 8);
		cmd[11] = (byte) color.ordinal();
		return port.write(cmd, 0, 12);
	}

	public boolean rect(int x, int y, int xend, int yend, int linewidth,
			COLOR color) {
		cmd[0] = 0x1a;
		cmd[1] = 0x26;
		cmd[2] = 0x01;
		cmd[3] = (byte) x;
		cmd[4] = (byte) (x >> 8);
		cmd[5] = (byte) y;
		cmd[6] = (byte) (y >> 8);
		cmd[7] = (byte) xend;
		cmd[8] = (byte) (xend >> 8);
		cmd[9] = (byte) yend;
		cmd[10] = (byte) (yend >> 8);
		cmd[11] = (byte) linewidth;
		cmd[12] = (byte) (linewidth >> 8);
		cmd[13] = (byte) color.ordinal();
		return port.write(cmd, 0, 14);

	}

	/**
	 * The colour byte is always Black.
	 */
	public boolean line(int xstart, int ystart, int xend, int yend,
			int linewidth) {
		cmd[0] = 0x1a;
		cmd[1] = 0x5c;
		cmd[2] = 0x01;
		cmd[3] = (byte) xstart;
		cmd[4] = (byte) (xstart >> 8);
		cmd[5] = (byte) ystart;
		cmd[6] = (byte) (ystart >> 8);
		cmd[7] = (byte) xend;
		cmd[8] = (byte) (xend >> 8);
		cmd[9] = (byte) yend;
		cmd[10] = (byte) (yend >> 8);
		cmd[11] = (byte) linewidth;
		cmd[12] = (byte) (linewidth >> 8);
		cmd[13] = (byte) COLOR.Black.ordinal();

		return port.write(cmd, 0, 14);

	}

	public boolean image_drawOut(int x, int y, int x_zoomscale,
								 int y_zoomscale, Bitmap bmp, boolean bRevert, IMAGE_ROTATE rotate,
								 int lInterval, int hInterval) {
		// Pixels whose weighted grey is below 128 become set bits. The conversion runs before the
		// zoom arguments are checked.
		byte[] pic = CovertImageHorizontal(bmp, 128);

		if (x_zoomscale < 0 || y_zoomscale < 0) {
			return false;
		}

		/*
		 * Calculate how many bytes each line occupies
		 */
		int bytesWidth = (x_zoomscale - 1) / 8 + 1;

		// Check image data and size
		if ((bytesWidth) * y_zoomscale != pic.length) {
			return false;
		}

		int rotateCopy = rotate.ordinal() << 1;
		int rotateCode = rotateCopy & 0x6;

		short fz = 0;
		if (bRevert) {
			fz = 1;
		}
		// lInterval keeps its low 4 bits in bits 8-11, while hInterval, shifted by 14 and masked,
		// keeps only its low 2 bits in bits 14-15. lInterval 1, hInterval 1, bRevert and ANGLE_90
		// give 0x4100|1|2 = 0x4103.
		int li = lInterval << 8;
		int liCopy = li & 0x0f00;
		int hi = hInterval << 14;
		int hiCopy = hi & 0xf000;
		short lhInterval = (short) (hiCopy | liCopy);
		lhInterval |= fz;
		lhInterval |= rotateCode;

		cmd[0] = 0x1a;
		cmd[1] = 0x21;
		cmd[2] = 0x01;
		// These bytes stay fixed for every slice; only position (bytes 3-6) and row count (bytes
		// 9-10) change per slice.
		cmd[7] = (byte) x_zoomscale;
		cmd[8] = (byte) (x_zoomscale >> 8);
		cmd[11] = (byte) lhInterval;
		cmd[12] = (byte) (lhInterval >> 8);

		// Maximum number of rows to send per time
		int maxLinesPerTime = 10;

		// Rows already sent
		int readRow = 0;

		// Number of rows of data left to send
		int dataRows = y_zoomscale;

		// Slices of 10 rows are sent while more than 10 remain, so the final write carries 1 to 10
		// rows. For example, 25 rows go as 10, 10 and 5, and 0 rows still send one header with a
		// zero count.
		while (dataRows > maxLinesPerTime) {
			cmd[3] = (byte) (x);
			cmd[4] = (byte) (x >> 8);
			cmd[5] = (byte) (y);
			cmd[6] = (byte) (y >> 8);

			cmd[9] = (byte) (maxLinesPerTime);
			cmd[10] = (byte) (maxLinesPerTime >> 8);

			port.write(cmd, 0, 13);
			port.write(pic, bytesWidth * readRow, bytesWidth * maxLinesPerTime);
			// Moves the start along the rotated row direction by (interval+1)*10 for each slice.
			// ANGLE_0 moves y down the page, and ANGLE_90 moves x back.
			switch (rotateCode) {
				case 0:
					y += (lInterval + 1) * (maxLinesPerTime);
					break;
				case 2:
					x -= (hInterval + 1) * (maxLinesPerTime);
					break;
				case 4:
					y -= (lInterval + 1) * (maxLinesPerTime);
					break;
				case 6:
					x += (hInterval + 1) * (maxLinesPerTime);
					break;
				default:
					break;
			}

			readRow += maxLinesPerTime;
			dataRows -= maxLinesPerTime;
		}

		cmd[3] = (byte) x;
		cmd[4] = (byte) (x >> 8);
		cmd[5] = (byte) y;
		cmd[6] = (byte) (y >> 8);
		cmd[9] = (byte) dataRows;
		cmd[10] = (byte) (dataRows >> 8);
		port.write(cmd, 0, 13);
		// Only the last data write decides the result; earlier write results are ignored.
		return port.write(pic, bytesWidth * readRow, bytesWidth * dataRows);

	}

	/**
	 * Packs each row into nRect bytes, with bit m of byte j holding pixel 8j+m; padding bits past
	 * the width stay zero. Pixels are read one at a time with getPixel and tested by PixelIsBlack.
	 */
	private byte[] CovertImageHorizontal(Bitmap bitmap, int threshold) {
		int i, j, k;
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
		int nRect = ((nWidth - 1) / 8) + 1;
		byte[] data = new byte[nHeight * nRect];
		int[] pixel = new int[8];
		for (i = 0, k = 0; i < nHeight * nRect; i++) {
			data[i] = 0;
		}
		for (i = 0, k = 0; i < nHeight; i++) {
			for (j = 0; j < nRect; j++) {
				for (int m = 0; m < 8; m++) {
					int nCount = (j << 3) + m;
					if (nCount < nWidth) {
						pixel[m] = bitmap.getPixel(nCount, i);
						if (PixelIsBlack(pixel[m], threshold)) {
							data[k] |= 1 << m;
						}
					}
				}
				k++;
			}
		}
		return data;
	}

	/**
	 * 处理图像 并发送图像 的打印指令
	 *
	 * @param x
	 *            图像 显示的 开始位置X
	 * @param y
	 *            图像 显示的 开始位置Y
	 * @param uWidth
	 *            保留 目前没用
	 * @param uHeight
	 *            保留 目前没用
	 * @param bmp
	 *            将要显示的 bitmap 图形
	 * @param bRevert
	 *            保留 目前没用
	 * @param rotate
	 *            保留 目前没用
	 * @param hlinterval
	 *            保留 目前没用
	 * @param vlinterval
	 *            保留 目前没用
	 */

	public void image_draw(int x, int y, int uWidth, int uHeight, Bitmap bmp, boolean bRevert,
			IMAGE_ROTATE rotate, int hlinterval, int vlinterval) {
		// A null result means the bitmap is wider than 576, and the method then returns without
		// sending anything.
		byte[] pic = bmp_print_format(bmp);
		if (pic == null) {
			return;
		}
		// This local array replaces the shared cmd here; its byte 11 stays zero but is still sent.
		byte[] cmd = new byte[12];

		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		int maxSize = 4000;

		// 每行像素
		int bytesWidth = (bmpWidth - 1) / 8 + 1;
		int maxHeight;
		// 是否需要 拆分发送
		int sendPicSize = bytesWidth * bmpHeight;
		// Slices are capped at 4000 bytes. Width 576 gives 72 bytes per row, so 100 rows (7200
		// bytes) go as 55 rows then 45. The width cap keeps maxHeight at 55 or more, so the loop
		// ends.
		if (sendPicSize > maxSize) {
			// 根据 运算 计算出来 最大的 高度 以及 高度 的 总数
			maxHeight = maxSize / bytesWidth;
		} else {
			maxHeight = bmpHeight;
		}
		int readRow = 0;
		int dataRows = bmpHeight;

		while (dataRows > maxHeight) {
			cmd[0] = 0x1a;
			cmd[1] = 0x21;
			cmd[2] = 0x00;
			cmd[3] = (byte) (x);
			cmd[4] = (byte) (x >> 8);
			cmd[5] = (byte) (y);
			cmd[6] = (byte) (y >> 8);

			cmd[7] = (byte) bmpWidth;
			cmd[8] = (byte) (bmpWidth >> 8);

			cmd[9] = (byte) (maxHeight);
			cmd[10] = (byte) (maxHeight >> 8);
			port.write(cmd, 0, 12);
			port.write(pic, bytesWidth * readRow, bytesWidth * maxHeight);

			// y advances by the rows just sent, with no rotation or interval.
			y += maxHeight;
			readRow += maxHeight;
			dataRows -= maxHeight;
		}

		cmd[0] = 0x1a;
		cmd[1] = 0x21;
		cmd[2] = 0x00;
		cmd[3] = (byte) x;
		cmd[4] = (byte) (x >> 8);
		cmd[5] = (byte) y;
		cmd[6] = (byte) (y >> 8);
		cmd[7] = (byte) bmpWidth;
		cmd[8] = (byte) (bmpWidth >> 8);

		cmd[9] = (byte) dataRows;
		cmd[10] = (byte) (dataRows >> 8);
		port.write(cmd, 0, 12);
		port.write(pic, bytesWidth * readRow, bytesWidth * dataRows);

	}

	/**
	 * 将bitmap图像的像素点变成数据
	 *
	 * @param bmp
	 * @return 返回 此BitMap的 像素 数据
	 */
	private byte[] bmp_print_format(Bitmap bmp) {
		// Reads all pixels in one getPixels call and computes integer grey (30R+59G+11B)/100,
		// ignoring alpha. 0xFF7F7F7F gives 127 and sets its bit, while 0xFF808080 gives 128 and
		// leaves it clear. Bit order matches CovertImageHorizontal.
		int i, j, k = 0;
		int nInputWidth = bmp.getWidth(); // 取得图象的长宽
		int nInputHeight = bmp.getHeight();
		if (nInputWidth > 576) {
			return null;
		}
		int nRect = ((nInputWidth - 1) / 8) + 1;
		int[] pixel = new int[nInputWidth * nInputHeight];

		bmp.getPixels(pixel, 0, nInputWidth, 0, 0, nInputWidth, nInputHeight);
		byte[] pdata = new byte[nInputHeight * nRect]; // 分配内存空间
		for (i = 0; i < nInputHeight * nRect; i++) {
			pdata[i] = 0;
		}

		int nRed = 0;
		int nGreen = 0;
		int nBlue = 0;
		int nColor = 0;
		int nAve = 0;

		// 转换为 1BPP 的模式 将数据写来数据组
		for (i = 0; i < nInputHeight; i++) {
			for (j = 0; j < nInputWidth; j++) {
				nColor = i * nInputWidth + j;
				nRed = (pixel[nColor] >> 16) & 0x000000ff;
				nGreen = (pixel[nColor] >> 8) & 0x000000ff;
				nBlue = pixel[nColor] & 0x000000ff;
				nAve = (nRed * 30 + nGreen * 59 + nBlue * 11) / 100;
				if (nAve < 128) {
					pdata[i * nRect + (j / 8)] |= (1 << (j % 8));
				}
			}
		}

		return pdata;
	}

	/**
	 * Uses 0.299/0.587/0.114 weights and truncates before comparing, so grey 0x808080 gives 128
	 * and is not black at threshold 128. Alpha is ignored.
	 */
	private boolean PixelIsBlack(int color, int threshold) {
		float nRed = (color & 0x00FF0000) >> 16;
		float nGreen = (color & 0x0000FF00) >> 8;
		float nBlue = (color & 0x000000FF);
		double nAve = nRed * 0.299 + nGreen * 0.587 + nBlue * 0.114;
		if ((int) nAve < threshold) {
			return true;
		} else {
			return false;
		}
	}
}
