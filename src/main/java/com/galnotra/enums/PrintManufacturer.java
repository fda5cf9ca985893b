/*
 * Seven bare constants with no fields, values or methods.
 */
package com.galnotra.enums;

public enum PrintManufacturer {

    JQ,
    ZQ,
    SP,
    BD,
    FU,
    ZP,
    AME
}
