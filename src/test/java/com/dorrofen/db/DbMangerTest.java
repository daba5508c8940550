package com.dorrofen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrofen.db.greendao.mgr.CityCacheDbManger;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.greendao.mgr.JsonDbCacheManger;
import com.dorrofen.db.greendao.mgr.PushMsgDbManger;
import com.dorrofen.db.greendao.mgr.SignInDbManger;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.CityCacheBean;
import com.dorrofen.db.moudle.JsonDbCache;
import com.dorrofen.db.moudle.PushMessageBean;
import com.dorrofen.db.moudle.SignInDataBean;
import com.dorrofen.db.moudle.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greenDAO managers on Robolectric's SQLite: insert, select, update, delete and their queries. */
@RunWith(RobolectricTestRunner.class)
public class DbMangerTest {

    @Test
    public void userRowIsInsertedUpdatedAndDeleted() {
        UserBean user = new UserBean();
        user.setUserId("42");
        user.setPhone("13800000000");
        user.setRealNameFlag(1);
        // insert returns the row id, which is positive on success.
        assertTrue(UserDbManger.getInstance().insert(user) > 0);
        assertEquals("42", UserDbManger.getInstance().select().getUserId());
        assertEquals(1, UserDbManger.getInstance().select().getRealNameFlag());

        user.setPhone("13900000000");
        UserDbManger.getInstance().update(user);
        assertEquals("13900000000", UserDbManger.getInstance().select().getPhone());

        // After delect, select gives null rather than throwing.
        UserDbManger.getInstance().delect();
        assertNull(UserDbManger.getInstance().select());
    }

    @Test
    public void citiesAreFoundByLevelHotAndName() {
        List<CityBean> cities = new ArrayList<>();
        cities.add(city(320000, 0L, "江苏省", "1", "0"));
        cities.add(city(320500, 320000L, "苏州市", "2", "1"));
        cities.add(city(320100, 320000L, "南京市", "2", "1"));
        cities.add(city(320506, 320500L, "吴中区", "3", "0"));
        CityDbManger.getInstance().insert(cities);

        assertEquals(4, CityDbManger.getInstance().count());
        // Only rows whose hot is "1" count, which gives 2 of the 4.
        assertEquals(2, CityDbManger.getInstance().retrieverByHot().size());
        // Nanjing (320100) comes first though it was inserted after Suzhou (320500), so the lower
        // id comes first.
        assertEquals("南京市", CityDbManger.getInstance().retrieverCityByIDLevel(320000, "2").get(0).getName());
        // Found by the exact city name.
        assertEquals("苏州市", CityDbManger.getInstance().getCityByBDLocation("苏州市").getName());
    }

    @Test
    public void cityCacheKeepsTheThreeLatestWithoutDuplicates() {
        // Four inserts with 320100 twice. The result is [320100, 320000, 320500]: newest first,
        // the duplicate moved to the front, and three rows kept.
        for (long id : new long[]{320500, 320100, 320000, 320100}) {
            CityCacheBean bean = new CityCacheBean();
            bean.setId(id);
            bean.setName("n" + id);
            CityCacheDbManger.getInstance().insert(bean);
        }
        List<CityCacheBean> list = CityCacheDbManger.getInstance().retrieverList();
        assertEquals(3, list.size());
        assertEquals(Long.valueOf(320100), list.get(0).getId());
        assertEquals(Long.valueOf(320500), list.get(2).getId());
    }

    @Test
    public void jsonCacheIsUpdatedAndDeletedByKey() {
        JsonDbCache json = new JsonDbCache();
        json.setKey("sp_key_resource_data");
        json.setJson("{\"a\":1}");
        assertTrue(JsonDbCacheManger.getInstance().insert(json) > 0);

        JsonDbCache stored = JsonDbCacheManger.getInstance().select("sp_key_resource_data").get(0);
        stored.setJson("{\"a\":2}");
        JsonDbCacheManger.getInstance().update(stored);
        assertEquals("{\"a\":2}", JsonDbCacheManger.getInstance().select("sp_key_resource_data").get(0).getJson());

        JsonDbCacheManger.getInstance().delete(stored);
        // With no rows left, select gives null, not an empty list.
        assertNull(JsonDbCacheManger.getInstance().select());
    }

    @Test
    public void pushMessagesCountUnreadForTheUserAndEveryone() {
        for (int i = 0; i < 3; i++) {
            PushMessageBean message = new PushMessageBean();
            message.setMsgId("m" + i);
            // m0 and m1 belong to user 7, m2 to "-1". m1 has display type 2. Times run 1000 to
            // 1002.
            message.setUserId(i == 2 ? "-1" : "7");
            message.setDisplayType(i == 1 ? "2" : "1");
            message.setIsRead("0");
            message.setTime(1000 + i);
            PushMsgDbManger.getInstance().insert(message);
        }
        // User 7's list includes the "-1" message, newest time first.
        assertEquals("m2", PushMsgDbManger.getInstance().retriever("7").get(0).getMsgId());
        // With no user, only one of the three matches.
        assertEquals(1, PushMsgDbManger.getInstance().retriever(null).size());
        // Two of the three unread messages count, so the unread count is narrower than the list
        // retriever gives.
        assertEquals(2, PushMsgDbManger.getInstance().retrieverIsRead("7"));

        PushMessageBean first = PushMsgDbManger.getInstance().retrieverByMsgId("m0");
        first.setIsRead("1");
        PushMsgDbManger.getInstance().update(first);
        assertEquals(1, PushMsgDbManger.getInstance().retrieverIsRead("7"));
        PushMsgDbManger.getInstance().delete(first);
        // After m0 is deleted, m1 and m2 remain.
        assertEquals(2, PushMsgDbManger.getInstance().retriever("7").size());
    }

    @Test
    public void signInDaysAreOnePerDayAndSelectedByRange() {
        SignInDataBean day = new SignInDataBean();
        day.setDay(100L);
        // update adds the day when it is missing. A second update for the same day does not add a
        // row.
        SignInDbManger.getInstance().update(day);
        SignInDataBean again = new SignInDataBean();
        again.setDay(100L);
        SignInDbManger.getInstance().update(again);
        SignInDataBean later = new SignInDataBean();
        later.setDay(200L);
        SignInDbManger.getInstance().insert(later);

        // Both bounds are checked: 50 to 300 finds days 100 and 200, and 150 to 300 finds only
        // 200.
        assertEquals(2, SignInDbManger.getInstance().getSignInDataMonth(50, 300).size());
        assertEquals(1, SignInDbManger.getInstance().getSignInDataMonth(150, 300).size());
    }

    private static CityBean city(long id, Long parent, String name, String level, String hot) {
        CityBean city = new CityBean();
        city.setId(id);
        city.setPId(parent);
        city.setName(name);
        city.setLevel(level);
        city.setHot(hot);
        return city;
    }
}
