package com.dorrofen.wallet.utils;

import com.dorrofen.base.utils.CheckIdCardUtils;

/**
 * Validation of mainland resident ID card numbers.
 */
public class IdcardValidator {

    /**
     * True for a valid 18-digit or old 15-digit number; the checks are those of
     * CheckIdCardUtils.validateCard.
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        // Every check is delegated to CheckIdCardUtils; this wrapper adds none of its own.
        return CheckIdCardUtils.validateCard(idcard);
    }
}
