package com.dorrofen.db.moudle;

/**
 * A raw JSON text stored under a key (e.g. the CMS resource response).
 */
public class JsonDbCache {

    private Long id;
    /**
     * Entries are looked up by this key. json stays raw text until the reader parses it.
     */
    private String key; // 缓存标识
    private String json; // 缓存内容

    public JsonDbCache(Long id, String key, String json) {
        this.id = id;
        this.key = key;
        this.json = json;
    }

    public JsonDbCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
