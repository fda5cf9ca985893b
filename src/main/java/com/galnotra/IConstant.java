/*
 * Integer message codes for the connect, print and toast events of the printer classes.
 */
package com.galnotra;

public interface IConstant {

    public final int CONNECT_START = 0x1433;
    public final int CONNECT_FINISH = 0x1434;

    public final int PRINT_START = 5463;
    public final int PRINT_DONE = 0x1558;

    public final int TOAST = 5401;
}
