package com.soldador.app.bean;

import java.io.Serializable;

/**
 * One banner of GetPlateIndex's bannerList (see GiftMainResponse). pic and url are paths on the
 * shop host; title names the web page the banner opens.
 */
public class ItemGiftBanner implements Serializable {
    private String pic;
    private String url;
    private String title;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
