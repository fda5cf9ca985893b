/*
 * Parses a scale stream whose frames start with '=' and carry the weight digits in reverse order.
 * parseData buffers the text, drops characters before an '=', splits on '=', reverses each piece
 * longer than six characters and reports it through onReceive with two decimals. The byte-level
 * methods keep their own state in serialPortData_buffer and middle_index: head starts a frame,
 * middle appends chunks, and ass appends the last chunk and passes a frame that opens with '=' and
 * ends with a carriage return to total, which reports each 8-byte piece through dealData.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 耀华 split
 */
public class YaoHuaSplit implements EScaleDataParser {

    private StringBuilder mSb = new StringBuilder();
    private BluetoothListener mListener;
    private final String TAG = "YaoHuaSplit";
    private byte[] serialPortData_buffer=null;
    private int middle_index=0;
    public YaoHuaSplit(BluetoothListener listener) {
        this.mListener = listener;
    }

    @Override
    public void parseData(final byte[] data) {
        getData(data);
    }

    private void getData(final byte[] data) {
        mSb.append(new String(data, 0, data.length));

        // Fewer than 8 buffered characters wait for the next chunk.
        while (mSb.length() >= 8) {
            String tempValue = mSb.toString();
            Log.i(TAG,tempValue);
            if (tempValue.substring(0, 1).equals("=")) {
                // The leading '=' yields an empty first element, which the length test skips:
                // "=00.2100" splits to "" and "00.2100", which reverses to "0012.00" and is
                // reported as "12.00".
                String[] value = mSb.toString().split("=");
                if (value != null && value.length > 0) {
                    for (final String v : value) {
                        if (v.length() > 6) {
                            try {
                                // 数据为倒序，先反转再格式化为两位小数
                                String temp = checkValue(v);
                                Log.i(TAG,"value   "+temp);
                                // parseDouble ignores surrounding whitespace, so a carriage return
                                // that lands at the front after reversal does not fail; other text
                                // throws and the piece is skipped.
                                String ss = fnum.format(Double.parseDouble(temp));
                                mListener.onReceive(ss);

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    /**
                     * 任何情况下，只要一次解析完成，清空 builder
                     */
                    mSb.delete(0, mSb.length());
                }
            } else {
                mSb.deleteCharAt(0);
            }
        }
    }

    private String checkValue(String data){
        StringBuffer buffer = new StringBuffer();
        int length = data.length();
        for (int i=length-1;i>=0;--i){
            buffer.append(data.charAt(i));
        }
        return buffer.toString();
    }

    DecimalFormat fnum = new DecimalFormat("##0.00");




    /**
     * 如果键盘数据缓存区有数据
     * 先将数据放入缓存区
     */
    private void SerialPortData_head(byte[] buffer) {
        // Keeps the given array itself, not a copy, and restarts the append count.
        middle_index=0;
        serialPortData_buffer=null;
        serialPortData_buffer = new byte[buffer.length];
        serialPortData_buffer = buffer;
    }

    /**
     * 如果serialPortData_buffer为null 不处理
     * 如果不为null
     * 将serialPortData_buffer，串口接收到的数据加起来，再放入串口缓存中
     *
     */
    private void SerialPortData_middle(byte[] buffer){
        // Calls with middle_index 0 to 5 append, so six chunks fit; the seventh call drops the
        // buffer and resets the count.
        if(serialPortData_buffer !=null){
            //拼接次数超过上限就清空串口缓存
            if(middle_index<=5){
                byte[] all_byte = new byte[buffer.length+serialPortData_buffer.length];
                System.arraycopy(serialPortData_buffer, 0, all_byte, 0, serialPortData_buffer.length);
                System.arraycopy(buffer, 0, all_byte, serialPortData_buffer.length, buffer.length);
                serialPortData_buffer=null;
                serialPortData_buffer= new byte[all_byte.length];
                serialPortData_buffer=all_byte;
                middle_index++;
            }else{
                serialPortData_buffer=null;
                middle_index=0;
            }
        }
    }


    private void SerialPortData_ass(byte[] buffer){
        if(serialPortData_buffer !=null) {
            byte[] all_byte=new byte[buffer.length+serialPortData_buffer.length];
            System.arraycopy(serialPortData_buffer, 0, all_byte, 0, serialPortData_buffer.length);
            System.arraycopy(buffer, 0, all_byte, serialPortData_buffer.length, buffer.length);
            serialPortData_buffer=null;
            serialPortData_buffer = new byte[all_byte.length];
            serialPortData_buffer= all_byte;
            middle_index=0;
        }
        // More than one byte is required, so the first-byte and last-byte checks look at different
        // bytes.
        if(serialPortData_buffer !=null && serialPortData_buffer.length>0){
            if(serialPortData_buffer.length>1){
                //是0x3d开头（即=）用回车符结尾
                if(serialPortData_buffer[0]==0x3d && serialPortData_buffer[serialPortData_buffer.length-1]==0x0d){
                    SerialPortData_total(serialPortData_buffer);
                }
            }
        }
    }

    /**
     * Yields one array per index i, holding bytes i to i when buffer[i] is '=' and bytes 0 to i
     * otherwise. For a 9-byte frame of '=', seven characters and a carriage return with no other
     * '=', only the array for i = 7 is 8 bytes long.
     */
    private static ArrayList<byte[]> checkSerialPortData(byte[] buffer){
        ArrayList<byte[]> result=new ArrayList<>();
        int start=0;
        for(int i=0;i<buffer.length;i++){
            if(i<buffer.length && buffer[i] == 0x3d){
                start=i;
            }else{
                start=0;
            }
            byte[] a=new byte[i-start+1];
            int index=0;
            for(int s=start;s<=i;s++){
                a[index]=buffer[s];
                index++;
            }
            result.add(a);
        }
        return result;
    }


    /**
     * 是0x3d开头（即=）用回车符结尾
     *
     */
    private void SerialPortData_total(byte[] data){
        ArrayList<byte[]> result=null;
        serialPortData_buffer=null;
        middle_index=0;
        result=checkSerialPortData(data);
        // The fallback applies only to an empty input, since any non-empty input gives at least
        // one array.
        if(result==null || result.size()<=0){
            result=new ArrayList<byte[]>();
            result.add(data);
        }
        for(int i=0;i<result.size();i++){
            //0x3d开头
            if(result.get(i).length==8&& result.get(i)[0]==0x3d){
                mListener.onReceive(dealData(result.get(i)));
            }
        }
    }

    private String dealData(byte[] buffer){
        StringBuffer buffer_all = new StringBuffer();
        Float ds_Float=Float.valueOf("0");
        if(buffer!=null) {
            if (buffer.length == 8) {

                // Reads bytes 7 down to 1, skipping the '=': "=00.2100" becomes "0012.00", then
                // 12.0, then "12.00"; a non-numeric body throws NumberFormatException out of this
                // method.
                for (int i = buffer.length - 1; i > 0; i--) {
                    byte s = buffer[i];
                    buffer_all.append((char) s);
                }
                ds_Float = Float.valueOf(buffer_all.toString());
            }
        }
        if(buffer_all.length()>0){
            return fnum.format(ds_Float);
        }
        // Reached when the buffer is null or not 8 bytes long.
        return "0";
    }
}
