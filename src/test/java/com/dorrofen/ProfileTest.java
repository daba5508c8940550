package com.dorrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorrofen.arya.ui.activity.address.AddShippingAddressActivity;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.property.PropertyEditActivity;
import com.dorrofen.arya.ui.activity.user.RealNameActionActivity;
import com.dorrofen.arya.ui.activity.user.RealNameActivity;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.stub.server.Store;
import com.dorrofen.wallet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile (avatar, nickname, company), real-name check with the ID-card photos, shipping addresses. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final Journey app = new Journey();

    /** The device: an SD card, and camera and storage allowed. */
    @Before
    public void device() throws Exception {
        // answer() writes its photos under the external storage directory, so the card must be
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Test
    public void theProfileUploadsTheCroppedAvatarAndSavesTheNickname() throws Exception {
        app.user("13900000001", "abc12345");
        FragmentActivity main = app.login("13900000001", "abc12345");
        Journey.click(main, R.id.user_info_linear);
        Activity profile = app.next();
        assertTrue(Journey.texts(profile).contains("立即绑定"));

        Journey.click(profile, R.id.userproperty_per_head_lay);
        Journey.click(Journey.dialog((FragmentActivity) profile), R.id.selectpop_pick_photo);
        // The album result comes first, then the crop's. Each is answered for the action it was
        // started with.
        answer(profile, Intent.ACTION_PICK);
        answer(profile, "com.android.camera.action.CROP");
        Journey.run(1500);
        assertEquals("亲，上传成功", Journey.toast());
        String avatar = app.store().userByPhone("13900000001").avatarUrl;
        // The avatar was stored by the local stub server, whose port changes from run to run.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:"));

        Journey.click(profile, R.id.userproperty_per_name_lay);
        Activity edit = app.next();
        assertTrue(edit instanceof PropertyEditActivity);
        Journey.type(edit, R.id.propertyedit_content, "小明的新昵称很长很长超出");
        Journey.clickText(edit, "完成");
        app.returned();
        Journey.clickText(profile, "保存");
        Journey.run(1500);
        assertEquals("亲，修改成功", Journey.toast());
        // Saving the profile returns straight to the main screen.
        assertEquals(main, app.returned());
        Journey.run(1500);
        // Twelve characters were typed but only the first ten are saved.
        assertEquals("小明的新昵称很长很长", app.store().userByPhone("13900000001").nickName);
        assertTrue(Journey.texts(main).contains("小明的新昵称很长很长"));
        // The new avatar is shown on the My tab as a loaded bitmap.
        assertTrue(((ImageView) main.findViewById(R.id.user_head_ima)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theProfileShowsTheCompanyAndSwitchingItLeadsToTheEnterpriseScreen() throws Exception {
        app.user("13900000001", "abc12345").corpId = "9001";
        FragmentActivity main = app.login("13900000001", "abc12345");
        Journey.click(main, R.id.user_info_linear);
        Activity profile = app.next();
        assertTrue(Journey.texts(profile).contains("苏州多若芬科技有限公司"));

        Journey.click(profile, R.id.linear_my_company);
        Journey.answer(profile, "确定切换");
        assertTrue(app.next() instanceof EnterpriseScanActivity);
    }

    @Test
    public void theRealNameCheckReadsBothSidesOfTheCardAndCertifiesTheUser() throws Exception {
        app.user("13900000001", "abc12345");
        Activity check = openRealNameCheck(app.login("13900000001", "abc12345"));
        assertEquals("0", check.getIntent().getStringExtra("type"));
        uploadIdCard(check);
        // The name read from the front side is shown. The validity period is read from the back.
        assertTrue(Journey.texts(check).contains("张三 | "));
        assertTrue(Journey.texts(check).contains("2015.03.01-2035.03.01"));

        Journey.click(check, R.id.te_next);
        Journey.run(1500);
        Activity main = app.returned();
        Store.User user = app.store().userByPhone("13900000001");
        assertTrue(user.realNameFlag);
        assertEquals("320502199001011234", user.idCard);
        assertEquals(View.GONE, main.findViewById(R.id.not_real_tv).getVisibility());

        Journey.click(main, R.id.myfragmentnew_user_mgr_lay);
        Activity shown = app.next();
        assertTrue(shown instanceof RealNameActivity);
        assertTrue(Journey.texts(shown).contains("张三 | 320502199001011234"));
    }

    /**
     * The uploads are the same as in the passing test. Only the user differs, and nothing is
     * certified.
     */
    @Test
    public void aMisreadIdNumberIsRefusedAndNothingIsCertified() throws Exception {
        app.user("13900000002", "abc12345");
        Activity check = openRealNameCheck(app.login("13900000002", "abc12345"));
        uploadIdCard(check);

        Journey.click(check, R.id.te_next);
        Journey.run(1000);
        assertEquals("身份证头像面面识别失败,请重新上传", Journey.toast());
        assertFalse(check.isFinishing());
        assertFalse(app.store().userByPhone("13900000002").realNameFlag);
    }

    @Test
    public void shippingAddressesAreAddedWithTheCityWheelListedAndDeleted() throws Exception {
        Activity list = openAddresses("13900000001");
        Journey.click(list, R.id.add_address_tv);
        Activity add = app.next();
        // "1380000" has only seven digits, so the first commit is refused. Wheel place 9 gives 北京市
        // / 北京市 / 朝阳区.
        fillAddress(add, "王五", "1380000", "人民路1号", 9);
        Journey.click(add, R.id.commit_tv);
        assertEquals("请输入正确手机号码", Journey.toast());
        Journey.type(add, R.id.receipt_phone_tv, "13800000000");
        Journey.click(add, R.id.commit_tv);
        Journey.run(1000);
        assertEquals(list, app.returned());

        Journey.click(list, R.id.add_address_tv);
        add = app.next();
        fillAddress(add, "赵六", "13700000000", "干将路2号", 0);
        Journey.click(add, R.id.commit_tv);
        Journey.run(1000);
        app.returned();
        Journey.run(500);
        // A row reads name | phone | province, city, district and street run together | 编辑 | 删除.
        assertTrue(Journey.texts(list), Journey.texts(list).contains("王五 | 13800000000 | 北京市北京市朝阳区人民路1号 | 编辑 | 删除"));
        assertEquals(2, rows(list).getChildCount());

        // The first address added is the first row. Deleting it leaves the second one, both on
        // screen and in the store.
        Journey.click(rows(list).getChildAt(0), R.id.del_address_tv);
        Journey.answer(list, "确定");
        Journey.run(1000);
        assertEquals(1, rows(list).getChildCount());
        assertFalse(Journey.texts(list).contains("王五"));
        assertEquals("赵六", app.store().userByPhone("13900000001").addresses.get(0).get("name"));
    }

    @Test
    public void onlyOneAddressIsTheDefaultAndAnEditKeepsItsId() throws Exception {
        Store.User user = app.user("13900000001", "abc12345");
        user.addresses.add(address("7", "王五", "1"));
        user.addresses.add(address("8", "赵六", "0"));
        Activity list = openAddresses("13900000001");

        // Making the second address the default takes the mark from the first, so at most one
        // holds "1".
        Journey.click(rows(list).getChildAt(1), R.id.is_default_ima);
        Journey.run(1000);
        assertEquals("0", user.addresses.get(0).get("isDefault"));
        assertEquals("1", user.addresses.get(1).get("isDefault"));

        Journey.click(rows(list).getChildAt(0), R.id.edit_address_tv);
        Activity edit = app.next();
        assertTrue(edit instanceof AddShippingAddressActivity);
        Journey.type(edit, R.id.receipt_name_tv, "王五五");
        ((CheckBox) edit.findViewById(R.id.address_choose_coupon_checkbox)).setChecked(true);
        Journey.click(edit, R.id.commit_tv);
        Journey.run(1000);
        assertEquals(list, app.returned());
        List<Map<String, Object>> saved = user.addresses;
        assertEquals(2, saved.size());
        // The edit updates address "7" in place, keeping its id and its place in the list.
        assertEquals("7", saved.get(0).get("id"));
        assertEquals("王五五", saved.get(0).get("name"));
        assertEquals("1", saved.get(0).get("isDefault"));
        assertEquals("0", saved.get(1).get("isDefault"));
    }

    // ---- steps -------------------------------------------------------------------------------------------------

    /** My → 实名认证 → «去认证»: the check screen. */
    private Activity openRealNameCheck(FragmentActivity main) throws Exception {
        Journey.click(main, R.id.myfragmentnew_user_mgr_lay);
        Journey.answer(main, "去认证");
        Activity check = app.next();
        assertTrue(check instanceof RealNameActionActivity);
        return check;
    }

    /** Chooses a photo of the front, then of the back, from the album. */
    private void uploadIdCard(Activity check) throws Exception {
        for (int side : new int[]{R.id.id_front_card_ima, R.id.id_back_card_ima}) {
            Journey.click(check, side);
            Journey.click(Journey.dialog((FragmentActivity) check), R.id.selectpop_pick_photo);
            answer(check, Intent.ACTION_PICK);
            Journey.run(1000);
        }
    }

    /** Logs in, My → 个人资料 → 收货地址: the address list. */
    private Activity openAddresses(String phone) throws Exception {
        // An existing user is kept, so addresses put in the store before the call survive.
        if (app.store().userByPhone(phone) == null) {
            app.user(phone, "abc12345");
        }
        FragmentActivity main = app.login(phone, "abc12345");
        Journey.click(main, R.id.user_info_linear);
        Journey.click(app.next(), R.id.linear_shipping_address);
        Activity list = app.next();
        Journey.run(1000);
        return list;
    }

    /** Types the address and chooses the province at that place of the wheel (its first city and district). */
    private static void fillAddress(Activity add, String name, String mobile, String street, int province)
            throws Exception {
        Journey.type(add, R.id.receipt_name_tv, name);
        Journey.type(add, R.id.receipt_phone_tv, mobile);
        Journey.type(add, R.id.receipt_address_detail_tv, street);
        Journey.click(add, R.id.receipt_address_tv);
        Dialog wheel = Journey.dialog((FragmentActivity) add);
        ((WheelView) wheel.findViewById(R.id.citywheel_first_wheel)).setCurrentItem(province);
        Journey.click(wheel, R.id.citywheel_confirm);
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recycler_context);
    }

    private static Map<String, Object> address(String id, String name, String isDefault) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("name", name);
        a.put("mobile", "13800000000");
        a.put("province", "江苏省");
        a.put("city", "苏州市");
        a.put("district", "姑苏区");
        a.put("detailed", "人民路1号");
        a.put("isDefault", isDefault);
        return a;
    }

    /**
     * The device's part: the album (or the crop) the screen started for a result answers with a photo — the picked
     * file as the result's data, or the cropped image written where the crop was asked to put it.
     */
    private static void answer(Activity screen, String action) throws Exception {
        ShadowActivity.IntentForResult started;
        do {
            // Other screens started for a result are skipped. If none has the action, the loop
            // ends on null and the assert below fails.
            started = shadowOf(screen).getNextStartedActivityForResult();
        } while (started != null && !action.equals(started.intent.getAction()));
        assertNotNull(action + " was not started", started);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A crop names its output and gets no data back. An album pick gets a new file, made
        // unique by nanoTime and returned as the data Uri.
        File photo = output != null ? new File(output.getPath())
                : new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + System.nanoTime() + ".png");
        // The DCIM folder, or the crop's folder, may not exist yet.
        photo.getParentFile().mkdirs();
        // An 8×8 opaque image is enough to decode as a real PNG.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent data = output != null ? null : new Intent().setData(Uri.fromFile(photo));
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
        Journey.run(300);
    }
}
