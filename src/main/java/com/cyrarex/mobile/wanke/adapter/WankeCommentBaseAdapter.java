package com.cyrarex.mobile.wanke.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.model.WankeModel;

import java.util.List;

/**
 * Base of the comment lists: the comments shown, the inflater for their rows and the model that fills a
 * row. A deleted comment is taken out of the list with removeComment.
 */
public abstract class WankeCommentBaseAdapter extends BaseAdapter {
    protected List<WankeCommentDO> commentList;
    protected LayoutInflater inflater;
    protected WankeModel wankeModel;

    public WankeCommentBaseAdapter(Activity activity, List<WankeCommentDO> commentList) {
        this.commentList = commentList;
        this.inflater = LayoutInflater.from(activity);
        this.wankeModel = new WankeModel(activity);
    }

    /** Takes the first equal comment out of the list; false for a null list or comment, or none found. */
    public boolean removeComment(WankeCommentDO comment) {
        return commentList != null && comment != null && commentList.remove(comment);
    }
}
