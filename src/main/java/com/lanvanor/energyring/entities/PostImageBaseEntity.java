/*
 * Wraps a BaseEntity response whose data is a plain list of image URL strings, with no per-image
 * fields.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** URLs of uploaded images. */
public class PostImageBaseEntity extends BaseEntity {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
