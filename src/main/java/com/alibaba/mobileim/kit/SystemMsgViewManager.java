package com.alibaba.mobileim.kit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.BubbleFeature;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.DigitalProgressWheel;
import com.alibaba.mobileim.kit.chat.widget.FixedViewFlipper;
import com.alibaba.mobileim.kit.video.view.CircularProgressDrawable;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UIUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;

import java.util.List;

/**
 * Builds and binds chat rows for system-style messages. The message list is kept by reference, and
 * every position passed in is an index into it.
 */
public class SystemMsgViewManager {

	private static final String TAG = "SystemMsgViewManager";
	private List<YWMessage> list;
	public final Context context;
    private final AspectChattingFragment mFragment;
	private final View.OnLongClickListener contentLongClickListener;
	private final View.OnClickListener contentClickListener;
	private final View.OnClickListener headClickListener;
	public final View.OnClickListener reSendmsgClickListener;
	private LayoutInflater inflater;
	private IMBitmapCache bitmapCache;
	private View.OnLongClickListener headLongClickListener;
	private View.OnTouchListener touchListener;
	private final View.OnTouchListener contentTouchListener;
	public View.OnClickListener msgReGetClickListener;
	private YWMessage unreadFirstMsg;

	private YWConversation mConversation;
	private final UserContext userContext;

	/**
	 * The audio touch listener is stored as touchListener and attached to both bubble containers.
	 */
	public SystemMsgViewManager(UserContext userContext, AspectChattingFragment fragment, Context context,
								List<YWMessage> list,
								View.OnLongClickListener contentLongClickListener,
								View.OnClickListener headClickListener,
								View.OnClickListener reSendmsgClickListener,
	                            View.OnClickListener contentClickListener,
	                            View.OnLongClickListener headLongClickListener,
	                            View.OnTouchListener audioTouchListener,View.OnTouchListener contentTouchListener,
	                            View.OnClickListener msgReGetClickListener,
								YWConversation conversation) {
		this.userContext = userContext;
		this.list = list;
		this.context = context;
		mFragment = fragment;
		this.contentLongClickListener = contentLongClickListener;
		this.contentClickListener = contentClickListener;
		this.headClickListener = headClickListener;
		this.reSendmsgClickListener = reSendmsgClickListener;
		this.headLongClickListener = headLongClickListener;
		this.touchListener = audioTouchListener;
		this.contentTouchListener=contentTouchListener;
		this.msgReGetClickListener=msgReGetClickListener;
		this.mConversation = conversation;
		inflater = LayoutInflater.from(context);
		bitmapCache = IMBitmapCache.getInstance(2);
	}


	/**
	 * Inflates one reusable row and stores its SysMsgViewHolder as the tag, which handleSysMsgView
	 * requires. Many holder fields first point at ViewStubs. Each stub's inflate listener swaps
	 * the field to the inflated view, so the listeners must be registered before anything inflates
	 * a stub.
	 */
	public View createSystemMsgConvertView() {
		View convertView = inflater.inflate(R.layout.eg, null);
		SysMsgViewHolder holder = new SysMsgViewHolder();
		holder.msgItemRootLayout = convertView.findViewById(R.id.atn);

        // 左侧用户昵称
        holder.senderInfoLayout = convertView.findViewById(R.id.baq);
        holder.senderNick = (TextView) convertView.findViewById(R.id.bas);

		holder.leftView = ((RelativeLayout) convertView.findViewById(R.id.am5));
        if (IMChannel.DEBUG) {
            WxLog.v(TAG + "@PicPadding", "findview by id paddingLeft = " + holder.leftView.getPaddingLeft());
        }
		holder.leftView.setOnTouchListener(touchListener);
		holder.leftView.setOnClickListener(contentClickListener);
		holder.leftView.setOnLongClickListener(contentLongClickListener);
		holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.amf);
		holder.leftHead.setOnClickListener(headClickListener);
		holder.leftHead.setOnLongClickListener(headLongClickListener);
		holder.leftHead.setDefaultImageResId(bitmapCache
				.getDefaultHeadImageResId());
		holder.leftHead.setIMErrorImageResId(bitmapCache
				.getDefaultHeadImageResId());
		holder.leftName = ((TextView) convertView.findViewById(R.id.amq));
		holder.rightName = ((TextView) convertView.findViewById(R.id.b7_));
		holder.leftText = ((TextView) convertView.findViewById(R.id.ams));
		holder.leftText.setOnTouchListener(contentTouchListener);
		holder.leftText.setOnClickListener(contentClickListener);
		holder.leftText.setOnLongClickListener(contentLongClickListener);
		// Until inflation this field holds the ViewStub itself. Code that needs the real view must
		// inflate the stub first, for example by making it visible.
		holder.leftGeo = convertView.findViewById(R.id.am9);
		((ViewStub) holder.leftGeo)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.leftGeo = inflated;
                    }
				});
		
		holder.leftViewFlipper = (FixedViewFlipper) convertView.findViewById(R.id.alz);
        holder.leftAudioNotPlaying = (ImageView) convertView.findViewById(R.id.am1);
		holder.leftImageView = convertView.findViewById(R.id.amh);
		((ViewStub) holder.leftImageView)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.leftImageView = inflated;

                        // 增加一个气泡Feature
                        BubbleFeature feature = new BubbleFeature(context);
                        // The left image uses bubble direction 0 and the right image uses 1.
                        feature.setBubbleDirection(0);
                        ((WXNetworkImageView) holder.leftImageView).addFeature(feature);
                    }
				});
		holder.leftCustomMessage = convertView.findViewById(R.id.am6);
		((ViewStub) holder.leftCustomMessage)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.leftCustomMessage = inflated;
                    }
				});

		holder.leftAudiounread = convertView.findViewById(R.id.ji);
		((ViewStub) holder.leftAudiounread)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.leftAudiounread = inflated;
                    }
				});

		holder.sysmsgLayout = convertView.findViewById(R.id.bfm);
		holder.webviewLayout = convertView.findViewById(R.id.c_9);
		((ViewStub) holder.webviewLayout)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.webviewLayout = inflated;
                    }
				});
		holder.sysmsgText = ((TextView) convertView.findViewById(R.id.bfn));
		holder.rightAudioNotPlaying = (ImageView) convertView.findViewById(R.id.b6g);
		holder.centerCustomMessage = convertView.findViewById(R.id.ou);
		((ViewStub) holder.centerCustomMessage).setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				holder.centerCustomMessage=inflated;
			}
		});
		
		holder.rightView = ((RelativeLayout) convertView.findViewById(R.id.b6m));
		holder.rightView.setOnTouchListener(touchListener);
		holder.rightView.setOnClickListener(contentClickListener);
		holder.rightView.setOnLongClickListener(contentLongClickListener);

		holder.rightHead = (WXNetworkImageView) convertView
				.findViewById(R.id.b6y);
		holder.rightHead.setOnClickListener(headClickListener);
		holder.rightHead.setOnLongClickListener(headLongClickListener);
		holder.rightHead.setDefaultImageResId(bitmapCache
				.getDefaultHeadImageResId());
		holder.rightHead.setIMErrorImageResId(bitmapCache
				.getDefaultHeadImageResId());
		holder.rightText = ((TextView) convertView.findViewById(R.id.b7c));
		holder.rightText.setOnTouchListener(contentTouchListener);
		holder.rightText.setOnClickListener(contentClickListener);
		holder.rightText.setOnLongClickListener(contentLongClickListener);
		holder.rightGeo = convertView.findViewById(R.id.b6q);
		((ViewStub) holder.rightGeo)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.rightGeo = inflated;
                    }
				});
		holder.rightImageView = convertView.findViewById(R.id.b70);

		((ViewStub) holder.rightImageView)
				.setOnInflateListener(new ViewStub.OnInflateListener() {

					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.rightImageView = inflated;
                        // 增加一个气泡Feature
                        BubbleFeature feature = new BubbleFeature(context);
                        feature.setBubbleDirection(1);
                        ((WXNetworkImageView) holder.rightImageView).addFeature(feature);

                        // The right image and its progress wheel can inflate in either order. This
                        // check fails while rightImageProgress is still a ViewStub, so here the
                        // link is made only when the wheel is already inflated.
                        if (holder.rightImageProgress instanceof DigitalProgressWheel) {
                            ((DigitalProgressWheel) holder.rightImageProgress).setBubbleImageViewWeakReference((WXNetworkImageView) holder.rightImageView);
                        }
                    }
				});

		holder.rightImageProgress = convertView.findViewById(R.id.b71);
		((ViewStub) holder.rightImageProgress)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.rightImageProgress = inflated;
                        // The BubbleFeature is added only by the right image's inflate listener,
                        // so finding it shows the image has already inflated. The link is made in
                        // whichever listener runs second.
                        if (((WXNetworkImageView) holder.rightImageView).findIMFeature(BubbleFeature.class) != null) {
                            ((DigitalProgressWheel) holder.rightImageProgress).setBubbleImageViewWeakReference((WXNetworkImageView) holder.rightImageView);
                        }
                    }
				});

		holder.rightCustomMessage = convertView.findViewById(R.id.b6n);
		((ViewStub) holder.rightCustomMessage)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.rightCustomMessage = inflated;
                    }
				});
		holder.time = ((TextView) convertView.findViewById(R.id.bci));
        holder.firstNewMsgNotify = (TextView) convertView.findViewById(R.id.a7d);
		holder.sendState = convertView.findViewById(R.id.ban);
		((ViewStub) holder.sendState)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.sendState = (inflated);
                        // The resend listener is attached only when the stub inflates. A null
                        // listener leaves the inflated view without click handling.
                        if(reSendmsgClickListener != null) {
							holder.sendState.setOnClickListener(reSendmsgClickListener);
						}
                    }
				});
		holder.receiveState = convertView.findViewById(R.id.b4l);
		((ViewStub) holder.receiveState)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.receiveState = (inflated);
                        // The same rule applies to the re-get listener, which is attached only on
                        // inflation.
                        if(msgReGetClickListener != null) {
							holder.receiveState.setOnClickListener(msgReGetClickListener);
						}
                    }
				});
		holder.unReadCount = ((TextView) convertView.findViewById(R.id.atu));
		holder.unReadLayout = ((LinearLayout) convertView.findViewById(R.id.atv));
		holder.centerCustomMsgUnreadCount = (TextView) convertView.findViewById(R.id.ov);
		holder.leftAudioLayout = convertView.findViewById(R.id.am0);
		((ViewStub) holder.leftAudioLayout)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.leftAudioLayout = inflated;
                    }
				});
		holder.rightAudioLayout = convertView.findViewById(R.id.b6f);
		((ViewStub) holder.rightAudioLayout)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.rightAudioLayout = inflated;
                    }
				});
		holder.leftTime = (TextView)holder.leftAudioLayout.findViewById(R.id.jd);
		holder.rightTime = (TextView)convertView.findViewById(R.id.je);
		holder.rightViewFlipper=(FixedViewFlipper)convertView.findViewById(R.id.b6e);
		holder.downLoadImageProgress= convertView.findViewById(R.id.a1_);
		((ViewStub) holder.downLoadImageProgress)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.downLoadImageProgress = inflated;
                    }
				});
		holder.downLoadAudioProgerss = (ProgressBar) convertView.findViewById(R.id.a19);
		holder.downLoadAudioFail = (ImageView) convertView.findViewById(R.id.a18);
		holder.downLoadRightAudioProgerss = (ProgressBar) convertView.findViewById(R.id.a1e);
		holder.downLoadRightAudioFail = (ImageView) convertView.findViewById(R.id.a1d);
		holder.sendStateProgress = convertView.findViewById(R.id.bao);
		((ViewStub) holder.sendStateProgress)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.sendStateProgress = inflated;
                    }
				});
			holder.leftMsgTimeStub =  convertView.findViewById(R.id.amp);
		((ViewStub) holder.leftMsgTimeStub)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.leftMsgTimeStub = inflated;
                    }
				});
		holder.rightMsgTimeStub = convertView.findViewById(R.id.b79);
		((ViewStub) holder.rightMsgTimeStub)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.rightMsgTimeStub = inflated;
                    }
				});
		holder.mSelectBox = (CheckBox)convertView.findViewById(R.id.arc);

		//商品消息
		holder.leftGoodsLayout = convertView.findViewById(R.id.ame);
		((ViewStub) holder.leftGoodsLayout)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.leftGoodsLayout = inflated;
						// Goods status and icon stay null until the goods layout stub inflates.
						holder.leftGoodsStatus = (TextView)holder.leftGoodsLayout.findViewById(R.id.amd);
						holder.leftGoodsIcon = (ImageView)holder.leftGoodsLayout.findViewById(R.id.amb);
                    }
				});
		holder.rightGoodsLayout = convertView.findViewById(R.id.b6w);
		((ViewStub) holder.rightGoodsLayout)
				.setOnInflateListener(new ViewStub.OnInflateListener() {
					@Override
					public void onInflate(ViewStub stub, View inflated) {
                        holder.rightGoodsLayout = inflated;
                        holder.rightGoodsStatus = (TextView)holder.rightGoodsLayout.findViewById(R.id.b6v);
                        holder.rightGoodsIcon = (ImageView)holder.rightGoodsLayout.findViewById(R.id.b6t);
                    }
				});
        findShortVideoViews(convertView, holder);
		convertView.setTag(holder);
        if (IMChannel.DEBUG) {
            WxLog.v(TAG + "@PicPadding", "return inflateview id paddingLeft = " + holder.leftView.getPaddingLeft());
        }
		return convertView;
	}

	/**
	 * Holds the views of one row. Fields typed View may still hold a ViewStub until the matching
	 * stub inflates. Fields set only in inflate listeners stay null until then.
	 */
	public static class SysMsgViewHolder {

        public View centerCustomMessage;
        public TextView content;
		public View contentLayout;
        public LinearLayout leftAudioTextLayout;
        public TextView title;
		// left
		public RelativeLayout leftView;
		public TextView leftMsgTime;
		public TextView name;
		public TextView leftName;
		public WXNetworkImageView head;
		public WXNetworkImageView leftHead;
		public View leftGeo;
		public View leftImageView;
		public TextView leftText;
        public TextView leftAudioText;
		public TextView leftTime;
        public ImageView leftAudioNotPlaying;
		public View leftCustomMessage;
		public View leftAudiounread;
        public TextView centerCustomMsgUnreadCount;

        // right
		public RelativeLayout rightView;
        public RelativeLayout rightAudioRecordLayout;
        public LinearLayout rightAudioTextLayout;
        public RelativeLayout leftAudioRecordLayout;
		public WXNetworkImageView rightHead;
		public TextView rightName;
		public TextView rightText;
        public TextView rightAudioText;
		public TextView rightTime;
        public ImageView rightAudioNotPlaying;
		public TextView rightMsgTime;
		public View rightGeo;
		public View rightImageView;
		public View rightCustomMessage;

		// common

		public TextView sysmsgText;
		public View leftAudioLayout;
		public View rightAudioLayout;

		public View sysmsgLayout;
		public View webviewLayout;
		public FixedViewFlipper rightViewFlipper,leftViewFlipper;
		public View rightImageProgress;
		public View sendState;
		public View receiveState;
		public View sendStateProgress;
        public View senderInfoLayout;
        public TextView senderNick;	//发送者昵称

        // 时间
        // 左边消息时间
        public View leftMsgTimeStub;
        // 第一条未读消息提示
        public TextView firstNewMsgNotify;
        // 右边消息时间
        public View rightMsgTimeStub;
        public TextView time;

        // unread
        public LinearLayout unReadLayout;
		public TextView unReadCount;

		public ProgressBar downLoadAudioProgerss, downLoadRightAudioProgerss;
		public ImageView downLoadAudioFail, downLoadRightAudioFail;
		public CircularProgressDrawable mProgressDrawable;
		public View downLoadImageProgress;
		public CheckBox mSelectBox;

		 //商品消息
		public View leftGoodsLayout;
		public TextView leftGoodsStatus;
		public ImageView leftGoodsIcon;

		public View rightGoodsLayout;
		public TextView rightGoodsStatus;
		public ImageView rightGoodsIcon;

        public View rightVideoPlayBtn;
        public View rightVideoSize;
        public View rightVideoTime;
        public View rightVideoUploadProgress;
        public View rightVideoUploadInitProgress;
        public View rightVideoSizeLayout;
        public View leftVideoPlayBtn;
        public View leftVideoSize;
        public View leftVideoTime;
        public View leftVideoDownloadProgress;
        public View leftVideoSizeLayout;
        public View msgItemRootLayout;
	}

	/**
	 * Binds the message at position to a row made by createSystemMsgConvertView. Rows tagged with
	 * anything else are ignored. The reset runs before the bounds check, so a position outside the
	 * list leaves a blank row instead of stale content.
	 */
	public void handleSysMsgView(View itemView, int position, int convertCount) {
		if(!(itemView.getTag() instanceof SysMsgViewHolder)) {
            return;
        }

        final SysMsgViewHolder holder = (SysMsgViewHolder) itemView.getTag();
        prepareSimpleView(position, holder);
		// 如果消息列表为空，不处理任何事情
		if (list == null || position >= list.size()) {
			return;
		}

        YWMessage messageItem = this.list.get(position);
        boolean isRightMsg;
        // This runs before the side is chosen, and position is already known to be inside the list
        // here.
        showMsgTime(position, holder.firstNewMsgNotify, holder.time);

        String authorId = messageItem.getAuthorUserId();
        if (authorId != null) {
            // The default side comes from UIUtils, then the fragment may override it. 0 keeps the
            // default, 1 forces left, 2 forces right, and any other value keeps the default.
            isRightMsg = UIUtils.needShowMsgOnRight(mConversation, messageItem, userContext.getLongUserId());
            int rightOrLeft = mFragment.getMessageShowAtLeftOrRight(mFragment, messageItem, mConversation, userContext.getShortUserId());
            if (rightOrLeft == 0) {
                // 当用户没有设置这个属性的时候
            } else if (rightOrLeft == 1) {
                isRightMsg = false;
            } else if (rightOrLeft == 2) {
                isRightMsg = true;
            }

            setVisibility(holder, messageItem, isRightMsg, position, convertCount);
        } else {
            isRightMsg = false;
        }
		// The row's layout params are replaced on every bind.
		final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(layoutParams);
		itemView.setVisibility(View.VISIBLE);

		if(authorId != null && mFragment != null) {
            if(isRightMsg) {
                mFragment.modifyRightItemParentViewAfterSetValue(messageItem, holder.rightView, mFragment, mConversation);
            } else {
                mFragment.modifyLeftItemParentViewAfterSetValue(messageItem, holder.leftView, mFragment, mConversation);
            }
		    // addRule with an anchor replaces any earlier anchor for the same verb. Rebinding a
		    // recycled row to the other side therefore moves the check box rather than stacking
		    // rules.
		    RelativeLayout.LayoutParams mLayoutParams = (android.widget.RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
            if(isRightMsg) {
                mLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.b6m);
                mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.b6m);
            } else {
                mLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.amf);
                mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.amf);
            }
            holder.mSelectBox.setLayoutParams(mLayoutParams);
		}
        // 右则消息view不显示（查询状态）
        if(isRightMsg && holder.mSelectBox.getVisibility() == View.VISIBLE &&
                holder.unReadLayout != null && holder.unReadLayout.getVisibility() == View.VISIBLE) {
            holder.unReadLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * contentCommonInit runs before the null check. Subtypes 0 and 67 are shown as system text,
	 * and every other subtype shows the unknown-message string.
	 */
	private void setVisibility(final SysMsgViewHolder holder,
			YWMessage messageItem, boolean right, int position, int convertCount) {
        // 共用逻辑
        contentCommonInit(holder, messageItem, right, position);

		if(messageItem == null) {
			return;
		}

		switch (messageItem.getSubType()) {
			case 0:
			case 67: {
				// setGoneSafely also works on a stub that has not inflated yet.
				setGoneSafely(holder.leftMsgTimeStub);
				setGoneSafely(holder.rightMsgTimeStub);
				String customContent = messageItem.getContent();
				holder.sysmsgText.setGravity(Gravity.LEFT);
				String systemMessageContent = mFragment.getSystemMessageContent(mFragment, mConversation, customContent);
				// A null result hides the text. An empty result falls back to the raw content, and
				// any other value replaces it.
				if (systemMessageContent == null) {
					holder.sysmsgLayout.setVisibility(View.GONE);
				} else {
					String showContentString = TextUtils.isEmpty(systemMessageContent) ? customContent : systemMessageContent;
					holder.sysmsgLayout.setVisibility(View.VISIBLE);
				holder.sysmsgText.setText(showContentString);
			}
                // Padding and head merging are applied only to subtypes 0 and 67.
                handleMsgContentBottomPadding(holder, position);
				break;
			}

			default: {
				holder.sysmsgLayout.setVisibility(View.VISIBLE);
				holder.sysmsgText.setText(context.getString(R.string.aliwx_unknow_msg));
				break;
			}
		}
	}


	/**
	 * 在view不为空时将其隐藏
	 */
	public void setGoneSafely(View view) {
		if(view != null) {
            view.setVisibility(View.GONE);
        }
	}
	/**
	 * Sets the row padding and decides whether mergeMsgHead runs. The global enableMergeMsgHead
	 * switch gates merging. Merging is also turned off when the current message has subtype -1, -3
	 * or 65360, or uses a "center" or "fullscreen" template layout.
	 */
	private void handleMsgContentBottomPadding(SysMsgViewHolder holder,int position) {
        YWMessage curMessage = this.list.get(position);
        boolean isHaveMergeMessage = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        int defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.ec);
        int mrgMsgBottomPadding_both = context.getResources().getDimensionPixelSize(R.dimen.ew);
        int mrgMsgLeftPadding = context.getResources().getDimensionPixelSize(R.dimen.ex);
        int mrgMsgRightPadding = context.getResources().getDimensionPixelSize(R.dimen.ey);
        // This is null for the last row. isNextMsgNotHead then stays true, and no padding is set
        // here, only in mergeMsgHead if merging stays on.
        YWMessage nextMessage = position < this.list.size()-1 ? this.list.get(position+1) : null;

        boolean isNextMsgNotHead = true;
        if(nextMessage != null) {
            boolean isNextMsgHead = false;
            boolean isCurMsgHead = false;
            // Subtypes -1, -3 and 65360 are the ones treated as head messages here.
            if(nextMessage.getSubType() == -1 ||
                    nextMessage.getSubType() == -3 || nextMessage.getSubType() == 65360){
                isNextMsgHead = true;
                isNextMsgNotHead = false;
            }
            if(curMessage.getSubType() == -1 ||
                    curMessage.getSubType() == -3 || curMessage.getSubType() == 65360){
                isCurMsgHead = true;
                isHaveMergeMessage = false;
            }
            // Left and right padding are always ex and ey. The bottom padding is ew when neither
            // neighbour has a head subtype, and ec otherwise.
            if(!isNextMsgHead && !isCurMsgHead){
                holder.msgItemRootLayout.setPadding(mrgMsgLeftPadding, 0, mrgMsgRightPadding, mrgMsgBottomPadding_both);
            } else {
                holder.msgItemRootLayout.setPadding(mrgMsgLeftPadding, 0, mrgMsgRightPadding,defaultPadding);
            }
        }
        // 触点特殊消息不需要合并到一组
        if(curMessage instanceof AddDynamicMessage) {
            AddDynamicMessage addDynamicMessage = (AddDynamicMessage)curMessage;
            if(TextUtils.equals("center", addDynamicMessage.mTemplate.getLayout())) {
                isHaveMergeMessage = false;
            }

            if(TextUtils.equals("fullscreen", addDynamicMessage.mTemplate.getLayout())) {
                isHaveMergeMessage = false;
            }
        }

        if(curMessage instanceof TemplateMessage) {
            TemplateMessage templateMessage = (TemplateMessage)curMessage;
            if(TextUtils.equals("center", templateMessage.getLayout())) {
                isHaveMergeMessage = false;
            }
            if(TextUtils.equals("fullscreen", templateMessage.getLayout())) {
                isHaveMergeMessage = false;
            }
        }

        YWMessage previousMessage = position > 0 ? this.list.get(position-1) : null;
        if(!isHaveMergeMessage) {
            return;
        }

        // previousMessage is null with position above 0 only if the list holds a null element.
        if(previousMessage == null && position > 0) {
            return;
        }

        mergeMsgHead(holder, previousMessage, nextMessage, curMessage, isNextMsgNotHead);
    }

    private void mergeMsgHead(SysMsgViewHolder holder,YWMessage previousMessage,YWMessage nextMessage,YWMessage curMessage,boolean isNextMsgNotHead) {
        int mrgMsgBottomPadding_both = context.getResources().getDimensionPixelSize(R.dimen.ew);
        int mrgMsgLeftPadding = context.getResources().getDimensionPixelSize(R.dimen.ex);
        int mrgMsgRightPadding = context.getResources().getDimensionPixelSize(R.dimen.ey);
        int mrgMsgOtherBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.kz);

        // The bottom padding becomes the smaller kz value only when a next message exists, shows
        // no time, has the same author, and is not of subtype -1, -3 or 65360. Every other case
        // uses ew.
        if(nextMessage == null) { // 当前是最后的消息，不向下merge消息
            holder.msgItemRootLayout.setPadding(mrgMsgLeftPadding, 0, mrgMsgRightPadding, mrgMsgBottomPadding_both);
        } else if(!TextUtils.isEmpty(((Message) nextMessage).getMessageTimeVisable())) { // 下一个消息有时间，不向下merge
            holder.msgItemRootLayout.setPadding(mrgMsgLeftPadding, 0, mrgMsgRightPadding, mrgMsgBottomPadding_both);
        } else if(!nextMessage.getAuthorId().equals(curMessage.getAuthorId())) {// 下一个消息不是本人消息则更新自己
            holder.msgItemRootLayout.setPadding(mrgMsgLeftPadding, 0, mrgMsgRightPadding, mrgMsgBottomPadding_both);
        } else if(!isNextMsgNotHead) {
            holder.msgItemRootLayout.setPadding(mrgMsgLeftPadding, 0, mrgMsgRightPadding, mrgMsgBottomPadding_both);
        } else {
            holder.msgItemRootLayout.setPadding(mrgMsgLeftPadding, 0, mrgMsgRightPadding, mrgMsgOtherBottomPadding);
        }

        // previousMessage 为触点消息不合并
        if(previousMessage == null || previousMessage.getSubType() == -1 ||
                previousMessage.getSubType() == -3 || previousMessage.getSubType() == 65360) {
            return;
        }
        // The side is recomputed from UIUtils alone, without the fragment override used in
        // handleSysMsgView, so it can differ from the side actually shown.
        boolean isRightMsg = UIUtils.needShowMsgOnRight(mConversation, curMessage, userContext.getLongUserId());
        if(isRightMsg) {
            int oldVisibility = holder.rightName.getVisibility();
            int oldRightHeadVisibility = holder.rightHead.getVisibility();
            // Head and name collapse only when the current message shows no time and has the same
            // author as the previous one. The head goes INVISIBLE, not GONE, so it keeps its
            // layout space.
            if(TextUtils.isEmpty(((Message) curMessage).getMessageTimeVisable())
                    &&  previousMessage.getAuthorId().equals(curMessage.getAuthorId())){ // 头部消息merge
                holder.rightName.setVisibility(View.GONE);
                holder.rightHead.setVisibility(View.INVISIBLE);
            } else { // 头部消息不Merge
                // The value just read is written back, so the head and name keep what earlier
                // binding steps set.
                holder.rightName.setVisibility(oldVisibility);
                holder.rightHead.setVisibility(oldRightHeadVisibility);
            }
        } else {
            int oldVisibility = holder.leftName.getVisibility();
            int oldLeftHeadVisibility = holder.leftHead.getVisibility();
            if(TextUtils.isEmpty(((Message) curMessage).getMessageTimeVisable())
                    && previousMessage.getAuthorId().equals(curMessage.getAuthorId())){// 头部消息merge
                holder.leftName.setVisibility(View.GONE);
                holder.leftHead.setVisibility(View.INVISIBLE);
            } else { // 头部消息不merge
                holder.leftName.setVisibility(oldVisibility);
                holder.leftHead.setVisibility(oldLeftHeadVisibility);
            }
        }
    }

	/**
	 * The parameter named list is the single message being bound. Clickable views get the position
	 * as an Integer tag, and state and unread views get the message itself.
	 */
	private void contentCommonInit(final SysMsgViewHolder holder,
			YWMessage list, boolean right, int position) {

		if(holder.receiveState!=null){
			holder.receiveState.setTag(list);
		}
		holder.rightView.setTag(Integer.valueOf(position));
        holder.sendState.setTag(list);
		holder.leftView.setTag(Integer.valueOf(position));
		holder.rightText.setTag(Integer.valueOf(position));
		holder.leftText.setTag(Integer.valueOf(position));
		// The heads use a keyed tag, so their plain tag stays free for other uses.
		holder.leftHead.setTag(R.id.tag_wxnetworkiamgeview_position, Integer.valueOf(position));
		holder.rightHead.setTag(R.id.tag_wxnetworkiamgeview_position, Integer.valueOf(position));

		if (holder.unReadLayout!=null) {
			holder.unReadLayout.setTag(list);
			// Unread views are reset to GONE on every bind, since rows are reused.
			holder.unReadLayout.setVisibility(View.GONE);
		}
        if(holder.centerCustomMsgUnreadCount != null) {
            holder.centerCustomMsgUnreadCount.setTag(list);
            holder.centerCustomMsgUnreadCount.setVisibility(View.GONE);
        }
		holder.sendStateProgress.setVisibility(View.GONE);

        // A resId of 0 or -2 and below restores the default drawables on both sides. -1 makes only
        // the shown side transparent. Any other value is applied to the shown side only.
        int resId = mFragment.getMsgBackgroundResId(mConversation, list, right);
        if(resId == 0 || resId <= -2) {
            holder.leftView.setBackgroundResource(R.drawable.aliwx_comment_l_bg);
            holder.rightView.setBackgroundResource(R.drawable.aliwx_comment_r_bg);
        } else if(resId == -1) {
            // 此处是要触发不要背景的逻辑
            if(right) {
                holder.rightView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                holder.leftView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if(right) {
                holder.rightView.setBackgroundResource(resId);
            } else {
                holder.leftView.setBackgroundResource(resId);
            }
        }
	}

	private void showMsgTime(int position, TextView firstNewMsgNotify, TextView time) {
        YWMessage msgItem = this.list.get(position);
		
		// Animated messages get no time view, and the early return also skips the unread marker
		// handling below.
		if (!shouldShowMsgTime(msgItem)) {
			time.setVisibility(View.GONE);
			return;
		}
		String msgTime = null;
		int defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.e8);
        int unreadMsgCount = 0;
        if(mFragment instanceof ChattingFragment) {
            unreadMsgCount = ((ChattingFragment)mFragment).getUnreadMsgCount();
        }
        // The first unread row is list size minus the unread count. With 20 messages and 3 unread
        // that is position 17. With a count of 0 this never matches, because position is always
        // below the size. A fragment that is not a ChattingFragment leaves the count at 0.
        if (list.size() - unreadMsgCount == position) {
            // 如果是第一条未读消息，就做一下标记
            if (list.size() > 0) {
                firstNewMsgNotify.setVisibility(View.VISIBLE);
                ((ChattingFragment) mFragment).setUnreadMsgCount(0);
                unreadFirstMsg = this.list.get(position);
            }
        } else {
			String customTimeStringTemp = ((Message) msgItem)
					.getMessageTimeVisable();
			if (!TextUtils.isEmpty(customTimeStringTemp)) {
				msgTime = mFragment.getCustomTimeString(mFragment, mConversation, msgItem.getTime(),
                        customTimeStringTemp);
			}
			if (!TextUtils.isEmpty(customTimeStringTemp)
					|| !TextUtils.isEmpty(msgTime)) {
				if(TextUtils.isEmpty(msgTime)){
					msgTime = customTimeStringTemp;
				}

				time.setVisibility(View.VISIBLE);
				time.setText(msgTime);
				if (position == 0) {
                    // 第一个也显示时间，居中
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    titleParams.topMargin = defaultPadding;
                    titleParams.bottomMargin = defaultPadding;
                    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(titleParams);
                } else {
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    titleParams.topMargin = 0;
                    titleParams.bottomMargin = defaultPadding;
                    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(titleParams);
                }
            } else {
                time.setVisibility(View.GONE);

				// For the first row the time view stays INVISIBLE at height 0 instead of GONE, so
				// its bottom margin still spaces the row from the top.
				if (position == 0) {
                    time.setVisibility(View.INVISIBLE);

                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    titleParams.height = 0;
                    titleParams.bottomMargin = defaultPadding;
                    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(titleParams);
                }
            }
        }

        // 第一条新消息
        if (this.list.get(position).equals(unreadFirstMsg)) {
            firstNewMsgNotify.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(time.getLayoutParams());
            RelativeLayout.LayoutParams notifyParams = new RelativeLayout.LayoutParams(firstNewMsgNotify.getLayoutParams());
            notifyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            String customTimeString = ((Message) msgItem).getMessageTimeVisable();
            if (!TextUtils.isEmpty(customTimeString)) {
                time.setVisibility(View.VISIBLE);
                time.setText(customTimeString);
                timeParams.addRule(RelativeLayout.BELOW, firstNewMsgNotify.getId());

                timeParams.topMargin = defaultPadding;
                timeParams.bottomMargin = defaultPadding;

                if (position == 0) {
                    notifyParams.topMargin = defaultPadding;
                }
                time.setLayoutParams(timeParams);
                firstNewMsgNotify.setLayoutParams(notifyParams);
            } else {// 时间显示隐藏，要展示未读消息提示
                time.setVisibility(View.INVISIBLE);
                timeParams.addRule(RelativeLayout.BELOW, firstNewMsgNotify.getId());
                timeParams.height = 0;

                notifyParams.bottomMargin = defaultPadding;
                if (position == 0) {
                    notifyParams.topMargin = defaultPadding;
                }
                time.setLayoutParams(timeParams);
                firstNewMsgNotify.setLayoutParams(notifyParams);
            }

        } else {
            firstNewMsgNotify.setVisibility(View.GONE);
        }
    }

    /**
	 * 需要动画的消息不显示时间
	 */
	private boolean shouldShowMsgTime(YWMessage msgItem) {
		// Anything that is not a Message always shows its time.
		if (!(msgItem instanceof Message) || !((Message) msgItem).isNeedAnimation()) {
			return true;
		}
		return false;
	}

	/**
	 * 隐藏所有Item
	 */
    private void prepareSimpleView(int position, SysMsgViewHolder holder) {
		holder.leftView.setVisibility(View.GONE);
		holder.rightView.setVisibility(View.GONE);
		holder.time.setVisibility(View.GONE);
		
		holder.sendState.setVisibility(View.GONE);
		holder.leftHead.setVisibility(View.GONE);
		holder.rightHead.setVisibility(View.GONE);
		holder.leftName.setVisibility(View.GONE);
        holder.mSelectBox.setVisibility(View.GONE);


        if (holder.leftAudioNotPlaying != null) {
            holder.leftAudioNotPlaying.setVisibility(View.GONE);
        }
		if (holder.senderInfoLayout!=null) {
            holder.senderInfoLayout.setVisibility(View.GONE);
        }
		((RelativeLayout.LayoutParams) holder.leftHead.getLayoutParams()).topMargin = 0;
		((RelativeLayout.LayoutParams) holder.leftView.getLayoutParams()).topMargin = 0;
		holder.rightName.setVisibility(View.GONE);
		((RelativeLayout.LayoutParams) holder.rightView.getLayoutParams()).topMargin = 0;
		holder.downLoadImageProgress.setVisibility(View.GONE);
		if (holder.downLoadAudioProgerss != null){
            holder.downLoadAudioProgerss.setVisibility(View.GONE);
        }
		if (holder.downLoadRightAudioProgerss != null){
            holder.downLoadRightAudioProgerss.setVisibility(View.GONE);
        }
		holder.leftAudiounread.setVisibility(View.GONE);
		holder.sysmsgLayout.setVisibility(View.GONE);
		holder.webviewLayout.setVisibility(View.GONE);
		if(holder.leftViewFlipper!=null){
			holder.leftViewFlipper.setVisibility(View.GONE);
		}
		holder.receiveState.setVisibility(View.GONE);
		holder.rightGoodsLayout.setVisibility(View.GONE);
		holder.leftGoodsLayout.setVisibility(View.GONE);
	}

	/**
	 * Uses the same stub pattern as createSystemMsgConvertView. Each field holds its ViewStub
	 * until inflation and then the inflated view.
	 */
	private void findShortVideoViews(View convertView, final SysMsgViewHolder holder) {
        holder.rightVideoPlayBtn = convertView.findViewById(R.id.b74);
        ((ViewStub)holder.rightVideoPlayBtn).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.rightVideoPlayBtn = inflated;

            }
        });

        holder.rightVideoSizeLayout = convertView.findViewById(R.id.b77);
        ((ViewStub)holder.rightVideoSizeLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.rightVideoSizeLayout = inflated;

            }
        });

        holder.rightVideoUploadProgress =convertView.findViewById(R.id.b7j);
        ((ViewStub)holder.rightVideoUploadProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.rightVideoUploadProgress = inflated;

            }
        });

        holder.rightVideoUploadInitProgress =convertView.findViewById(R.id.b7h);
        ((ViewStub)holder.rightVideoUploadInitProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.rightVideoUploadInitProgress = inflated;

            }
        });

        holder.leftVideoPlayBtn =convertView.findViewById(R.id.amk);
        ((ViewStub)holder.leftVideoPlayBtn).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.leftVideoPlayBtn = inflated;

            }
        });

        holder.leftVideoSizeLayout =convertView.findViewById(R.id.amm);
        ((ViewStub)holder.leftVideoSizeLayout).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.leftVideoSizeLayout = inflated;

            }
        });

        holder.leftVideoDownloadProgress =convertView.findViewById(R.id.amv);
        ((ViewStub)holder.leftVideoDownloadProgress).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.leftVideoDownloadProgress = inflated;

            }
        });
    }
}
