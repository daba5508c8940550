package com.dorrofen.arya.ui.activity.integral.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * The user's points: totals gained, spent and left, plus one page of point records.
 */
public class MyPointResponse extends BaseResponse {

    /**
     * result is null on a bean that carried none, so check the code before reading it.
     */
    private ResultBeanX result;

    public ResultBeanX getResult() {
        return result;
    }

    public static class ResultBeanX {
        private int getPoints;//获取的积分
        private int payPoints;//支出的积分
        /**
         * points comes from the server; nothing here computes it from getPoints and payPoints.
         */
        private int points;//剩余积分
        private RecordBean record;

        public int getGetPoints() {
            return getPoints;
        }

        public int getPayPoints() {
            return payPoints;
        }

        public int getPoints() {
            return points;
        }

        public RecordBean getRecord() {
            return record;
        }

        /**
         * One page of point records.
         */
        public static class RecordBean {
            /**
             * The records sit one level down: getResult().getRecord().getResult().
             */
            private List<PointDetail> result;

            public List<PointDetail> getResult() {
                return result;
            }
        }
    }
}
