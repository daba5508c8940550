/*
 * String keys for caching user data, user config and ID-card name and number; all four values
 * differ.
 */
package com.dorrofen.arya.constant;

/**
 * Arya:  LRUCache存入Key
 *
 */

public class LRUCacheConstantKey {
    public static final String USER_BEAN_KEY = "user_bean_key";
    public static final String USER_BEAN_CONFIG_KEY = "user_bean_config_key";
    public static final String ID_CARD_NAME_KEY = "id_card_name_key";
    public static final String ID_CARD_NUM_KEY = "id_card_num_key";
}
