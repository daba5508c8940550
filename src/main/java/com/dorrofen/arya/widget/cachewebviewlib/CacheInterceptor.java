/*
 * Lets a caller decide, per target URL, whether its response may be cached.
 */
package com.dorrofen.arya.widget.cachewebviewlib;

public interface CacheInterceptor {

    public boolean canCache(String targetUrl);

}
