package com.galnotra.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The template's page: its width and height in design units, which PrintUtil scales to the paper,
 * and the items drawn on it.
 */
public class TemplateContentVo implements Serializable {

    private String width;

    private String height;

    private List<TemplateItemVo> items;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public List<TemplateItemVo> getItems() {
        return items;
    }

    public void setItems(List<TemplateItemVo> items) {
        this.items = items;
    }
}
