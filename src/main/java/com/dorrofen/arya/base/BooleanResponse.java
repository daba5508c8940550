package com.dorrofen.arya.base;

/**
 * Response whose result is a single boolean; _type tells apart the calls that share it.
 */
public class BooleanResponse extends BaseResponse {

    /**
     * Stays false when the reply carries no result.
     */
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
