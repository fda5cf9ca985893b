// Stand-in for the host runtime's copy of ZXing; hands on to com.google.zxing:core.
package com.dcloud.zxing2.qrcode;

import com.dcloud.zxing2.BarcodeFormat;
import com.dcloud.zxing2.EncodeHintType;
import com.dcloud.zxing2.WriterException;
import com.dcloud.zxing2.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public class QRCodeWriter {
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        Map<com.google.zxing.EncodeHintType, Object> h = new HashMap<>();
        // Null hints throw NullPointerException in this stub, unlike ZXing, which takes null as no
        // hints.
        for (Map.Entry<EncodeHintType, ?> e : hints.entrySet()) {
            h.put(com.google.zxing.EncodeHintType.valueOf(e.getKey().name()), e.getValue());
        }
        try {
            return new BitMatrix(new com.google.zxing.qrcode.QRCodeWriter().encode(contents,
                    com.google.zxing.BarcodeFormat.valueOf(format.name()), width, height, h));
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
    }
}
