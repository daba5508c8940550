package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the wallet user info query; only the base response fields are read.
 */
public class WalletUserInfoResult extends BaseResponse {
}
