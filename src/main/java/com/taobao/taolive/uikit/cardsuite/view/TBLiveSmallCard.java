/*
 * A card variant of TBLiveBaseCard that tags itself with the card type "smallcard". When given the
 * subtype TBLIVE_SMALL_CARD_TYPE1, it selects its own layout resource and initialises again. Every
 * method consults the static $ipChange hook first and hands the call to it when the hook is
 * present.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TBLiveSmallCard extends TBLiveBaseCard {
    public static transient volatile IpChange $ipChange;

    public static String TBLIVE_SMALL_CARD_TYPE1 = "smallcard1";

    public TBLiveSmallCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public TBLiveSmallCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TBLiveSmallCard(Context context) {
        super(context);

    }

    @Override
    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Setting the type before super.init means the base initialisation already sees
        // "smallcard".
        mCardType = "smallcard";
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
        // The subtype is recorded whatever it is. Only an exact match of TBLIVE_SMALL_CARD_TYPE1
        // replaces mLayoutResId; for example, "smallcard2" or an empty string leaves the previous
        // id unchanged.
        mSubType = subType;
        if (!TextUtils.isEmpty(subType)) {
            if (TBLIVE_SMALL_CARD_TYPE1.equals(subType)) {
                mLayoutResId = R.layout.a0_;
            }
        }
        // Initialisation is repeated on every call, after any layout change, with the context
        // stored by the base card.
        init(mContext);
    }

    // Routes a super call by method name; only init(Context) is known here.
    public static Object ipc$super(TBLiveSmallCard card, String methodName, Object... args) {
        try {
            // Any name whose hash is not the one handled value ends in InstantReloadException.
            // Otherwise args[0] is cast to Context, passed to the base init, and null is returned.
            if (methodName.hashCode() != 1621086737) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/cardsuite/view/TBLiveSmallCard"));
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
     * Lets ipc$super invoke TBLiveBaseCard.init, which a static method cannot call through super.
     */
    private void super$init(Context context) {
        super.init(context);
    }

}
