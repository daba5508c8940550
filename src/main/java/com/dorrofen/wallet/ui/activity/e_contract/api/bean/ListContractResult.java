package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * Reply to the list of the user's contracts.
 */
public class ListContractResult extends BaseResponse {

    /**
     * Null when the reply has no result. The manager screen then shows the empty placeholder.
     */
    private List<EcontractResultsEntity> result;

    public List<EcontractResultsEntity> getResult() {
        return result;
    }
}
