/*
 * Holds an id, a sticker string and a base-URL string as a Serializable holder. Nothing here joins
 * the base and sticker values, so a caller that needs both must combine them itself.
 */
package com.jalrenix.metrimonial.model;

import java.io.Serializable;

public class Sticker implements Serializable
{
    String id;
    String sticker,stickerBaseUrl;

    /**
     * The accessor names use sticker_base_url while the field is stickerBaseUrl, so a search for
     * the field name alone does not find these methods.
     */
    public String getSticker_base_url()
    {
        return stickerBaseUrl;
    }

    public void setSticker_base_url(String sticker_base_url)
    {
        this.stickerBaseUrl = sticker_base_url;
    }

    public String getSticker() {
        return sticker;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
