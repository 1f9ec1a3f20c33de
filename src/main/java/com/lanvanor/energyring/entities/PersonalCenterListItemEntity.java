/*
 * Menu row whose icon and title are fixed by the constructor, while the remark, its colour and
 * enableMore can be changed afterwards.
 */
package com.lanvanor.energyring.entities;

/** A row of the personal-centre menu. */
public class PersonalCenterListItemEntity {
    private int icon;
    private String title;
    private String remark;
    /**
     * Default colour until setRemarkColor replaces it.
     */
    private int remarkColor = 0xFF999999;
    /**
     * Starts true; only setEnableMore turns it off.
     */
    private boolean enableMore = true;

    public PersonalCenterListItemEntity(int icon, String title, String remark) {
        this.icon = icon;
        this.title = title;
        this.remark = remark;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRemarkColor() {
        return remarkColor;
    }

    /**
     * Returns this so calls chain, as in new PersonalCenterListItemEntity(icon, title,
     * remark).setRemarkColor(color).setEnableMore(false).
     */
    public PersonalCenterListItemEntity setRemarkColor(int remarkColor) {
        this.remarkColor = remarkColor;
        return this;
    }

    public boolean isEnableMore() {
        return enableMore;
    }

    public PersonalCenterListItemEntity setEnableMore(boolean enableMore) {
        this.enableMore = enableMore;
        return this;
    }
}
