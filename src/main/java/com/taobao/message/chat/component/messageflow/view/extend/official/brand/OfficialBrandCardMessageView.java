/*
 * Shows an official brand card with a main image, an avatar, a title with an optional level badge,
 * a content line, an optional list of recommended items and an optional bottom bar with a logo and
 * a name. componentWillMount creates the presenter and the MessageViewHelper once.
 * onCreateContentHolder records the container's Context in mParentContext and builds a holder that
 * looks up its views once and sizes the main image. onBindContentHolder fills that holder. The
 * recommendations are copied into OfficialFeedDataObject items and placed in a new
 * OfficialFeedMsgListAdapter. Both that adapter and renderTitle use mParentContext, so a holder
 * must have been created before any bind.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter.OfficialFeedMsgListAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.view.RoundRectBackgroundSpan;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

@ExportComponent(name = OfficialBrandCardMessageView.NAME, register = true, preload = true)
public class OfficialBrandCardMessageView extends BizMessageView<OfficialBrandCardContent, OfficialBrandCardMessageView
	.OfficialBrandMessageViewHolder> {

	private static final String TAG = "OfficialBrandCardMessageView";
	public static final String NAME = "component.message.official.brand.card";
	/**
	 * Overwritten on every holder creation, so it holds the Context of the most recent container.
	 */
	private Context mParentContext;
	private MessageViewHelper helper;
	private OfficialBrandCardPresenter presenter;

	/**
	 * helper is created here and used unchecked in onBindContentHolder, so this must run first.
	 */
	@Override public void componentWillMount(MessageFlowContract.Props props) {
		super.componentWillMount(props);
		if(presenter == null){
			presenter = new OfficialBrandCardPresenter(this, getRuntimeContext().getContext());
		}
		if(helper == null){
			helper = new MessageViewHelper(this);
		}
	}

	@Override public OfficialBrandMessageViewHolder onCreateContentHolder(RelativeLayout container, int viewType) {
		mParentContext = container.getContext();
		View view = LayoutInflater
			.from(container.getContext())
			.inflate(R.layout.up, container, false);
		OfficialBrandMessageViewHolder holder = new OfficialBrandMessageViewHolder(view);
		return holder;
	}

	@Override public void onBindContentHolder(OfficialBrandMessageViewHolder holder,
											   MessageVO<OfficialBrandCardContent> messageVO, int position) {
		// The message is stored as the item view's tag; this view stores no position tag.
		helper.initEventListener(holder.itemView);
		holder.itemView.setTag(messageVO);
		UiUtils.setImageUrl(holder.imageUrl, messageVO.content.imageUrl);
		UiUtils.setImageUrl(holder.avatar, messageVO.content.avatarUrl);
		holder.imageUrl.setPlaceHoldForeground(
			holder.imageUrl.getContext().getResources().getDrawable(R.drawable.kj));
		holder.imageUrl.setErrorImageResId(R.drawable.ago);

		holder.avatar.setPlaceHoldForeground(
			holder.avatar.getContext().getResources().getDrawable(R.drawable.kj));
		holder.avatar.setErrorImageResId(R.drawable.alimp_default_avatar);

		renderTitle(holder.title, messageVO.content.title, messageVO.content.level);
		holder.content.setText(messageVO.content.content);

		// A null or empty recommand list hides the ListView entirely; otherwise every bind builds
		// a fresh adapter.
		if (messageVO.content.recommand != null && messageVO.content.recommand.size() > 0){
			holder.listView.setVisibility(View.VISIBLE);
			// Each recommendation maps imageUrl to pic, title to text and actionUrl to url, and
			// keeps its order; for example, two entries give a two-row adapter.
			List<OfficialFeedDataObject> data = new ArrayList<>();
			for (OfficialFeedRecommandDataObject itemData : messageVO.content.recommand) {
				OfficialFeedDataObject item = new OfficialFeedDataObject();
				item.pic = itemData.imageUrl;
				item.text = itemData.title;
				item.url = itemData.actionUrl;
				data.add(item);
			}
			// The adapter receives this view and the message as well as the rows.
			OfficialFeedMsgListAdapter adapter = new OfficialFeedMsgListAdapter(mParentContext, R.layout.uj, data, this, messageVO);
			holder.listView.setAdapter(adapter);
			// This runs after setAdapter, so the new adapter's rows are what it works from.
			DisplayUtil.setListViewHeightBasedOnChildren(holder.listView);
		} else {
			holder.listView.setVisibility(View.GONE);
		}

		// The bottom bar appears only when bottom is non-null and its name is non-empty; a logo
		// without a name still hides the bar.
		if (messageVO.content.bottom != null && !TextUtils.isEmpty(messageVO.content.bottom.name)){
			holder.bottomLayout.setVisibility(View.VISIBLE);
			// The default avatar drawable is passed for both extra image arguments.
			UiUtils.setImageUrl(holder.bottomIcon,
				messageVO.content.bottom.logo,
				R.drawable.alimp_default_avatar,
				R.drawable.alimp_default_avatar);
			holder.bottomDesc.setText(messageVO.content.bottom.name);
		} else {
			holder.bottomLayout.setVisibility(View.GONE);
		}
	}

	@Nullable @Override public BaseReactPresenter<BaseState> getPresenterImpl() {
		return presenter;
	}

	@Nullable @Override public BaseReactView<BaseState> getViewImpl() {
		return null;
	}

	@Override public MessageFlowContract.Interface getParentComponent() {
		return messageFlow;
	}

	@NonNull @Override public String getName() {
		return NAME;
	}

	@Override public int getVersion() {
		return 0;
	}

	/**
	 * Finds every view once at creation, so each bind reuses the same references.
	 */
	public class OfficialBrandMessageViewHolder extends RecyclerView.ViewHolder {

		public TUrlImageView imageUrl;
		public TextView title;
		public TextView content;
		public ListView listView;
		public View bottomLayout;
		public TUrlImageView avatar;
		public TUrlImageView bottomIcon;
		public TextView bottomDesc;

		public OfficialBrandMessageViewHolder(View itemView) {
			super(itemView);
			imageUrl = (TUrlImageView) itemView.findViewById(R.id.axq);
			imageUrl.enableSizeInLayoutParams(true);
			imageUrl.setAutoRelease(false);
			imageUrl.setEnableLayoutOptimize(true);
			// The width is the screen width minus the t1 dimension in pixels; for example, a 1080
			// px screen and a 48 px dimension give 1032 px. It is skipped when the view has no
			// layout params.
			if (imageUrl.getLayoutParams() != null) {
				imageUrl.getLayoutParams().width = DisplayUtil.getScreenWidth() - imageUrl.getContext().getResources()
					.getDimensionPixelSize(R.dimen.t1);
			}
			avatar = (TUrlImageView) itemView.findViewById(R.id.axg);
			title = (TextView) itemView.findViewById(R.id.ay1);
			content = (TextView) itemView.findViewById(R.id.axm);
			listView = (ListView) itemView.findViewById(R.id.axv);
			bottomLayout = itemView.findViewById(R.id.axk);
			bottomIcon = (TUrlImageView) itemView.findViewById(R.id.axj);
			bottomDesc = (TextView) itemView.findViewById(R.id.axl);
		}
	}

	/**
	 * A null or empty level shows the title as given. Otherwise the text becomes the level, two
	 * spaces, then the title, and the badge span covers only the level's characters. For example,
	 * level "V3" and title "Shop" give "V3  Shop", with the span on positions 0 to 2.
	 */
	private void renderTitle(TextView view, String title, String level){
		if (TextUtils.isEmpty(level)){
			view.setText(title);
		}
		else {
			// level is shown as a rounded badge in front of the title
			RoundRectBackgroundSpan roundRectBackgroundSpan = new RoundRectBackgroundSpan(
				mParentContext);
			// The badge has a semi-transparent white background, dark gray text, and a corner
			// radius and text size of 13 dp converted to pixels.
			roundRectBackgroundSpan.setBackgroundColor(Color.parseColor("#b2ffffff"));
			roundRectBackgroundSpan.setCornerRadius(
				DisplayUtil.dip2px(13));
			roundRectBackgroundSpan.setPaddingLeft(3);
			roundRectBackgroundSpan.setTextColor(Color.parseColor("#333333"));
			roundRectBackgroundSpan.setTextSize(
				DisplayUtil.dip2px(13));
			SpannableString ss = new SpannableString(level + "  " + title);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the badge from stretching over text inserted at
			// either edge of the level.
			ss.setSpan(roundRectBackgroundSpan, 0, level.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(ss);
		}
	}
}
