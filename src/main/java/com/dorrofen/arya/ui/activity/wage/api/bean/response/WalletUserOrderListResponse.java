package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * One page of the wallet's orders (bill).
 */
public class WalletUserOrderListResponse extends BaseResponse {

    private ResultBeanX result;

    public ResultBeanX getResult() {
        return result;
    }

    /**
     * The reply nests twice: the outer result holds an object whose own result is the order list,
     * hence ResultBeanX wrapping ResultBean.
     */
    public static class ResultBeanX {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One order; orderType is charge, withdraw, pay, salary or gift.
         */
        public static class ResultBean {
            private String orderId;
            private String orderType;
            private String orderTypeName;
            /**
             * Amount, date and status arrive as display strings and nothing here parses them, so
             * sorting or summing needs a conversion first.
             */
            private String orderAmount;
            private String orderDateString;
            private String payStatus;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getOrderTypeName() {
                return orderTypeName;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public String getOrderDateString() {
                return orderDateString;
            }

            public String getPayStatus() {
                return payStatus;
            }
        }
    }
}
