package com.dorrofen.arya.ui.activity.property.bean;

import java.io.Serializable;

/**
 * What PropertyEditActivity edits: the title, the current text, its maximum length (0 = default),
 * the input type, and checkFlag "1" when the text must be a mobile number. Passed through the
 * Intent as a Serializable extra.
 */
public class PropertyBean implements Serializable {
    public String title;
    public String content;
    /**
     * 0 means the editor's default length, not a limit of zero characters.
     */
    public int maxLong;
    public String type;
    /**
     * Only the value "1" turns on the mobile number check.
     */
    public String checkFlag;
}
