/*
 * Provides a title bar with a back icon, a tappable title area, title text and an arrow image, and
 * reports taps on the first two to one optional listener. The layout is inflated and its child
 * views looked up before click handlers are attached, so the views exist when the handlers are
 * wired. Each tap is passed to the listener as a TitleBarIndex value. Callers set the title text
 * and switch the arrow between its up and down drawables. As in the other methods, each entry
 * point except ipc$super and rethrow$ first offers the call to the static $ipChange hook and
 * returns if the hook is set.
 */
package com.taobao.tao.sku.widget.maccolor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;

public class MacColorSelectTitleBar extends RelativeLayout {
    public static transient volatile IpChange $ipChange;
    private TextView backIcon;
    private RelativeLayout rlTitleArea;
    private TextView tvTitle;
    private ImageView ivSelectArrow;
    /**
     * The field is public and read at tap time, so it can be replaced or cleared after
     * construction; while it is null, taps do nothing.
     */
    public TitleBarClickListener titleBarClickListener;

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTitleBarClickListener.(Lcom/taobao/tao/sku/widget/maccolor/MacColorSelectTitleBar$TitleBarClickListener;)V",
                    new Object[]{this, titleBarClickListener});
            return;
        }
        this.titleBarClickListener = titleBarClickListener;
    }

    /**
     * The one- and two-argument constructors both pass through to the three-argument one, with
     * null attributes and a zero default style where they lack them.
     */
    public MacColorSelectTitleBar(Context context) {
        this(context, (AttributeSet) null);
    }

    public MacColorSelectTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MacColorSelectTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // initView must run before setViewListener, because setViewListener calls methods on the
        // views that initView looks up.
        super(context, attrs, defStyleAttr);
        this.initView();
        this.setViewListener();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflating with this as root attaches the layout's views to the bar and returns the bar,
        // so the lookups search its own children; the casts assume the layout's view types, and a
        // mismatch throws ClassCastException.
        View view = inflater.inflate(R.layout.sku_maccolor_title_bar, this);
        this.backIcon = (TextView) view.findViewById(R.id.sku_back_icon);
        this.rlTitleArea = (RelativeLayout) view.findViewById(R.id.sku_title_area);
        this.tvTitle = (TextView) view.findViewById(R.id.sku_tv_title);
        this.ivSelectArrow = (ImageView) view.findViewById(R.id.sku_select_arrow);
    }

    private void setViewListener() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setViewListener.()V", new Object[]{this});
            return;
        }
        this.backIcon.setOnClickListener(new OnClickListener() {
            // Each anonymous listener carries its own static hook, separate from the outer
            // class's, so the two can be set independently.
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // The listener is read on every tap instead of being captured, so a listener set
                // after construction still receives BACKICON.
                if(null != MacColorSelectTitleBar.this.titleBarClickListener) {
                    MacColorSelectTitleBar.this.titleBarClickListener.onTitleClick(TitleBarIndex.BACKICON);
                }

            }
        });
        // The listener is on the whole title area, not only the text, so a tap anywhere in it
        // reports TITLEVIEW.
        this.rlTitleArea.setOnClickListener(new OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                if(null != MacColorSelectTitleBar.this.titleBarClickListener) {
                    MacColorSelectTitleBar.this.titleBarClickListener.onTitleClick(TitleBarIndex.TITLEVIEW);
                }

            }
        });
    }

    public void setTitle(String strTitle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, strTitle});
            return;
        }
        // A null or empty title is ignored and the previous text stays shown, so this method
        // cannot clear the title.
        if(!TextUtils.isEmpty(strTitle)) {
            this.tvTitle.setText(strTitle);
        }

    }

    public void titleArrowChanged(boolean isDisplay) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("titleArrowChanged.(Z)V", new Object[]{this, new Boolean(isDisplay)});
            return;
        }
        // true shows the up arrow and false the down arrow; each call loads a fresh drawable from
        // resources.
        if(isDisplay) {
            this.ivSelectArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.sku_maccolor_arrow_up));
        } else {
            this.ivSelectArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.sku_maccolor_arrow_down));
        }

    }

    /**
     * Behaves like the matching method in DividerItemDecoration: every call throws an
     * InstantReloadException that names the method and this class.
     */
    public static Object ipc$super(MacColorSelectTitleBar bar, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/widget/maccolor/MacColorSelectTitleBar"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws its argument through the erased type T, so a checked Throwable escapes without being
     * declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A single callback serves both tappable areas, and implementations tell the areas apart by
     * the index they receive.
     */
    public interface TitleBarClickListener {
        void onTitleClick(TitleBarIndex index);
    }

    /**
     * The click handlers pass only these two constants, BACKICON for the back icon and TITLEVIEW
     * for the title area.
     */
    public enum TitleBarIndex {
        BACKICON,
        TITLEVIEW;

        public static transient volatile IpChange $ipChange;

        /**
         * Always throws, with a message naming this nested enum's own class.
         */
        public static Object ipc$super(TitleBarIndex index, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/tao/sku/widget/maccolor/MacColorSelectTitleBar$TitleBarIndex"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
