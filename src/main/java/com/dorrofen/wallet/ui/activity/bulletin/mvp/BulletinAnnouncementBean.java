package com.dorrofen.wallet.ui.activity.bulletin.mvp;

import com.dorrofen.wallet.ui.activity.bulletin.bean.BulletinBean;

/**
 * One announcement as the announcement service returns it (BulletinServer). It carries the same
 * fields as the screen's BulletinBean (id, title, content, companyName, time, sign), so the
 * presenter hands it to the view as a BulletinBean.
 */
public class BulletinAnnouncementBean extends BulletinBean {
}
