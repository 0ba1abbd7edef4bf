/*
 * Holds one page style, built in full by its constructor and afterwards changeable through a
 * setter for each field.
 */
package com.selsavex.zixun.model.meitu;

/**
 * A diary page style: id, key, label, header and icon drawables, background and text colours.
 */
public class TemplateBean {

    private int id;
    private String key;
    private String name;
    /**
     * Resource ids and colours are plain ints with no annotation, so nothing stops a colour from
     * being stored in a resource id field.
     */
    private int bgResid;
    private int iconResid;
    private int bgColor;
    private int textColor;

    /**
     * Takes the seven values in field order. Five of them are ints, so passing two swapped, such
     * as bgColor and textColor, still compiles and only shows up as wrong colours or drawables.
     */
    public TemplateBean(int id, String key, String name, int bgResid, int iconResid, int bgColor, int textColor) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.bgResid = bgResid;
        this.iconResid = iconResid;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBgResid() {
        return bgResid;
    }

    public void setBgResid(int bgResid) {
        this.bgResid = bgResid;
    }

    public int getIconResid() {
        return iconResid;
    }

    public void setIconResid(int iconResid) {
        this.iconResid = iconResid;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
