/*
 * Nine String fields with plain accessors. Being Serializable, an instance is written and read
 * back field by field by Java serialization, which is what lets it travel in an Intent extra, so
 * every field must stay serializable, as String is. With no serialVersionUID declared, Java
 * derives one from the class's shape, so adding or removing a member changes it and a copy
 * serialized before that change fails to read back after it.
 */
package com.jalrenix.metrimonial.model;

import java.io.Serializable;

/**
 * A news item (also an issue or an event); handed to NewsDetailActivty as a Serializable extra.
 */
public class NewsModel implements Serializable {

    private String newsid;
    private String categoryid;
    private String newsTitle;
    private String news;
    private String image;
    private String postDate;
    private String status;
    /**
     * eventStart and eventEnd are plain text; the class checks neither their format nor that the
     * end comes after the start.
     */
    private String eventStart;
    private String eventEnd;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventStart() {
        return eventStart;
    }

    public void setEventStart(String eventStart) {
        this.eventStart = eventStart;
    }

    public String getEventEnd() {
        return eventEnd;
    }

    public void setEventEnd(String eventEnd) {
        this.eventEnd = eventEnd;
    }
}
