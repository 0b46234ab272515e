/*
 * Holds the six text fields of a share item; the constructor fills all of them and the setters
 * replace them one by one with no checks, so any field may be null.
 */
package com.solrevo.chat.common.base;

public class ShareInfo {
    private String name;
    private String description;
    private String url;
    private String imageUrl;
    private String content;
    private String type;

    /**
     * All six parameters are String, so passing them out of order compiles without warning; the
     * order is name, description, url, imageUrl, content, type.
     */
    public ShareInfo(String name, String description, String url, String imageUrl, String content,
                     String type) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
        this.content = content;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
