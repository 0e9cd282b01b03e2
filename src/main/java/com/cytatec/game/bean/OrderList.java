/*
 * Holds one page of order records: an int page number plus a list of nested DataBean entries, each
 * with string amount, ID and two time fields and an int status. Both levels are plain getter and
 * setter holders with no logic of their own.
 */
package com.cytatec.game.bean;

import java.util.List;

public class OrderList {
    private int current_page;
    /**
     * Null until set; getData returns this same list object, so a caller that changes the returned
     * list changes this page's data.
     */
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String amount;
        private String orderID;
        private String PMTime;
        private String payTime;
        /**
         * A primitive int, so an unset status reads as 0, while the String fields of the same
         * entry read as null.
         */
        private int status;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public String getPMTime() {
            return PMTime;
        }

        public void setPMTime(String PMTime) {
            this.PMTime = PMTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
