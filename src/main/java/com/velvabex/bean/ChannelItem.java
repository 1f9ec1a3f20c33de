/*
 * Plain holder for one row of the channel table; its four fields carry the names of the columns
 * SQLHelper creates there.
 */
package com.velvabex.bean;

/**
 * One channel row of the channel cache table (SQLHelper.TABLE_CHANNEL).
 */
public class ChannelItem {

    private int id;
    private String name;
    private int orderId;
    /**
     * Stored in the INTEGER column selected, so it is an int rather than a boolean.
     */
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
