/*
 * Holds a comment query result: an optional parent comment, the ordinary and hot comment lists, a
 * total count and an end id, each exposed through plain getters and setters. haveComment and
 * haveHotComment treat a null list and an empty list alike, so callers can test them before
 * iterating without a separate null check.
 */
package com.cyrarex.mobile.wanke.result;

import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;

import java.util.List;

public class WankeGetCommentResult extends EtaoMtopResult {

    private WankeCommentDO parentComment;
    private List<WankeCommentDO> commentList;
    private List<WankeCommentDO> hotCommentList;
    private int total;
    private int endId;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<WankeCommentDO> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<WankeCommentDO> commentList) {
        this.commentList = commentList;
    }

    public int getEndId() {
        return endId;
    }

    public void setEndId(int endId) {
        this.endId = endId;
    }

    public List<WankeCommentDO> getHotCommentList() {
        return hotCommentList;
    }

    public void setHotCommentList(List<WankeCommentDO> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public WankeCommentDO getParentComment() {
        return parentComment;
    }

    public void setParentComment(WankeCommentDO parentComment) {
        this.parentComment = parentComment;
    }

    /**
     * Returns false both when the hot list is absent and when it holds no entries.
     */
    public boolean haveHotComment() {
        return hotCommentList != null && hotCommentList.size() > 0;
    }

    public boolean haveComment() {
        return commentList != null && commentList.size() > 0;
    }
}
