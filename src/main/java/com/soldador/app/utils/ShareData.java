package com.soldador.app.utils;

/**
 * What BaseShare shares: built by the screen that offers the share, not read from the server.
 */
public class ShareData {
    private String title;
    private String comment;
    private String content;
    /**
     * The page the share links to.
     */
    private String shareUrl;
    /**
     * The picture shown with the share.
     */
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
