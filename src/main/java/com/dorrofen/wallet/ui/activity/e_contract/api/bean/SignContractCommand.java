/*
 * Request body for signing: Gson turns it into JSON whose keys match the field names contract_id,
 * isChange and loops_param, the last a map of string pairs. The @SerializedName only repeats the
 * field name, so renaming that field keeps its key.
 */
package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SignContractCommand {

    /**
     * 合约id
     */
    private String contract_id;
    /**
     * 是否修改了
     */
    private String isChange;

    /**
     * 合同预览时循环的内容
     */
    @SerializedName("loops_param")
    private Map<String, String> loops_param;

    public void setContract_id(String contract_id) {	this.contract_id = contract_id;}

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    public String getContract_id() {
        return contract_id;
    }

    public String getIsChange() {
        return isChange;
    }

    public Map<String, String> getLoops_param() {
        return loops_param;
    }

    public void setLoops_param(Map<String, String> loops_param) {
        this.loops_param = loops_param;
    }
}
