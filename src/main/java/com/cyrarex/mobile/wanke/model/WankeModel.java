/*
 * Binds community post and comment data to Android views and sends the related network actions for
 * one activity. A WankeModel wraps an Activity and builds its inflater, pop-up menu model and two
 * image loaders once; the fill and show methods then write avatars, text, like state, image grids
 * and reply lists into view holders built by the create methods. Like, join, report and moderation
 * actions take one path: when the user is not logged in, the login component runs first and the
 * request is sent from its callback. Static helpers cover rank lookup, panel navigation and a
 * static map of site permission types that getCheckRule fills.
 */
package com.cyrarex.mobile.wanke.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.DisplayImagesActivity;
import com.cyrarex.mobile.auction.data.DisplayImageParam;
import com.cyrarex.mobile.common.animation.AnimationUtil;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.common.util.ImageUtil;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.LoginComponent.LoginResult;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.stat.PageContext;
import com.cyrarex.mobile.util.ThemeUtil;
import com.cyrarex.mobile.wanke.WankeReplyCommentActivity;
import com.cyrarex.mobile.wanke.WankeSiteActivity;
import com.cyrarex.mobile.wanke.adapter.WankeCommentAdapter;
import com.cyrarex.mobile.wanke.adapter.WankeCommentBaseAdapter;
import com.cyrarex.mobile.wanke.adapter.WankeFeedListAdapter;
import com.cyrarex.mobile.wanke.adapter.WankeReplyCommentAdapter;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDiggParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeReportParser;
import com.cyrarex.mobile.wanke.data.WankeCheckRuleResult;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.data.WankeFeedDO;
import com.cyrarex.mobile.wanke.view.WankeCommentPopMenu;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.NumberUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-activity state, so each instance is tied to the Activity given to the constructor and
 * uses it for inflating, resources, navigation and login prompts.
 */
public class WankeModel {

	/**
	 * Request code passed to switchPanelForResult in gotoNewComment, so the calling activity can
	 * match the result it gets back.
	 */
	public final static int SEND_COMMENT_REQUEST = 1;
	/**
	 * Maps user rank values 1 to 6 to string resource ids; the strings are set on an
	 * IconFontTextView, so each one is an icon glyph rather than readable text.
	 */
	private final static Map<Integer, Integer> RANK_MAP = new HashMap<Integer, Integer>(8);

	static {
		RANK_MAP.put(1, R.string.xe663);
		RANK_MAP.put(2, R.string.xe662);
		RANK_MAP.put(3, R.string.xe661);
		RANK_MAP.put(4, R.string.xe660);
		RANK_MAP.put(5, R.string.xe65f);
		RANK_MAP.put(6, R.string.xe65e);
	}

	/**
	 * Site id to permission type, shared by all instances and filled asynchronously by
	 * getCheckRule; until that response arrives the map is empty and isAdmin returns false for
	 * every site.
	 */
	private static Map<String, Integer> CHECK_RULE = new HashMap<String, Integer>();

	private Activity activity;
	private LayoutInflater inflater;
	private WankeCommentPopMenuModel popMenuModel;
	private EtaoImageLoader mDefaultImageLoader;
	private EtaoImageLoader mAvatarImageLoader;
	
	private BaseAdapter mAdapter;

	/**
	 * Creates both image loaders up front: the mutable one serves content images, and the stable
	 * one serves avatars through AvatarImageLoaderHandler, which rounds each loaded bitmap.
	 */
	public WankeModel(Activity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.popMenuModel = new WankeCommentPopMenuModel(this.activity);
		this.mDefaultImageLoader = EtaoImageLoader.createMutableImageLoader(activity);
		/* 头像处理 */
		AvatarImageLoaderHandler avatarImageLoaderHandler = new AvatarImageLoaderHandler();
		this.mAvatarImageLoader = EtaoImageLoader.createStableImageLoader(activity, avatarImageLoaderHandler);
	}

	/**
	 * Builds a local comment for the current user from the Bundle handed back after posting, so it
	 * can be shown before any refresh. The id is read as a string and parsed, falling back to 0;
	 * pid uses Bundle.getLong, which gives 0 when the key is missing.
	 */
	public static WankeCommentDO newWankeComment(long wankeId, Bundle data) {
		WankeCommentDO commentDO = new WankeCommentDO();
		commentDO.id = NumberUtil.toLong(data.getString("commentId"), 0L);
		commentDO.wankeId = wankeId;
		commentDO.isOwn = true;
		commentDO.content = data.getString("commentContent");
		long pid = data.getLong("pid");
		commentDO.pid = pid;
		commentDO.imageList = data.getStringArrayList("imageList");
		// Own comments get a fixed avatar URL and a fixed time label instead of server values.
		commentDO.avatar = "http://img01.taobaocdn.com/tfscom/T1_PV5XE0fXXXXXXXX";
		commentDO.nick = LoginInfo.getInstance().getNick();
		commentDO.displayGmtCreate = "1秒前";
		return commentDO;
	}

	/**
	 * Returns true only when the site id is in CHECK_RULE with type 1; a missing id or any other
	 * type gives false.
	 */
	public static boolean isAdmin(String innId) {
		boolean isAdmin = false;
		if (null != CHECK_RULE) {
			Integer type = CHECK_RULE.get(innId);
			if (null != type && type == 1) {
				isAdmin = true;
			}
		}
		return isAdmin;
	}

	/**
	 * 获取wank权限类型
	 */
	public static void getCheckRule() {
		EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_CHECKRULE);
		connector.asyncRequest(new HashMap<String, String>(), new EtaoMtopStandardHandler() {

			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {
				try {
					// A cast failure or any other exception is swallowed, as are error responses,
					// leaving CHECK_RULE unchanged.
					WankeCheckRuleResult result = (WankeCheckRuleResult) mtopResult.getData();
					if (result != null) {
						if (result.siteList != null) {
							CHECK_RULE.putAll(result.siteList);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {
			}
		});
	}

	/**
	 * 获取社区用户等级图标
	 * 
	 * @param userRank
	 *            数据中的等级值
	 */
	public static int getUserRank4Site(int userRank) {
		Integer rank = RANK_MAP.get(userRank);
		return rank == null ? RANK_MAP.get(1) : rank;
	}

	/**
	 * 显示回复
	 */
	public void showReply(final long wankeId, final String feedId, final long pid,
			ViewGroup replyContainer, List<WankeCommentDO> replyCommentList, int replyTotal,
			final int parentPosition, final WankeCommentAdapter wankeCommentAdapter, boolean isHot) {
		// Clears earlier children first, because the container may be a recycled view that already
		// holds another comment's replies.
		replyContainer.removeAllViews();
		// 回复数据
		if (null != replyCommentList && replyCommentList.size() > 0) {
			// Visibility is only ever set to VISIBLE in this method; with nothing to show, the
			// container keeps whatever visibility it had before.
			replyContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < replyCommentList.size(); i++) {
				// 填充评论回复
				final WankeCommentDO replyComment = replyCommentList.get(i);
				// Each reply gets its own inflated row and holder, bound by fillReplyComment2View;
				// a click opens the comment pop-up menu for that reply.
				View view = inflater.inflate(R.layout.wanke_comment_reply_adapter, null);
				com.cyrarex.mobile.wanke.adapter.WankeReplyCommentAdapter.ViewHolder holder = createReplyCommentViewHolder(view);
				fillReplyComment2View(wankeCommentAdapter, holder, replyComment);
				// 添加点击
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						WankeCommentPopMenu popMenu = popMenuModel.newCommentPopMenu(replyComment,
								feedId, wankeCommentAdapter, parentPosition, true);
						popMenu.show(v);
					}
				});
				// 填充
				replyContainer.addView(view);
				// 如果不是最后一条评论则增加分隔线
				if (i != replyCommentList.size() - 1) {
					replyContainer.addView(newLineView());
				}
			}
			// 显示所有的时候不需要底部入口
			if (replyCommentList.size() == replyTotal) {
				return;
			}
		}
		// 底部
		if (replyTotal > 2 || (isHot && replyTotal > 0)) {
			replyContainer.setVisibility(View.VISIBLE);
			// The separator checks only for null, so an empty but non-null list still gets a line
			// above the entry.
			if (null != replyCommentList) {
				replyContainer.addView(newLineView());
			}
			LinearLayout replyArea = (LinearLayout) inflater.inflate(R.layout.wanke_comment_reply_text_view, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
			replyArea.setLayoutParams(layoutParams);
			TextView replyTextView = (TextView) replyArea.findViewById(R.id.wanke_comment_reply_count_text);
			// The total is stored as the view's tag next to being shown in the text.
			replyTextView.setTag(replyTotal);
			String target = "查看全部" + replyTotal + "条回复>";
			SpannableString spannableString = new SpannableString(target);
			// 设置颜色
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#377bee")), 4, String
					.valueOf(replyTotal).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyTextView.setText(spannableString);
			replyContainer.addView(replyArea);
			// 查看全部的响应事件
			replyArea.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 只有id有效时才跳转全部回复
					if (wankeId > 0 && pid > 0) {
						TBS.Adv.ctrlClicked(CT.Button, "AllReply");
						Intent intent = new Intent(activity, WankeReplyCommentActivity.class);
						intent.putExtra("wanke_id", String.valueOf(wankeId));
						intent.putExtra("feed_id", feedId);
						intent.putExtra("pid", String.valueOf(pid));
						activity.startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 显示图片区域
	 */
	public void showImage(List<String> imageList, ViewGroup imageContainerView,
			List<CubeImageView> imageViewList, int maxSize) {
		// A null or empty list returns without touching any view, so the container and image views
		// keep their earlier state.
		if (null != imageList && imageList.size() >= 1) {
			imageContainerView.setVisibility(View.VISIBLE);
			int imageListSize = imageList.size();
			// 图片过多，只显示maxSize张
			if (imageListSize > maxSize) {
				imageList = imageList.subList(0, maxSize);
				imageListSize = maxSize;
			}
			// Loops over the image views, not the URLs, so spare views are hidden; views beyond
			// the URL count are set to GONE.
			for (int j = 0; j < imageViewList.size(); j++) {
				CubeImageView imageView = imageViewList.get(j);
				if (j < imageListSize) {
					imageView.loadImage(mDefaultImageLoader, imageList.get(j));
					imageView.setVisibility(View.VISIBLE);
					addShowBigPicListener(imageView, j, imageList);
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 显示图片区域
	 */
	public void showImage(List<String> imageList, ViewGroup imageContainerView,
			CubeImageView singleImageView, List<CubeImageView> nineImageViewList) {
		if (null != imageList && imageList.size() > 0) {
			imageContainerView.setVisibility(View.VISIBLE);
			int imageListSize = imageList.size();
			// 图片过多，只显示8张
			if (imageListSize > 8) {
				imageList = imageList.subList(0, 8);
				imageListSize = 8;
			}
			// A single image goes in the large view and all grid cells are hidden. Two or more
			// hide the large view and fill grid cells in order. Example: 5 images over 9 cells
			// show cells 0 to 4 and hide 5 to 8.
			if (imageListSize == 1) {
				// 如果只有一张那么显示大图
				for (int j = 0; j < nineImageViewList.size(); j++) {
					CubeImageView imageView = nineImageViewList.get(j);
					imageView.setVisibility(View.GONE);
				}
				singleImageView.loadImage(mDefaultImageLoader, imageList.get(0));
				singleImageView.setVisibility(View.VISIBLE);
				addShowBigPicListener(singleImageView, 0, imageList);
			} else {
				singleImageView.setVisibility(View.GONE);
				for (int j = 0; j < nineImageViewList.size(); j++) {
					CubeImageView imageView = nineImageViewList.get(j);
					if (j < imageListSize) {
						imageView.loadImage(mDefaultImageLoader, imageList.get(j));
						imageView.setVisibility(View.VISIBLE);
						addShowBigPicListener(imageView, j, imageList);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 给imageview加一个点击事件用于点击查看大图
	 */
	private void addShowBigPicListener(ImageView imageView, final int currentPosition,
			final List<String> imageUrlList) {
		// Each tap opens DisplayImagesActivity with the whole list and the tapped index, so the
		// viewer starts on that image and can page through the rest.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TBS.Adv.ctrlClicked(CT.Button, "OpenPic");
				Intent intent = new Intent(activity, DisplayImagesActivity.class);
				DisplayImageParam imageParam = new DisplayImageParam();
				imageParam.setType(1);
				imageParam.setImages(imageUrlList);
				imageParam.setCurrentItem(currentPosition);
				intent.putExtra("imageParam", imageParam);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 往评论列表增加自己的评论
	 */
	public void addNewWankeCommentView(final WankeCommentDO commentDO, final String feedId,
			final LinearLayout parentContainer) {
		// The inflated row is tagged with its comment and bound without replies but with images.
		// The pop-up used here takes the parent container and the row, unlike the adapter-based
		// variant used for replies.
		View commentItem = inflater.inflate(R.layout.wanke_comment_adapter, null);
		commentItem.setTag(commentDO);
		WankeCommentAdapter.ViewHolder holder = createCommentViewHolder(commentItem);
		fillComment2ViewExcludeReply(holder, commentDO, true);
		commentItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WankeCommentPopMenu popMenu = popMenuModel.newCommentPopMenu(commentDO, feedId,
						parentContainer, v);
				popMenu.show(v);
			}
		});
		// Each new comment is followed by a separator line, so the container holds alternating
		// comment and line views.
		parentContainer.addView(commentItem);
		parentContainer.addView(newLineView());
	}

	public WankeCommentAdapter.ViewHolder createCommentViewHolder(View view) {
		WankeCommentAdapter.ViewHolder holder = new WankeCommentAdapter.ViewHolder();
		holder.avatar = (CubeImageView) view.findViewById(R.id.avatar);
		holder.nick = (TextView) view.findViewById(R.id.wanke_comment_nick);
		holder.userRank = (IconFontTextView) view.findViewById(R.id.wanke_comment_userrank);
		holder.date = (TextView) view.findViewById(R.id.wanke_comment_display_gmt_create);
		holder.content = (TextView) view.findViewById(R.id.content);
		// 赞
		holder.diggContainer = (LinearLayout) view.findViewById(R.id.wanke_comment_digg_container);
		holder.diggImage = (IconFontTextView) view.findViewById(R.id.wanke_comment_digg_image);
		holder.diggView = (TextView) view.findViewById(R.id.wanke_comment_digg_num_text);

		// 图片
		holder.commentImageContainer = (LinearLayout) view.findViewById(R.id.comment_image_container);
		holder.singleImageView = (CubeImageView) view.findViewById(R.id.single_image);
		holder.nineImageViewList = new ArrayList<CubeImageView>(9);
		// Starts at child 1, so the container's first child is not scanned. Each later child must
		// be a LinearLayout row whose children are all CubeImageViews, or the casts will throw.
		for (int j = 1; j < holder.commentImageContainer.getChildCount(); j++) {
			LinearLayout imageArea = (LinearLayout) holder.commentImageContainer.getChildAt(j);
			for (int k = 0; k < imageArea.getChildCount(); k++) {
				holder.nineImageViewList.add((CubeImageView) imageArea.getChildAt(k));
			}
		}

		// 回复
		holder.commentReplyContainer = (LinearLayout) view.findViewById(R.id.wanke_comment_reply_container);
		holder.wankeCommentListHangView = (TextView) view.findViewById(R.id.wanke_comment_list_hang_view);
		return holder;
	}

	/**
	 * Looks up only the fields a reply row uses; reply rows have no rank, image or nested reply
	 * views.
	 */
	public WankeReplyCommentAdapter.ViewHolder createReplyCommentViewHolder(View view) {
		WankeReplyCommentAdapter.ViewHolder holder = new WankeReplyCommentAdapter.ViewHolder();
		holder.avatar = (CubeImageView) view.findViewById(R.id.avatar);
		holder.nick = (TextView) view.findViewById(R.id.wanke_comment_nick);
		holder.date = (TextView) view.findViewById(R.id.wanke_comment_display_gmt_create);
		holder.content = (TextView) view.findViewById(R.id.content);
		// 赞
		holder.diggContainer = (LinearLayout) view.findViewById(R.id.wanke_comment_digg_container);
		holder.diggImage = (IconFontTextView) view.findViewById(R.id.wanke_comment_digg_image);
		holder.diggView = (TextView) view.findViewById(R.id.wanke_comment_digg_num_text);
		return holder;
	}

	/**
	 * 填充回复评论数据到view
	 */
	public void fillReplyComment2View(WankeCommentBaseAdapter wankeCommentBaseAdapter,
			WankeReplyCommentAdapter.ViewHolder holder, final WankeCommentDO comment) {
		// 头像
		String picUrl = comment.avatar;
		// A null avatar URL skips loading, so a recycled view keeps its previous image.
		if (null != picUrl) {
			holder.avatar.loadImage(mAvatarImageLoader, picUrl);
		}
		// 昵称，时间
		holder.nick.setText(comment.nick);
		holder.date.setText(comment.displayGmtCreate);
		// 内容
		String commentContent = comment.getContent();
		if (!TextUtils.isEmpty(commentContent)) {
			// Unlike fillComment2View, newlines here are not turned into line breaks before
			// Html.fromHtml, so HTML rendering will collapse them.
			holder.content.setText(Html.fromHtml(commentContent));
			holder.content.setTextSize(FontsizeModel.getCommentFontSizeFromDB());
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}
		// 赞
		handleDigg(holder.diggImage, holder.diggView, comment.digg, comment.diggNum);
		// The listener is set on each bind so it captures the comment now shown in this row.
		holder.diggContainer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doDigg(comment, v);
			}
		});
	}

	/**
	 * Opens the panel registered under id 15, handing it the URL in the bundle under "url".
	 */
	public static void goPage(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		PanelManager.getInstance().switchPanel(15, bundle, null);
	}

	/**
	 * Returns true and navigates only when feedId is non-empty; the same args string goes to both
	 * the click statistic and the JumpRefer.
	 */
	public static boolean goWankeDetail(String feedId, String siteId) {
		boolean intent = false;
		if (!TextUtils.isEmpty(feedId)) {
			String args = String.format("site_id=%s,wanke_id=%s", siteId, feedId);
			JumpRefer jumpRefer = new JumpRefer();
			jumpRefer.page = PageContext.PAGE;
			jumpRefer.ctrlName = "WankeList";
			jumpRefer.args = args;
			jumpRefer.attachment = String.format("wank_id:%s", siteId);
			TBS.Adv.ctrlClicked(CT.Button, "WankeList", args);
			Bundle bundle = new Bundle();
			bundle.putString("wanke_id", feedId);
			PanelManager.getInstance().switchPanel(54, bundle, jumpRefer);
			intent = true;
		}
		return intent;
	}

	/**
	 * Sets the icon and count to the selected colour when liked and to the plain colour otherwise,
	 * then writes the count as text.
	 */
	private void handleDigg(IconFontTextView diggView, TextView diggText, boolean digg, int diggNum) {
		if (digg) {
			diggText.setTextColor(activity.getResources().getColor(R.color.app_icon_second_selected_font));
			diggView.setTextColor(activity.getResources().getColor(R.color.app_icon_second_selected_font));
		} else {
			diggText.setTextColor(activity.getResources().getColor(R.color.app_icon_third_font));
			diggView.setTextColor(activity.getResources().getColor(R.color.app_icon_third_font));
		}
		diggText.setText(String.valueOf(diggNum));
	}

	/**
	 * 填充评论数据到view, 排除回复展示
	 */
	public void fillComment2ViewExcludeReply(WankeCommentAdapter.ViewHolder holder,
			WankeCommentDO comment, boolean showImage) {
		// Passes showReply false, so the -1 position, null adapter and null feed id are never
		// used.
		fillComment2View(holder, comment, showImage, false, -1, null, null);
	}

	/**
	 * 填充评论数据到view
	 */
	public void fillComment2View(WankeCommentAdapter.ViewHolder holder,
			final WankeCommentDO comment, boolean showImage, boolean showReply,
			final int currentPosition, final WankeCommentAdapter wankeCommentAdapter, final String feedId) {
		// 头像
		String picUrl = comment.avatar;
		if (null != picUrl) {
			holder.avatar.loadImage(mAvatarImageLoader, picUrl);
		}
		// 昵称，时间
		holder.nick.setText(comment.nick);
		holder.date.setText(comment.displayGmtCreate);
		// 用户等级
		int userRank = comment.userRank;
		// Ranks 1 and 2 hide the rank view; only ranks above 2 show a glyph. Example: rank 4 shows
		// RANK_MAP's entry for 4, while rank 2 is GONE.
		if (null != activity && userRank > 2) {
			holder.userRank.setText(activity.getString(getUserRank4Site(userRank)));
			holder.userRank.setVisibility(View.VISIBLE);
		} else {
			holder.userRank.setVisibility(View.GONE);
		}
		// 内容
		String commentContent = comment.getContent();
		if (!TextUtils.isEmpty(commentContent)) {
			// Newlines become br tags first because Html.fromHtml treats raw newlines as plain
			// whitespace.
			holder.content.setText(Html.fromHtml(commentContent.replaceAll("\n", "<br/>")));
			// Font size is read again on each bind, so a changed setting shows on the next bind of
			// each row.
			holder.content.setTextSize(FontsizeModel.getCommentFontSizeFromDB());
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}

		// 赞
		handleDigg(holder.diggImage, holder.diggView, comment.digg, comment.diggNum);

		// 图片区域
		if (showImage) {
			// Images show only when the caller asks; the image container is not hidden when
			// showImage is false.
			showImage(comment.imageList, holder.commentImageContainer, holder.singleImageView,
					holder.nineImageViewList);
		}

		// 回复区域
		if (showReply) {
			// The comment's own id is passed as the reply parent id, so the "view all" jump opens
			// replies for this comment.
			showReply(comment.wankeId, feedId, comment.id, holder.commentReplyContainer,
					comment.replyCommentList, comment.replyTotal, currentPosition,
					wankeCommentAdapter, comment.hot);
		}
		holder.diggContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doDigg(comment, v);
			}
		});
	}

	/**
	 * 赞处理
	 */
	public void doDigg(WankeCommentDO comment, View v) {
		// When logged out, the like is sent only from the login callback, so the view and comment
		// captured here are the ones updated after login.
		if (!LoginUtil.isLogin()) {
			LoginComponent.getInstance().login(activity, new LoginResult() {
				@Override
				public void onLoginResult() {
					sendDigg(comment, v);
				}
			});
		} else {
			sendDigg(comment, v);
		}
	}

	/**
	 * 赞处理
	 */
	private void sendDigg(final WankeCommentDO comment, View v) {
		// The old state picks the request's action and the new state drives the local update.
		// Example: a comment with digg false and diggNum 5 sends action 0, becomes liked and shows
		// 6.
		boolean digg = comment.digg;
		EtaoMtopConnector mtopConnector = new EtaoMtopConnector(MtopApiInfo.WANKE_DIGG);
		/* 先更新状态 */
		comment.digg = !digg;
		// 第二个参数：0 为赞，1 为取消赞；来源 4 为评论
		mtopConnector.asyncRequest(
				WankeDiggParser.getRequestParams(comment.id, digg ? 1 : 0, 4), new EtaoMtopHandler() {
					@Override
					public void onResult(EtaoMtopResult mtopResult) {
					}
				});
		int resultNum = comment.diggNum;
		if (comment.digg) {
			TBS.Adv.ctrlClicked(CT.Button, "Like");
			resultNum += 1;
			v.setAnimation(AnimationUtil.getInstance().diggAnimation());
		} else {
			TBS.Adv.ctrlClicked(CT.Button, "UnLike");
			v.setAnimation(AnimationUtil.getInstance().diggAnimation());
			resultNum -= 1;
		}
		comment.diggNum = resultNum;
		// v is the digg container that was clicked, so the icon and count are found inside it by
		// id.
		IconFontTextView diggView = (IconFontTextView) v.findViewById(R.id.wanke_comment_digg_image);
		TextView diggText = (TextView) v.findViewById(R.id.wanke_comment_digg_num_text);
		handleDigg(diggView, diggText, comment.digg, comment.diggNum);
	}

	/**
	 * 创建分割线
	 */
	public LinearLayout newLineView() {
		LinearLayout linearLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		linearLayout.setLayoutParams(layoutParams);
		int rid = ThemeUtil.getAttribute(activity, 33,
				R.color.app_separator_strong_background);
		linearLayout.setBackgroundColor(activity.getResources().getColor(rid));
		return linearLayout;
	}

	/**
	 * 跳转评论/回复
	 */
	public void gotoNewComment(long wankId, String feedId, long commentId, long pid, String nick,
			int commentPosition) {
		TBS.Adv.ctrlClicked(CT.Button, "Cmt");
		Bundle args = new Bundle();
		args.putString("wankeId", String.valueOf(wankId));
		args.putString("feedId", feedId);
		// A positive pid means a reply inside a thread, so it stays the parent; otherwise the
		// comment itself becomes the parent. Example: pid 0 with commentId 42 sends pid 42 and
		// forReply false; pid 42 with commentId 99 sends pid 42 and forReply true.
		long realpid = pid > 0 ? pid : commentId;
		args.putLong("pid", realpid);
		args.putString("replyNick", nick);
		// Position 0 and below are left out of the bundle, so the receiver cannot tell position 0
		// from an absent value.
		if (commentPosition > 0) {
			args.putInt("commentPosition", commentPosition);
		}
		args.putBoolean("forReply", pid > 0);
		// The result comes back to the activity tagged with SEND_COMMENT_REQUEST.
		PanelManager.getInstance().switchPanelForResult(activity, 78,
				args, SEND_COMMENT_REQUEST);
	}

	public EtaoImageLoader getImageLoader() {
		return mDefaultImageLoader;
	}

	public EtaoImageLoader getAvatarImageLoader() {
		return mAvatarImageLoader;
	}

	public WankeCommentPopMenuModel getPopMenuModel() {
		return popMenuModel;
	}
	
	/**
	 * 加入
	 */
	public void doJoin(final String innId) {
		if (!LoginUtil.isLogin()) {
			LoginComponent.getInstance().login(activity, new LoginResult() {
				@Override
				public void onLoginResult() {
					sendJoin(innId);
				}
			});
		} else {
			sendJoin(innId);
		}
	}
	
	/**
	 * 发送加入请求
	 * @param innId
	 */
	private void sendJoin(final String innId) {
		EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_ACTION_JOIN);
		Map<String, String> param = new HashMap<String, String>();
		param.put("site_id", innId);
		connector.asyncRequest(param, new EtaoMtopStandardHandler() {

			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {
				TBS.Adv.ctrlClicked(CT.Button, "Join", String.format("site_id=%s",innId));
				ToastUtil.getInstance().showSimpleToast("入驻成功");
				// Only a WankeSiteActivity host reloads its site header after joining; other hosts
				// just show the toast.
				if (activity instanceof WankeSiteActivity) {
					((WankeSiteActivity) activity).initInnBase(true, false);
				}
			}
			
			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {
				ToastUtil.getInstance().showSimpleToast("入驻失败:\n"+mtopResult.getMessage());
			}
		});
	}
	
	/**
	 * 分享
	 */
	public void doShare(WankeFeedDO feedDO) {
		// A null feed returns before any statistic is recorded or share is started.
		if (null == feedDO) {
			return;
		}
		TBS.Adv.ctrlClicked(CT.Button, "Morelist",String.format("wanke_id=%s,active=%s", feedDO.id, WankeFeedListAdapter.Menu.Share.name));
		Map<String, String> shareMap = new HashMap<String, String>();
		shareMap.put("title", feedDO.getTitle());
		shareMap.put("desc", feedDO.getContent());
		/* 如果有图片，则显示第一张图片 */
		if(feedDO.getFirstImage() != null){
			shareMap.put("images", feedDO.getFirstImage());
		}
		// The feed id is put under both "id" and "objId".
		shareMap.put("id", String.valueOf(feedDO.id));
		shareMap.put("objId", String.valueOf(feedDO.id));
		shareMap.put("maidian","wanke_id="+feedDO.id+",site_id="+feedDO.siteId);
		ShareHelper.getInstance().share(activity, "wanke_detail", shareMap);
	}
	
	/**
	 * 举报
	 */
	public void doReport(final WankeFeedDO feedDO,final int objType,final int type,final String reason) {
		if (!LoginUtil.isLogin()) {
			LoginComponent.getInstance().login(activity, new LoginResult() {
				@Override
				public void onLoginResult() {
					sendReport(feedDO,objType,type,reason);
				}
			});
		} else {
			sendReport(feedDO,objType,type,reason);
		}
	}
	
	/**
	 * 发送举报
	 */
	private void sendReport(final WankeFeedDO feedDO,final int objType,final int type,final String reason) {
		// The click is counted before the confirmation dialog, so it is recorded even when the
		// user cancels.
		TBS.Adv.ctrlClicked(CT.Button, "Report");
		// Nothing is sent until the confirm button is pressed; cancelling only closes the dialog.
		new CommonAlertDialog(activity,"提示","确认要举报该文章","确认举报","取消",new OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberUtil.toLong(LoginInfo.getInstance().getUserId(), 0L);
				EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_REPORT);
				connector.asyncRequest(WankeReportParser.getRequestParams(feedDO.id, objType, type, reason), new EtaoMtopStandardHandler() {

					@Override
					public void onSuccessInUI(EtaoMtopResult mtopResult) {
						ToastUtil.getInstance().showSimpleToast("举报成功!");
						TBS.Adv.ctrlClicked(CT.Button, "Morelist",String.format("wanke_id=%s,active=%s", feedDO.id, WankeFeedListAdapter.Menu.Report.name));
					}

					@Override
					public void onErrorInUI(EtaoMtopResult mtopResult) {
						ToastUtil.getInstance().showSimpleToast("举报失败:\n"+mtopResult.getMessage());
					}
				});
			}
		}).show();
	}

	
	/**
	 * 操作(置顶加精等)
	 */
	public void doHandle(BaseAdapter adapter, final WankeFeedDO feedDO,final int type) {
		// Stores the adapter in mAdapter before the login gate, replacing any adapter from an
		// earlier call.
		this.mAdapter = adapter;
		if (!LoginUtil.isLogin()) {
			LoginComponent.getInstance().login(activity, new LoginResult() {
				@Override
				public void onLoginResult() {
					sendPost(feedDO, type);
				}
			});
		} else {
			sendPost(feedDO,type);
		}
	}
	
	/**
	 * 发送
	 */
	private void sendPost(final WankeFeedDO feedDO,final int type) {
		EtaoMtopConnector connector = null;
		Map<String, String> param = new HashMap<String, String>();
		// The four moderation types each map to their own endpoint by comparing type with the menu
		// orders; any other type leaves connector null and nothing is sent.
		param.put("id", feedDO.id);
		if (type == WankeFeedListAdapter.Menu.Top.order) {
			connector = new EtaoMtopConnector(MtopApiInfo.WANKE_ADD_TOP);
		} else if (type == WankeFeedListAdapter.Menu.REMOVE_Top.order) {
			connector = new EtaoMtopConnector(MtopApiInfo.WANKE_REMOVE_TOP);
		} else if (type == WankeFeedListAdapter.Menu.Approve.order) {
			connector = new EtaoMtopConnector(MtopApiInfo.WANKE_ADD_BOUTIQUE);
		} else if (type == WankeFeedListAdapter.Menu.REMOVE_Approve.order) {
			connector = new EtaoMtopConnector(MtopApiInfo.WANKE_REMOVE_BOUTIQUE);
		}
		
		if (null != connector) {
			connector.asyncRequest(param, new EtaoMtopStandardHandler() {
	
				@Override
				public void onSuccessInUI(EtaoMtopResult mtopResult) {
					// Success and failure toasts use the menu item's name for the given type, with
					// the server message added on failure.
					ToastUtil.getInstance().showSimpleToast(WankeFeedListAdapter.Menu.getNameByOrder(type) + "成功!");
				}
				
				@Override
				public void onErrorInUI(EtaoMtopResult mtopResult) {
					ToastUtil.getInstance().showSimpleToast(WankeFeedListAdapter.Menu.getNameByOrder(type) + "失败:\n"+mtopResult.getMessage());
				}
			});
		}
	}
	
	private void updateListStatus(WankeFeedDO feedDO,int type){
	}
	
	/**
	 * 头像图片处理
	 * 
	 */
	private class AvatarImageLoaderHandler implements ImageLoadHandler {
		@Override
		public void onLoading(ImageTask imageTask, CubeImageView imageView) {
			imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_photo));
		}

		@Override
		public void onLoadFinish(ImageTask imageTask, CubeImageView imageView,
				BitmapDrawable bitmapDrawable) {
			// A null view or drawable skips the swap.
			if (imageView != null && bitmapDrawable != null) {
				Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(bitmapDrawable.getBitmap());
				// The rounded bitmap is wrapped by the library's default image provider rather
				// than a plain BitmapDrawable, so it goes through the same drawable creation the
				// loader uses.
				Drawable drawable = ImageLoaderFactory.getDefaultImageProvider(activity).createBitmapDrawable(activity.getResources(),
						bitmap);
				imageView.setImageDrawable(drawable);
			}
		}

		@Override
		public void onLoadError(ImageTask imageTask, CubeImageView imageView, int errorCode) {
		}
	}
}
