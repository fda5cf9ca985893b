package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq;

/**
 * The JQ printer's barcode commands: Code 128 (1A 30 00) and QR code (1A 31 00), with 16-bit little
 * endian coordinates as in JQPrinter, the data in GBK ended by a zero byte.
 */
public class Barcode {
    public enum BAR_ROTATE {
        ANGLE_0, ANGLE_90, ANGLE_180, ANGLE_270
    }

    /** Width of the narrowest bar, in dots: x1 is one dot. */
    public enum BAR_UNIT {
        x1, x2, x3, x4, x5, x6, x7
    }

    public enum QRCODE_ECC {
        LEVEL_L, LEVEL_M, LEVEL_Q, LEVEL_H
    }

    private Port port;

    public void setPort(Port port) {
        this.port = port;
    }

    public boolean code128(int x, int y, int height, BAR_UNIT unit, BAR_ROTATE rotate, String text) {
        byte[] cmd = {0x1a, 0x30, 0x00, (byte) x, (byte) (x >> 8), (byte) y, (byte) (y >> 8),
                (byte) height, (byte) (height >> 8), (byte) (unit.ordinal() + 1), (byte) rotate.ordinal()};
        return port.write(cmd, 0, cmd.length) && port.write(text);
    }

    /** Aligned between startX and endX: a Code 128 of n characters is 11 * (n + 3) + 2 units wide. */
    public boolean code128(JQPrinter.ALIGN align, int startX, int endX, int y, int height, BAR_UNIT unit,
                           BAR_ROTATE rotate, String text) {
        int width = (11 * (text.length() + 3) + 2) * (unit.ordinal() + 1);
        int x = startX;
        if (align == JQPrinter.ALIGN.CENTER) {
            x = startX + (endX - startX - width) / 2;
        } else if (align == JQPrinter.ALIGN.RIGHT) {
            x = endX - width;
        }
        return code128(Math.max(x, 0), y, height, unit, rotate, text);
    }

    public boolean QRCode(int x, int y, int version, QRCODE_ECC ecc, BAR_UNIT unit, JQPrinter.ROTATE rotate, String text) {
        byte[] cmd = {0x1a, 0x31, 0x00, (byte) version, (byte) ecc.ordinal(), (byte) x, (byte) (x >> 8),
                (byte) y, (byte) (y >> 8), (byte) (unit.ordinal() + 1), (byte) rotate.ordinal()};
        return port.write(cmd, 0, cmd.length) && port.write(text);
    }
}
