/*
 * Plain holder for a featured community post's title, content, image, author and tavern fields,
 * each a String that starts as null; the setters store values unchecked.
 */
package com.cyrarex.mobile.community.data;

import com.cyrarex.mobile.common.view.pull.data.PinnedTitleBaseDO;

/**
 * 社区广场的精选文章
 */
public class BestInfoDO extends PinnedTitleBaseDO {

    private String id;
    private String title;
    private String content;
    private String image;
    private String userNick;
    private String userLogo;
    /**
     * tavernId and tavernName have separate setters, so nothing keeps the two consistent.
     */
    private String tavernId;
    private String tavernName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
    public String getTavernId() {
        return tavernId;
    }

    public void setTavernId(String tavernId) {
        this.tavernId = tavernId;
    }
    public String getTavernName() {
        return tavernName;
    }

    public void setTavernName(String tavernName) {
        this.tavernName = tavernName;
    }
}
