/*
 * Reads the resource response stored in the JSON database cache and rebuilds beans from it, either
 * for all positions, for a chosen set, or for one position. Before touching the database, each
 * read first checks the in-memory map mResourceBeans. The envelope and element parsing mirror
 * ResourceFactory: only a "0000" code with non-empty data is used, and each array element becomes
 * a ResourceBean. reset deletes the stored rows and clears the in-memory map. The two notification
 * getters filter the "notification" position by dealFlag.
 */
package com.dorrofen.arya.resource;

import android.text.TextUtils;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.db.greendao.mgr.JsonDbCacheManger;
import com.dorrofen.db.moudle.JsonDbCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function 资源管理类
 */

public class ResourceMgr {
    /**
     * Lazily creates the single instance on first call; unlike ResourceFactory, there is no
     * locking around the check.
     */
    public static ResourceMgr getInstance() {
        if (instance == null) {
            instance = new ResourceMgr();
        }
        return instance;
    }

    /**
     * Same key string ResourceFactory uses when it writes the response, so reads here find that
     * row.
     */
    public static final String SP_KEY_RESOURCE_DATA = "sp_key_resource_data";

    private static ResourceMgr instance;

    /**
     * In-memory map checked first by every getter; a non-null value short-circuits all database
     * reads.
     */
    private LinkedHashMap<String, List<ResourceBean>> mResourceBeans;

    /**
     * Returns every position with a non-empty array, or null when there is no stored row, the
     * envelope is not "0000", or any position fails to parse.
     */
    public LinkedHashMap<String, List<ResourceBean>> getAllCache() {
        if (mResourceBeans != null) {
            return mResourceBeans;
        }
        LinkedHashMap<String, List<ResourceBean>> data = new LinkedHashMap<>();
        try {
            List<JsonDbCache> select = JsonDbCacheManger.getInstance()
                    .select(SP_KEY_RESOURCE_DATA);
            // Only the first stored row is read, matching ResourceFactory, which updates the first
            // row in place.
            if (select != null && !select.isEmpty()) {
                JsonDbCache jsonDbCache = select.get(0);
                JSONObject resourceJSONObject = getResourceJSONObject(jsonDbCache.getJson());
                if (resourceJSONObject == null) {
                    return null;
                }
                Iterator iterator = resourceJSONObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    List<ResourceBean> resourceBean = getResourceList(false,resourceJSONObject, key);
                    if (resourceBean != null && !resourceBean.isEmpty()) {
                        data.put(key, resourceBean);
                    }
                }
                return data;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Builds a map for just the named positions. With the in-memory map set, that whole map is
     * returned regardless of which positions were asked for.
     */
    public LinkedHashMap<String, List<ResourceBean>> getCache(String... positionsArr) {
        if (mResourceBeans != null) {
            return mResourceBeans;
        }
        // Stays null until a position matches, so asking only for absent or empty positions
        // returns null, not an empty map.
        LinkedHashMap<String, List<ResourceBean>> data = null;
        try {
            List<JsonDbCache> select = JsonDbCacheManger.getInstance()
                    .select(SP_KEY_RESOURCE_DATA);
            // With no stored row, get(0) throws, and the catch turns that into a null result.
            JSONObject resourceJSONObject = getResourceJSONObject(select.get(0).getJson());
            if (resourceJSONObject == null) {
                return null;
            }
            for (String key : positionsArr) {
                // A missing key or a non-array value is skipped rather than ending the call.
                if (resourceJSONObject.optJSONArray(key) != null && resourceJSONObject.optJSONArray(key).length() != 0) {
                    List<ResourceBean> resourceBean = getResourceList(true, resourceJSONObject, key);
                    // No null check is needed here: the guard above already ensured a non-empty
                    // array, so getResourceList returns a list.
                    if (!resourceBean.isEmpty()) {
                        if (data == null) {
                            data = new LinkedHashMap<>();
                        }
                        data.put(key, resourceBean);
                    }
                }
            }
            // Insertion order follows positionsArr. For example, asking for "home_click" then
            // "startPage", where only home_click has items, gives a one-entry map.
            return data;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Single-position lookup that returns the list directly, or null when the position is missing,
     * empty or unreadable.
     */
    public List<ResourceBean> getCache(String positions) {
        // Unlike the other getters, an empty in-memory map does not short-circuit, and the
        // database is read instead.
        if (mResourceBeans != null && !mResourceBeans.isEmpty()) {
            return mResourceBeans.get(positions);
        }
        try {
            List<JsonDbCache> select = JsonDbCacheManger.getInstance()
                    .select(SP_KEY_RESOURCE_DATA);
            JSONObject resourceJSONObject = getResourceJSONObject(select.get(0).getJson());
            if (resourceJSONObject == null) {
                return null;
            }
            // A missing position makes getJSONArray throw, which is caught and yields null.
            return getResourceList(true, resourceJSONObject, positions);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same envelope check as in ResourceFactory: the data object is returned only for code "0000"
     * with non-empty data.
     */
    public JSONObject getResourceJSONObject(String json) throws JSONException {
        BaseResponse baseResponse = parseBaseResponse(json);
        if (baseResponse != null
                && "0000".equals(baseResponse.getCode())
                && !TextUtils.isEmpty(baseResponse.getDataJson())) {
            JSONObject dataObject = new JSONObject(baseResponse.getDataJson());
            return dataObject;
        }
        return null;
    }

    /**
     * Static and returns null on any parse error, including a mustShow that is not an int;
     * mustShow defaults to -1 when absent.
     */
    public static BaseResponse parseBaseResponse(String result){
        try {
            BaseResponse response = new BaseResponse();
            JSONObject json = new JSONObject(result);
            response.setCode(json.optString("code"));
            response.setMsg(json.optString("msg"));
            response.setMustShow(json.has("mustShow") ? json.getInt("mustShow") : -1);
            response.setDataJson(json.optString("data"));
            return response;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * @param positions 页面标识
     * @throws Exception {
     *                   "resourceId": 1645, //资源id
     *                   "cname": "xxx",     //资源名称
     *                   "key": "xxx",       //资源标签
     *                   "isOpen": 1,        //是否打开 1一直开打   2某个时间段内开启
     *                   "icon": "icon",     //图片
     *                   "url": "url",       //跳转的url 可能为空
     *                   "remark": "xxx",    //备注
     *                   "dealParam": "1",   //协议处理的参数
     *                   "dealFlag": 1,      // 0不处理  1处理   2协议不处理
     *                   "startTime": 131.25,//开始时间
     *                   "endTime": 143.95,  //结束时间
     *                   "meno": "xxx"       //备注
     *                   }
     */
    private List<ResourceBean> getResourceList(boolean isCache,JSONObject resourceJSONObject, String positions) throws Exception {
        // Throws when the position is missing or not an array; the public getters catch this.
        JSONArray resourceArray = resourceJSONObject.getJSONArray(positions);
        List<ResourceBean> resourceBeans = new ArrayList<>();
        for (int i = 0; i < resourceArray.length(); i++) {
            ResourceBean resourceBean = parseResourceBean(false,positions, i, resourceArray.optString(i));
            resourceBeans.add(resourceBean);
        }
        // An empty array gives null, so getCache(String) returns null for both a missing position
        // and an empty one.
        return resourceBeans.isEmpty() ? null : resourceBeans;
    }

    /**
     * 组装对象。避免值为空时解析数据报错
     *
     * @param positions 数据对应的页面标识
     * @param index     数据在原数组中的位置，从0开始，方便替换
     * @param json      数据源
     * @return 实体对象
     */
    private ResourceBean parseResourceBean(boolean isCache, String positions, int index, String json) {
        try {
            // Each element is parsed from its string form; a non-object element makes this bean
            // null.
            JSONObject object = new JSONObject(json);
            ResourceBean resourceBean = new ResourceBean();
            resourceBean.setResourceId(object.optLong("resourceId"));
            resourceBean.setCname(object.optString("cname"));
            resourceBean.setKey(object.optString("key"));
            resourceBean.setIsOpen(object.optInt("isOpen", 0));
            resourceBean.setIcon(object.optString("icon"));
            resourceBean.setUrl(object.optString("url"));
            resourceBean.setRemark(object.optString("remark"));
            resourceBean.setDealParam(object.optString("dealParam"));
            resourceBean.setDealFlag(object.optInt("dealFlag"));
            // Fractional times are truncated by optLong, so 131.25 becomes 131.
            resourceBean.setStartTime(object.optLong("startTime"));
            resourceBean.setEndTime(object.optLong("endTime"));
            resourceBean.setMeno(object.optString("meno"));
            // Position and zero-based index record where the bean sits in the source array.
            resourceBean.setPositions(positions);
            resourceBean.setIndex(index);
            resourceBean.setCache(isCache);
            resourceBean.setDealType(object.optString("dealType"));

            return resourceBean;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Deletes every row under the cache key, not just the first, and then drops the in-memory map,
     * so later getters return null until ResourceFactory.getResources stores a response again.
     */
    public void reset() {
        JsonDbCacheManger instance = JsonDbCacheManger.getInstance();
        List<JsonDbCache> select = instance.select(SP_KEY_RESOURCE_DATA);
        if (select != null && !select.isEmpty()) {
            for (JsonDbCache jsonDbCache : select) {
                instance.delete(jsonDbCache);
            }
        }
        mResourceBeans = null;
    }


    /**
     * Never returns null: with no cached "notification" position, the result is an empty list.
     */
    public List<ResourceBean> getNotificationConfigWhenLogined() {
        List<ResourceBean> config = ResourceMgr.getInstance().getCache("notification");
        List<ResourceBean> resourceBeans = new ArrayList<>();
        if (null != config) {
            for (int i = 0; i < config.size(); i++) {
                // Keeps only beans whose dealFlag is 0; getNotificationConfigWhenLoginOut keeps
                // those with dealFlag 1, so beans with any other flag appear in neither list.
                if (config.get(i).getDealFlag() == 0) {
                    resourceBeans.add(config.get(i));
                }
            }
        }
        return resourceBeans;
    }

    /**
     * Same lookup as getNotificationConfigWhenLogined, and it likewise returns an empty list
     * rather than null.
     */
    public List<ResourceBean> getNotificationConfigWhenLoginOut() {
        List<ResourceBean> config = ResourceMgr.getInstance().getCache("notification");
        List<ResourceBean> resourceBeans = new ArrayList<>();
        if (null != config) {
            for (int i = 0; i < config.size(); i++) {
                // Only dealFlag 1 passes here; flag 0 beans go to the logged-in list instead.
                if (config.get(i).getDealFlag() == 1) {
                    resourceBeans.add(config.get(i));
                }
            }
        }
        return resourceBeans;
    }
}
