/*
 * Holds one message's data as plain strings: text, date, type, identifiers, picture, attachment,
 * sender name and subject. Each field sits behind a matching getter and setter that does no
 * checking or conversion. Every field starts null and stays null until its setter is called, so
 * readers must handle missing values. Dates, flags and identifiers are all kept as text rather
 * than parsed.
 */
package com.ralbezo.school.home;

public class MessageModel {


    private String messageText;
    private String messageDate;
    private String messageTpe;
    private String messageID;
    private String sessionuserID;
    /**
     * Kept as a String, so any yes-or-no meaning depends on the text the setter was given. No
     * comparison is made here.
     */
    private String isClick;
    private String messagePic;
    private String userId;
    private String messageSemName;
    private String messageSecName;
    /**
     * Holds a single string, not a list.
     */
    private String attachments;
    private String session_user_name;
    private String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSession_user_name() {
        return session_user_name;
    }

    public void setSession_user_name(String session_user_name) {
        this.session_user_name = session_user_name;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getMessageTpe() {
        return messageTpe;
    }

    public void setMessageTpe(String messageTpe) {
        this.messageTpe = messageTpe;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessagePic() {
        return messagePic;
    }

    public void setMessagePic(String messagePic) {
        this.messagePic = messagePic;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getSessionuserID() {
        return sessionuserID;
    }

    public void setSessionuserID(String sessionuserID) {
        this.sessionuserID = sessionuserID;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getMessageSemName() {
        return messageSemName;
    }

    public void setMessageSemName(String messageSemName) {
        this.messageSemName = messageSemName;
    }

    public String getMessageSecName() {
        return messageSecName;
    }

    public void setMessageSecName(String messageSecName) {
        this.messageSecName = messageSecName;
    }
}
