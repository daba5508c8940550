package com.dorrofen.arya.utils;

import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /**
     * True for a null list or a list without elements.
     */
    public static boolean isEmpty(List list) {
        // The null check comes first, so size() is never called on null.
        return list == null || list.size() == 0;
    }
}
