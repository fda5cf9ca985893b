/*
 * Describes one print template: its type and subtype codes, name, selection criteria, global
 * content, replacement field, delete and original flags, and position in a sequence. It serialises
 * through Serializable and sorts through Comparable, which orders instances by templateOrder
 * alone. The print instructions field is transient, so Java serialisation leaves it out. After a
 * round trip it comes back null and must be set again.
 */
package com.galnotra.entity;

import java.io.Serializable;

/**
 * Natural ordering compares only templateOrder, so two templates with the same order compare as
 * equal even when every other field differs.
 */
public class PrintTemplateManageVo implements Serializable, Comparable<PrintTemplateManageVo> {

    /**
     * 模板类型
     */
    private String templateType;

    /**
     * 模板子类型
     */
    private String templateSubType;

    /**
     * 模板名称
     */
    private String templateName;

    /**
     * 设置模板使用条件
     */
    private String filterCriteria;

    /**
     * 设置子模板选择范围
     */
    private String judgmentCriteria;
    /**
     * 设置模板的全局信息
     */
    private TemplateContentVo templateContent;


    /**
     * 打印指令相关属性
     */
    private transient Object printInstructions;

    /**
     * 通过单号替换虚根字段信息
     */
    private String replaceField;

    /**
     * 是否删除
     */
    private Integer  isDelete;

    /**
     * 是否是原生态的模板
     */
    private Integer isOriginalTemplate;

    /**
     * 模板的序号
     */
    private Integer templateOrder;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateSubType() {
        return templateSubType;
    }

    public void setTemplateSubType(String templateSubType) {
        this.templateSubType = templateSubType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(String filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    public String getJudgmentCriteria() {
        return judgmentCriteria;
    }

    public void setJudgmentCriteria(String judgmentCriteria) {
        this.judgmentCriteria = judgmentCriteria;
    }

    public TemplateContentVo getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(TemplateContentVo templateContent) {
        this.templateContent = templateContent;
    }

    /**
     * Returns null after the object has been deserialised, because the backing field is transient.
     * It also returns null when nothing has been set.
     */
    public Object getPrintInstructions() {
        return printInstructions;
    }

    public void setPrintInstructions(Object printInstructions) {
        this.printInstructions = printInstructions;
    }

    public String getReplaceField() {
        return replaceField;
    }

    public void setReplaceField(String replaceField) {
        this.replaceField = replaceField;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getIsOriginalTemplate() {
        return isOriginalTemplate;
    }

    public void setIsOriginalTemplate(Integer isOriginalTemplate) {
        this.isOriginalTemplate = isOriginalTemplate;
    }

    public Integer getTemplateOrder() {
        return templateOrder;
    }

    public void setTemplateOrder(Integer templateOrder) {
        this.templateOrder = templateOrder;
    }


    /**
     * 从小到大
     *
     * @param otherTemplateManagerVo
     * @return
     */
    @Override
    public int compareTo(PrintTemplateManageVo otherTemplateManagerVo) {
        // Both Integers are unboxed, so either templateOrder must be non-null or this throws
        // NullPointerException. The difference gives ascending order: orders 3 and 5 give -2, so 3
        // sorts first, and equal orders give 0.
        return (int) (this.templateOrder - otherTemplateManagerVo.getTemplateOrder());
    }
}
