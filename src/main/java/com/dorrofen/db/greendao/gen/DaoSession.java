package com.dorrofen.db.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.CityCacheBean;
import com.dorrofen.db.moudle.JsonDbCache;
import com.dorrofen.db.moudle.PushMessageBean;
import com.dorrofen.db.moudle.SignInDataBean;
import com.dorrofen.db.moudle.SoinBase;
import com.dorrofen.db.moudle.UserBean;

/**
 * Session of the DAOs of this schema, written in the shape greenDAO's generator gives.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityBeanDaoConfig;
    private final DaoConfig cityCacheBeanDaoConfig;
    private final DaoConfig jsonDbCacheDaoConfig;
    private final DaoConfig pushMessageBeanDaoConfig;
    private final DaoConfig signInDataBeanDaoConfig;
    private final DaoConfig soinBaseDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    private final CityBeanDao cityBeanDao;
    private final CityCacheBeanDao cityCacheBeanDao;
    private final JsonDbCacheDao jsonDbCacheDao;
    private final PushMessageBeanDao pushMessageBeanDao;
    private final SignInDataBeanDao signInDataBeanDao;
    private final SoinBaseDao soinBaseDao;
    private final UserBeanDao userBeanDao;

    /**
     * daoConfigMap must hold a config for every DAO below, because a missing entry throws on
     * clone.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope belongs to it alone and is not shared with
        // other sessions built from the same DaoMaster.
        cityBeanDaoConfig = daoConfigMap.get(CityBeanDao.class).clone();
        // type decides entity caching. With Session, loading one id twice yields the same
        // instance.
        cityBeanDaoConfig.initIdentityScope(type);

        cityCacheBeanDaoConfig = daoConfigMap.get(CityCacheBeanDao.class).clone();
        cityCacheBeanDaoConfig.initIdentityScope(type);

        jsonDbCacheDaoConfig = daoConfigMap.get(JsonDbCacheDao.class).clone();
        jsonDbCacheDaoConfig.initIdentityScope(type);

        pushMessageBeanDaoConfig = daoConfigMap.get(PushMessageBeanDao.class).clone();
        pushMessageBeanDaoConfig.initIdentityScope(type);

        signInDataBeanDaoConfig = daoConfigMap.get(SignInDataBeanDao.class).clone();
        signInDataBeanDaoConfig.initIdentityScope(type);

        soinBaseDaoConfig = daoConfigMap.get(SoinBaseDao.class).clone();
        soinBaseDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, and each one is tied to this
        // session.
        cityBeanDao = new CityBeanDao(cityBeanDaoConfig, this);
        cityCacheBeanDao = new CityCacheBeanDao(cityCacheBeanDaoConfig, this);
        jsonDbCacheDao = new JsonDbCacheDao(jsonDbCacheDaoConfig, this);
        pushMessageBeanDao = new PushMessageBeanDao(pushMessageBeanDaoConfig, this);
        signInDataBeanDao = new SignInDataBeanDao(signInDataBeanDaoConfig, this);
        soinBaseDao = new SoinBaseDao(soinBaseDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // Maps each entity class to its DAO. Session-level insert, update, delete and load use
        // this map to find the DAO for an object.
        registerDao(CityBean.class, cityBeanDao);
        registerDao(CityCacheBean.class, cityCacheBeanDao);
        registerDao(JsonDbCache.class, jsonDbCacheDao);
        registerDao(PushMessageBean.class, pushMessageBeanDao);
        registerDao(SignInDataBean.class, signInDataBeanDao);
        registerDao(SoinBase.class, soinBaseDao);
        registerDao(UserBean.class, userBeanDao);
    }

    /**
     * Empties every identity cache. Entities loaded afterwards are new objects read from the
     * database, and objects held from before are no longer tracked.
     */
    public void clear() {
        cityBeanDaoConfig.clearIdentityScope();
        cityCacheBeanDaoConfig.clearIdentityScope();
        jsonDbCacheDaoConfig.clearIdentityScope();
        pushMessageBeanDaoConfig.clearIdentityScope();
        signInDataBeanDaoConfig.clearIdentityScope();
        soinBaseDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
    }

    public CityBeanDao getCityBeanDao() {
        return cityBeanDao;
    }

    public CityCacheBeanDao getCityCacheBeanDao() {
        return cityCacheBeanDao;
    }

    public JsonDbCacheDao getJsonDbCacheDao() {
        return jsonDbCacheDao;
    }

    public PushMessageBeanDao getPushMessageBeanDao() {
        return pushMessageBeanDao;
    }

    public SignInDataBeanDao getSignInDataBeanDao() {
        return signInDataBeanDao;
    }

    public SoinBaseDao getSoinBaseDao() {
        return soinBaseDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
