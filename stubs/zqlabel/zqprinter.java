// Stand-in for the AME printer's label library (not served by any registry): only the prn_* members
// AMEPrinter calls. It sends each page to the printer at the given address over a Bluetooth serial
// socket as CPCL label command text in GBK.
package zqlabel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class zqprinter {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;
    private OutputStream out;
    private final StringBuilder page = new StringBuilder();

    /** 0 when connected, -1 when not. */
    public int prn_Connect(String mac) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
            adapter.cancelDiscovery();
            socket.connect();
            out = socket.getOutputStream();
            return 0;
        } catch (IOException | RuntimeException e) {
            prn_DisConnect();
            return -1;
        }
    }

    public void prn_DisConnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
    }

    public void prn_PageSetup(int height, int width) {
        page.setLength(0);
        line("! 0 200 200 " + height + " 1");
        line("PAGE-WIDTH " + width);
    }

    /** rotate 1 turns the page a quarter. */
    public int prn_PagePrint(int rotate) {
        if (rotate == 1) {
            page.insert(page.indexOf("\r\n") + 2, "ROTATE 90\r\n");
        }
        line("FORM");
        line("PRINT");
        try {
            out.write(page.toString().getBytes(Charset.forName("GBK")));
            out.flush();
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            page.setLength(0);
        }
    }

    public void prn_DrawLine(int width, int x0, int y0, int x1, int y1) {
        line("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public void prn_DrawInverseLine(int x0, int y0, int x1, int y1) {
        line("INVERSE-LINE " + x0 + " " + y0 + " " + x1 + " " + y0 + " " + (y1 - y0));
    }

    public void prn_DrawText(int x, int y, String text, String fontName, int sizeCode, int rotate, int bold, int underline, int reverse) {
        line("SETBOLD " + bold);
        line((rotate == 1 ? "TEXT90 " : "TEXT ") + fontName + " " + sizeCode + " " + x + " " + y + " " + text);
        line("SETBOLD 0");
    }

    /** type 4 is Code 128, 19 a QR code. */
    public void prn_DrawBarcode(int x, int y, String data, int type, int rotate, int lineWidth, int height) {
        if (type == 19) {
            line("BARCODE QR " + x + " " + y + " M 2 U " + Math.max(lineWidth, 1));
            line("MA," + data);
            line("ENDQR");
        } else {
            line((rotate == 1 ? "VBARCODE" : "BARCODE") + " 128 " + lineWidth + " 1 " + height + " " + x + " " + y + " " + data);
        }
    }

    /** EG: one bit a dot, black where it is dark. */
    public void prn_PrintBitmap(int x, int y, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), bytes = (w + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < h; row++) {
            for (int b = 0; b < bytes; b++) {
                int v = 0;
                for (int bit = 0; bit < 8 && b * 8 + bit < w; bit++) {
                    int c = bitmap.getPixel(b * 8 + bit, row);
                    v |= (c >>> 24) > 127 && (c >> 16 & 0xff) + (c >> 8 & 0xff) + (c & 0xff) < 384 ? 0x80 >> bit : 0;
                }
                hex.append(String.format("%02X", v));
            }
        }
        line("EG " + bytes + " " + h + " " + x + " " + y + " " + hex);
    }

    private void line(String command) {
        page.append(command).append("\r\n");
    }
}
