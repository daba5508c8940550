package com.dorrofen.db.moudle;

import java.io.Serializable;

/**
 * One area (province, city or county) of the city table, filled from the CitySelectBean tree
 * (WelcomeActivity); passed between screens as a Serializable extra.
 */
public class CityBean implements Serializable {
    /**
     * Fixed so that a CityBean already put into an extra still reads back after fields are added.
     * Change it only when older serialized forms must be refused.
     */
    private static final long serialVersionUID = 1L;

    private Long id; // 城市id
    /**
     * Links a county to its city and a city to its province. The tree is rebuilt by matching this
     * against the parent's id.
     */
    private Long pId; // 父id
    private String name; // 名称
    private String level; // 级别
    private String sname; // 简称
    private String spelling; // 中文首字母
    /**
     * A text flag, not a boolean, so test it by string comparison.
     */
    private String hot; // 是否是热门城市

    public CityBean(Long id, Long pId, String name, String level, String sname,
            String spelling, String hot) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.level = level;
        this.sname = sname;
        this.spelling = spelling;
        this.hot = hot;
    }

    public CityBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPId() {
        return this.pId;
    }

    public void setPId(Long pId) {
        this.pId = pId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getHot() {
        return this.hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
}
