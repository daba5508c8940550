package com.dorrofen.db.moudle;

import java.util.List;

public class CitySelectBean {
    public Long id; // 城市id
    public Long pId; // 父id
    public String name; // 名称
    public String level; // 级别
    public String sname; // 简称
    public String spelling; // 中文首字母
    public String hot; // 是否是热门城市

    /**
     * Null until filled in; each child is another CitySelectBean, so the list can nest to any
     * depth.
     */
    public List<CitySelectBean> childList;
}
