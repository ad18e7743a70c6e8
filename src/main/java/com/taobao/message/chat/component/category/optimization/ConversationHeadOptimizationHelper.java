/*
 * Preloads and displays conversation avatar images through the Phenix loader, keeping decoded
 * results in three LRU caches bounded by entry count on one shared instance. initPreLoadHeadImage
 * warms headCache with the user's own avatar and the first conversations' avatars, and the
 * two-argument loadConversationHead later shows a cached drawable as the view's placeholder
 * foreground instead of requesting the image again. The five-argument loadConversationHead loads
 * an avatar plus an optional decoration into two views through headBtCache and
 * headDecorateBtCache, tagging both views with a fresh token so late callbacks skip views rebound
 * in the meantime. Every fetch goes through preFetchHeadImage, which rewrites URLs to a CDN width
 * tier chosen once from the avatar dimension. setupConversationImageView and
 * setupConversationTRecyclerView give the views the matching strategy config, loader options and
 * scroll feature.
 */
package com.taobao.message.chat.component.category.optimization;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.ApmManager;
import com.taobao.etao.R;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.ValueUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.phenix.cache.memory.PassableBitmapDrawable;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared helper reached through getInstance. Its caches and lazily built drawables and configs are
 * instance state. It also implements a success listener, whose onHappen does nothing but return
 * false.
 */
@TargetApi(12)
public class ConversationHeadOptimizationHelper implements IPhenixListener<SuccPhenixEvent> {

    /**
     * When set, each method below passes its call and arguments to this object, identified by a
     * signature string, and returns that result instead of running its own body. When it is null,
     * the instanceof checks fail and the normal code runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Scheme for local resource URLs. preFetchHeadImage passes such URLs to the loader as given
     * instead of rewriting them for the CDN.
     */
    public static final String LOCAL_RES_SCHEME = "res://";
    /**
     * Marks a local fixed avatar. ItemViewObject.getAssetString turns it into a loadable string
     * before it is fetched or displayed.
     */
    public static final String PREFIX_RES = "F#";
    /**
     * Marks an icon-font avatar. preFetchHeadImage refuses these and returns null, while the
     * two-argument loadConversationHead draws them as a white icon glyph of size 24.
     */
    private static final String PREFIX_ICONFONT = "I#";
    /**
     * Key in a content node's view map that holds its avatar string. Nodes without it fall back to
     * MessageVO.DEFAULT_AVATAR during preload.
     */
    private static final String KEY_HEADURL = "view.headIcon";

    private static final String TAG = "ConversationHeadOptimizationHelper";

    /**
     * 会话列表调用
     */
    public static final String SOURCE_CONVERSATION_LIST = "SOURCE_CONVERSATION_LIST";
    /**
     * Source tag that the five-argument loadConversationHead passes with its avatar and decoration
     * fetches.
     */
    public static final String SOURCE_CHAT = "SOURCE_CHAT";

    public static final String ORANGE_KEY = "headPreLoad";
    public static final String DEFAULT_CONFIG_POLICY = "1";

    public static final int DEVICE_LEVEL_0 = 0;
    public static final int DEVICE_LEVEL_1 = 1;
    public static final int DEVICE_LEVEL_2 = 2;
    public static final int DEVICE_LEVEL_3 = 3;
    public static final int DEVICE_LEVEL_4 = 4;
    public static final int DEVICE_LEVEL_5 = 5;

    //CDN 支持的头像宽度档位
    private static final int XZCDN[] = new int[]{72, 88, 90, 100, 110, 120, 145, 160, 170, 180, 200, 230, 240, 270,
                                                 290, 310, 320, 360, 430, 460, 580, 640};

    /**
     * The preload loop in initPreLoadHeadImage reads this value on every run. The three caches
     * take their capacity from it only once, when the singleton is built during class
     * initialization. Changing it later therefore moves the loop bound but does not resize the
     * existing caches.
     */
    public static int MAX_HEADURL_COUNT = 20;//可调参数：最多缓存头像的数量

    /**
     * Created eagerly during class initialization. MAX_HEADURL_COUNT is declared above this line,
     * so it is already 20 when the caches are sized.
     */
    private static ConversationHeadOptimizationHelper instance = new ConversationHeadOptimizationHelper();

    /**
     * 设备等级
     */
    public int deviceLevel = -2;//-2代表未初始化
    /**
     * Only setupConversationTRecyclerView reads this. A change made through setOpen affects lists
     * set up afterwards, not lists already configured.
     */
    private boolean open = true;//可调参数：控制开关，如果希望影响全部会话列表，则可以强制开启.
    private long delay = 0L;

    /**
     * Keyed by the avatar string exactly as it appears in the content node or profile, before any
     * F# or CDN rewriting, which is the form the two-argument loadConversationHead looks up. With
     * no sizeOf override, LruCache counts entries, so the capacity is a number of images, not
     * bytes.
     */
    public LruCache<String, BitmapDrawable> headCache = new LruCache(
        MAX_HEADURL_COUNT);//数据结构-头像图片提前加载
    /**
     * Decoration bitmaps keyed by decoration URL. Only the five-argument loadConversationHead
     * fills and reads this cache.
     */
    public LruCache<String, Bitmap> headDecorateBtCache = new LruCache(
        MAX_HEADURL_COUNT);
    /**
     * Avatar bitmaps keyed by the avatar string after the DEFAULT_AVATAR fallback, filled and read
     * by the five-argument loadConversationHead. It is separate from headCache, so the two load
     * paths never see each other's entries.
     */
    public LruCache<String, Bitmap> headBtCache = new LruCache(
        MAX_HEADURL_COUNT);

    /**
     * Built once by getPhenixOptions, and that same object is handed to every configured image
     * view.
     */
    private PhenixOptions phenixOptions = null;
    private Drawable loadingForeground = null;
    private Drawable placeHoldForeground = null;
    /**
     * 0 means the dimension has not been read yet; see getHeadImageWidth.
     */
    private int headImageWidth;
    private ImageStrategyConfig imageStrategyConfig = null;//头像的cdn基本配置
    /**
     * 0 means no tier has been chosen yet. Any chosen tier is at least 72, so the choice is made
     * only once.
     */
    private int cdnWidth = 0;
    /**
     * Maps each view to the token of the latest five-argument load bound to it. Weak keys let
     * views that are no longer referenced be collected without explicit cleanup.
     */
    private final Map<TUrlImageView, Object> boundTokens = new WeakHashMap<>();

    /**
     * Locks the same monitor as the synchronized loads, so a callback's check sees the latest
     * token written. The comparison is by identity: a callback passes only when no later load has
     * replaced its token on that view, and a null view never passes.
     */
    private synchronized boolean isBound(TUrlImageView view, Object token) {
        return view != null && boundTokens.get(view) == token;
    }

    /**
     * Always hands out the eagerly created instance, with no lazy creation and no locking.
     */
    public static ConversationHeadOptimizationHelper getInstance() {
        IpChange $ipChange = ConversationHeadOptimizationHelper.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (ConversationHeadOptimizationHelper)$ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/category/optimization/ConversationHeadOptimizationHelper;", new Object[0]);
        }
        return instance;
    }

    public ConversationHeadOptimizationHelper() {
    }

    /**
     * 本次预加载时间
     * 可以允许多次预加载，本次时间的定义为最近一次的预加载
     */
    public AtomicLong preLoadSuccessTime = new AtomicLong();

    /**
     * 初始化头像预加载
     */
    @SuppressLint("CheckResult")
    public void initPreLoadHeadImage(String dataSourceIdentifier, String bizType, IAccount xzaccount, String source) {
        // Order of work: the two lazily built foreground drawables are warmed first, then the own
        // avatar is requested, then the conversation list. Both the profile request and the list
        // subscription finish asynchronously, so this method returns before any image is cached.
        final IpChange $ipChange = ConversationHeadOptimizationHelper.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPreLoadHeadImage.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/account/IAccount;Ljava/lang/String;)V", new Object[] {this, dataSourceIdentifier, bizType, xzaccount, source});
            return;
        }
        //1.初始化
        getLoadingForeground();
        getPlaceHoldForeground();

        //2.预加载自己的头像
        preLoadOwnHeadImage(dataSourceIdentifier, bizType, xzaccount, source);

        // 3.预加载会话的头像
        TreeOpFacade.identifier(dataSourceIdentifier).list("1", "list").subscribe(new Consumer<List<ContentNode>>() {

                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void accept(List<ContentNode> contentNodes) throws Exception {
                    IpChange $ipChange4 = $ipChange;
                    if ($ipChange4 instanceof IpChange) {
                        $ipChange4.ipc$dispatch("accept.(Ljava/util/List;)V", new Object[] {this, contentNodes});
                        return;
                    }
                    // A null or empty list ends the preload with nothing cached. Errors from the
                    // list go to the second consumer, which only logs them.
                    if (contentNodes != null && !contentNodes.isEmpty()) {

                        // For example, with 35 nodes and the default 20, only indices 0 to 19 are
                        // preloaded; with 8 nodes, all 8 are.
                        int maxIndex = Math.min(contentNodes.size(), MAX_HEADURL_COUNT);//不可以超过MAX_HEADURL_COUNT，否则LruCache会清理数据
                        for (int i = 0; i < maxIndex; i++) {
                            ContentNode contentNode = contentNodes.get(i);

                            if (contentNode == null) {
                                MessageLog.e(TAG, "initPreLoadHeadImage contentNode==null,i=" + i);
                                continue;
                            }
                            // A missing key yields DEFAULT_AVATAR, which is then preloaded like
                            // any other URL. An explicitly empty value is caught by the check that
                            // follows.
                            String url = ValueUtil.getString(contentNode.getViewMap(), KEY_HEADURL, MessageVO.DEFAULT_AVATAR);

                            if (TextUtils.isEmpty(url)) {
                                MessageLog.e(TAG, "initPreLoadHeadImage url is null,i=" + i);
                                continue;
                            }

                            //本地资源、网络地址或以 // 开头的地址
                            if (url.startsWith(PREFIX_RES) || URLUtil.isNetworkUrl(url) || URLUtil.isNetworkUrl("https:" + url)) {
                                // F# strings are turned into asset strings for fetching, but the
                                // cache entry below still uses the raw url, so lookups made with
                                // the node's own value hit. A protocol-relative value such as
                                // //x/a.png passes the check through the https: prefix test and is
                                // handed on unchanged.
                                String fetchUrl = url.startsWith(PREFIX_RES) ? ItemViewObject.getAssetString(url, Env.getApplication()) : url;
                                preFetchHeadImage(fetchUrl, event -> {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        return (Boolean)ipChange.ipc$dispatch("lambda$accept$5.(Lcom/taobao/message/chat/component/category/optimization/ConversationHeadOptimizationHelper$1;Ljava/lang/String;Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[] {this, url, event});
                                    }
                                    // Each successful preload overwrites this, so it records the
                                    // most recent success, not the first one.
                                    preLoadSuccessTime.set(SystemClock.elapsedRealtime());//最近以此加载时间
                                    // Only bitmap drawables of these two loader types are cached,
                                    // and any other drawable is dropped. Releasable ones are
                                    // downgraded to passable before they go into the cache.
                                    if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                        BitmapDrawable drawable = (ReleasableBitmapDrawable)event.getDrawable();
                                        ((ReleasableBitmapDrawable)drawable).downgrade2Passable();
                                        headCache.put(url, drawable);
                                    } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                                        headCache.put(url, event.getDrawable());
                                    }

                                    //预加载成功后，启动预加载监控；
                                    ConversationPreLoadMonitor.getInstance().start();
                                    return false;
                                }, event -> {
                                    // A failure only logs. Nothing is cached and the image is not
                                    // retried.
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        return (Boolean)ipChange.ipc$dispatch("lambda$accept$6.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[] {event});
                                    }
                                    MessageLog.e(TAG, "预加载恢复失败！url=" + event.getUrl() + ", code=" + event.getResultCode());
                                    return false;
                                }, false, false, ConversationHeadOptimizationHelper.SOURCE_CONVERSATION_LIST);
                            } else {
                                // Values that are neither F#, a network URL nor protocol-relative,
                                // for example I# icons, are skipped.
                                MessageLog.e(TAG, "initPreLoadHeadImage not network url=" + url + ",i=" + i);
                            }

                        }

                    }
                }
            }, new Consumer<Throwable>() {
                private transient /* synthetic */ IpChange $ipChange;

                public void accept(Throwable throwable) throws Exception {
                    IpChange $ipChange4 = $ipChange;
                    if ($ipChange4 instanceof IpChange) {
                        $ipChange4.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[] {this, throwable});
                        return;
                    }
                    MessageLog.e(TAG, "preload image error. " + throwable.toString());
                }
            });

    }

    /**
     * Requests the signed-in user's profile and preloads its avatar into headCache, keyed by the
     * avatar URL. It returns quietly when the account, the data facade or the profile service is
     * missing, so the caller gets no signal that the preload was skipped. Unlike the list preload,
     * it registers no failure listener and does not start ConversationPreLoadMonitor.
     */
    private void preLoadOwnHeadImage(String dataSourceIdentifier, String bizType, IAccount xzaccount, String source) {
        final IpChange $ipChange = ConversationHeadOptimizationHelper.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preLoadOwnHeadImage.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/account/IAccount;Ljava/lang/String;)V", new Object[] {this, dataSourceIdentifier, bizType, xzaccount, source});
            return;
        }
        //预加载自己的头像
        if (xzaccount == null) {
            return;
        }

        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, dataSourceIdentifier, bizType);
        if (dataSDKServiceFacade == null) {
            return;
        }

        IProfileServiceFacade profileServiceFacade = dataSDKServiceFacade.getProfileService();

        if (profileServiceFacade == null) {
            return;
        }

        List<ProfileParam> targets = new ArrayList<>();
        // Single target built from the user id. Only the first profile returned is used.
        targets.add(new ProfileParam(Target.obtain("3", xzaccount.getUserId() + ""), "-1"));

        profileServiceFacade.listProfile(targets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onData(List<Profile> profileList) {
                IpChange $ipChange4 = $ipChange;
                if ($ipChange4 instanceof IpChange) {
                    $ipChange4.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[] {this, profileList});
                    return;
                }
                // A null or empty result, or a null first profile, ends without any fetch.
                if (profileList != null && !profileList.isEmpty()) {
                    final Profile profile = profileList.get(0);

                    if (profile == null) {
                        return;
                    }

                    // A null or empty avatar URL makes preFetchHeadImage return without starting a
                    // load.
                    preFetchHeadImage(profile.getAvatarURL(), event -> {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (Boolean)ipChange.ipc$dispatch("lambda$onData$7.(Lcom/taobao/message/chat/component/category/optimization/ConversationHeadOptimizationHelper$3;Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/Profile;Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[] {this, profile, event});
                        }
                        preLoadSuccessTime.set(SystemClock.elapsedRealtime());//最近以此加载时间
                        if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                            BitmapDrawable drawable = (ReleasableBitmapDrawable)event.getDrawable();
                            ((ReleasableBitmapDrawable)drawable).downgrade2Passable();
                            headCache.put(profile.getAvatarURL(), drawable);
                        } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                            headCache.put(profile.getAvatarURL(), event.getDrawable());
                        }

                        return false;
                    }, null, false, false, ConversationHeadOptimizationHelper.SOURCE_CONVERSATION_LIST);

                }
            }

            // Logs only; there is no retry.
            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                IpChange $ipChange4 = $ipChange;
                if ($ipChange4 instanceof IpChange) {
                    $ipChange4.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[] {this, errorCode, errorMsg, data});
                    return;
                }
                MessageLog.e(TAG, "errorCode=" + errorCode + ",errorMsg=" + errorMsg);
            }

            @Override
            public void onComplete() {
                // Nothing happens on completion beyond the dispatch check.
                IpChange $ipChange4 = $ipChange;
                if ($ipChange4 instanceof IpChange) {
                    $ipChange4.ipc$dispatch("onComplete.()V", new Object[] {this});
                }
            }
        });

    }

    /**
     * Turns off item animations and sets the item view cache to 0, so rows that scroll off are
     * rebound through the adapter rather than reused from that cache, and declares a fixed size.
     * It then adds the conversation-specific scroll feature when open is true, or the generic one
     * otherwise.
     */
    public void setupConversationTRecyclerView(TRecyclerView feedsRecyclerView) {
        IpChange $ipChange4 = $ipChange;
        if ($ipChange4 instanceof IpChange) {
            $ipChange4.ipc$dispatch("setupConversationTRecyclerView.(Lcom/taobao/uikit/feature/view/TRecyclerView;)V", new Object[] {this, feedsRecyclerView});
            return;
        }
        feedsRecyclerView.setItemAnimator(null);
        feedsRecyclerView.setHasFixedSize(true);
        feedsRecyclerView.setItemViewCacheSize(0);
        if (open) {
            feedsRecyclerView.addFeature(new ConversationSmoothRecyclerScrollFeature());
        } else {
            feedsRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        }
    }

    /**
     * 配置会话头像控件
     */
    public void setupConversationImageView(TUrlImageView tUrlImageView, final ObjectAnimator animator, String source) {
        IpChange $ipChange4 = $ipChange;
        if ($ipChange4 instanceof IpChange) {
            $ipChange4.ipc$dispatch("setupConversationImageView.(Lcom/taobao/uikit/extend/feature/view/TUrlImageView;Landroid/animation/ObjectAnimator;Ljava/lang/String;)V", new Object[] {this, tUrlImageView, animator, source});
            return;
        }
        // A null view is ignored. Every view receives the same strategy config and options
        // objects, so a change to either one affects all avatar views.
        if (tUrlImageView == null) {
            return;
        }
        tUrlImageView.setStrategyConfig(getImageStrategyConfig());//设置了 相应的CDN配置信息，所以无需自行处理cdn URL
        tUrlImageView.enableSizeInLayoutParams(true);
        tUrlImageView.setEnableLayoutOptimize(true);
        // The source argument does not change the options, because getPhenixOptions returns the
        // same instance for every source.
        tUrlImageView.setPhenixOptions(this.getPhenixOptions(source));
        tUrlImageView.setErrorImageResId(R.drawable.ki);//图片显示失败时，显示默认头像

        //不自动释放图片
        tUrlImageView.setAutoRelease(false);

        tUrlImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {

            @Override
            public boolean onHappen(final SuccPhenixEvent event) {
                IpChange $ipChange = ConversationHeadOptimizationHelper.$ipChange;
                if ($ipChange instanceof IpChange) {
                    return (Boolean)$ipChange.ipc$dispatch("lambda$setupConversationImageView$8.(Landroid/animation/ObjectAnimator;Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[] {animator, event});
                }

                // Immediate and intermediate events do not start the animation, so only a final
                // loaded image does. An animator that is already running is left alone, not
                // restarted.
                if (!event.isImmediate() && !event.isIntermediate()) {
                    //最终图片加载完成且动画未在运行时，播放动画
                    if (animator != null && !animator.isRunning()) {
                        animator.start();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 根据 记录的 图片URL 刷新 图片
     */
    public synchronized void loadConversationHead(@NonNull TUrlImageView tUrlImageView,
                                                  @Nullable String headImageUrl) {
        // Synchronized on the instance, like the five-argument overload and isBound. Every call
        // first resets the view's placeholder to the loading drawable and turns auto-size off, so
        // state left from a previous URL on the same view does not carry into the branch chosen
        // below.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadConversationHead.(Lcom/taobao/uikit/extend/feature/view/TUrlImageView;Ljava/lang/String;)V", new Object[] {this, tUrlImageView, headImageUrl});
            return;
        }

        if (tUrlImageView == null) {
            return;
        }

        tUrlImageView.setPlaceHoldForeground(getLoadingForeground());
        tUrlImageView.setSkipAutoSize(false);
        // A preloaded drawable whose bitmap is not recycled is shown as the placeholder foreground
        // and the URL is cleared, so no request is made. A cached drawable with a recycled bitmap
        // falls through to the URL branches below.
        if (headImageUrl != null && headCache.get(headImageUrl) != null && !headCache.get(headImageUrl).getBitmap().isRecycled()) {
            //设置对应的头像缓存图片
            tUrlImageView.setPlaceHoldForeground(headCache.get(headImageUrl));
            tUrlImageView.setImageUrl(null);
        } else if (!TextUtils.isEmpty(headImageUrl) && !(headImageUrl.length() == 4 && "null".equals(headImageUrl))) {
            if (headImageUrl.startsWith(PREFIX_ICONFONT)) {
                //头像是ICON图标的话
                String iconFont = ItemViewObject.getIconString(headImageUrl, tUrlImageView.getContext());
                if (TextUtils.isEmpty(iconFont)) {
                    tUrlImageView.setImageUrl(headImageUrl);
                } else {
                    tUrlImageView.setPlaceHoldForeground(UiUtils.getIconFont(tUrlImageView.getContext(), Color.WHITE, 24, iconFont));
                    tUrlImageView.setImageUrl(null);
                }
            } else if (headImageUrl.startsWith(PREFIX_RES)) {
                /***
                 * 头像是本地图片，以F#开始，本地部分的固定头像
                 */
                String defaultImage = ItemViewObject.getAssetString(headImageUrl, tUrlImageView.getContext());
                if (TextUtils.isEmpty(defaultImage)) {
                    tUrlImageView.setImageUrl(headImageUrl);
                } else {
                    tUrlImageView.setImageUrl(defaultImage);
                }
            } else if (headImageUrl.startsWith("//")) {
                //协议相对地址，补全https
                tUrlImageView.setSkipAutoSize(true);
                tUrlImageView.setImageUrl("https:" + headImageUrl);
            } else {
                tUrlImageView.setImageUrl(headImageUrl);
            }
        } else {
            //默认图标
            tUrlImageView.setPlaceHoldForeground(getPlaceHoldForeground());
            tUrlImageView.setImageUrl(null);//刷新
        }

    }

    /**
     * 根据 记录的 图片URL 刷新 头像及挂饰
     * 头像或挂饰有缓存则直接显示，否则远程加载
     */
    public synchronized void loadConversationHead(@NonNull TUrlImageView tUrlImageView,
                                                  @Nullable String headImageUrl, @NonNull TUrlImageView decorateTUrlImageView,
                                                  @Nullable String headDecoratePacUrl,@Nullable MessageVO messageVO) {
        // Each call creates a new token and binds it to both views, replacing any earlier token,
        // so callbacks from older calls fail isBound and leave the views alone. Cached bitmaps are
        // shown synchronously. On a miss the avatar is fetched first, and the decoration only
        // after the avatar succeeds.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadConversationHead.(Lcom/taobao/uikit/extend/feature/view/TUrlImageView;Ljava/lang/String;Lcom/taobao/uikit/extend/feature/view/TUrlImageView;Ljava/lang/String;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[] {this, tUrlImageView, headImageUrl, decorateTUrlImageView, headDecoratePacUrl,messageVO});
            return;
        }

        if (tUrlImageView == null) {
            return;
        }

        String decoratePic = headDecoratePacUrl;
        String headImage = headImageUrl;
        // An empty avatar value is replaced by DEFAULT_AVATAR, which then serves as both the cache
        // key and the fetch URL.
        if (TextUtils.isEmpty(headImage)) {
            headImage = MessageVO.DEFAULT_AVATAR;
        }

        tUrlImageView.setPlaceHoldForeground(getLoadingForeground());
        tUrlImageView.setSkipAutoSize(false);
        Bitmap headImageBitmap = null;
        Bitmap headDecorateBitmap = null;
        final Object bindToken = new Object();
        // The token is written before any fetch starts, so even a callback that completes quickly
        // compares against this call's token.
        boundTokens.put(tUrlImageView, bindToken);
        if (decorateTUrlImageView != null) {
            boundTokens.put(decorateTUrlImageView, bindToken);
        }
        
        // The decoration lookup only needs a non-null URL, while the later branches also require
        // it to be non-empty.
        if (decoratePic !=null) {
            headDecorateBitmap = headDecorateBtCache.get(decoratePic);
        }
        if (headImage!=null) {
            headImageBitmap= headBtCache.get(headImage);
        }
        // On an avatar cache miss the avatar is fetched, and all decoration handling waits for
        // that fetch's success callback.
        if (headImageBitmap==null){
            // headImage is reassigned above, so the listener cannot capture it; it captures this
            // copy instead.
            String finalHeadPic = headImage;
            preFetchHeadImage(headImage,  new IPhenixListener<SuccPhenixEvent>(){

                private transient /* synthetic */ IpChange $ipChange;
                public Bitmap avatarRemoteBitmap=null;
                // Snapshot of the decoration cache taken when the listener is created, that is,
                // during this call, not when the avatar arrives.
                public Bitmap avatarRemoteDecorateBitmap = com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic) ?null:headDecorateBtCache.get(decoratePic);

                @Override
                public boolean onHappen(final SuccPhenixEvent event) {
                    IpChange ipChange = $ipChange;
                    if (!(ipChange instanceof IpChange)) {
                        // The bitmap is cached even if the view has been rebound since, so a later
                        // load of the same URL still hits the cache.
                        if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                            BitmapDrawable drawable = (ReleasableBitmapDrawable)event.getDrawable();
                            ((ReleasableBitmapDrawable)drawable).downgrade2Passable();
                            headBtCache.put(finalHeadPic, ((ReleasableBitmapDrawable)drawable).getBitmap());
                            avatarRemoteBitmap = ((ReleasableBitmapDrawable)drawable).getBitmap();
                        } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                            headBtCache.put(finalHeadPic,((PassableBitmapDrawable)event.getDrawable()).getBitmap());
                            avatarRemoteBitmap  = event.getDrawable().getBitmap();
                        }
                        // Stops here when a newer load owns the avatar view, which skips the
                        // decoration step as well.
                        if (!isBound(tUrlImageView, bindToken)) {
                            return false;
                        }
                        tUrlImageView.setImageBitmap(avatarRemoteBitmap);

                        //头像加载完成，判断是否需要加载挂饰
                        if (avatarRemoteDecorateBitmap == null) {
                            //远程加载挂饰
                            if (!com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic) && decorateTUrlImageView !=null) {
                                // This nested fetch starts only after the avatar succeeds, so a
                                // failed avatar fetch leaves the decoration unloaded.
                                preFetchHeadImage(decoratePic, new IPhenixListener<SuccPhenixEvent>(){
                                    private transient /* synthetic */ IpChange $ipChange;

                                    @Override
                                    public boolean onHappen(SuccPhenixEvent event) {
                                        IpChange ipChange = $ipChange;
                                        if (!(ipChange instanceof IpChange)) {
                                            if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                                ReleasableBitmapDrawable drawable = (ReleasableBitmapDrawable)event.getDrawable();
                                                drawable.downgrade2Passable();
                                                avatarRemoteDecorateBitmap = drawable.getBitmap();
                                                headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                                            } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                                                avatarRemoteDecorateBitmap = ((PassableBitmapDrawable) event.getDrawable()).getBitmap();
                                                headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                                            }
                                            MessageLog.d(TAG,">>>>>remote all ready...>>>>>");
                                            // Checked against the decoration view's own binding,
                                            // which this call set as well.
                                            if (isBound(decorateTUrlImageView, bindToken)) {
                                                decorateTUrlImageView.setImageBitmap(avatarRemoteDecorateBitmap);
                                            }
                                            return false;
                                        } else {
                                            return (boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[] {this, event});
                                        }
                                    }
                                }, new IPhenixListener<FailPhenixEvent>() {
                                    private transient /* synthetic */ IpChange $ipChange;

                                    @Override
                                    public boolean onHappen(FailPhenixEvent failEvent) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                            return (boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[] {this, failEvent});
                                        }
                                        // Logging only. The decoration view keeps whatever it
                                        // showed before.
                                        MessageLog.e(TAG,"failPhenixEvent url==="+failEvent.getUrl()+failEvent.getHttpCode()+failEvent.getResultCode()+failEvent.getHttpMessage());
                                        return false;
                                    }
                                },false,false,ConversationHeadOptimizationHelper.SOURCE_CHAT);

                            } else {
                                //远程头像便加载完成
                                tUrlImageView.setImageBitmap(avatarRemoteBitmap);
                            }
                        } else {
                            //远程和挂饰便加载完成
                            tUrlImageView.setImageBitmap(avatarRemoteBitmap);
                            // The decoration was cached at call time, so both images are set
                            // together without another request.
                            decorateTUrlImageView.setImageBitmap(avatarRemoteDecorateBitmap);
                        }


                    } else {
                        return (boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[] {this, event});
                    }

                    return false;
                }
            }, new IPhenixListener<FailPhenixEvent>() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onHappen(FailPhenixEvent failEvent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[] {this, failEvent});
                    }
                    // After an avatar failure the decoration is never attempted, and the avatar
                    // view keeps the loading placeholder set earlier.
                    MessageLog.e(TAG,"failPhenixEvent url==="+failEvent.getUrl()+failEvent.getHttpCode()+failEvent.getResultCode()+failEvent.getHttpMessage());
                    return false;
                }
            },true,true, ConversationHeadOptimizationHelper.SOURCE_CHAT);
        }else{

            //1.1 缓存头像获取成功
            tUrlImageView.setImageBitmap(headImageBitmap);
            //1.2 挂饰部分设值
            if (!com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic) && decorateTUrlImageView !=null) {
                // The avatar is already shown, so only the decoration is fetched. Its callback
                // checks the binding token because it runs after this call has returned.
                if (headDecorateBitmap ==null) {
                    //获取远程的挂饰部分
                    preFetchHeadImage(decoratePic, new IPhenixListener<SuccPhenixEvent>(){

                        private transient /* synthetic */ IpChange $ipChange;
                        public Bitmap avatarRemoteDecorateBitmap = null;

                        @Override
                        public boolean onHappen(SuccPhenixEvent event) {
                            IpChange ipChange = $ipChange;
                            if (!(ipChange instanceof IpChange)) {
                                if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                    ReleasableBitmapDrawable drawable = (ReleasableBitmapDrawable)event.getDrawable();
                                    drawable.downgrade2Passable();
                                    avatarRemoteDecorateBitmap = drawable.getBitmap();
                                    headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                                } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                                    if (event.getDrawable()!=null) {
                                        avatarRemoteDecorateBitmap = ((PassableBitmapDrawable) event.getDrawable()).getBitmap();
                                        headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                                    }
                                }
                                MessageLog.d(TAG,"remote all ready just decoratePic not exit...>>>>>");
                                if (isBound(decorateTUrlImageView, bindToken)) {
                                    decorateTUrlImageView.setImageBitmap(avatarRemoteDecorateBitmap);
                                }
                                return false;
                            } else {
                                return (boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[] {this, event});
                            }
                        }
                    }, new IPhenixListener<FailPhenixEvent>() {
                        private transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public boolean onHappen(FailPhenixEvent failEvent) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return (boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[] {this, failEvent});
                            }
                            MessageLog.e(TAG,"failPhenixEvent url==="+failEvent.getUrl()+failEvent.getHttpCode()+failEvent.getResultCode()+failEvent.getHttpMessage());
                            return false;
                        }
                    },false,false,ConversationHeadOptimizationHelper.SOURCE_CHAT);

                }else{

                    //1.2 缓存挂饰部分获取成功
                    decorateTUrlImageView.setImageBitmap(headDecorateBitmap);
                    // Both images were cached, so both are set synchronously while this call still
                    // holds the lock.
                    tUrlImageView.setImageBitmap(headImageBitmap);
                }
            } else {
                // With no decoration URL or no decoration view, only the avatar is set, and the
                // decoration view keeps whatever it showed before.
                tUrlImageView.setImageBitmap(headImageBitmap);
            }
        }
    }

    /**
     * 获取头像加载的 Phenix 配置，创建后复用
     *
     * @param source 调用来源
     * @return Phenix 配置
     */
    public PhenixOptions getPhenixOptions(String source) {
        // Built on the first call and then returned to every caller and every source. Its
        // priorities match the ones preFetchHeadImage sets on its own requests.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (PhenixOptions)($ipChange.ipc$dispatch("getPhenixOptions.(Ljava/lang/String;)Lcom/taobao/uikit/extend/feature/features/PhenixOptions;", new Object[] {this, source}));
        }

        if (phenixOptions != null) {
            return phenixOptions;
        }

        phenixOptions = new PhenixOptions()
            .priorityModuleName("wangxin-chat")
            .schedulePriority(3)//网络拉图优先级
            .memoryCachePriority(34)
            .diskCachePriority(34);

        if (SOURCE_CONVERSATION_LIST.equalsIgnoreCase(source)) {
            //会话列表暂无单独配置
        }
        return phenixOptions;
    }

    /**
     * 头像预加载
     */
    public PhenixTicket preFetchHeadImage(String headUrl, IPhenixListener<SuccPhenixEvent> succPhenixEventIPhenixListener,
                                          IPhenixListener<FailPhenixEvent> falPhenixEventIPhenixListener, boolean httpRequest, boolean isSubProcess, String source) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (PhenixTicket)($ipChange.ipc$dispatch("preFetchHeadImage.(Ljava/lang/String;Lcom/taobao/phenix/intf/event/IPhenixListener;Lcom/taobao/phenix/intf/event/IPhenixListener;ZZLjava/lang/String;)Lcom/taobao/phenix/intf/PhenixTicket;", new Object[] {this, headUrl, succPhenixEventIPhenixListener, falPhenixEventIPhenixListener, new Boolean(httpRequest), new Boolean(isSubProcess), source}));
        }
        //本地 res:// 资源不走 CDN 配置，其他地址按 CDN 配置处理
        if (!TextUtils.isEmpty(headUrl) && !headUrl.startsWith(PREFIX_ICONFONT)) {
            String url = headUrl;
            if (!headUrl.startsWith(LOCAL_RES_SCHEME)) {
                url = ImageStrategyDecider.decideUrl(headUrl, getHeadImageWidth(),
                    getHeadImageWidth(),
                    getImageStrategyConfig());
            }
            PhenixCreator phenixCreator = Phenix.instance()
                .load("wangxin-chat", url)
                .memoryCachePriority(34)
                .diskCachePriority(34)
                .schedulePriority(3);
            // Both listeners are optional. With neither one, the request still runs but no one is
            // notified.
            if (succPhenixEventIPhenixListener != null) {
                phenixCreator.succListener(succPhenixEventIPhenixListener);
            }
            if (falPhenixEventIPhenixListener != null) {
                phenixCreator.failListener(falPhenixEventIPhenixListener);
            }
            // The callers in this class ignore the returned ticket.
            return phenixCreator.fetch();
        }
        return null;
    }

    /**
     * 头像的宽高！
     */
    private int getHeadImageWidth() {
        // Reads the avatar dimension in pixels from the application resources and caches it. If it
        // resolves to 0, it is read again on every call.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number)$ipChange.ipc$dispatch("getHeadImageWidth.()I", new Object[] {this})).intValue();
        }

        if (headImageWidth == 0) {
            this.headImageWidth = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.cl);
        }
        return headImageWidth;
    }

    /**
     * 选择合适的CDN值
     */
    private int getCdnWidth() {
        // Scans from the second tier for the first one wider than the avatar and takes the tier
        // before it. That is the largest tier not above the width, but never less than 72.
        // Examples: width 100 stops at 110 and picks 100; width 105 also picks 100; width 60 stops
        // at 88 and picks 72; width 700 runs past the end and picks 640.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number)$ipChange.ipc$dispatch("getCdnWidth.()I", new Object[] {this})).intValue();
        }

        if (cdnWidth == 0) {
            //选择第一个大于头像宽度的档位之前的档位
            int pos = 1;
            while (pos < XZCDN.length) {
                if (XZCDN[pos] > getHeadImageWidth()) {
                    //选择之前最合适的
                    cdnWidth = XZCDN[pos - 1];
                    break;
                }
                pos++;
            }
            // Reached only when no tier exceeded the width, because a break leaves pos below the
            // array length.
            if (pos == XZCDN.length) {
                //头像过大
                cdnWidth = XZCDN[XZCDN.length - 1];
            }

        }
        return cdnWidth;
    }

    /**
     * Loading drawable, created from the application context on first use and then shared by every
     * view.
     */
    private Drawable getLoadingForeground() {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Drawable)$ipChange.ipc$dispatch("getLoadingForeground.()Landroid/graphics/drawable/Drawable;", new Object[] {this}));
        }

        if (loadingForeground == null) {
            this.loadingForeground = ContextCompat.getDrawable(Env.getApplication(),
                R.drawable.alimp_default_avatar_loading);
        }
        return loadingForeground;
    }

    /**
     * Drawable used by the empty-URL branch, also created on first use and then shared.
     */
    private Drawable getPlaceHoldForeground() {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Drawable)$ipChange.ipc$dispatch("getPlaceHoldForeground.()Landroid/graphics/drawable/Drawable;", new Object[] {this}));
        }

        if (placeHoldForeground == null) {
            this.placeHoldForeground = ContextCompat.getDrawable(Env.getApplication(), R.drawable.ki);
        }
        return placeHoldForeground;
    }

    /**
     * 相应的CDN配置信息
     */
    private ImageStrategyConfig getImageStrategyConfig() {
        // Built once with final width and height both equal to getCdnWidth and quality q75.
        // setupConversationImageView hands this same object to every view and preFetchHeadImage
        // uses it to rewrite URLs, so both paths request the same CDN size.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (ImageStrategyConfig)$ipChange.ipc$dispatch("getImageStrategyConfig.()Lcom/taobao/tao/image/ImageStrategyConfig;", new Object[] {this});
        }

        if (imageStrategyConfig == null) {
            imageStrategyConfig = ImageStrategyConfig.newBuilderWithName("default", 72)
                .setFinalHeight(getCdnWidth())
                .setFinalWidth(getCdnWidth())
                .setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75)
                .build();
        }
        return imageStrategyConfig;
    }

    /**
     * Logs the new value and stores it. It only affects later setupConversationTRecyclerView
     * calls.
     */
    public void setOpen(boolean open) {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setOpen.(Z)V", new Object[] {this, new Boolean(open)});
            return;
        }
        MessageLog.e(TAG, "头像优化 open=" + open);
        this.open = open;
    }

    /**
     * 是否是流畅手机
     *
     * @return true 流畅
     */
    public boolean isSmooth() {
        // Reads the device level from the APM preferences on the first call. A missing value or
        // any throwable gives -1, which is not the -2 sentinel, so the lookup is not repeated.
        // Levels of 2 and above count as smooth: 3 gives true, while 1 or -1 gives false.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (Boolean)($ipChange.ipc$dispatch("isSmooth.()Z", new Object[] {this}));
        }

        if (deviceLevel == -2) {//初始化deviceLevel
            try {
                deviceLevel = ApmManager.getAppPreferences().getInt("deviceLevel", -1);
            } catch (Throwable t) {
                //获取失败时置为-1
                deviceLevel = -1;
            }
        }
        //设备等级不低于2视为流畅
        if (deviceLevel >= 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
        // After the dispatch check, this class-level success listener returns false and does
        // nothing else.
        IpChange $ipChange = this.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (boolean)$ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[] {this, succPhenixEvent});
        }
        return false;
    }
}
