/*
 * Shows one self-help menu entry: a title, an optional icon loaded from a URL, and a notify dot.
 * In the constructor, its content view is either taken from a shared render pool under NAME or
 * inflated from a layout, and the title, dot and icon are then found inside it. Text colour and
 * size come from styled attributes, with resource defaults. init binds an item model. A tap on the
 * title passes that model to the listener, which receives null if init was never called.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MPInputMenuItemView extends FrameLayout implements View.OnClickListener {

  /**
   * Key used to ask the render pool for a prebuilt container.
   */
  public static final String NAME = "MPInputMenuItemView";
  private Context context;
  private MessageViewRenderPool renderPool;

  private TextView textView;
  private TUrlImageView icon;
  private View notify;

  private MPInputMenuItem baseMenuItem;
  private MPInputMenuBar.OnMenuItemClickListener onMenuItemClickListener;

  private int textSize;
  private int textColor;
  private ColorStateList colorStateList;
  private View container;

  private int defaultTextColor;
  private int defaultTextSize;



  public MPInputMenuItemView(Context context) {
    this(context, null);
  }

  public MPInputMenuItemView(Context context, AttributeSet attrs){
    this(context, attrs, 0);
  }

  public MPInputMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // The pool is read from the manager before initViews, because initViews runs inside this
    // constructor and needs it.
    renderPool = MPInputMenuManager.getInstance().getRenderPool();
    initViews();
    defaultTextColor = getResources().getColor(R.color.ux);
    defaultTextSize = (int)getResources().getDimension(R.dimen.oz);


    //Attributes
    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.rr, R.attr.rt},
        defStyleAttr, 0);
    // Index 0 and index 1 follow the order of the attribute array above. A missing colour falls
    // back to the resource default.
    ColorStateList colorStateList = a.getColorStateList(0);
    if (colorStateList == null) {
      textView.setTextColor(defaultTextColor);
    } else {
      textView.setTextColor(colorStateList);
    }
    // getDimension returns pixels and the cast drops the fraction. The fallback is already in
    // pixels, so both paths use the px unit below.
    int textSize = (int) a.getDimension(1, defaultTextSize);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    // Recycle only after both reads are done.
    a.recycle();
  }

  private void initViews() {
    if (renderPool != null){
      // acquire may give null, for example when no pooled view is ready. The code then falls
      // through to inflation.
      container = renderPool.acquire(NAME, MessageViewRenderType.NONE);
    }
    if(container == null){
      // With attachToRoot true, inflate returns this FrameLayout itself, so the lookups below
      // search its new children.
      container = LayoutInflater.from(context).inflate(R.layout.sr,this,true);
    }else {
      // A pooled view is not attached yet, so it must be added here.
      addView(container);
    }

    textView = container.findViewById(R.id.c0s);
    // Only the title view listens for taps, not the whole frame.
    textView.setOnClickListener(this);
    notify = container.findViewById(R.id.c79);
    icon = container.findViewById(R.id.akv);
  }

  public void setTextColor(int color) {
    this.textColor = color;
    textView.setTextColor(color);
  }

  public void setTextSize(int textSizePx){
    this.textSize = textSizePx;
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
  }

  public void setColorStateList (ColorStateList colorStateList) {
    this.colorStateList = colorStateList;
    textView.setTextColor(colorStateList);
  }

  public void changeNotifyVisibility(int visibility) {
    // Any other value, such as 5, is ignored and leaves the dot as it is.
    if(visibility != View.VISIBLE && visibility != View.INVISIBLE && visibility != View.GONE){
      return;
    }
    notify.setVisibility(visibility);
  }

  //初始化各自控件
  public void init(MPInputMenuItem baseMenuItem) {
    this.baseMenuItem = baseMenuItem;
    textView.setText(this.baseMenuItem.getTitle());
    //如果有红点的话
    if (this.baseMenuItem.isShouldNotify()) {
      notify.setVisibility(View.VISIBLE);
    } else {
      notify.setVisibility(View.INVISIBLE);
      notify.setVisibility(View.INVISIBLE);
    }

    // 有图标的话 显示图标
    if (!TextUtils.isEmpty(baseMenuItem.getIconUrl())){
      icon.setVisibility(View.VISIBLE);
      icon.asyncSetImageUrl(baseMenuItem.getIconUrl());
    }else {
      // 没有就不显示
      icon.setVisibility(View.GONE);
    }
  }

  public void setOnMenuItemClickListener(MPInputMenuBar.OnMenuItemClickListener onMenuItemClickListener) {
    this.onMenuItemClickListener = onMenuItemClickListener;
  }


  @Override
  public void onClick(View v) {
    // Without a listener, taps do nothing.
    if(onMenuItemClickListener != null){
      onMenuItemClickListener.onClick(baseMenuItem);
    }
  }

  /**
   * Only replaces the field. The container was already acquired or inflated in the constructor, so
   * the current views stay as they are.
   */
  public void setRenderPool(MessageViewRenderPool renderPool) {
    this.renderPool = renderPool;
  }

}
