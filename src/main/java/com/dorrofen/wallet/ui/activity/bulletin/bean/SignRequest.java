package com.dorrofen.wallet.ui.activity.bulletin.bean;

/**
 * Request naming one company announcement (to sign it or read it).
 */
public class SignRequest {

    /**
     * Left null for the list request, which sends an empty SignRequest.
     */
    private String announcementId;

    public String getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }
}
