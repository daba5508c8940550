package com.dorrofen.arya.ui.activity.pay.bean;

import android.text.TextUtils;

/**
 * Parses the string the Alipay SDK returns from PayTask.pay, of the form
 * resultStatus={9000};memo={...};result={...}. resultStatus "9000" means paid.
 */
public class PayResult {

    /**
     * Both stay null when the raw string is empty or lacks the key.
     */
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // "result=" does not match "resultStatus=", because the seventh character there is 'S'. So
        // the branch order does not matter. memo and any other keys are ignored.
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus=")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result=")) {
                result = getValue(param, "result");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last '}'. For example, "resultStatus={9000}" gives
     * start 14 and end 18, so the value is "9000". Without braces, "result=abc" gives end -1, so
     * the value is "abc".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix) + prefix.length();
        int end = content.lastIndexOf("}");
        return end >= start ? content.substring(start, end) : content.substring(key.length() + 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
