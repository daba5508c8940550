package com.dorrofen.wallet.ui.activity.e_contract.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the user's real-name status query; only the base response fields are read.
 */
public class UserIsRealResult extends BaseResponse {
}
