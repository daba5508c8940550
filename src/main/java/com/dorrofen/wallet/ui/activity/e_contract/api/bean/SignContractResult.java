/*
 * Reply bean shared by the preview and sign calls. result is filled by Gson from the server, while
 * managerOrWrite and preview are set afterwards by EContractApi from the caller's actionType and
 * activityGoTo, so they echo the request rather than the reply and stay null on a failure event.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

import com.dorrofen.arya.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class SignContractResult extends BaseResponse implements Serializable {
    private ResultEntity result;

    private String managerOrWrite;
    private String preview;


    public String getManagerOrWrite() {
        return managerOrWrite;
    }

    public void setManagerOrWrite(String managerOrWrite) {
        this.managerOrWrite = managerOrWrite;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }


    public class ResultEntity implements Serializable{
        /**
         * getMap and setMap read and write this field; the annotation keeps the JSON key
         * eContractParamResults even if the field is renamed.
         */
        @SerializedName("eContractParamResults")
        Map<String, String> eContractParamResults;
        /**
         * A primitive boolean, so it reads false when the reply omits it or when the bean is a
         * blank fallback.
         */
        private boolean localUrl;
        private String contractTypeName;
        private String url;

        public Map<String, String> getMap() {
            return eContractParamResults;
        }

        public void setMap(Map<String, String> eContractParamResults) {
            this.eContractParamResults = eContractParamResults;
        }

        public String getUrl() {
            return url;
        }

        public boolean isLocalUrl() {
            return localUrl;
        }

        public String getContractTypeName() {
            return contractTypeName;
        }

        public void setContractTypeName(String contractTypeName) {
            this.contractTypeName = contractTypeName;
        }

        public void setLocalUrl(boolean localUrl) {
            this.localUrl = localUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


}
