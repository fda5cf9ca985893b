/*
 * Shared string names and keys for storage and the chosen Bluetooth device, plus integer codes for
 * connect, print and toast messages.
 */
package com.bramevia.zsan.plugin.bluetooth.common;

public interface IConstant {

    String SP_NAME = "ANE";
    String FIRST_IN_KEY = "first_in";
    String SERIAL_NUMBER = "serial_number";

    String DATABASE_NAME = "ANEDB";

    // Key for device name and address
    String BT_DEVICE_NAME = "bt_device_name";
    String BT_DEVICE_ADDRESS = "bt_device_address";
    String BT_DEVICE_TYPE = "bt_device_type";

    // 连接消息类型
    int CONNECT_START = 5171;
    int CONNECT_FINISH = 5172;

    //打印
    int PRINT_START = 5463;
    int PRINT_DONE = 5464;

    // 提示消息类型
    int TOAST = 5401;
}
