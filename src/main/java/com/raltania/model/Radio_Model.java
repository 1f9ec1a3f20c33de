/*
 * Reply whose Data is a list of radio programmes, each just an ImgUrl and a RadioUrl string.
 */
package com.raltania.model;

import java.util.List;

/** Radio programmes. */
public class Radio_Model extends Envelope<List<Radio_Model.DataBean>> {
    public static class DataBean {
        private String ImgUrl;
        private String RadioUrl;

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getRadioUrl() {
            return RadioUrl;
        }
    }
}
