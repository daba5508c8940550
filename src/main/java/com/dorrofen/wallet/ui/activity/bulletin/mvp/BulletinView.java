package com.dorrofen.wallet.ui.activity.bulletin.mvp;

import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.wallet.ui.activity.bulletin.bean.BulletinBean;

import java.util.List;

/**
 * Callbacks of BulletinPresenter; failures arrive through getError on the base view.
 */
public interface BulletinView extends MvpView {

    /**
     * The announcement was signed for.
     */
    void signActionSuccess(boolean yes);

    /**
     * One announcement with its content, for the detail screen.
     */
    void announcementDetail(BulletinBean message);

    /**
     * The company's announcements; null or empty when there are none or the list failed.
     */
    void announcementList(List<BulletinBean> list);
}
