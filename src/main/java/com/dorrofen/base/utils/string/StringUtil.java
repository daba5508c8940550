package com.dorrofen.base.utils.string;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.arya.base.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks, number parsing and display formats used across the app.
 */
public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Joins the values with the separator; null values count as "". A null array gives null.
     */
    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0 && separator != null) {
                builder.append(separator);
            }
            if (array[i] != null) {
                builder.append(array[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Puts the value under the key; a JSONException (e.g. a NaN number) is only logged.
     */
    public static void jsonObjectAddPram(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mainland mobile number: 11 digits starting with 1 and a second digit 3-9.
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 138****5678 style: the first 3 and last 4 characters stay, the rest becomes '*'. Shorter
     * values are returned unchanged.
     */
    public static String replacePhone(String phone) {
        return mask(phone, 3, 4);
    }

    /**
     * Masked form of a personal number (shown for the phone on the settings screen): first 3 and
     * last 4 characters kept.
     */
    public static String personIdFormat(String id) {
        return mask(id, 3, 4);
    }

    /**
     * Masked ID card number: first 4 and last 4 characters kept.
     */
    public static String personCardIdFormat(String cardId) {
        return mask(cardId, 4, 4);
    }

    private static String mask(String value, int head, int tail) {
        if (value == null || value.length() <= head + tail) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.substring(0, head));
        for (int i = head; i < value.length() - tail; i++) {
            builder.append('*');
        }
        builder.append(value.substring(value.length() - tail));
        return builder.toString();
    }

    /**
     * Last four digits of a bank card number; shorter numbers are returned as they are.
     */
    public static String formatBankNum(String bankNum) {
        if (bankNum == null) {
            return "";
        }
        String num = bankNum.replace(" ", "");
        return num.length() > 4 ? num.substring(num.length() - 4) : num;
    }

    /**
     * Amount with thousands separators and two decimals, e.g. "1234567.5" gives "1,234,567.50".
     * Blank or non-numeric input gives "0.00".
     */
    public static String fmtMicrometer(String text) {
        BigDecimal value = string2BigDecimalNull(text);
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        DecimalFormat format = new DecimalFormat("#,##0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * The value with the given number of decimals, extra digits cut off (not rounded).
     */
    public static String getScaleFloatString(int scale, BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    /**
     * The value with the given number of decimals, rounded half up.
     */
    public static String getScaleFloatStringByRoundHalfUp(int scale, BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A number without trailing zeros: "10.00" gives "10", "10.50" gives "10.5". Non-numeric
     * text is returned unchanged.
     */
    public static String getString2IntOrDouble(String text) {
        BigDecimal value = string2BigDecimalNull(text);
        if (value == null) {
            return text;
        }
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 0 for blank or non-numeric text.
     */
    public static BigDecimal string2BigDecimal(String text) {
        BigDecimal value = string2BigDecimalNull(text);
        return value == null ? BigDecimal.ZERO : value;
    }

    /**
     * null for blank or non-numeric text.
     */
    public static BigDecimal string2BigDecimalNull(String text) {
        if (isBlank(text)) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 0 for blank or non-integer text.
     */
    public static int string2int(String text) {
        if (isBlank(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 0 for blank or non-integer text.
     */
    public static long string2long(String text) {
        if (isBlank(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The verification code in an SMS text: the first group of 4 to 6 digits, or "" if there is
     * none.
     */
    public static String getCodeBySmsObserver(String smsBody) {
        if (smsBody == null) {
            return "";
        }
        Matcher matcher = SMS_CODE.matcher(smsBody);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Shows the text, or nothing when it is null.
     */
    public static void setTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(isEmpty(text) ? "" : text);
        }
    }

    /**
     * The text with the characters from start (inclusive) to end (exclusive) in the given colour
     * resource.
     */
    public static SpannableStringBuilder getSpannableStringBuilder(Activity activity, String text, int colorRes, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (start >= 0 && end <= builder.length() && start < end) {
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Text of a social-insurance order status code. "1" is the unpaid state (the screens offer
     * pay/cancel only for it); every other code is a settled order.
     */
    public static String orderStatusStr(String statusCode) {
        if ("1".equals(statusCode)) {
            return "待支付";
        } else if (isBlank(statusCode)) {
            return "--";
        }
        return "已处理";
    }

    /**
     * Colour resource of a status code: the highlight colour for unpaid orders, grey otherwise.
     */
    public static int orderStatusColor(String statusCode) {
        if ("1".equals(statusCode)) {
            return R.color.common_bg_FFFF7900;
        }
        return R.color.text_color_FF999999;
    }
}
