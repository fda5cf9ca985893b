// Stand-in for the host runtime's copy of ZXing; hands on to com.google.zxing:core.
package com.dcloud.zxing2;

public enum EncodeHintType {
    CHARACTER_SET, ERROR_CORRECTION, MARGIN
}
