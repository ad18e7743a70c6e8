/*
 * Builds the more-action menu for a discussion post and carries out the chosen admin or user
 * action. setDiscussData stores the post and its list position. getList then adds delete, set-top,
 * recommend and report entries according to the post's flags, always ending with cancel. Set-top
 * and recommend are toggles: their titles follow the current flag, and turning a flag off asks for
 * confirmation first while turning it on acts at once. After calling AdminModel, each toggle flips
 * the local flag so the next title matches, and every action is logged to AutoUserTrack with the
 * post id.
 */
package com.taobao.sns.moreAction;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.sns.app.admin.AdminModel;
import com.taobao.sns.app.discuss.DiscussActionDataModel;
import com.taobao.sns.app.discuss.DiscussData;
import com.taobao.sns.app.individual.IndividualActivity;
import com.taobao.sns.app.report.ReportActivity;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.ISDialogUtils;
import com.xs.meteor.collection.Lists;

import java.util.ArrayList;

/**
 * 逛逛更多菜单
 */
public class DiscussMoreActionItemFactory extends MoreActionItemFactory {

	private FragmentActivity mActivity;
	private DiscussData mDiscussData;
	/**
	 * The post's position in its list, passed to AdminModel.setTop and
	 * DiscussActionDataModel.deleteDiscuss.
	 */
	private int mPos;

	public DiscussMoreActionItemFactory(FragmentActivity activity) {
		mActivity = activity;
	}

	/**
	 * Returns this so the call can be chained with getList.
	 */
	public DiscussMoreActionItemFactory setDiscussData(DiscussData discussData, int discussPositionInList) {
		mDiscussData = discussData;
		mPos = discussPositionInList;
		return this;
	}

	public ArrayList<MoreActionItem> getList() {
		ArrayList<MoreActionItem> items = Lists.newArrayList();
		// With no post set, the list holds only cancel.
		if (mDiscussData != null) {
			if (mDiscussData.canDelete()) {
				items.add(mDoDelete);
			}

			if (mDiscussData.canSetTop()) {
				items.add(mSetTop);
			}

			if (mDiscussData.canRecommend()) {
				items.add(mRecommend);
			}

			// 不是主人的帖子才能举报
			if (!mDiscussData.isMinePost()) {
				items.add(mDoReport);
			}

		}

		items.add(mCancel);
		return items;
	}

	private MoreActionItem mSetTop = new MoreActionItem() {

		@Override
		public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {

			// The boolean passed to setTop is the current top state. For example, with top true
			// and the dialog confirmed, setTop gets true, the flag becomes false and "取消置顶" is
			// logged.
			if (mDiscussData.top) {// 取消置顶
				ISDialogUtils.showConfirmMessage(mActivity, R.string.is_more_action_set_top_cancel_confirm, new Runnable() {

					@Override
					public void run() {
						AdminModel.setTop(mDiscussData.discussId, mPos, true);
						mDiscussData.top = false;
						AutoUserTrack.DiscussPage.triggerAction(mDiscussData.discussId, "取消置顶");
					}
				});
			} else {
				// 置顶

				AdminModel.setTop(mDiscussData.discussId, mPos, false);
				// The flag is flipped right after the call, so the title now offers cancelling the
				// top placement.
				mDiscussData.top = true;
				AutoUserTrack.DiscussPage.triggerAction(mDiscussData.discussId, "置顶");
			}

		}

		@Override
		public String getTitle() {
			// The title is chosen from the flag at the moment the menu asks for it, so it reflects
			// earlier toggles on the same post.
			return mActivity.getString(mDiscussData.top ? R.string.is_more_action_set_top_cancel : R.string.is_more_action_set_top);
		}
	};

	private MoreActionItem mRecommend = new MoreActionItem() {

		@Override
		public String getTitle() {
			return mActivity.getString(mDiscussData.is_recommended ? R.string.is_more_action_recommend_cancel : R.string.is_more_action_recommend);
		}

		@Override
		public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
			// Same pattern as set-top: the current flag is passed to recommendDiscuss, and only
			// un-recommending needs confirmation.
			if (mDiscussData.is_recommended) {// 取消推荐
				ISDialogUtils.showConfirmMessage(mActivity, R.string.is_more_action_recommend_cancel_confirm, new Runnable() {

					@Override
					public void run() {
						AdminModel.recommendDiscuss(mDiscussData.discussId, true);
						mDiscussData.is_recommended = false;
						AutoUserTrack.DiscussPage.triggerAction(mDiscussData.discussId, "取消推荐");
					}
				});

			} else {
				// 推荐
				AdminModel.recommendDiscuss(mDiscussData.discussId, false);
				mDiscussData.is_recommended = true;
				AutoUserTrack.DiscussPage.triggerAction(mDiscussData.discussId, "推荐");
			}
		}
	};

	private MoreActionItem mDoDelete = new MoreActionItem() {

		@Override
		public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
            // Deletion runs only after the dialog is confirmed.
            ISDialogUtils.showConfirmMessage(mActivity, R.string.is_more_action_delete_confirm, new Runnable() {
                @Override
                public void run() {
                    // An IndividualActivity is told to refresh before the delete request is sent.
                    if (mActivity instanceof IndividualActivity) {
                        ((IndividualActivity) mActivity).notifyRefresh();
                    }
                    DiscussActionDataModel.deleteDiscuss(mPos, mDiscussData.discussId);
                }
            });
			// The delete is logged on every click, even if the confirmation is declined.
			AutoUserTrack.DiscussPage.triggerAction(mDiscussData.discussId, "删除");
		}

		@Override
		public String getTitle() {
			return mActivity.getString(R.string.is_more_action_delete);
		}
	};

	private MoreActionItem mDoReport = new MoreActionItem() {

		@Override
		public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
			doReport();
			AutoUserTrack.DiscussPage.triggerAction(mDiscussData.discussId, "举报");
		}

		@Override
		public String getTitle() {
			return mActivity.getString(R.string.is_report);
		}
	};
	private MoreActionItem mCancel = new MoreActionItem() {
		@Override
		public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
            // Cancel is the only item present when no post is set, so tracking is skipped in that
            // case.
            if (mDiscussData != null) {
                AutoUserTrack.DiscussPage.triggerAction(mDiscussData.discussId, "取消");
            }
		}

		@Override
		public String getTitle() {
			return mActivity.getString(R.string.is_cancel);
		}
	};

	private void doReport() {
		// Passes "2" as the report type argument, where the comment menu passes "1".
		ReportActivity.start("2", mDiscussData.discussId);
	}

}
