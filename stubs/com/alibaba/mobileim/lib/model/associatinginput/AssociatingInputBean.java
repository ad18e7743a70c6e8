/* Stand-in for the IM SDK's input suggestion answer (outside SDK): for a keyword typed to a
 * seller, the suggested questions and the words of the keyword the server matched. */
package com.alibaba.mobileim.lib.model.associatinginput;

import java.util.ArrayList;
import java.util.List;

public class AssociatingInputBean {

    private String keyword;
    private String sellerNick;
    private List<Question> associatingInputList = new ArrayList<Question>();
    private List<String> analysis = new ArrayList<String>();

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public List<Question> getAssociatingInputList() {
        return associatingInputList;
    }

    public void setAssociatingInputList(List<Question> associatingInputList) {
        this.associatingInputList = associatingInputList;
    }

    public List<String> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<String> analysis) {
        this.analysis = analysis;
    }

    public static class Question {
        private final String msgId;
        private final String content;

        public Question(String msgId, String content) {
            this.msgId = msgId;
            this.content = content;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getContent() {
            return content;
        }
    }
}
