/*
 * Reply bean for the single-contract query; it extends BaseResponse, and result holds the payload,
 * which Gson fills by field name. The nested entity carries one contract, an idCardURL and a count
 * kept as a string. When EContractApi gets an empty or unparseable reply it posts a blank instance
 * whose result is null, so readers must check it before use.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.io.Serializable;

public class OneContractResult extends BaseResponse implements Serializable {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public class ResultEntity implements Serializable {

        private EcontractResultsEntity eContractResult;
        private String idCardURL;
        private String count;

        public EcontractResultsEntity getGeteContractResult() {
            return eContractResult;
        }

        public void setGeteContractResult(EcontractResultsEntity results) {
            this.eContractResult = results;
        }

        public void setIdCardURL(String idCardURL) {
            this.idCardURL = idCardURL;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getIdCardURL() {
            return idCardURL;
        }

        public String getCount() {
            return count;
        }
    }
}
