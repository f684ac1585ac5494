package com.ralbezo.school.models;

/**
 * One entry of the message feed as the server sends it (Gson model: the field names are the JSON
 * keys). `type` is "album_videos", "album_images" or a text message; `name` is the message kind.
 */
public class MessageApiModel {

    private String id;
    private String batch_id;
    private String name;
    private String type;
    private String message;
    private String date_added;
    private String attachments;
    private String subject;
    private String session_user_id;
    private String session_user_name;
    private String album_name;
    private String cover_img_url;
    private String video_url;
    private boolean is_youtube_url;

    public String getId() {
        return id;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getSubject() {
        return subject;
    }

    public String getSession_user_id() {
        return session_user_id;
    }

    public String getSession_user_name() {
        return session_user_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public boolean getIs_youtube_url() {
        return is_youtube_url;
    }
}
