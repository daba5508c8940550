/*
 * result holds only file_ids, the same list CreateWithIdcardResult carries next to
 * insured_person_id.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class PersonUploadIdCardResponse extends BaseResponse {
    public PersonUploadIdCardResult result;

    public class PersonUploadIdCardResult {

        public List<String> file_ids;
    }
}
