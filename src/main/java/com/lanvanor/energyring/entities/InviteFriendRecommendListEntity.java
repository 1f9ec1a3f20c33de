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

    public static class InviteFriendRecommendEntity {
        private int userId;
        private String nickName;
        private String photoUrl;
        private int isHeart;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public int getIsHeart() {
            return isHeart;
        }

        public void setIsHeart(int isHeart) {
            this.isHeart = isHeart;
        }
    }
}
