/*
 * Holds the products and pay ways as public lists inside result, and each entry marks its own
 * preselection through is_select(). result and both lists are null until filled.
 */
package com.zalratec.vmnovel.data.entity;

import java.util.List;

/** The VIP products on sale and the ways to pay. */
public class VipAtResp extends BaseBean {
    public Result result;

    public static class Result {
        public List<ProductBean> product;
        public List<MethodBean> method;
    }

    public static class ProductBean {
        public int product_id;
        public double price;
        public double old_price;
        /** Days of VIP. */
        public int period;
        public String subhead;
        public String ticket_name;
        /**
         * The only string here with a default, so a product without a description reads as empty
         * text rather than null when Gson fills it.
         */
        public String ticket_desc = "";
        private int is_select;

        public int is_select() {
            return is_select;
        }
    }

    public static class MethodBean {
        public int pay_id;
        /** 1 Alipay, 2 WeChat. */
        public int pay_type;
        public String name;
        private int is_select;

        public int is_select() {
            return is_select;
        }
    }
}
