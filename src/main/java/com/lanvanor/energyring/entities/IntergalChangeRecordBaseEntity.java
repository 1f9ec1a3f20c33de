/*
 * Holds a page of exchange records: a total plus a list of entries. Each entry combines order and
 * delivery details with a full copy of item fields (name, image, prices, counts) and user and
 * record identifiers. Every holder is mutable and validates nothing, and almost every value is a
 * String, so parsing and null checks belong to callers.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/**
 * 兑换记录
 */
public class IntergalChangeRecordBaseEntity extends BaseEntity {
    /**
     * Reported separately from the list, so it can differ from data.size().
     */
    private int Total;
    /**
     * The field is lowercase data here, while the record and shop wrappers use Data;
     * getData/setData look the same, but anything that maps by field name sees different keys.
     */
    private List<ChangeRecordEntity> data;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<ChangeRecordEntity> getData() {
        return data;
    }

    public void setData(List<ChangeRecordEntity> data) {
        this.data = data;
    }

    /**
     * A flat record; it shares most field names with IntegralShopEntity but has no common type
     * with it and is not Serializable, so values must be copied field by field to move between
     * them.
     */
    public static class ChangeRecordEntity {

        /**
         * Order, delivery and recipient details, all as Strings; ExchangeDate is not parsed as a
         * date here.
         */
        private String orderCode, orderState, ExchangeDate, expressName, expressCode, expressState, receiveName, recevieAddress, receviePhone;
        /**
         * jifen and jifen1 are two separate fields with separate accessors; setting one leaves the
         * other unchanged.
         */
        private String jifen, name, img, ReferencePrice, RealPrice, jifen1,
                counts, descriptions, isOnline, merchantType, addTime;
        private String chance;
        /**
         * Likewise two independent id fields; nothing keeps merchantid and merchantid1 in step.
         */
        private String merchantid, merchantid1;
        private String recordid;
        /**
         * The only int field, so it defaults to 0 rather than null when never set.
         */
        private int userid;

        public String getRecordid() {
            return recordid;
        }

        public void setRecordid(String recordid) {
            this.recordid = recordid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getExchangeDate() {
            return ExchangeDate;
        }

        /**
         * The parameter has the same name as the capitalised field, so this. is what makes the
         * assignment reach the field.
         */
        public void setExchangeDate(String ExchangeDate) {
            this.ExchangeDate = ExchangeDate;
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public String getExpressCode() {
            return expressCode;
        }

        public void setExpressCode(String expressCode) {
            this.expressCode = expressCode;
        }

        public String getExpressState() {
            return expressState;
        }

        public void setExpressState(String expressState) {
            this.expressState = expressState;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        /**
         * The accessor keeps the field's spelling exactly, so callers must use getRecevieAddress
         * and getReceviePhone as written.
         */
        public String getRecevieAddress() {
            return recevieAddress;
        }

        public void setRecevieAddress(String recevieAddress) {
            this.recevieAddress = recevieAddress;
        }

        public String getReceviePhone() {
            return receviePhone;
        }

        public void setReceviePhone(String receviePhone) {
            this.receviePhone = receviePhone;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public String getMerchantid1() {
            return merchantid1;
        }

        public void setMerchantid1(String merchantid1) {
            this.merchantid1 = merchantid1;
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
         * Here the parameter is lowercase, so the bare field name already refers to the field and
         * no this. is needed.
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

        public String getJifen1() {
            return jifen1;
        }

        public void setJifen1(String jifen1) {
            this.jifen1 = jifen1;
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

        public String getChance() {
            return chance;
        }

        public void setChance(String chance) {
            this.chance = chance;
        }
    }
}
