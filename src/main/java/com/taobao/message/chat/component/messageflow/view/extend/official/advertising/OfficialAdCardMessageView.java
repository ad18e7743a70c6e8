/*
 * Shows an official advertising card in the message flow, with a title, a content line, a summary
 * and an icon image taken from an OfficialAdCardContent. componentWillMount creates the presenter
 * and the MessageViewHelper once. onCreateContentHolder inflates the card layout into an
 * OfficialMessageViewHolder, and onBindContentHolder fills it for each message. Every bind
 * attaches the helper's listeners to the item view, stores the message as the item view's tag and
 * stores the adapter position under R.id.au6. The parent message flow returned by
 * getParentComponent is the one the presenter forwards list notifications to.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialMessageViewHolder;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

@ExportComponent(name = OfficialAdCardMessageView.NAME, register = true, preload = true)
public class OfficialAdCardMessageView extends BizMessageView<OfficialAdCardContent, OfficialMessageViewHolder> {

	/**
	 * Used only by the debug log in the image success listener.
	 */
	private static final String TAG = "OfficialAdCardMessageView";
	public static final String NAME = "component.message.official.ad.card";
	/**
	 * Both fields stay null until componentWillMount runs; the null checks keep the same instances
	 * across repeated mounts.
	 */
	private MessageViewHelper helper;
	private OfficialAdCardPresenter presenter;

	/**
	 * This must run before any bind, because onBindContentHolder calls helper without a null
	 * check.
	 */
	@Override public void componentWillMount(MessageFlowContract.Props props) {
		super.componentWillMount(props);
		if(presenter == null){
			presenter = new OfficialAdCardPresenter(this, getRuntimeContext().getContext());
		}
		if(helper == null){
			helper = new MessageViewHelper(this);
		}
	}

	/**
	 * attachToRoot is false, so the container only supplies layout params and the RecyclerView
	 * attaches the view itself later.
	 */
	@Override public OfficialMessageViewHolder onCreateContentHolder(RelativeLayout container, int viewType) {
		View view = LayoutInflater
			.from(container.getContext())
			.inflate(R.layout.un, container, false);
		OfficialMessageViewHolder holder = new OfficialMessageViewHolder(view);
		return holder;
	}

	@Override public void onBindContentHolder(OfficialMessageViewHolder holder,
											   MessageVO<OfficialAdCardContent> messageVO, int position) {
		// A message with null content keeps the message listeners and shows no content; its tag is
		// set and the holder's previous texts and image are cleared.
		if(messageVO.content == null){
			helper.initEventListener(holder.itemView);
			holder.itemView.setTag(messageVO);
			holder.view.setTag(R.id.au6, position);
			((TextView) holder.view.findViewById(R.id.axf)).setText(null);
			((TextView) holder.view.findViewById(R.id.ay1)).setText(null);
			((TextView) holder.view.findViewById(R.id.axy)).setText(null);
			((TextView) holder.view.findViewById(R.id.axm)).setText(null);
			((TUrlImageView) holder.view.findViewById(R.id.axq)).setImageUrl(null);
			return;
		}
		// These are the same listener, tag and position steps as the null-content path, so a
		// recycled holder always carries the current message and position.
		helper.initEventListener(holder.itemView);
		holder.itemView.setTag(messageVO);

		holder.view.setTag(R.id.au6, position);

		// Each view is looked up on every bind rather than cached in the holder.
		TextView title = (TextView) holder.view.findViewById(R.id.axf);
		TextView content = holder.view.findViewById(R.id.ay1);
		TextView description = holder.view.findViewById(R.id.axy);
		TextView summary = holder.view.findViewById(R.id.axm);
		TUrlImageView image = (TUrlImageView) holder.view.findViewById(R.id.axq);
		image.enableSizeInLayoutParams(true);
		// The listener only logs, and only in debug builds; it reports the URL, whether the image
		// came from the memory cache, and the bitmap's width and height.
		image.succListener(new IPhenixListener<SuccPhenixEvent>() {
			@Override
			public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
				if(Env.isDebug()){
					MessageLog.e(TAG, "消息上屏图片预加载成功！url="+succPhenixEvent.getUrl() + ", 是否从内存缓存加载="+succPhenixEvent.isImmediate() + ", 宽="+succPhenixEvent.getDrawable().getBitmap().getWidth() + ", 高="+succPhenixEvent.getDrawable().getBitmap().getHeight());
				}
				return false;
			}
		});
		summary.setText(messageVO.content.summary);
		content.setText(messageVO.content.content);

		title.setText(messageVO.content.title);

		// The placeholder and the error drawable are set just before the URL on each bind, so a
		// recycled view gets them again for every load.
		image.setPlaceHoldForeground(image.getContext().getResources().getDrawable(R.drawable.kj));
		image.setErrorImageResId(R.drawable.alimp_default_avatar);
		image.setImageUrl(messageVO.content.iconUrl);
	}

	/**
	 * Returns null until componentWillMount has created the presenter.
	 */
	@Nullable @Override public BaseReactPresenter<BaseState> getPresenterImpl() {
		return presenter;
	}

	@Nullable @Override public BaseReactView<BaseState> getViewImpl() {
		return null;
	}

	/**
	 * messageFlow is the inherited parent reference; OfficialAdCardPresenter reaches it through
	 * this method to forward item range changes.
	 */
	@Override public MessageFlowContract.Interface getParentComponent() {
		return messageFlow;
	}

	@NonNull @Override public String getName() {
		return NAME;
	}

	@Override public int getVersion() {
		return 1;
	}
}
