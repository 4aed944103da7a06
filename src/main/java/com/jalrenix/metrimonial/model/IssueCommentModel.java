/*
 * Nine String fields with plain accessors and no logic; all start null and are set one at a time.
 */
package com.jalrenix.metrimonial.model;

/**
 * One comment on an issue, with its writer's name and photo file.
 */
public class IssueCommentModel {

    private String id;
    private String news_id;
    private String user_id;
    private String comment;
    /**
     * date is raw text; any parsing or formatting is left to the caller.
     */
    private String date;
    /**
     * status is free text; this class gives no meaning to any of its values.
     */
    private String status;
    /**
     * parent is another plain String; the class neither resolves it to a comment nor checks it.
     */
    private String parent;
    /**
     * pName and image describe the writer but are set apart from user_id, so nothing here keeps
     * them in step with it.
     */
    private String pName;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
