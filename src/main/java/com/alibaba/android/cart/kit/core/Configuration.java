/*
 * Collects the strategies a cart engine is set up with: preparators for split/join rules, view
 * holder factories, event subscribers and composers, plus the cart extractor, tracking listeners,
 * container config, view holder helper and interceptor indexer. Both constructors install defaults
 * for the preparators, extractor and interceptor indexer, then init() adds the split/join
 * preparator and a do-nothing container config. Setters return this for chaining. The add, remove
 * and replace methods forward to whichever preparator or indexer is held at call time, so a custom
 * preparator must be set before entries are added to it.
 */
package com.alibaba.android.cart.kit.core;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.container.ContainerManager;
import com.alibaba.android.cart.kit.preparator.DefaultComposerPreparator;
import com.alibaba.android.cart.kit.preparator.DefaultEventPreparator;
import com.alibaba.android.cart.kit.preparator.DefaultSplitJoinRulePreparator;
import com.alibaba.android.cart.kit.preparator.DefaultViewHolderIndexerPreparator;
import com.alibaba.android.cart.kit.preparator.IComposerPreparator;
import com.alibaba.android.cart.kit.preparator.IEventPreparator;
import com.alibaba.android.cart.kit.preparator.ISplitJoinRulePreparator;
import com.alibaba.android.cart.kit.preparator.IViewHolderIndexerPreparator;
import com.alibaba.android.cart.kit.track.UserTrackListener;
import com.alibaba.android.cart.kit.track.listener.AbsNetTrackListener;
import com.alibaba.android.cart.kit.track.listener.AbsPageTrackListener;
import com.alibaba.android.cart.kit.track.listener.AbsPerformanceTrackListener;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.engine.SplitJoinRule;

public class Configuration {
    public ISplitJoinRulePreparator mSplitJoinRulePreparator;
    public IViewHolderIndexerPreparator mViewHolderIndexerPreparator;
    public IEventPreparator mEventPreparator;
    public IComposerPreparator mComposerPreparator;
    public ICartExtractor mCartExtractor;

    /**
     * Created at declaration so the page, net and performance setters have an object to forward to
     * even when no custom listener is given.
     */
    public UserTrackListener mUserTrackListener = new UserTrackListener();

    public Activity mActivity;
    public ICartView mCartView;
    public ContainerManager.IContainerConfig mContainerConfig;
    /**
     * No constructor sets this, so it stays null until setViewHolderHelper is called.
     */
    public IViewHolderHelper mViewHolderHelper;
    public IViewHolderInterceptorIndexer mViewInterceptorIndexer;

    /**
     * Leaves mActivity and mCartView null; callers fill them later through setActivity and
     * setCartView.
     */
    public Configuration() {
        this.mViewHolderIndexerPreparator = new DefaultViewHolderIndexerPreparator();
        this.mEventPreparator = new DefaultEventPreparator();
        this.mComposerPreparator = new DefaultComposerPreparator();
        this.mCartExtractor = new ICartExtractor.DefaultImpl();
        this.mViewInterceptorIndexer = new IViewHolderInterceptorIndexer.DefaultImpl();
        init();
    }

    /**
     * Stores the activity and view first, then installs the same defaults as the no-argument
     * constructor.
     */
    public Configuration(Activity activity, ICartView cartView) {
        setActivity(activity);
        setCartView(cartView);
        this.mViewHolderIndexerPreparator = new DefaultViewHolderIndexerPreparator();
        this.mEventPreparator = new DefaultEventPreparator();
        this.mComposerPreparator = new DefaultComposerPreparator();
        this.mCartExtractor = new ICartExtractor.DefaultImpl();
        this.mViewInterceptorIndexer = new IViewHolderInterceptorIndexer.DefaultImpl();
        init();
    }

    /**
     * Runs last in both constructors, so any field it sets overwrites a value assigned earlier in
     * the constructor.
     */
    private void init() {
        //init default split join rules preparator
        this.mSplitJoinRulePreparator = new DefaultSplitJoinRulePreparator();

        //init default container config
        this.mContainerConfig = new ContainerManager.IContainerConfig() {
            @Override
            public void configContainer(ContainerManager manager) {
                //Nothing to do
            }
        };
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setCartView(ICartView cartView) {
        this.mCartView = cartView;
    }

    /**
     * Set custom ISplitJoinRulePreparator.
     */
    public Configuration setSplitJoinRulePreparator(ISplitJoinRulePreparator preparator) {
        // Rules added before this call stay on the previous preparator, so call this before
        // addSplitJoinRule.
        this.mSplitJoinRulePreparator = preparator;
        return this;
    }

    public Configuration addSplitJoinRule(@NonNull ComponentTag tag,
                                          @NonNull SplitJoinRule splitJoinRule) {
        // Forwards to the current preparator; if that field was set to null this throws
        // NullPointerException.
        this.mSplitJoinRulePreparator.addSplitJoinRule(tag, splitJoinRule);
        return this;
    }

    public Configuration removeSplitJoinRule(@NonNull ComponentTag tag) {
        this.mSplitJoinRulePreparator.removeSplitJoinRule(tag);
        return this;
    }

    public Configuration replaceSplitJoinRule(@NonNull ComponentTag tag,
                                              @NonNull ComponentTag replacement,
                                              @NonNull SplitJoinRule splitJoinRule) {
        // Removal runs first, so when tag and replacement are the same, the new rule takes the old
        // one's place instead of being removed.
        this.removeSplitJoinRule(tag);
        this.addSplitJoinRule(replacement, splitJoinRule);
        return this;
    }

    /**
     * Set custom IViewHolderIndexerPreparator.
     */
    public Configuration setViewHolderIndexerPreparator(IViewHolderIndexerPreparator preparator) {
        // Entries added earlier stay on the replaced preparator, so set a custom one before
        // calling addViewHolderIndex.
        this.mViewHolderIndexerPreparator = preparator;
        return this;
    }

    public Configuration addViewHolderIndex(@NonNull Class<? extends Component> componentClass,
                                            @NonNull IViewHolderFactory<? extends View, ? extends Component, ? extends AbsCartViewHolder<? extends View, ? extends Component>> factory) {
        this.mViewHolderIndexerPreparator.addViewHolderIndex(componentClass, factory);
        return this;
    }

    public Configuration removeViewHolderIndex(@NonNull Class<? extends Component> componentClass) {
        this.mViewHolderIndexerPreparator.removeViewHolderIndex(componentClass);
        return this;
    }

    public Configuration replaceViewHolderIndex(@NonNull Class<? extends Component> componentClass,
                                                @NonNull Class<? extends Component> replacementClass,
                                                @NonNull IViewHolderFactory<? extends View, ? extends Component, ? extends AbsCartViewHolder<? extends View, ? extends Component>> factory) {
        // Drops the factory for componentClass, then registers the new factory under
        // replacementClass, which may be a different class.
        this.removeViewHolderIndex(componentClass);
        this.addViewHolderIndex(replacementClass, factory);
        return this;
    }

    /**
     * Set custom IEventPreparator.
     */
    public Configuration setEventPreparator(IEventPreparator preparator) {
        // Subscribers added earlier stay on the replaced preparator, so set a custom one before
        // calling addSubscriber.
        this.mEventPreparator = preparator;
        return this;
    }

    public Configuration addSubscriber(int eventType, AbsCartSubscriber subscriber) {
        this.mEventPreparator.addSubscriber(eventType, subscriber);
        return this;
    }

    public Configuration removeSubscriber(int eventType, @Nullable Class<? extends AbsCartSubscriber> subscriberClass) {
        this.mEventPreparator.removeSubscriber(eventType, subscriberClass);
        return this;
    }

    public Configuration replaceSubscriber(
            int eventType,
            @Nullable Class<? extends AbsCartSubscriber> subscriberClass, AbsCartSubscriber replacement) {
        // Removes by class but adds by instance, so the replacement need not share the removed
        // subscriber's class.
        this.removeSubscriber(eventType, subscriberClass);
        this.addSubscriber(eventType, replacement);
        return this;
    }

    /**
     * Set custom IComposerPreparator
     */
    public Configuration setComposerPreparator(IComposerPreparator preparator) {
        this.mComposerPreparator = preparator;
        return this;
    }

    public Configuration setCartExtractor(ICartExtractor extractor) {
        this.mCartExtractor = extractor;
        return this;
    }

    /**
     * Set custom UserTrackListener to make performance/page/net track works
     */
    public Configuration setUserTrackListener(UserTrackListener listener) {
        // A null listener is ignored and the current one kept, so the field stays non-null unless
        // the public field is assigned directly.
        if (listener != null) {
            // Replacing the listener drops any page, net or performance listeners set on the
            // previous one, so call this before those setters.
            this.mUserTrackListener = listener;
        }
        return this;
    }

    public Configuration setPageTrackListener(AbsPageTrackListener listener) {
        // Guards against the public field having been assigned null directly; in that case the
        // given listener is dropped without notice.
        if (mUserTrackListener != null) {
            this.mUserTrackListener.setPageTrackListener(listener);
        }
        return this;
    }

    public Configuration setNetTrackListener(AbsNetTrackListener listener) {
        if (mUserTrackListener != null) {
            this.mUserTrackListener.setNetTrackListener(listener);
        }
        return this;
    }

    public Configuration setPerformanceListener(AbsPerformanceTrackListener listener) {
        if (mUserTrackListener != null) {
            this.mUserTrackListener.setPerformanceTrackListener(listener);
        }
        return this;
    }

    /**
     * Replaces the no-op default from init(); the argument is stored as given, including null.
     */
    public Configuration setContainerConfig(ContainerManager.IContainerConfig containerConfig) {
        this.mContainerConfig = containerConfig;
        return this;
    }

    public Configuration setViewHolderHelper(IViewHolderHelper viewHolderHelper) {
        this.mViewHolderHelper = viewHolderHelper;
        return this;
    }

    public <VIEW_TYPE extends View, DATA_TYPE> Configuration addViewHolderInterceptor(
            Class<? extends AbsCartViewHolder<VIEW_TYPE, DATA_TYPE>> viewHolderClass,
            IViewHolderInterceptor<VIEW_TYPE, DATA_TYPE> viewHolderInterceptor) {
        // The shared type parameters tie the interceptor's view and data types to those of the
        // view holder class, so a mismatched pair fails to compile.
        this.mViewInterceptorIndexer.addViewHolderInterceptor(viewHolderClass, viewHolderInterceptor);
        return this;
    }

    public <VIEW_TYPE extends View, DATA_TYPE> Configuration removeViewHolderInterceptor(
            Class<? extends AbsCartViewHolder<VIEW_TYPE, DATA_TYPE>> viewHolderClass) {
        this.mViewInterceptorIndexer.removeViewHolderInterceptor(viewHolderClass);
        return this;
    }

}
