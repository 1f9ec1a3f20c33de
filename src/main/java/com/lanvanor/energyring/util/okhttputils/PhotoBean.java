/*
 * Holds only a nested Datas type with one Video string; the outer class itself has no fields.
 */
package com.lanvanor.energyring.util.okhttputils;

/** Study item row. */
public class PhotoBean {

    public static class Datas {
        private String Video;

        public String getVideo() {
            return Video;
        }

        public void setVideo(String Video) {
            this.Video = Video;
        }
    }
}
