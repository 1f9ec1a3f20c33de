/*
 * Holds search suggestions under a BaseEntity parent. Fastjson JSONField annotations map JSON keys
 * to fields: the key "id" fills hotSearchId, the key "word" fills hotSearchWord, and _id is bound
 * to a key of its own. getSearchText chooses the text to show, preferring the hot word and falling
 * back to the course type name.
 */
package com.lanvanor.energyring.entities;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class StudySearchWordsBaseEntity extends BaseEntity {

    private List<StudySearchWordEntity> data;

    public List<StudySearchWordEntity> getData() {
        return data;
    }

    public void setData(List<StudySearchWordEntity> data) {
        this.data = data;
    }

    public static class StudySearchWordEntity {
        /**
         * The "id" key goes to hotSearchId below, not to _id, so _id gets a value only from the
         * key named here or from set_id.
         */
        @JSONField(name = "xxx")
        private int _id;
        @JSONField(name = "id")
        private int hotSearchId;
        @JSONField(name = "word")
        private String hotSearchWord;
        /**
         * These three fields have no annotation, so fastjson matches them by their own names.
         */
        private int courseTypeId;       //类型id
        private String courseTypeName;  //类型名字
        private int searchCategory;   //搜索种类

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public int getHotSearchId() {
            return hotSearchId;
        }

        public void setHotSearchId(int hotSearchId) {
            this.hotSearchId = hotSearchId;
        }

        public String getHotSearchWord() {
            return hotSearchWord;
        }

        public void setHotSearchWord(String hotSearchWord) {
            this.hotSearchWord = hotSearchWord;
        }

        public int getCourseTypeId() {
            return courseTypeId;
        }

        public void setCourseTypeId(int courseTypeId) {
            this.courseTypeId = courseTypeId;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public int getSearchCategory() {
            return searchCategory;
        }

        public void setSearchCategory(int searchCategory) {
            this.searchCategory = searchCategory;
        }

        // Falls back to the course type name when there is no hot search word
        public String getSearchText() {
            // TextUtils.isEmpty is true for both null and "", so an empty word also falls back.
            // For example, word "" with type name "Math" returns "Math", and if both are null the
            // result is null.
            return TextUtils.isEmpty(hotSearchWord) ? courseTypeName : hotSearchWord;
        }
    }
}
