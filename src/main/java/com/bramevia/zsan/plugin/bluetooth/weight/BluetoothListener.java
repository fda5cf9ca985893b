package com.bramevia.zsan.plugin.bluetooth.weight;

/**
 * 蓝牙回调
 * */
public interface BluetoothListener {

    /**
     * 返回重量
     * @param Value
     * @return boolean
     * */
    boolean onReceive(String Value);
    /** 状态改变*/
	boolean onStateChange(int State);
    /**
     * 蓝牙连接成功
     * @param Name 设备名称
     * @param MacAddress 设备地址
     *
     * */
    boolean onConnected(String Name, String MacAddress);
    /**
     * 蓝牙连接失败
     * */
    boolean onConnectFailed();
    /**
     * 蓝牙连接中断
     * */
    boolean onConnectedBroken();

}
