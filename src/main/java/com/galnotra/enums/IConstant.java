/*
 * Integer codes for the start and finish of connecting and printing; each finish code is its start
 * code plus one.
 */
package com.galnotra.enums;

public class IConstant {
    public static final int CONNECT_START = 0x1433;  // 连接开始
    public static final int CONNECT_FINISH = 0x1434;  // 连接完成
    public static final  int PRINT_START = 0x1557;     // 打印开始
    public static final  int PRINT_DONE = 0x1558;      //打印完成
}
