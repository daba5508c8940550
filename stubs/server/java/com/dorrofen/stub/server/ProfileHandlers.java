// Stand-in for the app's backend (the real servers can't be had): the profile — nickname and avatar (user/api/Api),
// the real-name check with its ID-card recognition (user/api/Api, fragment/home/api/HomeServer) and the shipping
// addresses (address/api/AddressApi). The recognition is a plain stand-in for an OCR service: it reads nothing from
// the photo and answers the seed's "idCards" record for the user's phone. Uploaded images are kept in the store and
// served back at the URLs the answers give.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProfileHandlers {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private ProfileHandlers() {
    }

    static void register(BackendServer s) {
        s.route("POST", "/arya/api/user/info/update", Access.USER, ProfileHandlers::updateNickName);         // R26
        s.route("POST", "/arya/api/user/info/upload_avatar", Access.USER, ProfileHandlers::uploadAvatar);   // R27, O8
        s.route("GET", "/arya/res/upload/{name}", Access.UNSIGNED, ProfileHandlers::image);
        s.route("POST", "/arya-payment/api/wallet/identity/idcard", Access.USER, ProfileHandlers::idCardOcr); // R31
        s.route("GET", "/arya-payment/api/wallet/realname/verifica", Access.USER, ProfileHandlers::realName); // R9
        s.route("GET", "/arya/user/info/address/list", Access.USER, ProfileHandlers::addressList);          // O24
        s.route("POST", "/arya/user/info/address/add", Access.USER, ProfileHandlers::addressSave);          // O25
        s.route("GET", "/arya/user/info/address/delete", Access.USER, ProfileHandlers::addressDelete);      // O26
        s.route("GET", "/arya/user/info/address/default", Access.USER, ProfileHandlers::addressDefault);    // O27
    }

    /** Body UpdateUserInfoRequest {user_id, nick_name}: the session's user gets the nickname. */
    static Object updateNickName(Call c) {
        String nickName = c.field("nick_name");
        if (UserHandlers.isEmpty(nickName)) {
            return Call.fail("1002", "昵称不能为空");
        }
        if (!c.user.userId.equals(c.field("user_id"))) {
            return Call.fail("1002", "参数错误");
        }
        synchronized (c.store) {
            c.user.nickName = nickName.trim();
        }
        return Call.ok(Call.map());
    }

    /** Multipart part "files": keeps the image as the user's avatar; answers {avatar_url}. */
    static Object uploadAvatar(Call c) {
        Part file = multipart(c).get("files");
        if (file == null || file.data.length == 0) {
            return Call.fail("1002", "请选择图片");
        }
        String url = keep(c, file);
        synchronized (c.store) {
            c.user.avatarUrl = url;
        }
        return Call.ok(Call.map("avatar_url", url));
    }

    static Object image(Call c) {
        byte[] image = c.store.upload(c.path("name"));
        return image != null ? image : Call.fail("1004", "图片不存在");
    }

    /**
     * Multipart parts "file" (the photo) and "side" (front / back): keeps the photo and answers IdentityIdCardResponse
     * with the seed's record for the user's phone — name, number and address for the front, the validity dates for
     * the back — or a recognition failure when the seed has no card for that phone.
     */
    static Object idCardOcr(Call c) {
        return recognise(c, "side", "number", "startDate", "expiresDate");
    }

    /**
     * The recognition of a multipart photo "file" whose side ("front" / "back") is the part sidePart: the seed's card
     * for the user's phone, the front's name, number (numberKey) and address, or the back's dates under the given keys.
     */
    static Object recognise(Call c, String sidePart, String numberKey, String startKey, String expiresKey) {
        Map<String, Part> parts = multipart(c);
        Part file = parts.get("file");
        String side = parts.containsKey(sidePart) ? parts.get(sidePart).text() : null;
        if (file == null || file.data.length == 0 || !("front".equals(side) || "back".equals(side))) {
            return Call.fail("1002", "参数错误");
        }
        JsonObject card = c.store.idCardRecord("phone", c.user.phone);
        if (card == null) {
            return Call.fail("1003", "证件识别失败,请重新上传");
        }
        String url = keep(c, file);
        if ("front".equals(side)) {
            return Call.ok(Call.map("url", url, "name", text(card, "name"), numberKey, text(card, "number"),
                    "address", text(card, "address")));
        }
        return Call.ok(Call.map("url", url, startKey, text(card, "startDate"), expiresKey, text(card, "expiresDate")));
    }

    /**
     * Query userId, idCard, userName, openWallet, idCardFrontUrl, idCardBackUrl, startDate, expiresDate, address: when
     * the number is a valid ID number and the seed's card with that number bears that name, the user is certified
     * (and its wallet opened when openWallet is "1"); answers RealUserInfoBean, realNameFlag false when the check
     * fails (nothing changes then).
     */
    static Object realName(Call c) {
        Store.User u = c.user;
        if (!u.userId.equals(c.query("userId"))) {
            return Call.fail("1002", "参数错误");
        }
        String idCard = c.query("idCard");
        String name = c.query("userName");
        JsonObject card = validIdNumber(idCard) ? c.store.idCardRecord("number", idCard) : null;
        if (card == null || !text(card, "name").equals(name)) {
            return Call.ok(Call.map("userName", name, "idCard", idCard, "realNameFlag", false,
                    "openWalletFlag", u.openWalletFlag));
        }
        synchronized (c.store) {
            u.realName = name;
            u.idCard = idCard;
            u.idCardFrontUrl = c.query("idCardFrontUrl");
            u.idCardBackUrl = c.query("idCardBackUrl");
            u.idStartDate = c.query("startDate");
            u.idExpiresDate = c.query("expiresDate");
            u.realNameFlag = true;
            u.openWalletFlag |= "1".equals(c.query("openWallet"));
        }
        return WalletHandlers.realUserInfo(c);
    }

    /** 18 digits (the last may be X) with a real birth date and the MOD 11-2 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    // ---- shipping addresses --------------------------------------------------------------------------------

    /** AddressListResponse.result: the user's addresses. */
    static Object addressList(Call c) {
        synchronized (c.store) {
            return Call.ok(new ArrayList<>(c.user.addresses));
        }
    }

    /**
     * Body AddressRequest: adds an address, or changes the user's address with that id when the body has one. An
     * address saved as default ("1") makes every other address of the user not default.
     */
    static Object addressSave(Call c) {
        String[] names = {"name", "mobile", "province", "city", "district", "detailed"};
        for (String name : names) {
            if (UserHandlers.isEmpty(c.field(name))) {
                return Call.fail("1002", "请填写完整的收货地址");
            }
        }
        if (!UserHandlers.isMobile(c.field("mobile"))) {
            return Call.fail("1002", "请输入正确手机号码");
        }
        String id = c.field("id");
        synchronized (c.store) {
            Map<String, Object> address = UserHandlers.isEmpty(id) ? null : address(c.user, id);
            if (!UserHandlers.isEmpty(id) && address == null) {
                return Call.fail("1003", "收货地址不存在");
            }
            if (address == null) {
                address = Call.map("id", c.store.newAddressId());
                c.user.addresses.add(address);
            }
            for (String name : names) {
                address.put(name, c.field(name).trim());
            }
            address.put("address", "" + address.get("province") + address.get("city") + address.get("district")
                    + address.get("detailed"));
            address.put("isDefault", "0");
            if ("1".equals(c.field("isDefault"))) {
                makeDefault(c.user, address);
            }
        }
        return Call.ok(null);
    }

    /** Query address_id: removes that address of the user. */
    static Object addressDelete(Call c) {
        synchronized (c.store) {
            for (Iterator<Map<String, Object>> it = c.user.addresses.iterator(); it.hasNext(); ) {
                if (it.next().get("id").equals(c.query("address_id"))) {
                    it.remove();
                    return Call.ok(null);
                }
            }
        }
        return Call.fail("1003", "收货地址不存在");
    }

    /** Query address_id: that address becomes the user's only default. */
    static Object addressDefault(Call c) {
        synchronized (c.store) {
            Map<String, Object> address = address(c.user, c.query("address_id"));
            if (address == null) {
                return Call.fail("1003", "收货地址不存在");
            }
            makeDefault(c.user, address);
        }
        return Call.ok(null);
    }

    private static Map<String, Object> address(Store.User u, String id) {
        for (Map<String, Object> a : u.addresses) {
            if (a.get("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static void makeDefault(Store.User u, Map<String, Object> address) {
        for (Map<String, Object> a : u.addresses) {
            a.put("isDefault", a == address ? "1" : "0");
        }
    }

    // ---- uploads ---------------------------------------------------------------------------------------------

    /** One part of a multipart/form-data body. */
    static final class Part {
        String fileName;
        byte[] data;
        /** The part of the same name before this one (several files under one name), or null. */
        Part earlier;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** The parts of a multipart/form-data body by name ({} for any other body). */
    static Map<String, Part> multipart(Call c) {
        Map<String, Part> parts = new HashMap<>();
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("\r\n--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[c.bytes.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(c.bytes, 0, body, 2, c.bytes.length);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headers = start + boundary.length + 2;
            int next = indexOf(body, boundary, headers);
            int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
            if (next < 0 || blank < 0 || blank > next) {
                break;
            }
            Matcher m = DISPOSITION.matcher(new String(body, headers, blank - headers, StandardCharsets.UTF_8));
            if (m.find()) {
                Part p = new Part();
                p.fileName = m.group(2);
                p.data = Arrays.copyOfRange(body, blank + 4, next);
                p.earlier = parts.put(m.group(1), p);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file; returns the URL this server serves it at. */
    static String keep(Call c, Part file) {
        String ext = file.fileName != null && file.fileName.contains(".")
                ? file.fileName.substring(file.fileName.lastIndexOf('.')) : "";
        return c.serverUrl() + "/arya/res/upload/" + c.store.keepUpload(file.data, ext);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }
}
