/*
 * Builds and drives a chat page header made of title, subtitle, left, right and more slots plus an
 * extension strip, each filled from a DynamicViewVO. The constructor starts an asynchronous
 * inflate of the header layout, and init() must run next: it inflates synchronously if the async
 * result has not arrived, looks up the slot containers and installs a back icon in the left slot.
 * setX methods store the VO, fill in default style values, rebuild the slot's child view through
 * DynamicView and attach click listeners that bubble header events with the VO's action. updateX
 * methods merge a partial VO into the stored one through diffVO and then rerun the matching setX.
 */
package com.taobao.message.container.ui.component.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicView;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

public class HeaderWidget extends EventProcessor implements HeaderContract.Interface {

    /**
     * When this is non-null, the methods that check it pass the call to it instead of running
     * their own body, with a signature string and an array holding the receiver followed by the
     * arguments.
     */
    public static transient volatile IpChange $ipChange;


    private static final String TAG = "HeaderWidget";

    /**
     * Set only in init(); DynamicView.convertToView and the fallback background colour lookup both
     * need it, so the setters must not run before init().
     */
    private Context mContext;

    /**
     * Root of the inflated header layout, filled either by the async inflate in preRender or by
     * init(); this is the view handed to the ActionBar as its custom view.
     */
    private View mView;
    /**
     * Non-null only after setActionBar got a non-null bar; setVisibility and isActionBar branch on
     * it.
     */
    private ActionBar mActivityBar;

    /**
     * Inner container that receives background colour and drawable changes and is what
     * getCustomView returns.
     */
    private RelativeLayout mRootView;
    private FrameLayout mMainTitleView;
    private FrameLayout mSubTitleView;
    private FrameLayout mLeftView;
    private FrameLayout mRightView;
    private FrameLayout mMoreView;
    private FrameLayout mExtendView;

    /**
     * Last VOs passed to each setter, kept so that updateX can merge partial changes into them and
     * getItemVO can return them.
     */
    private DynamicViewVO mTitleVO;
    private DynamicViewVO mSubTitleVO;
    private DynamicViewVO mLeftVO;
    private DynamicViewVO mRightVO;
    private DynamicViewVO mMoreVO;

    /**
     * Colour string from setFontColor, copied into any later VO whose style has no fontColor of
     * its own; VOs set before it are only recoloured directly by setFontColor.
     */
    private String mDefaultFontColor;


    /**
     * Only starts the async inflate; init(context) must still be called before the widget is used.
     */
    public HeaderWidget(Context context) {
        preRender(context);
    }

    /**
     * Inflates the header layout off the calling path so that init() can usually reuse a ready
     * view instead of inflating it itself.
     */
    private void preRender(final Context context) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("preRender.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        MsgAsyncLayoutInflater mAsyncLayoutInflater = new MsgAsyncLayoutInflater(context);
        SystemClock.elapsedRealtime();
        // The callback may arrive after init() has already inflated synchronously; in that case
        // the late view is dropped so the slot fields stay bound to the view in use.
        mAsyncLayoutInflater.inflate(R.layout.t5, null, ((view, resid, parent) -> {
            if (view == null) {
                MessageLog.e("mdc_perf_tag", "header preRender null");
            }
            // keep a view that init() may already have inflated synchronously
            if (mView == null) {
                mView = view;
            }
        }));

    }


    /**
     * Binds every slot container by id and must run before any setter, setActionBar or
     * setVisibility, since all of them read these fields or mView.
     */
    public void init(Context context) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        mContext = context;


        // Falls back to a synchronous inflate when preRender's async result has not been delivered
        // yet.
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.t5, null);
        }

        this.mRootView = mView.findViewById(R.id.b8j);
        this.mMainTitleView = mView.findViewById(R.id.aqb);
        this.mSubTitleView = mView.findViewById(R.id.bf1);
        LinearLayout mExtendLayout = mView.findViewById(R.id.bso);
        this.mLeftView = mView.findViewById(R.id.ami);
        this.mRightView = mView.findViewById(R.id.b72);
        this.mMoreView = mView.findViewById(R.id.asa);
        this.mExtendView = mView.findViewById(R.id.a5z);
        // Sizes the extension strip from a 100-unit width-based measure, truncated to whole pixels
        // by intValue().
        mExtendLayout.getLayoutParams().height = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(100f)).intValue();
        mExtendLayout.requestLayout();

        // Gives the left slot a back icon by default; callers can replace it with setLeftItem.
        this.setDefaultView();
    }


    /**
     * Mounts the header as the bar's full-width custom view; passing null leaves the header
     * unattached, and isActionBar then stays false.
     */
    public void setActionBar(ActionBar actionBar) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setActionBar.(Landroidx/appcompat/app/ActionBar;)V", new Object[]{this, actionBar});
            return;
        }

        this.mActivityBar = actionBar;
        if (mActivityBar != null) {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Turns off the bar's own home, up and title content so only the custom header shows.
            mActivityBar.setDisplayShowCustomEnabled(true);
            mActivityBar.setDisplayShowHomeEnabled(false);
            mActivityBar.setDisplayHomeAsUpEnabled(false);
            mActivityBar.setDisplayShowTitleEnabled(false);
            mActivityBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // After mounting, the header's parent must be a Toolbar; its content insets are zeroed
            // so the header spans the full width instead of being indented.
            mActivityBar.setCustomView(mView, layoutParams);
            ((Toolbar) mView.getParent()).setContentInsetsAbsolute(0, 0);
            mActivityBar.show();
        }
    }


    /**
     * Default left item: an iconfont back glyph at size 48 in black whose click bubbles an action
     * with type back through setLeftItem's listener.
     */
    private void setDefaultView() {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDefaultView.()V", new Object[]{this});
            return;
        }

        DynamicViewVO dynamicViewVO = new DynamicViewVO();
        Attr attr = new Attr();
        attr.viewType = "iconfont";
        attr.viewValue = "back_android_light";
        dynamicViewVO.attr = attr;
        Style style = new Style();
        style.fontSize = 48;
        style.fontColor = "#000000";
        dynamicViewVO.style = style;
        Action action = new Action();
        action.actionType = "back";
        dynamicViewVO.action = action;
        this.setLeftItem(dynamicViewVO);
    }

    /**
     * Parses the colour string with Color.parseColor; a null or unparseable value goes to the
     * catch block, which applies the resource colour instead.
     */
    @Override
    public void setBackgroundColor(@Nullable String color) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }

        try {
            if (mRootView != null) {
                mRootView.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.xs));
        }
    }

    /**
     * Goes through ViewCompat so the drawable is set the same way on every API level.
     */
    @Override
    public void setBackground(Drawable drawable) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackground.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
            return;
        }

        ViewCompat.setBackground(mRootView, drawable);
    }

    @Override
    public void setBackgroundColorWithImmersive(String color) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundColorWithImmersive.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }

        MessageLog.e(TAG, "not impl !!!");
    }

    @Override
    public void setBackgroundWithImmersive(Drawable drawable) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundWithImmersive.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
            return;
        }

        MessageLog.e(TAG, "not impl !!!");
    }

    /**
     * Values other than 0 and 1 are ignored. With an ActionBar the whole bar is hidden or shown,
     * otherwise only the header view is set to GONE or VISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVisibility.(I)V", new Object[]{this, visibility});
            return;
        }

        // 0 hides the header, 1 shows it
        if (mActivityBar != null) {
            if (visibility == 0) {
                mActivityBar.hide();
            } else if (visibility == 1) {
                mActivityBar.show();
            }
        } else {
            if (visibility == 0) {
                mView.setVisibility(View.GONE);
            } else if (visibility == 1) {
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recolours the first child of each slot when it is a TextView, and each TextView directly
     * inside the extension slot's first child; children that are not TextViews are left alone.
     */
    @Override
    public void setFontColor(String color) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFontColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }

        try {
            // Stored before parsing, so later setters inherit the string even when parsing it here
            // fails.
            mDefaultFontColor = color;
            View left = mLeftView.getChildAt(0);
            if (left != null && left instanceof TextView) {
                ((TextView) left).setTextColor(Color.parseColor(color));
            }

            View main = mMainTitleView.getChildAt(0);
            if (main != null && main instanceof TextView) {
                ((TextView) main).setTextColor(Color.parseColor(color));
            }

            View sub = mSubTitleView.getChildAt(0);
            if (sub != null && sub instanceof TextView) {
                ((TextView) sub).setTextColor(Color.parseColor(color));
            }

            View right = mRightView.getChildAt(0);
            if (right != null && right instanceof TextView) {
                ((TextView) right).setTextColor(Color.parseColor(color));
            }

            View more = mMoreView.getChildAt(0);
            if (more != null && more instanceof TextView) {
                ((TextView) more).setTextColor(Color.parseColor(color));
            }

            // The extension slot is handled one level deeper than the others because its first
            // child is treated as a container of text views.
            View extend = mExtendView.getChildAt(0);


            if (extend != null && extend instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) extend;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if(child != null && child instanceof TextView){
                        ((TextView) child).setTextColor(Color.parseColor(color));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setStatusFontColor(String color) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStatusFontColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }

        MessageLog.e(TAG, "not impl !!!");

    }

    /**
     * A null attr stores the VO but leaves the slot as it was; attr.show false hides the slot;
     * otherwise the slot is rebuilt. The VO passed in is modified in place as defaults are filled.
     */
    @Override
    public void setTitle(DynamicViewVO titleVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitle.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, titleVO});
            return;
        }

        this.mTitleVO = titleVO;

        if (titleVO.attr == null) {
            return;
        } else {
            if (titleVO.attr.show) {
                if (titleVO.style == null) {
                    titleVO.style = new Style();
                }
                // Zero counts as unset: a title with fontSize 0 and maxLength 0 is shown at size
                // 34 with a maximum length of 8.
                if (titleVO.style.fontSize == 0) {
                    titleVO.style.fontSize = 34;
                }
                if (titleVO.style.maxLength == 0) {
                    titleVO.style.maxLength = 8;
                }
                if (TextUtils.isEmpty(titleVO.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    titleVO.style.fontColor = mDefaultFontColor;
                }
                this.mMainTitleView.setVisibility(View.VISIBLE);
                // Drops the previous title view so repeated calls never stack views in the slot.
                this.mMainTitleView.removeAllViews();
                View view = DynamicView.convertToView(titleVO, mContext);
                // If convertToView returns null, the slot is left visible and empty.
                if (view != null) {
                    // The listener reads titleVO.action when clicked, so later in-place changes to
                    // this VO's action are the ones dispatched.
                    view.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;

                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }

                            HeaderWidget.this.dispatch(new BubbleEvent<>("event.header.title.click", titleVO.action));
                        }
                    });
                    // Returning true consumes the long press, so no click event follows it.
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public boolean onLongClick(View v) {

                            IpChange ipChange = $ipChange;

                            if (ipChange != null && ipChange instanceof IpChange) {
                                return (boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v});
                            }

                            HeaderWidget.this.dispatch(new BubbleEvent<>("event.header.title.longClick"));
                            return true;
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    this.mMainTitleView.addView(view, layoutParams);
                }
            } else {
                this.mMainTitleView.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Same flow as setTitle, except that no default font size or length is applied and no
     * long-click handler is set.
     */
    @Override
    public void setSubTitle(DynamicViewVO subTitleVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSubTitle.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, subTitleVO});
            return;
        }

        this.mSubTitleVO = subTitleVO;

        if (subTitleVO.attr == null) {
            return;
        } else {
            if (subTitleVO.attr.show) {
                if (subTitleVO.style == null) {
                    subTitleVO.style = new Style();
                }
                if (TextUtils.isEmpty(subTitleVO.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    subTitleVO.style.fontColor = mDefaultFontColor;
                }
                this.mSubTitleView.setVisibility(View.VISIBLE);
                this.mSubTitleView.removeAllViews();
                View view = DynamicView.convertToView(subTitleVO, mContext);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;

                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }

                            HeaderWidget.this.dispatch(new BubbleEvent<>("event.header.subTitle.click", subTitleVO.action));
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    this.mSubTitleView.addView(view, layoutParams);
                }
            } else {
                this.mSubTitleView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same flow as setSubTitle, but the item is centred at its own wrapped size.
     */
    @Override
    public void setLeftItem(DynamicViewVO leftVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLeftItem.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, leftVO});
            return;
        }

        this.mLeftVO = leftVO;

        if (leftVO.attr == null) {
            return;
        } else {
            if (leftVO.attr.show) {
                if (leftVO.style == null) {
                    leftVO.style = new Style();
                }
                if (TextUtils.isEmpty(leftVO.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    leftVO.style.fontColor = mDefaultFontColor;
                }
                this.mLeftView.setVisibility(View.VISIBLE);
                this.mLeftView.removeAllViews();
                View view = DynamicView.convertToView(leftVO, mContext);
                if (view != null) {
                    // The listener is attached to the slot container, not the item view, so a tap
                    // anywhere in the left slot bubbles the left click event with the VO's action.
                    mLeftView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;

                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }

                            HeaderWidget.this.dispatch(new BubbleEvent<>("event.header.left.click", leftVO.action));
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    this.mLeftView.addView(view, layoutParams);
                }
            } else {
                this.mLeftView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as setLeftItem, but the click listener is attached to the item view itself.
     */
    @Override
    public void setRightItem(DynamicViewVO rightVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRightItem.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, rightVO});
            return;
        }

        this.mRightVO = rightVO;

        if (rightVO.attr == null) {
            return;
        } else {
            if (rightVO.attr.show) {
                if (rightVO.style == null) {
                    rightVO.style = new Style();
                }
                if (TextUtils.isEmpty(rightVO.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    rightVO.style.fontColor = mDefaultFontColor;
                }
                this.mRightView.setVisibility(View.VISIBLE);
                this.mRightView.removeAllViews();
                View view = DynamicView.convertToView(rightVO, mContext);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;

                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }

                            HeaderWidget.this.dispatch(new BubbleEvent<>("event.header.right.click", rightVO.action));
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    this.mRightView.addView(view, layoutParams);
                }
            } else {
                this.mRightView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as setRightItem for the more slot, bubbling the more click event.
     */
    @Override
    public void setMoreItem(DynamicViewVO moreVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMoreItem.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, moreVO});
            return;
        }

        this.mMoreVO = moreVO;

        if (moreVO.attr == null) {
            return;
        } else {
            if (moreVO.attr.show) {
                if (moreVO.style == null) {
                    moreVO.style = new Style();
                }
                if (TextUtils.isEmpty(moreVO.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    moreVO.style.fontColor = mDefaultFontColor;
                }
                this.mMoreView.setVisibility(View.VISIBLE);
                this.mMoreView.removeAllViews();
                View view = DynamicView.convertToView(moreVO, mContext);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;

                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }

                            HeaderWidget.this.dispatch(new BubbleEvent<>("event.header.more.click", moreVO.action));
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    this.mMoreView.addView(view, layoutParams);
                }
            } else {
                this.mMoreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Merges current into old and returns old, changed in place, so the stored VO is updated
     * before setX rebuilds the view; null old starts from an empty VO and null current returns old
     * unchanged.
     */
    private DynamicViewVO diffVO(DynamicViewVO old, DynamicViewVO current) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            return (DynamicViewVO) ipChange.ipc$dispatch("diffVO.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;", new Object[]{this, old, current});
        }

        if (old == null) {
            old = new DynamicViewVO();
        }
        if (current == null) {
            return old;
        }
        if (current.attr != null) {
            if (old.attr == null) {
                // With no attr stored yet, current's attr object is adopted as a whole and shared
                // with the caller.
                old.attr = current.attr;
            } else {
                // show is taken from current whenever current.attr is non-null, so an update
                // carrying attr must set show to true to keep the item visible.
                if (old.attr.show != current.attr.show) {
                    old.attr.show = current.attr.show;
                }
                if (!TextUtils.isEmpty(current.attr.viewType)) {
                    old.attr.viewType = current.attr.viewType;
                }
                if (!TextUtils.isEmpty(current.attr.viewValue)) {
                    old.attr.viewValue = current.attr.viewValue;
                }
            }
        }
        if (current.action != null) {
            old.action = current.action;
        }
        // In style only non-zero numbers, non-empty strings and a non-null gradient override. For
        // example, old fontSize 34 with current fontSize 0 and fontColor red keeps 34 and takes
        // red.
        if (current.style != null) {
            if (old.style == null) {
                old.style = current.style;
            } else {
                if (current.style.width != 0) {
                    old.style.width = current.style.width;
                }
                if (current.style.height != 0) {
                    old.style.height = current.style.height;
                }
                if (current.style.fontSize != 0) {
                    old.style.fontSize = current.style.fontSize;
                }
                if (!TextUtils.isEmpty(current.style.fontColor)) {
                    old.style.fontColor = current.style.fontColor;
                }
                if (!TextUtils.isEmpty(current.style.fontFamily)) {
                    old.style.fontFamily = current.style.fontFamily;
                }
                if (!TextUtils.isEmpty(current.style.bgColor)) {
                    old.style.bgColor = current.style.bgColor;
                }
                if (current.style.bgGradientColor != null) {
                    old.style.bgGradientColor = current.style.bgGradientColor;
                }
                if (current.style.bgCornerRadius != 0) {
                    old.style.bgCornerRadius = current.style.bgCornerRadius;
                }
                if (current.style.cornerRadius != 0) {
                    old.style.cornerRadius = current.style.cornerRadius;
                }
                if (current.style.numberOfLines != 0) {
                    old.style.numberOfLines = current.style.numberOfLines;
                }
                if (current.style.maxLength != 0) {
                    old.style.maxLength = current.style.maxLength;
                }
            }
        }
        return old;
    }

    /**
     * Each update method merges into the stored VO and then reruns the full setter, so the slot
     * view is rebuilt and its listeners are attached again.
     */
    @Override
    public void updateTitle(DynamicViewVO newTitleVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateTitle.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, newTitleVO});
            return;
        }

        this.setTitle(diffVO(mTitleVO, newTitleVO));
    }

    @Override
    public void updateSubTitle(DynamicViewVO newSubTitleVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateSubTitle.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, newSubTitleVO});
            return;
        }

        this.setSubTitle(diffVO(mSubTitleVO, newSubTitleVO));
    }

    @Override
    public void updateLeftItem(DynamicViewVO newLeftItemVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLeftItem.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, newLeftItemVO});
            return;
        }

        this.setLeftItem(diffVO(mLeftVO, newLeftItemVO));
    }

    @Override
    public void updateRightItem(DynamicViewVO newRightItemVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateRightItem.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, newRightItemVO});
            return;
        }

        this.setRightItem(diffVO(mRightVO, newRightItemVO));
    }

    @Override
    public void updateMoreItem(DynamicViewVO newMoreItemVO) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateMoreItem.(Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;)V", new Object[]{this, newMoreItemVO});
            return;
        }

        this.setMoreItem(diffVO(mMoreVO, newMoreItemVO));
    }

    /**
     * Returns the inner container found by id, not the inflated root view that setActionBar
     * mounts.
     */
    public View getCustomView() {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getCustomView.()Landroid/view/View;", new Object[]{this});
        }

        return mRootView;
    }

    @Override
    public boolean isActionBar() {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isActionBar.()Z", new Object[]{this});
        }

        return mActivityBar == null ? false : true;
    }

    /**
     * Keys are matched exactly and case-sensitively, and the subtitle key is all lowercase; an
     * empty, null or unknown key returns null, and there is no key for the extension slot.
     */
    @Override
    public DynamicViewVO getItemVO(String type) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            return (DynamicViewVO) ipChange.ipc$dispatch("getItemVO.(Ljava/lang/String;)Lcom/taobao/message/container/ui/component/dynamic/DynamicViewVO;", new Object[]{this, type});
        }

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "title":
                    return mTitleVO;
                case "subtitle":
                    return mSubTitleVO;
                case "left":
                    return mLeftVO;
                case "right":
                    return mRightVO;
                case "more":
                    return mMoreVO;
            }
        }
        return null;
    }

    /**
     * Uses the same keys as getItemVO but returns the slot container; the item itself is its first
     * child.
     */
    @Nullable
    @Override
    public View getItemView(String type) {

        IpChange ipChange = $ipChange;

        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getItemView.(Ljava/lang/String;)Landroid/view/View;", new Object[]{this, type});
        }

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "title":
                    return mMainTitleView;
                case "subtitle":
                    return mSubTitleView;
                case "left":
                    return mLeftView;
                case "right":
                    return mRightView;
                case "more":
                    return mMoreView;
            }
        }
        return null;
    }

    /**
     * Every call ends in an exception: no method name matches, so an InstantReloadException is
     * built and then rethrown unchecked through rethrow$.
     */
    public static Object ipc$super(HeaderWidget widget, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/container/ui/component/header/HeaderWidget"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased at run time, so the cast never fails, and the declared return type lets
        // callers write throw rethrow$(e).
        throw (T) thrown;
    }

}
