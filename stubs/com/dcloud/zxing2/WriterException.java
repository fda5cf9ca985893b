// Stand-in for the host runtime's copy of ZXing; hands on to com.google.zxing:core.
package com.dcloud.zxing2;

public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
