/*
 * Encodes drawing and control commands for a label printer as byte arrays and sends them through a
 * Port. A caller opens the connection with open(mac), which initializes and opens the port and
 * hands it to the Barcode helper. The caller then calls page_start to reset and lay out a page,
 * adds text, rectangles, lines or images, and ends with print. Every command method overwrites the
 * leading bytes of the one shared cmd buffer before writing it, and each multi-byte number goes
 * out low byte first.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq;

import android.graphics.Bitmap;

public class JQPrinter {
    /**
     * Set only by a successful _open and cleared by close.
     */
    public boolean isOpen = false;
    public Barcode barcode;
    private boolean isInit = false;
    /**
     * Reusable command buffer. Its 16 bytes cover the longest command built here, 14 bytes in
     * page_start, rect and line.
     */
    private byte[] cmd = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private Port port;

    /**
     * The barcode helper gets this port only after a successful open, not here.
     */
    public JQPrinter() {
        port = new Port();
        barcode = new Barcode();
    }

    /**
     * Sends the three-byte 1B 23 00 sequence through write_direct rather than write. page_start
     * sends it before every page definition and stops if it fails.
     */
    private boolean page_init() {
        boolean isSuccess = false;
        cmd[0] = 0x1b;
        cmd[1] = 0x23;
        cmd[2] = 0x00;
        isSuccess = port.write_direct(cmd, 0, 3);
        return isSuccess;
    }

    /**
     * Works only after open(mac) has set isInit. If the printer is already open it returns true
     * without reopening. On success it shares the port with barcode, so barcode output uses the
     * same connection.
     */
    private boolean _open(int timeout) {
        boolean isSuccess = false;
        if (isInit == false)
            return isSuccess;
        if (isOpen == true)
            return true;
        isSuccess = port.open();
        if (isSuccess == false)
            return isSuccess;
        barcode.setPort(port);
        isOpen = true;
        return isSuccess;
    }

    /**
     * These two methods pass straight through to the port's packaging of data.
     */
    public void setPackageFlag(boolean flag) {
        port.setPackageFlag(flag);
    }

    public boolean sendPackageData() {
        return port.packageSend();
    }

    /**
     * A null address returns false and leaves the port untouched. Otherwise isInit is set even
     * when the open that follows fails.
     */
    public boolean open(String mac) {
        if (mac == null)
            return false;

        boolean isSuccess = false;
        port.Init(mac);
        isInit = true;
        isSuccess = _open(3000);
        return isSuccess;
    }

    /**
     * Clears isOpen before closing the port, closes the port only if the port reports itself open,
     * and always returns true.
     */
    public boolean close() {
        isOpen = false;
        if (port.isOpen == true)
            port.close();
        return true;
    }

    /**
     * The result is whatever port.write reports for this seven-byte command.
     */
    public boolean print() {
        cmd[0] = 0x1a;
        cmd[1] = 0x4f;
        cmd[2] = 0x02;
        cmd[3] = (byte) 0x01;
        cmd[4] = 0x03;
        cmd[5] = 0;
        cmd[6] = 0;
        return port.write(cmd, 0, 7);
    }

    public boolean feedNextLabelBegin() {
        cmd[0] = 0x1a;
        cmd[1] = 0x0c;
        cmd[2] = 0;
        return port.write(cmd, 0, 3);
    }

    /**
     * Clamps before sending: an x outside 0..575 becomes 0 (600 gives 0) and a negative y becomes
     * 0. For x0 the width is limited to 0..576 and a negative height returns false. For x90 the
     * height is limited instead. pageWidth is sent unchanged.
     */
    public boolean page_start(int pageWidth, int x, int y, int drawWidth, int drawHeight, PAGE_ROTATE rotate) {
        if (x < 0 || x > 575)
            x = 0;
        if (y < 0)
            y = 0;

        if (rotate == PAGE_ROTATE.x0) {
            if (drawWidth < 0 || drawWidth > 576)
                drawWidth = 576;
            if (drawHeight < 0)
                return false;
        } else {
            if (drawHeight < 0 || drawHeight > 576)
                drawHeight = 576;
        }

        boolean isSuccess = false;
        isSuccess = page_init();
        if (isSuccess == false)
            return false;
        cmd[0] = 0x1a;
        cmd[1] = 0x5b;
        cmd[2] = 0x02;
        // Each 16-bit field is split low byte then high byte, so a pageWidth of 576 (0x240) is
        // sent as 0x40, 0x02.
        cmd[3] = (byte) pageWidth;
        cmd[4] = (byte) (pageWidth >> 8);
        cmd[5] = (byte) x;
        cmd[6] = (byte) (x >> 8);
        cmd[7] = (byte) y;
        cmd[8] = (byte) (y >> 8);
        cmd[9] = (byte) drawWidth;
        cmd[10] = (byte) (drawWidth >> 8);
        cmd[11] = (byte) drawHeight;
        cmd[12] = (byte) (drawHeight >> 8);
        // The rotation byte is the enum ordinal: 0 for x0, 1 for x90.
        cmd[13] = (byte) rotate.ordinal();
        isSuccess = port.write(cmd, 0, 14);
        return isSuccess;
    }

    /**
     * Negative coordinates return false before anything is sent. All style options are packed into
     * one 16-bit attribute word.
     */
    public boolean drawText(int x, int y, String text, int wordSpacing, boolean isZK, boolean isWhiteText, boolean isTwoByte,
                            boolean isDouble, TEXT_ENLARGE width, TEXT_ENLARGE height, ROTATE rotate) {
        boolean isSuccess = false;
        short attr = 0;

        if (x < 0 || y < 0)
            return isSuccess;


        // The flags fill bits 0 to 3: bit 0 isZK, bit 1 isTwoByte, bit 2 isWhiteText, bit 3
        // isDouble.
        if (isZK == true)
            attr |= 1;
        if (isTwoByte == true)
            attr |= 1 << 1;
        if (isWhiteText == true)
            attr |= 1 << 2;
        if (isDouble == true)
            attr |= 1 << 3;

        // Bits 4 and 5 take 0 to 3 in declaration order from this switch, not the enum's value().
        switch (rotate) {
            case ROTATE_0:
                attr |= 0 << 4;
                break;
            case ROTATE_90:
                attr |= 1 << 4;
                break;
            case ROTATE_180:
                attr |= 2 << 4;
                break;
            case ROTATE_270:
                attr |= 3 << 4;
                break;
        }

        // Bits 8 to 11 hold the width ordinal and bits 12 to 15 the height ordinal. For example,
        // ROTATE_90 with x2 width and x3 height gives 0x10 | 0x100 | 0x2000 = 0x2110.
        attr |= (width.ordinal() & 0x0f) << 8;
        attr |= (height.ordinal() & 0x0f) << 12;

        cmd[0] = 0x1a;
        cmd[1] = 0x54;
        cmd[2] = 0x01;
        cmd[3] = (byte) x;
        cmd[4] = (byte) (x >> 8);
        cmd[5] = (byte) y;
        cmd[6] = (byte) (y >> 8);
        cmd[7] = (byte) wordSpacing;
        cmd[8] = (byte) (wordSpacing >> 8);
        cmd[9] = (byte) attr;
        cmd[10] = (byte) (attr >> 8);
        isSuccess = port.write(cmd, 0, 11);
        // The text follows its 11-byte header, and the method returns the result of this second
        // write.
        isSuccess = port.write(text);
        return isSuccess;
    }

    public boolean rectFill(int left, int top, int right, int bottom, COLOR color) {
        boolean isSuccess = false;
        cmd[0] = 0x1a;
        cmd[1] = 0x2a;
        cmd[2] = 0x00;
        cmd[3] = (byte) left;
        cmd[4] = (byte) (left >> 8);
        cmd[5] = (byte) top;
        cmd[6] = (byte) (top >> 8);
        cmd[7] = (byte) right;
        cmd[8] = (byte) (right >> 8);
        cmd[9] = (byte) bottom;
        cmd[10] = (byte) (bottom >> 8);
        // COLOR is sent as its ordinal: 0 for White, 1 for Black.
        cmd[11] = (byte) color.ordinal();
        isSuccess = port.write(cmd, 0, 12);
        return isSuccess;
    }

    /**
     * Same layout as rectFill plus a 16-bit border size, so the colour moves to byte 13.
     */
    public boolean rect(int left, int top, int right, int bottom, int size, COLOR color) {
        boolean isSuccess = false;
        cmd[0] = 0x1a;
        cmd[1] = 0x26;
        cmd[2] = 0x01;
        cmd[3] = (byte) left;
        cmd[4] = (byte) (left >> 8);
        cmd[5] = (byte) top;
        cmd[6] = (byte) (top >> 8);
        cmd[7] = (byte) right;
        cmd[8] = (byte) (right >> 8);
        cmd[9] = (byte) bottom;
        cmd[10] = (byte) (bottom >> 8);
        cmd[11] = (byte) size;
        cmd[12] = (byte) (size >> 8);
        cmd[13] = (byte) color.ordinal();
        isSuccess = port.write(cmd, 0, 14);
        return isSuccess;
    }

    public boolean line(int x0, int y0, int x1, int y1, int size) {
        boolean isSuccess = false;
        cmd[0] = 0x1a;
        cmd[1] = 0x5c;
        cmd[2] = 0x01;
        cmd[3] = (byte) x0;
        cmd[4] = (byte) (x0 >> 8);
        cmd[5] = (byte) y0;
        cmd[6] = (byte) (y0 >> 8);
        cmd[7] = (byte) x1;
        cmd[8] = (byte) (x1 >> 8);
        cmd[9] = (byte) y1;
        cmd[10] = (byte) (y1 >> 8);
        cmd[11] = (byte) size;
        cmd[12] = (byte) (size >> 8);
        // Lines are always drawn black.
        cmd[13] = (byte) COLOR.Black.ordinal();
        isSuccess = port.write(cmd, 0, 14);
        return isSuccess;
    }

    /**
     * data holds rows of (w-1)/8+1 bytes each. Past the size check the method returns true
     * whatever the writes report.
     */
    public boolean image_drawOut(int x, int y, int w, int h, byte[] data, boolean isWhiteMode, IMAGE_ROTATE rotate, int w_enlarge, int h_enlarge) {
        boolean isSuccess = false;
        if (w < 0 || h < 0)
            return isSuccess;
        short data_product = 0;
        // Bit 0 is white mode and bits 1 and 2 are the rotation ordinal. Bits 8 to 11 hold
        // w_enlarge. The mask on h_enlarge keeps only bits 14 and 15.
        data_product |= (isWhiteMode == true) ? 1 : 0;
        data_product |= (rotate.ordinal() << 1) & 0x6;
        data_product |= (w_enlarge << 8) & 0xf00;
        data_product |= (h_enlarge << 14) & 0xf000;

        int bitmap_byte_w_num = (w - 1) / 8 + 1;
        int data_pos = 0;

        cmd[0] = 0x1a;
        cmd[1] = 0x21;
        cmd[2] = 0x01;

        // Send the image in chunks of 10 rows
        while (h > 10) {
            cmd[3] = (byte) x;
            cmd[4] = (byte) (x >> 8);
            cmd[5] = (byte) y;
            cmd[6] = (byte) (y >> 8);
            cmd[7] = (byte) w;
            cmd[8] = (byte) (w >> 8);
            cmd[9] = (byte) 10;
            cmd[10] = (byte) 0;
            cmd[11] = (byte) data_product;
            cmd[12] = (byte) (data_product >> 8);
            port.write(cmd, 0, 13);
            port.write(data, data_pos * bitmap_byte_w_num, 10 * bitmap_byte_w_num);
            y += 10;
            data_pos += 10;
            h -= 10;
        }
        cmd[3] = (byte) x;
        cmd[4] = (byte) (x >> 8);
        cmd[5] = (byte) y;
        cmd[6] = (byte) (y >> 8);
        cmd[7] = (byte) w;
        cmd[8] = (byte) (w >> 8);
        cmd[9] = (byte) h;
        cmd[10] = (byte) (h >> 8);
        cmd[11] = (byte) data_product;
        cmd[12] = (byte) (data_product >> 8);
        port.write(cmd, 0, 13);
        port.write(data, data_pos * bitmap_byte_w_num, h * bitmap_byte_w_num);
        return true;
    }


    /**
     * Converts the bitmap and returns silently when conversion gives null (wider than 576).
     * Headers use the bitmap's own width and height. Byte 11 of buf stays zero.
     */
    public void image_draw(int x, int y, int w, int h, Bitmap bitmap, boolean isWhiteMode, IMAGE_ROTATE rotate, int w_enlarge, int h_enlarge) {
        byte[] data = bmp_print_format(bitmap);
        if (data == null)
            return;
        byte[] buf = new byte[12];
        int w_ = bitmap.getWidth();
        int h_ = bitmap.getHeight();
        int max_n = 4000;
        int bitmap_byte_w_num = (w_ - 1) / 8 + 1;
        // Limit each chunk to about 4000 bytes of image data
        if (h_ * bitmap_byte_w_num > max_n) {
            max_n = max_n / bitmap_byte_w_num;
        } else
            max_n = h_;

        int pos = 0;
        while (h_ > max_n) {
            buf[0] = 0x1a;
            buf[1] = 0x21;
            buf[2] = 0x00;
            buf[3] = (byte) x;
            buf[4] = (byte) (x >> 8);
            buf[5] = (byte) y;
            buf[6] = (byte) (y >> 8);
            buf[7] = (byte) w_;
            buf[8] = (byte) (w_ >> 8);
            buf[9] = (byte) max_n;
            buf[10] = (byte) (max_n >> 8);
            port.write(buf, 0, 12);
            port.write(data, pos * bitmap_byte_w_num, max_n * bitmap_byte_w_num);
            pos += max_n;
            y += max_n;
            h_ -= max_n;
        }

        buf[0] = 0x1a;
        buf[1] = 0x21;
        buf[2] = 0x00;
        buf[3] = (byte) x;
        buf[4] = (byte) (x >> 8);
        buf[5] = (byte) y;
        buf[6] = (byte) (y >> 8);
        buf[7] = (byte) w_;
        buf[8] = (byte) (w_ >> 8);
        buf[9] = (byte) h_;
        buf[10] = (byte) (h_ >> 8);
        port.write(buf, 0, 12);
        port.write(data, pos * bitmap_byte_w_num, h_ * bitmap_byte_w_num);
    }

    /**
     * Packs each row into (w-1)/8+1 bytes, so a width of 10 uses 2 bytes per row. The bitmap is
     * read as ARGB ints and alpha is ignored.
     */
    private byte[] bmp_print_format(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        if (w > 576)
            return null;

        int byte_w = (w - 1) / 8 + 1;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] bmp_data = new byte[byte_w * h];
        for (int i = 0; i < bmp_data.length; i++)
            bmp_data[i] = 0;

        // Convert to 1-bit: pixels with luminance below 128 become black dots
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                // Luminance uses weights 30/59/11 out of 100. Pure red gives 7650/100 = 76, below
                // 128, so it prints as a black dot.
                int result = ((pixels[index] >> 16) & 0xff) * 30 + ((pixels[index] >> 8) & 0xff) * 59 + (pixels[index] & 0xff) * 11;
                if (result / 100 < 128) {
                    // Pixel x sets bit x%8 of its byte, so the leftmost pixel of each group of 8
                    // is the least significant bit.
                    bmp_data[y * byte_w + x / 8] |= 1 << (x % 8);
                }
            }
        }
        return bmp_data;
    }

    /**
     * value() keeps the codes 0x00, 0x01, 0x10 and 0x11, while drawText encodes these rotations by
     * position.
     */
    public enum ROTATE {
        ROTATE_0(0x00),
        ROTATE_90(0x01),
        ROTATE_180(0x10),
        ROTATE_270(0x11);

        private int _value;

        ROTATE(int Value) {
            this._value = Value;
        }

        public int value() {
            return this._value;
        }

    }

    /**
     * The ordinal (0 to 3) goes into a 4-bit field of the text attribute word.
     */
    public enum TEXT_ENLARGE {
        x1,
        x2,
        x3,
        x4,
    }

    /**
     * The ordinal goes into bits 1 and 2 of the image mode word.
     */
    public enum IMAGE_ROTATE {
        ANGLE_0,
        ANGLE_90,
        ANGLE_180,
        ANGLE_270
    }

    public enum COLOR {
        White,
        Black
    }

    public enum FEED_TYPE {
        MARK_OR_GAP,
        LABEL_END,
        MARK_BEGIN,
        MARK_END,
        BACK,

    }

    public enum ALIGN {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * The ordinal is sent as the page rotation byte and also selects which dimension page_start
     * clamps to 576.
     */
    public enum PAGE_ROTATE {
        x0,
        x90,
    }
}
