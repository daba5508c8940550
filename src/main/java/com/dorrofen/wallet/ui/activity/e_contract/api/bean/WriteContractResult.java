package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * What the user must fill in before signing a contract: the company and the fields (loops).
 */
public class WriteContractResult extends BaseResponse {

    /**
     * Both this and its resultList can be null when missing from the reply, so check both before
     * use.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String companyName;
        private List<EcontractLoopsResult> resultList;

        public String getCompanyName() {
            return companyName;
        }

        public List<EcontractLoopsResult> getResultList() {
            return resultList;
        }
    }
}
