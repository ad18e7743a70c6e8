/*
 * Binds a list of reply comments to list rows. getView inflates the reply row layout only when
 * there is no row to recycle, keeps a ViewHolder in the row's tag, and hands that holder and the
 * comment at the position to the inherited wankeModel to fill. The inherited commentList is the
 * one store behind the adapter: addNewData appends to it, removeComment deletes from it, and every
 * read guards against a null list or an out-of-range position.
 */
package com.cyrarex.mobile.wanke.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

/**
 * 瓦客回复评论列表
 */
public class WankeReplyCommentAdapter extends WankeCommentBaseAdapter {

    
	public WankeReplyCommentAdapter(Activity activity, List<WankeCommentDO> commentList) {
		super(activity, commentList);
	}
	
	@Override
	public int getCount() {
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentList != null && position >= 0
				&& position < commentList.size() ? commentList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions map to id 0, the same id as position 0.
		return commentList != null && position >= 0
				&& position < commentList.size() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row and holder are built; otherwise the holder saved in
		// the tag is reused, so the tag must always hold a ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wanke_comment_reply_adapter, null);
			holder = wankeModel.createReplyCommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position >= 0 && position < getCount()) {
			WankeCommentDO comment = commentList.get(position);
			wankeModel.fillReplyComment2View(this, holder, comment);
		}
		return convertView;
	}

	/**
	 * Appends in place only when the list exists; data must not be null, since addAll rejects a
	 * null collection.
	 */
	public void addNewData(List<WankeCommentDO> data) {
		if (commentList != null) {
			commentList.addAll(data);
		}

	}

	public static class ViewHolder {
		public CubeImageView avatar; // 用户头像
	    public TextView nick; // 用户昵称
	    public LinearLayout diggContainer; // 顶指示容器
		public IconFontTextView diggImage; // 顶图标
		public TextView diggView; // 顶数
		public TextView content;
		public TextView date;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrarex.mobile.wanke.adapter.WankeCommentBaseAdapter#removeComment(com.cyrarex.mobile.wanke
	 * .data.WankeCommentDO)
	 */
	@Override
	public boolean removeComment(WankeCommentDO mWankeCommentDO) {
		// List.remove matches by equals and drops only the first match; false comes back when
		// either the list or the argument is null.
		return commentList != null && mWankeCommentDO != null ? commentList
				.remove(mWankeCommentDO) : false;
	}
	

}
