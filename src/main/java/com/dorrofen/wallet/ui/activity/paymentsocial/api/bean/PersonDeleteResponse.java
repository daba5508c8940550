/*
 * Carries nothing beyond BaseResponse, since its result type declares no fields.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class PersonDeleteResponse extends BaseResponse {

    public PersonDeleteResult result;

    public class PersonDeleteResult {

    }
}
