package com.dorrofen.base.utils.lru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-memory LRU cache, the user cache over it and the database, and the preferences. */
@RunWith(RobolectricTestRunner.class)
public class CacheAndPreferenceTest {

    @Test
    public void leastRecentlyUsedEntryIsEvicted() {
        // A shared singleton, so it is cleared before this test.
        LRUCache cache = LRUCache.getInstance();
        cache.clearAll();
        // Assumed to equal the cache's capacity. If that changes, this test breaks.
        int capacity = 1000;
        for (int i = 0; i < capacity; i++) {
            cache.put("k" + i, i);
        }
        // Reading k0 marks it recent, so the next put evicts k1 instead.
        cache.get("k0");
        cache.put("new", -1);
        assertEquals(0, cache.get("k0"));
        assertNull(cache.get("k1"));
        cache.remove("k0");
        assertNull(cache.get("k0"));
    }

    @Test
    public void userComesFromTheCacheAsACopyElseFromTheDatabase() {
        UserCacheUtils.clear();
        UserBean stored = new UserBean();
        stored.setUserId("db-user");
        UserDbManger.getInstance().insert(stored);
        // With the cache empty, the user comes from the database.
        assertEquals("db-user", UserCacheUtils.getUser("user_bean_key").getUserId());

        UserBean cached = new UserBean();
        cached.setUserId("cached-user");
        UserCacheUtils.set("user_bean_key", cached);
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        assertEquals("cached-user", user.getUserId());
        // getUser hands out a copy, not the cached object.
        assertNotSame(cached, user);
        // An unknown key falls back to the database user.
        assertEquals("db-user", UserCacheUtils.getUserId("no_such_key"));
        assertTrue(UserCacheUtils.getConfig().isEmpty());
    }

    @Test
    public void preferencesSurviveANewInstance() {
        // Each write uses a fresh instance, and the read uses another.
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveString("sp_devices_id", "d-1");
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("is_agree_privacy", true);
        SimplePreference again = SimplePreference.getPreference(RuntimeEnvironment.getApplication());
        assertEquals("d-1", again.getString("sp_devices_id", ""));
        assertTrue(again.getBoolean("is_agree_privacy", false));
        assertEquals(7, again.getInt("missing", 7));
    }
}
