/*
 * Wraps an existing ISTitleHeaderBar and drives its right-side menu. setMenuItem turns each
 * character of a string into an entry of an EtaoMoreActionItemFactory and sets the R.string.yq
 * text on the wrapped bar, and getItemFactory hands that factory out. The first non-empty
 * setMenuItem creates the factory and each later one clears it. addMenuItem appends without
 * clearing, so setMenuItem must come first. The instance methods first hand their call to
 * $ipChange when it is set.
 */
package com.taobao.sns.views.headerwrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.moreAction.EtaoMoreActionItemFactory;
import com.taobao.sns.views.base.ISTitleHeaderBar;

public class MenuHeaderWrapper extends ISTitleHeaderBar {
    public static transient volatile IpChange $ipChange;
    private ISTitleHeaderBar mISTitleHeaderBar;
    /**
     * Stays null until setMenuItem gets a non-empty string, then is reused for the wrapper's
     * lifetime.
     */
    private EtaoMoreActionItemFactory mFactory;


    public MenuHeaderWrapper(ISTitleHeaderBar titleHeaderBar) {
        super(titleHeaderBar.getContext());
        mISTitleHeaderBar = titleHeaderBar;
    }


    public MenuHeaderWrapper(Context context) {
        super(context);
    }

    public MenuHeaderWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuHeaderWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the bar given to the wrapping constructor, or null for an instance made through a
     * Context constructor.
     */
    public ISTitleHeaderBar getISTitleHeaderBar() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ISTitleHeaderBar) change.ipc$dispatch("getISTitleHeaderBar.()Lcom/taobao/sns/views/base/ISTitleHeaderBar;",
                    new Object[]{this});
        }
        return mISTitleHeaderBar;
    }

    @Override
    public void setMenuItem(String menuItem) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setMenuItem.(Ljava/lang/String;)V", new Object[]{this, menuItem});
            return;
        }

        // Null or empty input returns early, leaving the right text and any existing factory
        // entries unchanged.
        if (TextUtils.isEmpty(menuItem))
            return;
        mISTitleHeaderBar.setRightText(R.string.yq);
        if (mFactory == null)
            mFactory = new EtaoMoreActionItemFactory();
        // Clearing makes setMenuItem replace the menu rather than extend it: "ab" followed by "c"
        // leaves only the entry for 'c'.
        mFactory.getItemMap().clear();
        // Each character is the key, and as a one-character string it is also what createItem
        // builds the item from; the factory's add decides what happens with a repeated character.
        for (int i = 0; i < menuItem.length(); ++i) {
            mFactory.add(menuItem.charAt(i), EtaoMoreActionItemFactory.createItem(String.valueOf(menuItem.charAt(i)), getContext()));
        }
    }

    @Override
    public EtaoMoreActionItemFactory getItemFactory() {
        IpChange change = $ipChange;
        if (change != null) {
            return (EtaoMoreActionItemFactory) change.ipc$dispatch("getItemFactory.()Lcom/taobao/sns/moreAction/EtaoMoreActionItemFactory;",
                    new Object[]{this});
        }

        // Null until setMenuItem has run with a non-empty string.
        return mFactory;
    }

    @Override
    public void addMenuItem(String menuItem) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addMenuItem.(Ljava/lang/String;)V", new Object[]{this, menuItem});
            return;
        }

        // Nothing is cleared here, so items join whatever setMenuItem left; mFactory must already
        // exist and menuItem must be non-null.
        for (int i = 0; i < menuItem.length(); ++i) {
            mFactory.add(menuItem.charAt(i), EtaoMoreActionItemFactory.createItem(String.valueOf(menuItem.charAt(i)), getContext()));
        }
    }

    @Override
    public void delMenuItem() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("delMenuItem.()V", new Object[]{this});
        }
    }

    /**
     * Accepts no method name, so every call ends in InstantReloadException, passed on through
     * rethrow$.
     */
    public static Object ipc$super(MenuHeaderWrapper wrapper, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/headerwrapper/MenuHeaderWrapper"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets any Throwable be thrown without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
