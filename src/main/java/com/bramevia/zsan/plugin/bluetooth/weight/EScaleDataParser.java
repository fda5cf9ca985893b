package com.bramevia.zsan.plugin.bluetooth.weight;

/**
 * 从天平上获取的 row data 需要解析后获取重量信息，该接口为该功能预留。
 * 目前已知的解析格式都是 device specified，需要不同的 parser 对数据进行 split
 * */
public interface EScaleDataParser {

    /**
     * 解析数据，最终得到重量数据
     * @param data 需要解析的 data
     * */
    void parseData(byte[] data);
}
