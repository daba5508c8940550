/*
 * Validates each edit to a numeric text field as an Android InputFilter. It allows only digits and
 * one decimal point, caps the digits after the point at POINTER_LENGTH, and caps the count of
 * integer digits by MAX_VALUE. Each rejection is reported through an optional callback with an
 * error flag. Accepted input is returned as typed; rejected input is replaced by an empty string
 * or by the old text.
 */
package com.dorrofen.arya.widget.edit;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {
    private static final String POINTER = ".";
    /**
     * This filter's own limits, so two fields on one screen keep theirs.
     */
    public float MAX_VALUE;
    public int POINTER_LENGTH;

    /**
     * Optional callback; when null, rejections happen silently.
     */
    private InputResult inputResult;
    public static final int MAX_ERROR = 1; //设置值大于最大值
    public static final int POINTER_DIGITS_ERROR = 2; //小数点位数错误
    public static final int INPUT_ERROR = 3; //输入格式错误

    public interface InputResult {
        void call(int errorFlag);
    }
    /**
     * Matches strings made only of digits and points, the empty string included.
     */
    Pattern pattern;

    public EditInputFilter(float MAX_VALUE, int POINTER_LENGTH, InputResult inputResult) {
        this.inputResult = inputResult;
        this.MAX_VALUE = MAX_VALUE;
        this.POINTER_LENGTH = POINTER_LENGTH;
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // A delete leaves source empty; if it removes the leading digit of text like "5.3"
            // (point at index 1), returning "0" yields "0.3" rather than ".3".
            if (dstart == 0 && destText.indexOf(POINTER) == 1) {
                return "0";
            }
            return "";
        }
        //验证非数字或者小数点的情况

        Matcher matcher = pattern.matcher(source);
        if (destText.contains(".")) {//已经输入过小数点的情况
            if (!matcher.matches()) {
                if (inputResult != null) {
                    inputResult.call(INPUT_ERROR);
                }
                return "";
            }
            // A second point is dropped without any callback.
            if (sourceText.contains(POINTER)) {    //已经输入小数点的情况下，只能输入数字
                return "";
            }
            //验证小数点精度，保证小数点后只能输入POINTER_LENGTH位
            int index = destText.indexOf(".");
            // Counts the point plus the digits after it: "3.14" gives 4 - 1 = 3, so with
            // POINTER_LENGTH 2 typing after the point is refused, while digits before the point
            // are still allowed.
            int length = destText.trim().length() - index;
            if (length > POINTER_LENGTH) {
                if (dstart > index) { //验证小数点位数错误
                    if (inputResult != null) {
                        inputResult.call(POINTER_DIGITS_ERROR);
                    }
                    return "";
                }
            }
        } else { //未输入小数点的情况
            if (!matcher.matches()) {
                if (inputResult != null) {
                    inputResult.call(INPUT_ERROR);
                }
                return "";
            } else {
                // A point typed first becomes "0.", and a leading zero is refused.
                if (POINTER.equals(source) && dstart == 0) {
                    return "0.";
                }
                if ("0".equals(source) && dstart == 0) {
                    return "";
                }
            }
        }
        //验证整数部分位数不超过最大值的位数
        String newString = destText.substring(0, dstart) + sourceText + destText.substring(dend, destText.length());
        float value = Float.parseFloat(newString);
        // Compares integer digit counts, not values: with MAX_VALUE 500 (3 digits), 999 passes and
        // 1000 is refused.
        if (String.valueOf((int) value).length() > String.valueOf((int) MAX_VALUE).length()) {
            if (inputResult != null) {
                inputResult.call(MAX_ERROR);
            }
            // Returning the replaced span keeps the old text unchanged.
            return dest.subSequence(dstart, dend);
        } else {
            return source.subSequence(start, end);
        }
    }

}
