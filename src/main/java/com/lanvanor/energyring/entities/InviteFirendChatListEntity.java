/*
 * Holds a list of entries, each with an int image id, a name and an intro string. Unlike the other
 * list holders, this class does not extend BaseEntity and has no status fields. Entries are built
 * through a three-argument constructor and then adjusted with setters that return the entry, so
 * calls can be chained.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class InviteFirendChatListEntity {
    /**
     * Null until setData is called; the list reference is stored as passed.
     */
    private List<InviteFirendChatEntity> data;

    public List<InviteFirendChatEntity> getData() {
        return data;
    }

    public void setData(List<InviteFirendChatEntity> data) {
        this.data = data;
    }

    public static class InviteFirendChatEntity {
        private int imgid;
        private String name, intro;

        /**
         * The only constructor, so every entry needs all three values up front, and no no-argument
         * constructor exists for tools that need one.
         */
        public InviteFirendChatEntity(int id, String n, String ins) {
            imgid = id;
            name = n;
            intro = ins;
        }

        public int getImgid() {
            return imgid;
        }

        /**
         * Returns this to allow chaining, for example new InviteFirendChatEntity(1, "a",
         * "b").setName("c").setIntro("d"); because the return type isn't void, JavaBeans-style
         * introspection may not treat these as setters.
         */
        public InviteFirendChatEntity setImgid(int imgid) {
            this.imgid = imgid;
            return this;
        }

        public String getName() {
            return name;
        }

        public InviteFirendChatEntity setName(String name) {
            this.name = name;
            return this;
        }

        public String getIntro() {
            return intro;
        }

        public InviteFirendChatEntity setIntro(String intro) {
            this.intro = intro;
            return this;
        }
    }
}
