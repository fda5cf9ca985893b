package com.galnotra.enums;

/**
 * 定义枚举基类.
 * <p/>
 * 所有枚举都应该继承他。
 */
public interface BaseValueEnum {

    /**
     * 获取枚举定义的值.
     *
     * @return 枚举值
     */
    int getValue();
}
