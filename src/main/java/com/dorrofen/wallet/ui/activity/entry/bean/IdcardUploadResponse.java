package com.dorrofen.wallet.ui.activity.entry.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to saving the ID card; only the base response fields are read.
 */
public class IdcardUploadResponse extends BaseResponse {
}
