package com.dorrofen.arya.ui.activity.advance.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to AdvanceApi.saveMobileContacts (紧急联系人提交). Only the BaseResponse fields are read: code
 * "1000" means the contact was saved.
 */
public class AdvanceContactsSaveResponse extends BaseResponse {
}
