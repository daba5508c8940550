// Stand-in for the app's backend (the real servers can't be had): the CMS under /bumu-api/ — the resource list of the
// home tab and the start page (fragment/home/api/HomeServer, arya/resource/ResourceFactory), taken from the seed's
// "cms" positions, and the small PNG images those resources point at.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class CmsHandlers {

    private CmsHandlers() {
    }

    static void register(BackendServer s) {
        s.route("GET", "/bumu-api/v7/private/cms/getResourceList", Access.ANYONE, CmsHandlers::resourceList); // R4, O38
        s.route("GET", "/bumu-api/res/img/{name}", Access.UNSIGNED, CmsHandlers::image);
        s.route("GET", "/arya-payment/res/bank/img", Access.UNSIGNED, c -> image("bank" + c.query("code"))); // URL_PAY_IMG
    }

    /**
     * {"code":"0000","data":{position:[items]}} for the comma-separated positions asked for, plus every position an
     * item names in its dealParam (the "home" item lists the blocks of the home tab and the start page, which the app
     * caches for its next launch). "{server}" in the seed's strings becomes this server's address.
     */
    static Object resourceList(Call c) {
        JsonObject cms = c.store.seedObject("cms");
        Map<String, JsonElement> data = new LinkedHashMap<>();
        Deque<String> wanted = new ArrayDeque<>();
        String positions = c.query("positions");
        if (positions != null) {
            for (String p : positions.split(",")) {
                wanted.add(p.trim());
            }
        }
        while (!wanted.isEmpty()) {
            String position = wanted.poll();
            JsonElement items = cms.get(position);
            if (data.containsKey(position) || items == null || !items.isJsonArray()) {
                continue;
            }
            JsonElement copy = withServer(items, c.serverUrl());
            data.put(position, copy);
            for (JsonElement item : copy.getAsJsonArray()) {
                JsonElement dealParam = item.getAsJsonObject().get("dealParam");
                if (dealParam != null && dealParam.isJsonPrimitive()) {
                    for (String key : dealParam.getAsString().split(",")) {
                        wanted.add(key.trim());
                    }
                }
            }
        }
        return Call.cms(data);
    }

    static JsonElement withServer(JsonElement e, String server) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(withServer(x, server));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(x.getKey(), withServer(x.getValue(), server));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{server}", server));
        }
        return e;
    }

    /** A 64x32 PNG in one colour taken from the name, so each resource image looks different. */
    static Object image(Call c) throws IOException {
        return image(c.path("name"));
    }

    private static Object image(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF;
        int w = 64;
        int h = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(ihdr);
        header.writeInt(w);
        header.writeInt(h);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
