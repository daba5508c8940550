// Stand-in for the Umeng Push SDK (not served by Maven Central in the API the app calls): result of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
