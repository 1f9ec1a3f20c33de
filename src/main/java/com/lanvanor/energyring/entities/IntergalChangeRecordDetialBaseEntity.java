/*
 * Holds the detail view of exchange records: a list of entries and a total. The entry class
 * declares the same fields and accessors as ChangeRecordEntity, field for field, but as a separate
 * type with no shared parent, so a change made to one class does not reach the other. As in the
 * other holders, everything is mutable and unchecked and nearly all values are Strings.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/**
 * 兑换记录详情
 */
public class IntergalChangeRecordDetialBaseEntity extends BaseEntity {
    /**
     * Declared before Total here, the reverse of the list wrapper; getData returns the stored
     * reference, or null if it was never set.
     */
    private List<ChangeRecordDetailEntity> data;
    /**
     * Set on its own and not computed from data.
     */
    private int Total;

    public List<ChangeRecordDetailEntity> getData() {
        return data;
    }

    public void setData(List<ChangeRecordDetailEntity> data) {
        this.data = data;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * Independent of ChangeRecordEntity despite the identical fields; converting between the two
     * means copying each field by hand.
     */
    public static class ChangeRecordDetailEntity {
        /**
         * All Strings; dates, codes and phone numbers are stored as given without parsing or
         * format checks.
         */
        private String orderCode, orderState, ExchangeDate, expressName, expressCode, expressState, receiveName, recevieAddress, receviePhone;
        /**
         * Prices and counts as text need parsing before arithmetic; jifen and jifen1 are separate
         * values.
         */
        private String jifen, name, img, ReferencePrice, RealPrice, jifen1,
                counts, descriptions, isOnline, merchantType, addTime;
        private String chance;
        /**
         * Two independent fields; setting one does not update the other.
         */
        private String merchantid, merchantid1;
        private String recordid;
        /**
         * An int, so it reads 0 when never set, unlike the String fields, which read null.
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
         * this. is required because the parameter shares the field's capitalised name and would
         * otherwise assign to itself.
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
         * The lowercase parameter does not hide the field, so the bare name assigns it.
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
