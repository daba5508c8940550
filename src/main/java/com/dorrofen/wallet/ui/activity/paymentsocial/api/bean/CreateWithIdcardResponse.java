/*
 * result pairs one insured_person_id with a list of file_ids, next to a sourceType string.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class CreateWithIdcardResponse extends BaseResponse {
    public String sourceType;

    public CreateWithIdcardResult result;

    /**
     * A non-static inner class, so each instance is tied to an enclosing response.
     */
    public class CreateWithIdcardResult{
        public String insured_person_id;
        public List<String> file_ids;
    }
}
