/*
 * Barcode symbologies a template can request; JQPrintImpl.drawBarCode draws Code 128 whichever
 * value it receives.
 */
package com.galnotra.enums;

/**
 * 条码类型
 */
public enum PBarcodeType {
    JAN3_EAN13,
    JAN8_EAN8,
    CODE39,
    CODE93,
    CODE128,
    CODABAR,
    ITF,
    UPC_A,
    UPC_E,
    EAN13Plus2,
    EAN13Plus5,
    EAN8Plus2,
    EAN8Plus5,
    UPCAPlus2,
    UPCAPlus5,
    UPCEPlus2,
    UPCEPlus5,
    Postnet,
    MSI,
    QR
}
