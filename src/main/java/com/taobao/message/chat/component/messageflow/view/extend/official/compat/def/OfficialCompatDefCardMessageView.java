package com.taobao.message.chat.component.messageflow.view.extend.official.compat.def;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardPresenter;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.util.TimeUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * 官方兼容消息卡片
 */
@ExportComponent(
    name = OfficialCompatDefCardMessageView.NAME,
    preload = true,
    register = true)
public class OfficialCompatDefCardMessageView extends BizMessageView<OfficialCompatCardContent, OfficialCompatMessageViewHolder> {

  public static final String NAME = "component.message.official.compat.def.card";
  private static final String TAG = "OfficialCompatDefCardMessageView";
  private static final String KEY_DATASOURCE_TYPE = "datasourceType";
  /**
   * 布局缓存
   */
  private MessageViewRenderPool renderPool = new MessageViewRenderPool();

  private Context mParentContext;
  private MessageViewHelper helper;
  private OfficialCompatCardPresenter presenter;
  private IMessageServiceFacade messageService;

  public OfficialCompatDefCardMessageView() {
    super();
    // Registers the card layout and pre-renders four instances, so the first binds can take a
    // ready view from the pool instead of inflating.
    renderPool.register(NAME, MessageViewRenderType.NONE, R.layout.um);
    renderPool.preRender(NAME, MessageViewRenderType.NONE, 4);
  }

  @Override
  public void componentWillMount(MessageFlowContract.Props props) {
    super.componentWillMount(props);
    // Each field is created only once, so repeated mounts reuse them. The service must exist
    // before the presenter, which is built with it.
    if (messageService == null) {
      messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class
          , getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()))
          .getMessageService();
    }
    if (presenter == null) {
      presenter = new OfficialCompatCardPresenter(this, getRuntimeContext().getContext(), messageService);
    }
    if (helper == null) {
      helper = new MessageViewHelper(this);
    }
  }

  @Override
  public OfficialCompatMessageViewHolder onCreateContentHolder(RelativeLayout parent, int type) {
    // Kept for the title colour set during bind, so a holder must be created here before any bind
    // runs.
    mParentContext = parent.getContext();
    MessageLog.e("official", " start OfficialCompatMessageViewHolder");
    View view = renderPool.acquire(NAME, MessageViewRenderType.NONE);
    // The pool returns null when empty; the view is then inflated against the parent without being
    // attached to it.
    if (view == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.um, parent, false);
    } else {
      // A pooled view gets its RelativeLayout params here: full width, wrapped height, and equal
      // side margins of 15dp (about 45px at density 3.0).
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = DensityUtil.dip2px(parent.getContext(), 15f);
      layoutParams.rightMargin = layoutParams.leftMargin;
      view.setLayoutParams(layoutParams);
    }
    OfficialCompatMessageViewHolder holder = new OfficialCompatMessageViewHolder(view);
    MessageLog.e("official", " end OfficialCompatMessageViewHolder");
    return holder;
  }

  @Override
  public void onBindContentHolder(OfficialCompatMessageViewHolder holder, MessageVO<OfficialCompatCardContent> data, int pos) {
    helper.initEventListener(holder.itemView);
    holder.itemView.setTag(data);
    if(holder == null || data == null) {
      return;
    }
    if(holder.mNewTimeTextView != null){
      String formatTime = TimeUtil.formatTimeForMsgCenterCategory(data.sendTime);
      if(!TextUtils.isEmpty(formatTime)){
        holder.mNewTimeTextView.setVisibility(View.VISIBLE);
        holder.mNewTimeTextView.setText(formatTime);
      } else {
        holder.mNewTimeTextView.setVisibility(View.GONE);
      }
    }

    OfficialCompatDefStateEnum state = OfficialCompatDefStateEnum.CONSIGN;
    // Only mailNo starts as null. The others are assigned in the content branch, and a null
    // content returns before they are read.
    String  iconUrl,title,text,source,mailNo = null;
    // Only readStatus 0 shows the red dot; any other value hides it.
    boolean unread = (data.readStatus == 0);
    boolean isExpress = false;
    if(data.content != null) {
      OfficialCompatCardContent content = data.content;
      title = content.title;
      text = content.text;
      iconUrl = content.picUrl;
      source = content.source;
      // Newer fields win when non-empty: name over title, logo over picUrl, content over text.
      if(!TextUtils.isEmpty(content.name)) {
        title = content.name;
      }
      if(!TextUtils.isEmpty(content.logo)) {
        iconUrl = content.logo;
      }
      if(!TextUtils.isEmpty(content.content)) {
        text = content.content;
      }
      if(!TextUtils.isEmpty(content.mailNo)) {
        isExpress = true;
        mailNo = content.mailNo;
        // For express cards the title is replaced by actionTitle, even when that is empty.
        title = content.actionTitle;
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content.actionCode)) {
          try {
            // valueOf needs an exact constant name. An unknown code throws; debug builds rethrow
            // it, while release builds keep the empty actionTitle as the title.
            state = OfficialCompatDefStateEnum.valueOf(content.actionCode);
            title = state.getText();
          } catch (Throwable e) {
            if (Env.isDebug()) {
              throw e;
            }
          }
        }
        //物流信息卡片统一展示为 运单变化消息
        if (!TextUtils.isEmpty(content.title)) {
          // Express cards show the original title as body text and prefer picUrl over logo,
          // undoing the precedence above.
          text = content.title;
        }
        if (!TextUtils.isEmpty(content.picUrl)) {
          iconUrl = content.picUrl;
        }
      }
    } else {
      return;
    }
    //logo
    holder.mIconView.setPlaceHoldForeground(holder.mIconView.getContext().getResources().getDrawable(R.drawable.kj));
    holder.mIconView.setErrorImageResId(R.drawable.a0r);
    holder.mIconView.setImageUrl(iconUrl);
    holder.mIconView.succListener(new IPhenixListener<SuccPhenixEvent>() {
      @Override
      public boolean onHappen(SuccPhenixEvent event) {
        // Logging only; the bitmap size is read only in debug builds.
        if (Env.isDebug()) {
          MessageLog.e(TAG, "消息上屏图片预加载成功！url=" + event.getUrl() + ", 是否从内存缓存加载=" + event.isImmediate()
              + ", 宽=" + event.getDrawable().getBitmap().getWidth() + ", 高=" + event.getDrawable().getBitmap().getHeight());
        }
        return false;
      }
    });
    //红点
    holder.mNewMsgDot.setVisibility(unread ? View.VISIBLE : View.GONE);
    holder.mTitleView.setText(title);
    holder.mContentView.setText(text);
    //物流数据卡片单独样式
    if (isExpress) {
      if (TextUtils.isEmpty(mailNo)) {
        holder.mMailNum.setVisibility(View.GONE);
        // The mail-number line shares vertical space with the body: three body lines without it,
        // two with it.
        holder.mContentView.setMaxLines(3);
      } else {
        holder.mMailNum.setVisibility(View.VISIBLE);
        holder.mMailNum.setText("运单编号: " + mailNo);
        holder.mContentView.setMaxLines(2);
      }
    } else {
      //普通的数据卡片,来源为空则隐藏且内容最多3行,有则展示且内容为2行
      if (TextUtils.isEmpty(source)) {
        holder.mMailNum.setVisibility(View.GONE);
        holder.mContentView.setMaxLines(3);
      } else {
        holder.mMailNum.setVisibility(View.VISIBLE);
        holder.mMailNum.setText(source);
        holder.mContentView.setMaxLines(2);
      }
      holder.mTitleView.setTextColor(mParentContext.getResources().getColor(R.color.m9));
    }

  }

  @Nullable
  @Override
  public BaseReactPresenter<BaseState> getPresenterImpl() {
    return presenter;
  }

  @Nullable
  @Override
  public BaseReactView<BaseState> getViewImpl() {
    return null;
  }

  @Override
  public MessageFlowContract.Interface getParentComponent() {
    return messageFlow;
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public int getVersion() {
    return 1;
  }

}
