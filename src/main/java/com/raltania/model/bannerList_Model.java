/*
 * Reply whose Data is a list of banners with ShowArea, image URL, title and content. Field names
 * keep the reply's capitalised keys, so renaming a field would stop it being filled.
 */
package com.raltania.model;

import java.util.List;

/** Learn-home banners. */
public class bannerList_Model extends Envelope<List<bannerList_Model.DataBean>> {
    /** Content is a page URL. */
    public static class DataBean {
        private int ShowArea;
        private String ImageUrl;
        private String Title;
        private String Content;

        public int getShowArea() {
            return ShowArea;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }
    }
}
