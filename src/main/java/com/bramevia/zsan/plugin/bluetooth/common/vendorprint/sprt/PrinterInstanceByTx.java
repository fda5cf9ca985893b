/*
 * Collects one page of CPCL commands in the page buffer, with each line ended by CRLF through
 * line(). pageSetup clears the buffer and writes the header, and the draw methods append commands
 * in call order. print then appends FORM and PRINT, sends the whole text as GBK bytes and empties
 * the buffer whether or not the write worked. connected starts true with the socket and turns
 * false on closeConnection or on a failed send.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A connected SP printer. Each page is built as CPCL label command text (as renvaRex_2 writes it for
 * the ZP printers) and sent in GBK when it is printed.
 */
public class PrinterInstanceByTx {
    private final BluetoothSocket socket;
    private final OutputStream out;
    private final StringBuilder page = new StringBuilder();
    private boolean connected;

    public PrinterInstanceByTx(BluetoothSocket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void closeConnection() {
        connected = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public void pageSetup(int width, int height) {
        page.setLength(0);
        // The header gives offset 0, 200 by 200 resolution, the page height in dots and one copy.
        line("! 0 200 200 " + height + " 1");
        line("PAGE-WIDTH " + width);
    }

    public void drawText(int x, int y, String font, int mag, boolean bold, String text) {
        // Magnification and bold are set just for this TEXT and put back to 0 after it, so later
        // commands are unaffected.
        line("SETMAG " + mag + " " + mag);
        line("SETBOLD " + (bold ? 1 : 0));
        line("TEXT " + font + " 0 " + x + " " + y + " " + text);
        line("SETBOLD 0");
        line("SETMAG 0 0");
    }

    public void drawLine(int x0, int y0, int x1, int y1, int width) {
        line("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public void drawBox(int x0, int y0, int x1, int y1, int width) {
        line("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    /** White on black over the box. */
    public void inverse(int x0, int y0, int x1, int y1) {
        line("INVERSE-LINE " + x0 + " " + y0 + " " + x1 + " " + y0 + " " + (y1 - y0));
    }

    public void drawBarcode128(int x, int y, int narrow, int height, boolean vertical, String data) {
        // After the type 128 come the narrow bar width, a wide-to-narrow ratio of 1, the height,
        // the position and then the data.
        line((vertical ? "VBARCODE" : "BARCODE") + " 128 " + narrow + " 1 " + height + " " + x + " " + y + " " + data);
    }

    public void drawQrCode(int x, int y, int unit, String data) {
        // The QR data goes on the following line and ENDQR closes the block, so these three lines
        // must stay together and in this order.
        line("BARCODE QR " + x + " " + y + " M 2 U " + unit);
        line("MA," + data);
        line("ENDQR");
    }

    /** CG: the picture in one bit a dot, black where it is dark. */
    public void drawGraphic(int x, int y, Bitmap bitmap) {
        // Each row is padded to whole bytes. A 10-pixel-wide bitmap takes (10+7)/8 = 2 bytes per
        // row, and the last 6 bits are white.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), bytes = (w + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < h; row++) {
            for (int b = 0; b < bytes; b++) {
                int v = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = b * 8 + bit;
                    // Padding pixels beyond the width count as opaque white, so they do not print.
                    int c = px < w ? bitmap.getPixel(px, row) : 0xFFFFFFFF;
                    // A pixel is dark when its alpha is over 127 and its weighted gray (30% red,
                    // 59% green, 11% blue) is under 128. Opaque 0x808080 gives exactly 128 and
                    // stays white, and a pixel with alpha 127 or less is white whatever its color.
                    boolean dark = (c >>> 24) > 127 && ((c >> 16 & 0xff) * 30 + (c >> 8 & 0xff) * 59 + (c & 0xff) * 11) / 100 < 128;
                    // The leftmost pixel of each group of 8 sets the highest bit, 0x80.
                    v |= dark ? 0x80 >> bit : 0;
                }
                hex.append(String.format("%02X", v));
            }
        }
        // CG takes the width in bytes, the height in rows and the position, then the hex data row
        // by row.
        line("CG " + bytes + " " + h + " " + x + " " + y + " " + hex);
    }

    public boolean print() {
        line("FORM");
        line("PRINT");
        try {
            out.write(page.toString().getBytes(Charset.forName("GBK")));
            out.flush();
            return true;
        } catch (IOException e) {
            connected = false;
            return false;
        } finally {
            // The buffer is cleared in finally, so a failed send does not carry FORM and PRINT
            // into the next page.
            page.setLength(0);
        }
    }

    private void line(String command) {
        page.append(command).append("\r\n");
    }
}
