package com.dorrofen.arya.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dorrofen.arya.utils.UIUtil;

/**
 * EditText that refuses emoji: typed or pasted text containing an emoji is dropped and a toast
 * says so. Filters set in the layout (such as maxLength) are kept.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces the whole array, so the existing filters are copied first to keep
        // layout ones such as maxLength.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (containsEmoji(source, start, end)) {
                    UIUtil.showToast(getContext(), "不支持输入表情符号");
                    // Returning "" drops the whole inserted text, not only the emoji in it.
                    // Returning null keeps the text unchanged.
                    return "";
                }
                return null;
            }
        };
        setFilters(filters);
    }

    private static boolean containsEmoji(CharSequence source, int start, int end) {
        int i = start;
        while (i < end) {
            // Steps by code point, so a surrogate pair is tested as one supplementary character.
            int codePoint = Character.codePointAt(source, i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * Supplementary-plane symbols (emoji and pictographs) and the common BMP symbol blocks that
     * keyboards offer as emoji.
     */
    private static boolean isEmoji(int codePoint) {
        // Every code point from 0x1F000 upward counts, whichever block it is in.
        return codePoint >= 0x1F000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // misc symbols, dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // arrows and stars
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // variation selectors
                || codePoint == 0x200D;                           // zero width joiner
    }
}
