/*
 * Kinds of cache index entries: content, property, and all properties.
 */
package com.dorrofen.arya.widget.cachewebviewlib;

enum CacheIndexType {

    CONTENT,
    PROPERTY,
    ALL_PROPERTY

}
