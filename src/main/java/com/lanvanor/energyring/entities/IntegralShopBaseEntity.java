/*
 * Describes a page of catalogue items: a total count plus a list of item entries. Each entry keeps
 * every value, including prices, counts and flags, as a String with no parsing or validation, so
 * numeric work and null handling fall to the caller. Only the entry class is declared Serializable
 * here, so entries can be passed through Java serialization on their own.
 */
package com.lanvanor.energyring.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商城列表
 */
public class IntegralShopBaseEntity extends BaseEntity {
    /**
     * Set independently of the list, so it need not match Data.size().
     */
    private int Total;
    private List<IntegralShopEntity> Data;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<IntegralShopEntity> getData() {
        return Data;
    }

    public void setData(List<IntegralShopEntity> Data) {
        this.Data = Data;
    }

    /**
     * Implements Serializable with no explicit serialVersionUID, so adding or removing a field
     * changes the computed id and older serialized copies will fail to read back.
     */
    public static class IntegralShopEntity implements Serializable {
        /**
         * Every value here, prices and counts included, is a String; comparing "10" and "9" as
         * text gives the wrong order, so parse before any arithmetic or sorting.
         */
        private String name, img, ReferencePrice, RealPrice, jifen, counts, descriptions, isOnline,
                merchantType,addTime;
        /**
         * Kept as a String with no range check.
         */
        private String chance;
        private String merchantid;

        public String getChance() {
            return chance;
        }

        public void setChance(String chance) {
            this.chance = chance;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getReferencePrice() {
            return ReferencePrice;
        }

        /**
         * The capitalised field is assigned without this. because the lowercase parameter name
         * doesn't hide it.
         */
        public void setReferencePrice(String referencePrice) {
            ReferencePrice = referencePrice;
        }

        public String getRealPrice() {
            return RealPrice;
        }

        public void setRealPrice(String realPrice) {
            RealPrice = realPrice;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getMerchantType() {
            return merchantType;
        }

        public void setMerchantType(String merchantType) {
            this.merchantType = merchantType;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }
}
