/*
 * Builds popup menus for a single comment and carries out the chosen action. One overload serves
 * comments held in a WankeCommentBaseAdapter list, and the other serves comments drawn as views
 * inside a LinearLayout. Both offer reply, copy and report. They add open-link when the content
 * contains URLs, and delete for the user's own comment. Delete and report send an mtop request
 * after a confirmation dialog; delete updates the local list or views right away without waiting
 * for the response. The type of the host activity decides which counters or fallbacks are
 * refreshed after a removal.
 */
package com.cyrarex.mobile.wanke.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.SecureUrlUtil;
import com.cyrarex.mobile.wanke.WankeCommentActivity;
import com.cyrarex.mobile.wanke.WankeCommentBaseActivity;
import com.cyrarex.mobile.wanke.WankeCommentMenuLinkJumpActivity;
import com.cyrarex.mobile.wanke.WankeReplyCommentActivity;
import com.cyrarex.mobile.wanke.YouhuiDetailBaseActivity;
import com.cyrarex.mobile.wanke.adapter.WankeCommentBaseAdapter;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDeleteCommentParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeReportParser;
import com.cyrarex.mobile.wanke.data.MenuItem;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.view.WankeCommentPopMenu;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.cyrarex.util.NumberUtil;
import com.cyrarex.util.SystemServiceUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

public class WankeCommentPopMenuModel {
	/**
	 * Host activity used for dialogs, intents, login and the type checks that pick the updates
	 * after a deletion.
	 */
	private Activity	activity;

	public WankeCommentPopMenuModel(Activity activity) {
		this.activity = activity;
	}

	/**
	 * List variant. commentPosition is the adapter row of the top-level comment; it is used both
	 * for replying and for finding the parent when a nested reply is deleted. isNotReplyList set
	 * to true means replies are held inside their parent comment rather than as their own rows.
	 */
	public WankeCommentPopMenu newCommentPopMenu(final WankeCommentDO commentDO,
			final String feedId, final WankeCommentBaseAdapter wankeCommentAdapter,
			final int commentPosition, final boolean isNotReplyList) {
		final List<String> linkList = analysisLinkFromContent(commentDO.getContent());
		final WankeCommentPopMenu popMenu = new WankeCommentPopMenu(activity);
		popMenu.addMenu(new MenuItem(R.id.wk_comment_reply_menu,
				R.drawable.wanke_pop_menu_reply_icon, "回复"));
		popMenu.addMenu(new MenuItem(R.id.wk_comment_copy_menu,
				R.drawable.wanke_pop_menu_copy_icon, "复制"));
		popMenu.addMenu(new MenuItem(R.id.wk_comment_report_menu,
				R.drawable.wanke_pop_menu_report_icon, "举报"));
		// The links are stored as a menu tag and read back from the clicked view, so the open-link
		// action works on the same URLs found here.
		if (linkList != null && linkList.size() > 0) {
			popMenu.setMenuTag(R.id.wk_comment_link_list, linkList);
			popMenu.addMenu(new MenuItem(R.id.wk_comment_open_link_menu,
					R.drawable.wanke_pop_menu_link_icon, "打开链接"));
		}

		// Deletion here updates the adapter, so without one the delete item is not offered, even
		// for the user's own comment.
		if (commentDO.isOwn && wankeCommentAdapter != null) {
			popMenu.addMenu(new MenuItem(R.id.wk_comment_delete_menu,
					R.drawable.wanke_pop_menu_delete_icon, "删除"));
		}

		popMenu.setOnMenuItemClickListener(new WankeCommentPopMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(View clickView, MenuItem menuItem) {
				switch (menuItem.itemId) {
					// 回复评论
					case R.id.wk_comment_reply_menu:
						TBS.Adv.ctrlClicked(CT.Button, "Reply");
						gotoEditComment(commentDO, feedId, commentPosition);
						break;

					// 复制评论
					case R.id.wk_comment_copy_menu:
						TBS.Adv.ctrlClicked(CT.Button, "Copy");
						SystemServiceUtil.systemCopy(activity, commentDO.getContent());
						break;

					// 删除评论
					case R.id.wk_comment_delete_menu:
						TBS.Adv.ctrlClicked(CT.Button, "Detele");
						// Nothing is sent until the user confirms; the dialog's confirm listener
						// runs the deletion.
						CommonAlertDialog deleteDialog = new CommonAlertDialog(
								activity,
								"提示",
								"确认要删除评论",
								"确认删除",
								"取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										doDeleteListViewComment(wankeCommentAdapter, commentDO, commentPosition,
												isNotReplyList);
									}
								});
						deleteDialog.show();
						break;

					// 打开链接
					case R.id.wk_comment_open_link_menu:
						TBS.Adv.ctrlClicked(CT.Button, "OpenUrl");
						@SuppressWarnings("unchecked")
						final ArrayList<String> linkList = (ArrayList<String>) clickView
								.getTag(R.id.wk_comment_link_list);
						if (linkList != null && linkList.size() > 0) {
							openLinkMenu(linkList);
						}
						break;

					// 举报
					case R.id.wk_comment_report_menu:
						TBS.Adv.ctrlClicked(CT.Button, "Report");
						// When the user is not logged in, reporting continues from the login
						// callback, so the confirmation dialog appears only after login.
						if (!LoginUtil.isLogin()) {
							LoginComponent.getInstance().login(activity, new LoginComponent.LoginResult() {
								@Override
								public void onLoginResult() {
									gotoReport(commentDO);
								}
							});
						} else {
							gotoReport(commentDO);
						}
						break;

					default:
						break;
				}
			}
		});

		return popMenu;
	}

	/**
	 * 非列表评论的回复、复制、举报、打开链接、删除菜单
	 */
	public WankeCommentPopMenu newCommentPopMenu(final WankeCommentDO commentDO,
			final String feedId, final LinearLayout parentContainer, final View currentView) {
		// This variant logs the opening of the menu itself, which the list variant does not.
		TBS.Adv.ctrlClicked(CT.Button, "CmtMenu");
		final List<String> linkList = analysisLinkFromContent(commentDO.getContent());
		final WankeCommentPopMenu popMenu = new WankeCommentPopMenu(activity);
		popMenu.addMenu(new MenuItem(R.id.wk_comment_reply_menu,
				R.drawable.wanke_pop_menu_reply_icon, "回复"));
		popMenu.addMenu(new MenuItem(R.id.wk_comment_copy_menu,
				R.drawable.wanke_pop_menu_copy_icon, "复制"));
		popMenu.addMenu(new MenuItem(R.id.wk_comment_report_menu,
				R.drawable.wanke_pop_menu_report_icon, "举报"));
		if (linkList != null && linkList.size() > 0) {
			popMenu.setMenuTag(R.id.wk_comment_link_list, linkList);
			popMenu.addMenu(new MenuItem(R.id.wk_comment_open_link_menu,
					R.drawable.wanke_pop_menu_link_icon, "打开链接"));
		}
		// There is no adapter check here, because deletion acts on parentContainer and currentView
		// instead.
		if (commentDO.isOwn) {
			popMenu.addMenu(new MenuItem(R.id.wk_comment_delete_menu,
					R.drawable.wanke_pop_menu_delete_icon, "删除"));
		}

		popMenu.setOnMenuItemClickListener(new WankeCommentPopMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(View clickView, MenuItem menuItem) {
				switch (menuItem.itemId) {
					// 回复评论
					case R.id.wk_comment_reply_menu:
						TBS.Adv.ctrlClicked(CT.Button, "CmtReply");
						// Position -1 keeps commentPosition out of the reply bundle.
						gotoEditComment(commentDO, feedId, -1);
						break;

					// 复制评论
					case R.id.wk_comment_copy_menu:
						TBS.Adv.ctrlClicked(CT.Button, "CmtCopy");
						SystemServiceUtil.systemCopy(activity, commentDO.getContent());
						break;

					// 删除评论
					case R.id.wk_comment_delete_menu:
						TBS.Adv.ctrlClicked(CT.Button, "CmtDetele");
						CommonAlertDialog deleteDialog = new CommonAlertDialog(activity, "提示",
								"确认要删除评论", "确认删除", "取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										doDeleteCommentNotList(parentContainer, currentView,
												commentDO.id);
									}
								});
						deleteDialog.show();
						break;
					// 打开链接
					case R.id.wk_comment_open_link_menu:
						TBS.Adv.ctrlClicked(CT.Button, "CmtOpenUrl");
						@SuppressWarnings("unchecked")
						final ArrayList<String> linkList = (ArrayList<String>) clickView
								.getTag(R.id.wk_comment_link_list);
						if (linkList != null && linkList.size() > 0) {
							WankeCommentPopMenuModel.this.openLinkMenu(linkList);
						}
						break;

					case R.id.wk_comment_report_menu:
						TBS.Adv.ctrlClicked(CT.Button, "CmtReport");
						if (!LoginUtil.isLogin()) {
							LoginComponent.getInstance().login(activity, new LoginComponent.LoginResult() {
								@Override
								public void onLoginResult() {
									gotoReport(commentDO);
								}
							});
						} else {
							gotoReport(commentDO);
						}
						break;

					default:
						break;
				}
			}
		});

		return popMenu;
	}

	/**
	 * Deletes a comment shown as a view: it sends the request, removes currentView at once, then
	 * updates the host activity. A commentId of zero or less does nothing.
	 */
	private void doDeleteCommentNotList(final LinearLayout parentContainer,
			final View currentView, final long commentId) {
		if (commentId > 0) {
			// 删除评论
			EtaoMtopConnector mtopConnector = new EtaoMtopConnector(
					MtopApiInfo.WANKE_DELETE_COMMENT);
			// The handler ignores the response; the local removal below does not depend on it.
			mtopConnector.asyncRequest(WankeDeleteCommentParser.getRequestParams(commentId),
					new EtaoMtopHandler() {
						@Override
						public void onResult(EtaoMtopResult mtopResult) {
							// do nothing
						}
					});

			// remove view
			parentContainer.removeView(currentView);

			// On a reply page, an emptied container hands over to handleParentRemove. On a detail
			// page, an emptied container triggers queryTopComment, and every deletion there lowers
			// the comment count by one.
			if (activity instanceof WankeReplyCommentActivity
					&& parentContainer.getChildCount() == 0) {
				WankeReplyCommentActivity replyCommentActivity = (WankeReplyCommentActivity) activity;
				replyCommentActivity.handleParentRemove();
			} else if (activity instanceof YouhuiDetailBaseActivity) {
				YouhuiDetailBaseActivity youhuiDetailBaseActivity = (YouhuiDetailBaseActivity) activity;
				if (parentContainer.getChildCount() == 0) {
					youhuiDetailBaseActivity.queryTopComment();
				}

				youhuiDetailBaseActivity.changeCommentNum(0, -1); // 评论项 全量-1
			}
		}
	}

	/**
	 * One link opens the in-app browser directly, and several open a chooser activity with the
	 * whole list. An empty list starts nothing.
	 */
	private void openLinkMenu(ArrayList<String> linkList) {
		TBS.Adv.ctrlClicked(CT.Button, "OpenUrl");
		int linkSize = linkList.size();
		if (linkSize == 1) {
			String link = linkList.get(0);
			Intent intent = new Intent(activity, ShowAuctionBrowserActivity.class);
			intent.putExtra("url", link);
			intent.putExtra("title", "详细内容");
			intent.putExtra("src", "wankecommentmenu");
			activity.startActivity(intent);
		}
		if (linkSize > 1) {
			Intent intent = new Intent(activity, WankeCommentMenuLinkJumpActivity.class);
			intent.putStringArrayListExtra("wanke_link_list", linkList);
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns the URLs that SecureUrlUtil finds in the comment text; callers treat null or an
	 * empty list as no links.
	 */
	private List<String> analysisLinkFromContent(String content) {
		List<String> allLinkList = SecureUrlUtil.findUrlsfromString(content);
		return allLinkList;
	}

	/**
	 * Deletes a comment held in the adapter: it sends the request, then updates the local data
	 * right away.
	 */
	private void doDeleteListViewComment(WankeCommentBaseAdapter wankeCommentAdapter,
			WankeCommentDO commentDO, int parentPosition, boolean isNotReplyList) {
		long commentId = commentDO.id;
		if (commentId > 0) {
			// 删除评论
			EtaoMtopConnector mtopConnector = new EtaoMtopConnector(
					MtopApiInfo.WANKE_DELETE_COMMENT);
			mtopConnector.asyncRequest(WankeDeleteCommentParser.getRequestParams(commentId),
					new EtaoMtopHandler() {
						@Override
						public void onResult(EtaoMtopResult mtopResult) {
							// do nothing
						}
					});

			// 删除评论
			boolean deleteSuccess = false;
			long currentCommentPid = commentDO.pid;

			// 去掉二级列表中的回复
			if (currentCommentPid > 0 && isNotReplyList) {
				WankeCommentDO parentComment = (WankeCommentDO) wankeCommentAdapter
						.getItem(parentPosition);
				if (parentComment != null) {
					List<WankeCommentDO> replyList = parentComment.replyCommentList;
					if (replyList != null && replyList.size() > 0) {
						// List.remove matches by equals and returns false if the reply is absent.
						// The total is lowered only on a real removal, and never below zero.
						deleteSuccess = replyList.remove(commentDO);

						// 二级回复列表的回复总数-1，只有删除成功才给减1
						int currentReplyCount = parentComment.replyTotal;
						if (deleteSuccess && currentReplyCount > 0) {
							parentComment.replyTotal = currentReplyCount - 1;
						}
					}
				}
			} else {// remove主评论，包括comment与reply同一list
				// Top-level comments, and replies kept in a flat list, are removed from the
				// adapter itself; the host page total then drops by one.
				deleteSuccess = wankeCommentAdapter.removeComment(commentDO);
				if (activity instanceof WankeCommentBaseActivity) {
					((WankeCommentBaseActivity) activity).changeTotal(-1);
				}
			}

			// When the adapter is left empty, a WankeCommentActivity switches to its default view.
			if (wankeCommentAdapter.isEmpty()) {
				if (activity instanceof WankeCommentActivity) {
					((WankeCommentActivity) activity).gotoDefault();
				}
			}
			// The adapter is told to refresh only when something was actually removed.
			if (deleteSuccess) {
				wankeCommentAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 二级回复：回复
	 */
	private void gotoEditComment(final WankeCommentDO commentDO, final String feedId,
			final int commentPosition) {
		// Builds the arguments for the reply panel.
		Bundle bundle = new Bundle();
		bundle.putString("wankeId", String.valueOf(commentDO.wankeId));
		bundle.putString("feedId", feedId);

		// 当前操作的是回复，即二级回复
		long currentCommentPid = commentDO.pid;
		// A reply always attaches to a top-level comment: a reply passes its own pid, and a
		// top-level comment passes its id. Reply id 42 with pid 7 gives pid 7, and comment id 7
		// with pid 0 also gives pid 7.
		long pid = 0;
		if(currentCommentPid > 0){
			pid = currentCommentPid; 
		} else { // 当前操作的是评论，即一级回复。当点击回复模块时跳转评论，然后传评论id
			pid = commentDO.id;
		}
		bundle.putLong("pid", pid);
		bundle.putString("replyNick", commentDO.nick);
		if (commentPosition >= 0) {
			bundle.putInt("commentPosition", commentPosition);
		}
		// 是否是回复回复
		bundle.putBoolean("forReply", pid > 0);
		PanelManager.getInstance().switchPanelForResult(activity, 78, bundle, 1);
	}

	/**
	 * Asks for confirmation, then reports the comment together with the logged-in user's id. The
	 * id is converted by NumberUtil.toLong with 0 as its fallback argument.
	 */
	private void gotoReport(final WankeCommentDO commentDO) {
		// 举报评论
		CommonAlertDialog deleteDialog = new CommonAlertDialog(activity, "提示", "确认要举报该评论",
				"确认举报", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						long userId = NumberUtil
								.toLong(LoginInfo.getInstance().getUserId(), 0);
							EtaoMtopConnector mtopConnector = new EtaoMtopConnector(
									MtopApiInfo.WANKE_REPORT);
							mtopConnector.asyncRequest(
									WankeReportParser.getRequestParams(String.valueOf(commentDO.id),userId),
									new EtaoMtopStandardHandler() {
										// Success and failure both show a long toast, and the
										// failure toast adds the server message.
										@Override
										public void onSuccessInUI(EtaoMtopResult mtopResult) {
											Toast.makeText(activity, "举报成功", Toast.LENGTH_LONG).show();
										}

										@Override
										public void onErrorInUI(EtaoMtopResult mtopResult) {
											Toast.makeText(activity, "举报失败:\n" + mtopResult.getMessage(), Toast.LENGTH_LONG).show();
										}
									});
					}
				});
		deleteDialog.show();
	}

}
