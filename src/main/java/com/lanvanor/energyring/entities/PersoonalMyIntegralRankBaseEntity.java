/*
 * Response envelope whose data lists rank rows; every field of a row, including the id and the
 * score, is a String.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Points rank list (/user/GetJiFenList). */
public class PersoonalMyIntegralRankBaseEntity extends BaseEntity {
    private List<PersoonalMyIntegralRankEntity> data;

    public List<PersoonalMyIntegralRankEntity> getData() {
        return data;
    }

    public void setData(List<PersoonalMyIntegralRankEntity> data) {
        this.data = data;
    }

    public static class PersoonalMyIntegralRankEntity {
        /**
         * A String here, unlike the int use_id in the recommendation rows.
         */
        private String use_id;
        private String nickname;
        private String photourl;
        /**
         * Held as text, so ordering by it needs parsing: as strings "10" sorts before "9", while
         * as ints 9 comes first.
         */
        private String jifen;

        public String getUse_id() {
            return use_id;
        }

        public void setUse_id(String use_id) {
            this.use_id = use_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }
    }
}
