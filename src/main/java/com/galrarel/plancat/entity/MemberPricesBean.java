/*
 * Holds a list of PersonalvipBean price entries. Each entry is a plain record of price strings,
 * on/off flags and labels, filled once through its constructor and then read or changed through
 * getters and setters. No value is parsed or checked here: prices stay strings and nulls pass
 * through. The outer list reference is kept as handed in, so later changes to that list show up
 * here.
 */
package com.galrarel.plancat.entity;

import java.util.List;

public class MemberPricesBean {

    private List<PersonalvipBean> personalvip;

    /**
     * The list is stored as given, not copied; a null list is accepted, and getPersonalvip then
     * returns null.
     */
    public MemberPricesBean(List<PersonalvipBean> personalvip) {
        this.personalvip = personalvip;
    }

    public List<PersonalvipBean> getPersonalvip() {
        return personalvip;
    }

    public void setPersonalvip(List<PersonalvipBean> personalvip) {
        this.personalvip = personalvip;
    }

    @Override
    public String toString() {
        return "InfoBean{" +
                ", personalvip=" + personalvip +
                '}';
    }

    /**
     * One priced option. The constructor sets every field except vtype and usableNum, which stay 0
     * until their setters run.
     */
    public static class PersonalvipBean {

        private String id;
        /**
         * price, wxprice, hfzfbprice, originalPrice and minprice are kept as text, so comparing or
         * adding them needs parsing by the caller; "10.0" and "10" are different strings here.
         */
        private String price;
        private String wxprice;
        private String hfzfbprice;
        private String description;
        private String originalPrice;
        private String day;
        private String mean;
        private int vtype;
        private String daytitle;

        private String minprice;
        /**
         * The three flags are independent booleans, and nothing in this class ties a flag to a
         * price field, so a false flag leaves any price in place.
         */
        private boolean zfbStatus;
        private boolean wxStatus;
        private boolean hfStatus;

        private int usableNum;

        /**
         * Arguments are positional and mostly String, so a swapped pair still compiles. The order
         * is the three flags, then id, price, wxprice, hfzfbprice, originalPrice, day, mean,
         * daytitle, description, minprice, which differs from the field declaration order.
         */
        public PersonalvipBean(boolean zfbStatus, boolean wxStatus, boolean hfStatus, String id, String price, String wxprice, String hfzfbprice, String originalPrice, String day, String mean,String daytitle, String description, String minprice) {
            this.id = id;
            this.price = price;
            this.hfStatus = hfStatus;
            this.hfzfbprice = hfzfbprice;
            this.wxprice = wxprice;
            this.originalPrice = originalPrice;
            this.day = day;
            this.daytitle = daytitle;
            this.mean = mean;
            this.zfbStatus = zfbStatus;
            this.wxStatus = wxStatus;
            this.description = description;
            this.minprice = minprice;
        }

        public String getMinprice() {
            return minprice;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        public boolean isHfStatus() {
            return hfStatus;
        }

        public void setHfStatus(boolean hfStatus) {
            this.hfStatus = hfStatus;
        }

        public String getHfzfbprice() {
            return hfzfbprice;
        }

        public void setHfzfbprice(String hfzfbprice) {
            this.hfzfbprice = hfzfbprice;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isZfbStatus() {
            return zfbStatus;
        }

        public void setZfbStatus(boolean zfbStatus) {
            this.zfbStatus = zfbStatus;
        }

        public boolean isWxStatus() {
            return wxStatus;
        }

        public void setWxStatus(boolean wxStatus) {
            this.wxStatus = wxStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDaytitle() {
            return daytitle;
        }

        public void setDaytitle(String daytitle) {
            this.daytitle = daytitle;
        }

        public int getVtype() {
            return vtype;
        }

        public void setVtype(int vtype) {
            this.vtype = vtype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getWxprice() {
            return wxprice;
        }

        public void setWxprice(String wxprice) {
            this.wxprice = wxprice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getDay() {
            return day;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getUsableNum() {
            return usableNum;
        }

        public void setUsableNum(int usableNum) {
            this.usableNum = usableNum;
        }

        /**
         * String fields print inside single quotes and booleans and ints without, so a null price
         * shows as price='null'. Unlike the constructor, this output includes usableNum and vtype.
         */
        @Override
        public String toString() {
            return "PersonalvipBean{" +
                    "zfbStatus=" + zfbStatus +
                    ", wxStatus=" + wxStatus +
                    ", hfStatus=" + hfStatus +
                    ", id='" + id + '\'' +
                    ", price='" + price + '\'' +
                    ", hfzfbprice='" + hfzfbprice + '\'' +
                    ", wxprice='" + wxprice + '\'' +
                    ", originalPrice='" + originalPrice + '\'' +
                    ", day='" + day + '\'' +
                    ", usableNum=" + usableNum +
                    ", mean='" + mean + '\'' +
                    ", vtype=" + vtype +
                    ", daytitle='" + daytitle + '\'' +
                    ", description='" + description + '\'' +
                    ", minprice='" + minprice + '\'' +
                    '}';
        }

    }
}
