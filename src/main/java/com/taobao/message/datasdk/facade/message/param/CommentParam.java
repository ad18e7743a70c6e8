package com.taobao.message.datasdk.facade.message.param;

import java.util.List;

/**
 * A comment card to send: the commenter's head picture and nick, the kind of comment, a picture,
 * the content commented on, the comment's text and the users it mentions.
 */
public class CommentParam {

    private String head;
    private String nick;
    private int type;
    private String image;
    private String content;
    private String text;
    private List<String> atUserIds;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(List<String> atUserIds) {
        this.atUserIds = atUserIds;
    }
}
