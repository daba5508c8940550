/*
 * Static checks on a server CommonResult, where code "1000" means success and a null result always
 * counts as failure.
 */
package com.dorrofen.base.utils.rxutils;

import android.text.TextUtils;

import com.dorrofen.base.utils.rxutils.result.CommonResult;

public class ResponseUtils {


    public static boolean isSuccess(CommonResult t) {
        return t != null && "1000".equals(t.getCode());
    }

    /**
     * True only for a success that also carries a non-null result.
     */
    public static boolean isSuccessNotResult(CommonResult t) {
        return t != null && "1000".equals(t.getCode()) && t.getResult() != null;
    }

    /**
     * Example: code 1000 with a message still yields no message; only failed results give theirs.
     */
    public static String getErrorMsg(CommonResult t) {
        String msg = "";
        if (!isSuccess(t) && t != null && !TextUtils.isEmpty(t.getMsg())) {
            msg = t.getMsg();
        }
        return msg;
    }


    public static boolean isResponseNotNull(CommonResult t) {
        return t != null;
    }


}
