package com.dorrofen.db.moudle;

/**
 * A recently chosen city (at most three are kept); index orders them, "0" being the newest.
 */
public class CityCacheBean {

    private Long id; // 城市id
    private String name; // 名称
    private String sname; // 简称
    private String spelling; // 中文首字母
    /**
     * Kept as text, so sorting by it compares strings, where "10" comes before "2". This stays
     * correct only while the entries are the single digits "0" to "2".
     */
    private String index; // 排序位置

    public CityCacheBean(Long id, String name, String sname, String spelling, String index) {
        this.id = id;
        this.name = name;
        this.sname = sname;
        this.spelling = spelling;
        this.index = index;
    }

    public CityCacheBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSname() {
        return this.sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSpelling() {
        return this.spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
