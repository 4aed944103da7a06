/*
 * Carries one story record as a Serializable holder: id, picture, names, text, post date and
 * status, all Strings. The setters store values as given and the getters return them unchanged,
 * with no defaults, so every getter returns null until its setter runs.
 */
package com.jalrenix.metrimonial.model;

import java.io.Serializable;

public class SuccessStoryModel implements Serializable {

    private String StoryId;
    private String StoryPic;
    private String Names;
    private String Story;
    /**
     * post_date is plain text. Sorting stories by it with String comparison matches date order
     * only if every value uses the same fixed-width format.
     */
    private String post_date;
    private String status;

    public String getStoryId() {
        return StoryId;
    }

    public void setStoryId(String storyId) {
        StoryId = storyId;
    }

    public String getStoryPic() {
        return StoryPic;
    }

    public void setStoryPic(String storyPic) {
        StoryPic = storyPic;
    }

    public String getNames() {
        return Names;
    }

    public void setNames(String names) {
        Names = names;
    }

    public String getStory() {
        return Story;
    }

    public void setStory(String story) {
        Story = story;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
