package com.dorrofen.arya.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Input filter for money amounts: digits and one decimal point, at most two decimals, and an
 * amount no larger than MAX_VALUE. A leading point becomes "0.", and "0" cannot be followed by
 * another digit (no "01").
 */
public class CashierInputFilter implements InputFilter {

    /**
     * Largest amount accepted.
     */
    private static final double MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Digits after the decimal point.
     */
    private static final int POINTER_LENGTH = 2;

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Return values: null keeps the change as typed, "" rejects all of it, and sourceText
        // accepts it, possibly with "0" in front.
        String sourceText = source.subSequence(start, end).toString();
        String destText = dest.toString();

        // Deleting is always allowed.
        if (TextUtils.isEmpty(sourceText)) {
            return null;
        }

        // Only digits and the decimal point can be typed or pasted.
        for (int i = 0; i < sourceText.length(); i++) {
            char c = sourceText.charAt(i);
            if (!Character.isDigit(c) && c != '.') {
                return "";
            }
        }

        // The whole text after the change is checked, so pastes and insertions in the middle are
        // judged too, not just the typed characters.
        String result = destText.substring(0, dstart) + sourceText + destText.substring(dend);

        // A point typed at the very start is shown as "0.".
        if (result.startsWith(POINTER)) {
            // Example: "." typed into an empty field, or in front of "5", gives "0." or "0.5".
            if (dstart == 0 && sourceText.startsWith(POINTER)) {
                sourceText = ZERO + sourceText;
                result = ZERO + result;
            } else {
                return "";
            }
        }

        // One decimal point only.
        int pointIndex = result.indexOf(POINTER);
        // Example: a second point in "1.2" is rejected.
        if (pointIndex != result.lastIndexOf(POINTER)) {
            return "";
        }

        // At most two decimals.
        if (pointIndex >= 0 && result.length() - pointIndex - 1 > POINTER_LENGTH) {
            return "";
        }

        // No leading zero in front of another digit, e.g. "01".
        if (result.length() > 1 && result.startsWith(ZERO) && !result.startsWith(ZERO + POINTER)) {
            return "";
        }

        try {
            // MAX_VALUE is 2147483647, so "2147483648" is rejected.
            if (Double.parseDouble(result) > MAX_VALUE) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return sourceText;
    }
}
