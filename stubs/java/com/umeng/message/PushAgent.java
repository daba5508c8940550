// Stand-in for the Umeng Push SDK (not served by Maven Central in the API the app calls): no Umeng server, so registration keeps a locally made id, tags/aliases live in memory, and deliverMessage hands a test message to the registered UmengMessageService.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    /** alias type -> alias */
    private final Map<String, String> aliases = new HashMap<String, String>();
    private boolean debugMode;
    private Class<? extends UmengMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One agent per application (a test run starts a new application for each test). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Makes (once) and stores a registration id, then reports it to the callback. */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        // onSuccess runs before register returns; the Umeng SDK answers later from another thread,
        // and so it does for the alias callbacks below.
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    /** The stored registration id, or "" before the first register. */
    public String getRegistrationId() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> clazz) {
        this.serviceClass = clazz;
    }

    public void onAppStart() {
        // The real SDK reports the app launch to Umeng's servers; there is no server here.
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type));
            if (removed) {
                aliases.remove(type);
            }
        }
        if (callBack != null) {
            callBack.onMessage(removed, removed ? "alias removed" : "alias not bound");
        }
    }

    /** Binds the alias as the only one of its type, replacing any earlier alias of that type. */
    public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        if (callBack != null) {
            callBack.onMessage(true, "alias set");
        }
    }

    /** For tests: the alias bound for that type, or null (the device is not addressed by one). */
    public String aliasForTest(String type) {
        synchronized (aliases) {
            return aliases.get(type);
        }
    }

    /**
     * For tests: delivers a push as Umeng would, an intent carrying the message JSON in the extra
     * "body", to a new instance of the class set by setPushIntentServiceClass. Returns false when no
     * service class is set.
     */
    public boolean deliverMessage(String messageJson) throws Exception {
        if (serviceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(UmengMessageService.EXTRA_BODY, messageJson);
        // Made by reflection, not started by Android, so no onCreate runs and the class needs a
        // public no-argument constructor.
        serviceClass.newInstance().onMessage(context, intent);
        return true;
    }
}
