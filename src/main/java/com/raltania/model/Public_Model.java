package com.raltania.model;

import java.util.List;

/** Id of a published article or post. */
public class Public_Model extends Envelope<List<Public_Model.DataBean>> {
    public static class DataBean {
        private int ArtID;

        public int getArtID() {
            return ArtID;
        }
    }
}
