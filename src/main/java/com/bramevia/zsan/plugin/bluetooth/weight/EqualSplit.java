/*
 * Parser that appends each chunk, decoded as text, to its own buffer; it holds no listener, so it
 * reports no weights.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

public class EqualSplit implements EScaleDataParser {

    private StringBuilder mSb = new StringBuilder();
    private final String TAG = "EqualSplit";

    public EqualSplit() { }

    @Override
    public void parseData(final byte[] data) {

        mSb.append(new String(data, 0, data.length));
        mSb.toString().split("=");
    }

}
