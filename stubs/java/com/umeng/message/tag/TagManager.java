// Stand-in for the Umeng Push SDK (not served by Maven Central in the API the app calls): keeps the device's push tags locally (Umeng's limit: 1024 tags).
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private static final int MAX_TAGS = 1024;
    private final Set<String> tags = new LinkedHashSet<String>();

    public void add(TCallBack callBack, String... newTags) {
        boolean ok;
        int remain;
        synchronized (tags) {
            Set<String> all = new LinkedHashSet<String>(tags);
            all.addAll(Arrays.asList(newTags));
            ok = all.size() <= MAX_TAGS;
            if (ok) {
                tags.clear();
                tags.addAll(all);
            }
            remain = MAX_TAGS - tags.size();
        }
        if (callBack != null) {
            callBack.onMessage(ok, new ITagManager.Result(ok ? "ok" : "fail", remain));
        }
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }
}
