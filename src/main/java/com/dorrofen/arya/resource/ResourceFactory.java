/*
 * Turns a resource response string into a map from position name to parsed ResourceBean lists, and
 * stores that raw string in the JSON database cache. getResources parses fresh input and upserts
 * the cache row, while getCacheResources rebuilds the same map from the stored row. Both go
 * through getResourceJSONObject, which reads the envelope and keeps its data object only when the
 * code is "0000". Then getResourceList turns each array into beans through parseResourceBean. Any
 * JSON error along the way is swallowed, and the caller gets null instead of a partial map.
 */
package com.dorrofen.arya.resource;

import android.text.TextUtils;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.base.utils.log.MyLog;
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
 * Function 资源工厂
 */

public class ResourceFactory {
    /**
     * Database cache key for the raw resource response; it must equal
     * ResourceMgr.SP_KEY_RESOURCE_DATA so that ResourceMgr reads what this class writes.
     */
    public static final String SP_KEY_RESOURCE_DATA = "sp_key_resource_data";

    static ResourceFactory factory;

    private ResourceFactory() {

    }

    /**
     * Lazy singleton: the outer null check skips locking once the instance exists, and the inner
     * check under the class lock stops two first callers from both constructing one.
     */
    public static ResourceFactory getInstance() {
        if (factory == null) {
            synchronized (ResourceFactory.class) {
                if (factory == null) {
                    factory = new ResourceFactory();
                }
            }
        }
        return factory;
    }

    /**
     * 将请求到的数据转换成实体
     */
    public LinkedHashMap<String, List<ResourceBean>> getResources(String json){
        // LinkedHashMap keeps positions in the order the data object's keys iterate, so callers
        // see a stable ordering.
        LinkedHashMap<String, List<ResourceBean>> data = new LinkedHashMap<>();
        try {
            // Empty or null input does not touch the database; it falls through to whatever
            // ResourceMgr already holds in its cache.
            if (!TextUtils.isEmpty(json)) {
                JSONObject resourceJSONObject = getResourceJSONObject(json);
                MyLog.e(String.format("资源文件%s",json));
                // An envelope that fails to parse, has a code other than "0000" or has empty data
                // returns null before the cache is written, so a bad response never overwrites a
                // good stored one.
                if (resourceJSONObject == null) {
                    return null;
                }
                // Upsert by key: the first run inserts a new row, and later runs overwrite the
                // JSON of the first matching row.
                List<JsonDbCache> select = JsonDbCacheManger.getInstance()
                        .select(SP_KEY_RESOURCE_DATA);
                if (select == null || select.isEmpty()) {
                    JsonDbCache jsonDbCache = new JsonDbCache();
                    jsonDbCache.setKey(SP_KEY_RESOURCE_DATA);
                    jsonDbCache.setJson(json);
                    JsonDbCacheManger.getInstance().insert(jsonDbCache);
                } else {
                    JsonDbCache jsonDbCache = select.get(0);
                    jsonDbCache.setJson(json);
                    JsonDbCacheManger.getInstance().update(jsonDbCache);
                }
                // Every key in the data object is treated as a position whose value must be an
                // array; a non-array value makes getJSONArray throw, the catch below returns null,
                // and the raw string has already been cached by then.
                Iterator iterator = resourceJSONObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    List<ResourceBean> resourceBean = getResourceList(false,resourceJSONObject, key);
                    // Positions with empty arrays come back as null from getResourceList and are
                    // left out of the map. For example, data
                    // {"home_click":[{...},{...}],"startPage":[]} yields one entry, home_click
                    // with two beans.
                    if (resourceBean != null && !resourceBean.isEmpty()) {
                        data.put(key, resourceBean);
                    }
                }
                return data;
            } else {
                return ResourceMgr.getInstance().getAllCache();
            }
        } catch (Exception e) {

        }
        // Reached only when an exception was swallowed above.
        return null;
    }

    /**
     * 将缓存的数据转换成实体
     */
    public LinkedHashMap<String, List<ResourceBean>> getCacheResources() {
        // Same key walk as getResources, but the source is the stored row, and nothing is written
        // back.
        LinkedHashMap<String, List<ResourceBean>> data = new LinkedHashMap<>();
        try {
            List<JsonDbCache> select = JsonDbCacheManger.getInstance()
                    .select(SP_KEY_RESOURCE_DATA);
            // With no stored row, the method falls through and returns null instead of an empty
            // map.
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
     * Returns the envelope's data as a JSONObject only for code "0000" with non-empty data;
     * otherwise null. optString on an object-valued "data" yields its JSON text, and that text is
     * parsed again here.
     */
    private JSONObject getResourceJSONObject(String json) throws JSONException {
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
     * Reads the top-level envelope fields; any parse failure, including a mustShow that cannot be
     * read as an int, yields null.
     */
    private BaseResponse parseBaseResponse(String result){
        try {
            BaseResponse response = new BaseResponse();
            JSONObject json = new JSONObject(result);
            response.setCode(json.optString("code"));
            response.setMsg(json.optString("msg"));
            // mustShow is -1 when the field is absent, which callers can tell apart from any value
            // actually sent.
            response.setMustShow(json.has("mustShow") ? json.getInt("mustShow") : -1);
            response.setDataJson(json.optString("data"));
            return response;
        } catch (Exception e) {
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
        // Throws if the position is missing or not an array; callers rely on their own try/catch
        // to absorb this.
        JSONArray resourceArray = resourceJSONObject.getJSONArray(positions);
        List<ResourceBean> resourceBeans = new ArrayList<>();
        for (int i = 0; i < resourceArray.length(); i++) {
            ResourceBean resourceBean = parseResourceBean(false,positions, i, resourceArray.optString(i));
            resourceBeans.add(resourceBean);
        }
        // An empty array maps to null rather than an empty list, which is why callers check for
        // both.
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
            // Each element is read as a string and parsed again, so an element that is not a JSON
            // object fails here and yields null.
            JSONObject object = new JSONObject(json);
            ResourceBean resourceBean = new ResourceBean();
            resourceBean.setResourceId(object.optLong("resourceId"));
            resourceBean.setCname(object.optString("cname"));
            resourceBean.setKey(object.optString("key"));
            // The opt getters give defaults for missing fields instead of throwing, so a sparse
            // element still produces a bean.
            resourceBean.setIsOpen(object.optInt("isOpen", 0));
            resourceBean.setIcon(object.optString("icon"));
            resourceBean.setUrl(object.optString("url"));
            resourceBean.setRemark(object.optString("remark"));
            resourceBean.setDealParam(object.optString("dealParam"));
            resourceBean.setDealFlag(object.optInt("dealFlag"));
            // optLong truncates fractional values, so a startTime of 131.25 is stored as 131 and
            // an endTime of 143.95 as 143.
            resourceBean.setStartTime(object.optLong("startTime"));
            resourceBean.setEndTime(object.optLong("endTime"));
            resourceBean.setMeno(object.optString("meno"));
            // Position and index record where the bean came from in the source array, index
            // starting at 0.
            resourceBean.setPositions(positions);
            resourceBean.setIndex(index);
            resourceBean.setCache(isCache);
            resourceBean.setDealType(object.optString("dealType"));

            return resourceBean;
        } catch (Exception e) {
        }
        return null;
    }
}
