package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * One wallet order with the steps it went through.
 */
public class WalletUserOrderResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * These are the same order fields as a list entry, except that the key is orderNo here
         * rather than orderId.
         */
        private String orderNo;
        private String orderType;
        private String orderTypeName;
        private String orderAmount;
        private String orderDateString;
        private String payStatus;
        /**
         * The steps come in the order the reply lists them. The list is null when the reply
         * carries none.
         */
        private List<OrderFlowResultListBean> orderFlowResultList;

        public String getOrderNo() {
            return orderNo;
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

        public List<OrderFlowResultListBean> getOrderFlowResultList() {
            return orderFlowResultList;
        }

        /**
         * One step of the order: isFinsh 1 = reached, isSuccess "1" = succeeded.
         */
        public static class OrderFlowResultListBean {
            private String flowInfo;
            private String flowDate;
            /**
             * isFinsh is an int checked against 1, while isSuccess is a string checked against
             * "1". A step can be reached without having succeeded.
             */
            private int isFinsh;
            private String isSuccess;

            public String getFlowInfo() {
                return flowInfo;
            }

            public String getFlowDate() {
                return flowDate;
            }

            public int getIsFinsh() {
                return isFinsh;
            }

            public String getIsSuccess() {
                return isSuccess;
            }
        }
    }
}
