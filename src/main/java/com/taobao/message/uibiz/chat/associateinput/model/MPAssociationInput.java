/*
 * Holds association-input data for a chat target: the target id, the keyword that was analysed, a
 * list of questions and a list of keywords from the analysis. Each accessor first checks the
 * class's $ipChange hook and hands the call to it when it is set; otherwise it reads or writes the
 * field directly. Question is a fixed pair of message id and text, filled only through its
 * constructor.
 */
package com.taobao.message.uibiz.chat.associateinput.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class MPAssociationInput {
    /**
     * Null unless it is assigned from outside; while it holds an IpChange, none of the accessors
     * below touch the fields.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * targetId : 88****
     */

    private String targetId;

    /**
     * 分析的关键字
     */
    private String keyword;

    /**
     * 问题列表
     */
    private List<Question> questionList;


    /**
     * 关键字列表
     */
    private List<String> analysis;

    public String getTargetId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTargetId.()Ljava/lang/String;", new Object[]{this});
        }
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTargetId.(Ljava/lang/String;)V", new Object[]{this, targetId});
        } else {
            this.targetId = targetId;
        }
    }

    public String getKeyword() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getKeyword.()Ljava/lang/String;", new Object[]{this});
        }
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setKeyword.(Ljava/lang/String;)V", new Object[]{this, keyword});
        } else {
            this.keyword = keyword;
        }
    }

    public List<Question> getQuestionList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The cast to a raw List is unchecked, so the element type of a forwarded result is
            // not verified at this point.
            return (List) ipChange.ipc$dispatch("getQuestionList.()Ljava/util/List;", new Object[]{this});
        }
        return this.questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setQuestionList.(Ljava/util/List;)V", new Object[]{this, questionList});
        } else {
            // Stores the caller's list reference, so later changes to that list show through
            // getQuestionList.
            this.questionList = questionList;
        }
    }

    public List<String> getAnalysis() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getAnalysis.()Ljava/util/List;", new Object[]{this});
        }
        return this.analysis;
    }

    public void setAnalysis(List<String> analysis) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAnalysis.(Ljava/util/List;)V", new Object[]{this, analysis});
        } else {
            this.analysis = analysis;
        }
    }

    public static class Question {
        /**
         * This static field belongs to the nested class and is separate from the outer one, so
         * setting either hook reroutes only that class's accessors.
         */
        public static transient volatile IpChange $ipChange;
        public int msgId;
        public String content;

        /**
         * The fields are also public, so they can change after construction even though the class
         * has no setters.
         */
        public Question(int msgId, String content) {
            this.msgId = msgId;
            this.content = content;
        }

        public int getMsgId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                // The forwarded result comes back boxed, and a null result would throw a
                // NullPointerException in intValue.
                return ((Number) ipChange.ipc$dispatch("getMsgId.()I", new Object[]{this})).intValue();
            }
            return this.msgId;
        }

        public String getContent() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getContent.()Ljava/lang/String;", new Object[]{this});
            }
            return this.content;
        }
    }

}
