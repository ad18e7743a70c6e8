/*
 * A card variant of TBLiveBaseCard that tags itself with the card type "middlecard". For its one
 * recognised subtype, it switches to its own layout resource and then runs initialisation again.
 * Each method checks the static $ipChange hook first and delegates to it when the hook is set.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TBLiveMiddleCard extends TBLiveBaseCard {
    public static transient volatile IpChange $ipChange;

    public static String TBLIVE_MIDDLE_CARD_TYPE1 = "middlecard1";

    public TBLiveMiddleCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public TBLiveMiddleCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TBLiveMiddleCard(Context context) {
        super(context);

    }

    @Override
    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // The type is assigned before super.init, so the base initialisation runs with it already
        // set.
        mCardType = "middlecard";
        super.init(context);

    }

    /**
     * 设置卡片子类型
     */
    @Override
    public void setSubType(String subType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSubType.(Ljava/lang/String;)V", new Object[]{this, subType});
            return;
        }
        // mSubType is stored for any value. Only an exact match of TBLIVE_MIDDLE_CARD_TYPE1
        // changes mLayoutResId, so null, empty or other names keep the earlier layout id.
        mSubType = subType;
        if (!TextUtils.isEmpty(subType)) {
            if (TBLIVE_MIDDLE_CARD_TYPE1.equals(subType)) {
                mLayoutResId = R.layout.a09;
            }
        }
        // init runs again on every call, after the layout id has been chosen, using the context
        // held by the base card.
        init(mContext);

    }

    // Routes a super call by method name; only init(Context) is known here.
    public static Object ipc$super(TBLiveMiddleCard card, String methodName, Object... args) {
        try {
            // A name whose hash differs from the single handled value raises
            // InstantReloadException. A match forwards args[0] as a Context to the base init and
            // returns null.
            if (methodName.hashCode() != 1621086737) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/cardsuite/view/TBLiveMiddleCard"));
            }
            card.super$init((Context) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives ipc$super a way to reach TBLiveBaseCard.init, which a static method cannot call
     * through super.
     */
    private void super$init(Context context) {
        super.init(context);
    }

}
