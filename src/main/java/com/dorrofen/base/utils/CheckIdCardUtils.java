package com.dorrofen.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of mainland resident ID card numbers.
 */
public class CheckIdCardUtils {

    /**
     * Weights for the first 17 digits, paired by position, used to compute the check character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for a valid 18-digit number (digits, a real birth date not in the future, and the
     * ISO 7064 MOD 11-2 check character, 'x' accepted as 'X') or a valid 15-digit old-style number
     * (digits and a real birth date in the 1900s).
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.length() == 18) {
            return validate18(card);
        } else if (card.length() == 15) {
            // The old form has a two-digit year, read as 19YY from positions 6 to 11 (YYMMDD).
            return card.matches("\\d{15}") && isDate("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean validate18(String card) {
        if (!card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // Positions 6 to 13 hold the birth date as yyyyMMdd.
        if (!isDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES; for example, a remainder of 2 requires 'X'.
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Refuses dates after today and years before 1900.
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
