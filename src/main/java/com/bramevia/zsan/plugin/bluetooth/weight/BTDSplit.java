/*
 * Turns scale text into weight readings: chunks are buffered, each frame starting with 'w' is cut
 * out, stripped of line breaks and the letters w, n and g, split on 'k', and every numeric part is
 * reported through onReceive with two decimals.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

import android.util.Log;

import java.text.DecimalFormat;

public class BTDSplit implements EScaleDataParser {

    private StringBuilder mSb = new StringBuilder();
    private BluetoothListener mListener;
    private final String TAG = "BTDSplit";

    public BTDSplit(BluetoothListener listener) {
        this.mListener = listener;
    }

    @Override
    public void parseData(final byte[] data) {
        // Bytes are decoded with the platform default charset, so a frame split across chunks is
        // joined here before it is parsed.
        mSb.append(new String(data, 0, data.length));

        // Fewer than 11 buffered characters wait for the next chunk; each pass removes at least
        // one character, so the loop ends.
        while (mSb.length() >= 11) {
            String tempValue = mSb.toString();
            if (tempValue.substring(0, 1).equals("w")) {
                // Only the first frame is parsed; a following 'w' starts the next frame.
                int next = tempValue.indexOf('w', 1);
                // With no later 'w', everything buffered is treated as one frame and removed after
                // parsing.
                int end = next > 0 ? next : tempValue.length();
                tempValue = tempValue.substring(0, end);
                tempValue = tempValue.replaceAll("\r", "");
                tempValue = tempValue.replaceAll("\n", "");
                tempValue = tempValue.replaceAll("w", "");
                tempValue = tempValue.replaceAll("n", "");
                tempValue = tempValue.replaceAll("g", "");
                String[] value = tempValue.split("k");
                Log.i(TAG,"temp   "+tempValue);
                if (value != null && value.length > 0) {
                    for (final String v : value) {
                        Log.i(TAG,"value   "+v);
                        // The length test is on the whole stripped frame, not the piece:
                        // "wn0012.340kg" plus CR LF strips to "0012.340k" (9 chars), splits to
                        // "0012.340" and is reported as "12.34".
                        if (tempValue.length() > 7) {
                            try {
                                // 格式化为两位小数
                                String ss = fnum.format(Double.parseDouble(v));
                                mListener.onReceive(ss);

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                /**
                 * 任何情况下，只要一次解析完成，从 builder 中移除已解析的这一帧
                 */
                mSb.delete(0, end);
            } else {
                mSb.deleteCharAt(0);
            }
        }
    }

    /**
     * Declared after the methods but still initialised with the object, before any parseData call.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");
}
