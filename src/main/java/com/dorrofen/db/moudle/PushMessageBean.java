package com.dorrofen.db.moudle;

import java.io.Serializable;

/**
 * A received push message, kept for the message center; also passed to NewMainActivity as the
 * Serializable "push.value" extra.
 */
public class PushMessageBean implements Serializable {
    /**
     * Fixed because the bean travels as the Serializable "push.value" extra. Changing it makes an
     * old extra fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String msgId; // 消息id
    /**
     * A filter for the current user must also accept "-1", or messages sent to all users are lost.
     */
    private String userId; // 接收用户id，"-1"为所有用户
    private String title; // 标题
    private String content; // 内容
    private String type; // 跳转类型
    private String url; // 跳转链接
    /**
     * All the codes are strings, so compare them with equals. Comparing references may fail even
     * when the text matches.
     */
    private String messageType; // 消息类型 1积分 2提现 3工资 4系统
    /**
     * Other display types are stored but not listed in the message center.
     */
    private String displayType; // 展示类型 1、3在消息中心展示
    /**
     * Text rather than boolean. Anything other than "1" counts as unread in a check against "1".
     */
    private String isRead; // 是否已读 0未读 1已读
    /**
     * A primitive, so a bean that is never given a time holds 0, not null.
     */
    private long time; // 接收时间(毫秒)

    public PushMessageBean(Long id, String msgId, String userId, String title, String content,
            String type, String url, String messageType, String displayType, String isRead,
            long time) {
        this.id = id;
        this.msgId = msgId;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.type = type;
        this.url = url;
        this.messageType = messageType;
        this.displayType = displayType;
        this.isRead = isRead;
        this.time = time;
    }

    public PushMessageBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getDisplayType() {
        return this.displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getIsRead() {
        return this.isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
