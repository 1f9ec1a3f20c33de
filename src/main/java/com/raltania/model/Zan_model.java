/*
 * Reply whose Data is a list of likers; the key is nickname in lower case here, unlike nickName in
 * the other beans.
 */
package com.raltania.model;

import java.util.List;

/** Users who liked an article. */
public class Zan_model extends Envelope<List<Zan_model.DataBean>> {
    public static class DataBean {
        private String nickname;
        private int use_id;

        public String getNickname() {
            return nickname;
        }

        public int getUse_id() {
            return use_id;
        }
    }
}
