/*
 * Four rotation constants in quarter turns, declared in ascending order.
 */
package com.galnotra.enums;

/**
 *
 * 旋转角度
 */
public enum  PRotate {


    /**
     * 旋转角度为90° 的倍数
     */
    Rotate_0,
    Rotate_90,
    Rotate_180,
    Rotate_270
            ;
}
