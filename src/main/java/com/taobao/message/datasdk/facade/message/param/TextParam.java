package com.taobao.message.datasdk.facade.message.param;

import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

import java.util.List;
import java.util.Map;

/**
 * What a text message is sent from: the text, the message's ext, the users it mentions and the
 * message it quotes; localExt is kept on this device only.
 */
public class TextParam {

    private String text;
    private Map<String, Object> ext;
    private Map<String, Object> localExt;
    private List<String> atUserIds;
    private Quote quote;

    public TextParam(String text) {
        this.text = text;
    }

    public TextParam(String text, Map<String, Object> ext, List<String> atUserIds, Quote quote) {
        this.text = text;
        this.ext = ext;
        this.atUserIds = atUserIds;
        this.quote = quote;
    }

    public String getText() {
        return text;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public Map<String, Object> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, Object> localExt) {
        this.localExt = localExt;
    }

    public List<String> getAtUserIds() {
        return atUserIds;
    }

    public Quote getQuote() {
        return quote;
    }
}
