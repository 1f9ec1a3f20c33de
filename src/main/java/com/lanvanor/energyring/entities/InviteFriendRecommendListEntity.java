/*
 * Response envelope whose data lists recommended users.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Recommended users to follow. */
public class InviteFriendRecommendListEntity extends BaseEntity {
    private List<InviteFriendRecommendEntity> data;

    public List<InviteFriendRecommendEntity> getData() {
        return data;
    }

    public void setData(List<InviteFriendRecommendEntity> data) {
        this.data = data;
    }

    /**
     * Adds no members, so each row has the userId, nickname, photo, brief and isHeart fields of
     * DetailEntity.
     */
    public static class InviteFriendRecommendEntity extends OthersFansAttentionBaseEntity.DetailEntity {
    }
}
