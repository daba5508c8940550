/*
 * Holds one eagerly created OneKeyEntryApi behind a process-wide singleton. Because it is built at
 * class load, MyApplication's context must already be available when getInstance is first called.
 */
package com.dorrofen.arya.ui.fragment.home.api;

import com.dorrofen.arya.MyApplication;

public class OneKeyEntryModuleMgr {
    private static OneKeyEntryModuleMgr mgr = new OneKeyEntryModuleMgr();

    private OneKeyEntryApi api;
    private OneKeyEntryModuleMgr(){
        api = new OneKeyEntryApi(MyApplication.getAppContext());
    }

    public static OneKeyEntryModuleMgr getInstance(){
        return mgr;
    }

    public void getAdsList(String districtId) {
        api.getAdsList(districtId);
    }
}
