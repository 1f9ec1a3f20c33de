/*
 * Plain mutable holder for the fields every comment row carries: ids, text, time, and the author's
 * id, nickname and photo. Subclasses add what links a comment to its article or post and its
 * replies. Nothing here validates or derives a value.
 */
package com.lanvanor.energyring.entities;

/** Fields shared by article and post comments; pId 0 = top level. */
public abstract class AbsCommentEntity {
    private int commId;
    /**
     * The accessors are spelled getpId and setpId with a lowercase p; renaming them to getPId
     * would change the bean property name that any reflective reader derives.
     */
    private int pId;
    private String commContent;
    /**
     * Kept as the received string; no date parsing happens here.
     */
    private String commTime;
    private int commUserId;
    private String commNickName;
    private String commPhotoUrl;

    public int getCommId() {
        return commId;
    }

    public void setCommId(int commId) {
        this.commId = commId;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getCommContent() {
        return commContent;
    }

    public void setCommContent(String commContent) {
        this.commContent = commContent;
    }

    public String getCommTime() {
        return commTime;
    }

    public void setCommTime(String commTime) {
        this.commTime = commTime;
    }

    public int getCommUserId() {
        return commUserId;
    }

    public void setCommUserId(int commUserId) {
        this.commUserId = commUserId;
    }

    public String getCommNickName() {
        return commNickName;
    }

    public void setCommNickName(String commNickName) {
        this.commNickName = commNickName;
    }

    public String getCommPhotoUrl() {
        return commPhotoUrl;
    }

    public void setCommPhotoUrl(String commPhotoUrl) {
        this.commPhotoUrl = commPhotoUrl;
    }
}
