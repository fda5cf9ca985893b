/*
 * Lists print template kinds, each with an Integer code, a description and an optional parent
 * kind. Kinds with a null parent form the top level. getValue exposes the code through
 * BaseValueEnum. getPrintTemplateType maps a code string back to its constant through a static map
 * filled on first use.
 */
package com.galnotra.enums;

import java.util.HashMap;
import java.util.Map;

public enum  PrintTemplateType implements BaseValueEnum{
    /** 子单模板 */
    ZDMB(100, "子单模板", null),

    /** 电子子单标签 */
    DZZDBQ(110, "电子子单标签", ZDMB),

    /** 旧版电子子单标签 */
    JBDZZDBQ(120, "旧版电子子单标签", ZDMB),

    /** 主单模板 */
    MASTERMB(200, "主单模板", null),

    /** 2016背胶主单 */
    MASTER_BACK_MB(210, "2016背胶主单", MASTERMB),

    /** 2016背胶主单(底图) */
    MASTER_BACK_PIC_MB(220, "2016背胶主单(底图)", MASTERMB),

    /** 2015新VI主单 */
    MASTER_VI_MB(230, "2015新VI主单", MASTERMB),

    /** 回单标签 */
    RECEIPT_MB(300, "回单标签", null),

    /** 回单标签(寄) */
    RECEIPT_SEND_MB(310, "回单标签(寄)", RECEIPT_MB),

    /** 回单标签(返) */
    RECEIPT_BACK_MB(320, "回单标签(返)", RECEIPT_MB),

    /** 签收联 */
    SIGN_MB(400, "签收联", null),


    /** 留存联 */
    RETAINE_MB(500, "留存联", null),

    /** 特殊标签 */
    SPECIAL_MB(600, "特殊标签", null),

    /** 电子存根 */
    ELECTRONIC_STUB_MB(700, "电子存根", null),

    /** 交接单标签 */
    DELIVERY_MB(800, "交接单标签", null),

    /** 转件*/
    TURN_MB(1000, "转件", null),

    /** 退件 */
    RETURNED_MB(1100, "退件", null),

    /**
     * New constants go above this semicolon. A child must come after its parent, because naming a
     * later constant in the arguments does not compile.
     */
    ;

    private final Integer type;
    private final String desc;
    private final PrintTemplateType parentType;
    private static Map<String, PrintTemplateType> printTemplateTypeMap = new HashMap<>(values().length)   ;

    PrintTemplateType(Integer type, String desc, PrintTemplateType parentType) {
        this.type = type;
        this.desc = desc;
        this.parentType = parentType;
    }

    /**
     * Being synchronized makes the first-call fill and later reads of the shared HashMap happen
     * one thread at a time. Keys are exact decimal strings, so "110" returns DZZDBQ. "0110", "
     * 110", null or an unknown code return null.
     */
    public static synchronized PrintTemplateType getPrintTemplateType(String type) {
        if (printTemplateTypeMap == null || printTemplateTypeMap.size() == 0) {
            for (PrintTemplateType temp : PrintTemplateType.values()) {
                printTemplateTypeMap.put(String.valueOf(temp.getValue()), temp);
            }
        }

        if (printTemplateTypeMap != null) {
            return printTemplateTypeMap.get(type);
        }
        return null;
    }

    @Override
    public int getValue() {
        return this.type;
    }

    public String getDesc() {
        return this.desc;
    }

    public PrintTemplateType getParentType() {
        return this.parentType;
    }
}
