/*
 * Shows a full-screen detail page for one interactive chat message, with media or goods content, a
 * sender title, like and comment controls, a danmaku layer and an input bar for posting comments.
 * onCreate finds the views and builds an InteractiveDetailDomain from the Intent extras or its URI
 * query. The domain then calls back through the listener methods here; each returns if the
 * activity is finishing and otherwise applies its change on the UI thread. Content is a goods
 * fragment or an ImageDetailFragment, picked by message type and placed in R.id.a9x. Comment input
 * and the expression panel are components assembled into a DynamicContainer, and their events go
 * to one shared EventProcessor.
 */
package com.taobao.message.chat.interactive;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.interactive.api.IInteractivGoodsFragment;
import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.imagedetail.ImageDetailFragment;
import com.taobao.message.uikit.media.expression.ExpressionSpanBuilder;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

/**
 * The three listener interfaces let the domain, the goods fragment and the image fragment call
 * back into this activity.
 */
public class InteractiveDetailActivity extends FragmentActivity implements IGoodsControlListener, IInteractiveDetailControlListener, IImageDetailControlListener {

    /**
     * Used only as the log tag when onCreate fails and finishes the activity.
     */
    private static final String TAG = ">>>>>>InteractiveDetailHelper";

    /**
     * 标题区域
     */
    public View mTitleView;
    // 点赞动画持续时间
    private final int mLikedDuration = 800;
    /**
     * Created once in handleInteractiveDetailTitle so the avatar is cropped to a circle with a
     * white setting, then reused for each later title update.
     */
    public PhenixOptions mSenderAvatarPhenixOptions;
    public TUrlImageView mSenderAvatarView;
    public TextView mSenderNickView;
    public TextView mSendTimeView;
    /**
     * 操作区域
     */
    public View mActionView;
    /**
     * Goods link button; handleInteractiveDetailAction shows it only for message type 111.
     */
    public ImageView mGoodsBtn;
    public TextView mLikeCountView;
    /**
     * Liked state: holds mLikedAnimation while the like animation plays, or the ninth static frame
     * once the like has settled.
     */
    public TUrlImageView mLikeBtn;
    /**
     * Unliked state: the tappable like button, which runs the looping mNoLikedAnimation while
     * visible.
     */
    public TUrlImageView mNoLikeBtn;
    /**
     * Comment count text, shown only while the domain's comment total is above zero.
     */
    public TextView mCommentView;
    /**
     * Opens the input container and soft keyboard when tapped.
     */
    public ImageView mCommentBtn;
    /**
     * 宝贝区域
     */
    public View mGoodsTab;
    /**
     * Hint above the goods cards; showInteractiveGoodsView sets its text only for message types
     * 102 and 105.
     */
    public TextView mGoodsHint;
    /**
     * Card used when the domain has exactly one goods item; mMultiGoodView covers two or three.
     */
    public View mSingleGoodView;
    /**
     * 弹幕容器
     */
    public FrameLayout mDanmakuContainer;
    /**
     * Picture, title and price of the single-goods card.
     */
    public TUrlImageView mSingleGoodPic;
    public TextView mSingleGoodTitle;
    public TextView mSingleGoodPrice;
    /**
     * Row of up to three goods slots; slot 3 is hidden when there are only two items.
     */
    public View mMultiGoodView;
    public View mMultiGoodHint1;
    public TUrlImageView mMultiGoodPic1;
    public TextView mMultiGoodPrice1;
    public View mMultiGoodHint2;
    public TUrlImageView mMultiGoodPic2;
    public TextView mMultiGoodPrice2;
    public View mMultiGoodHint3;
    public TUrlImageView mMultiGoodPic3;
    public TextView mMultiGoodPrice3;
    /**
     * Stays null until initInputContainer runs, which happens the first time
     * handleInteractiveDetailAction shows comment controls.
     */
    public InputContract.IInput chatInputOpenComponent;
    /**
     * Holds the input component's view at the bottom. Its visibility doubles as the "input is
     * open" flag that back key, tap and message-change handling all check.
     */
    public FrameLayout mInputContainer;
    /**
     * One-shot frame animation built in initView from nine drawables at 80 ms each. onDestroy
     * stops it and sets it to null, and refreshLiked skips playback when it is null.
     */
    public AnimationDrawable mLikedAnimation;
    public ScaleAnimation mNoLikedAnimation;
    /**
     * Built by paramsFromIntent or paramsFromUrl. It stays null when neither carries a message
     * code, and most handlers then do nothing.
     */
    public InteractiveDetailDomain mDomain;
    // 忽略多次点击赞
    private long mClikeLikeTime;
    /**
     * Each fragment is added to R.id.a9x at most once, guarded by these null checks in
     * assembleFragment.
     */
    private Fragment mGoodsFragment;
    private ImageDetailFragment mImageDetailFragment;
    /**
     * Built on the first tap of the liked button, then reused for every later tap.
     */
    private Animation mRotateAnimation;
    /**
     * Created in initInputContainer and set as dispatch parent for both the input and expression
     * components. handleExpressionButton can only be reached through it, so it already exists
     * there.
     */
    private EventProcessor eventProcessor;
    /**
     * Must exist before any component is assembled, which is why onCreate creates it before
     * initView and initData.
     */
    private DynamicContainer mContainer;
    /**
     * Entry to the media history page. It is visible only when the domain has a target and the
     * message type is not 111.
     */
    private View moreMedia;
    /**
     * Created on the first "emotion" event, then reused so the panel view keeps its state between
     * toggles.
     */
    private ExpressionContract.IExpression expressionComponent;

    /**
     * Sets up the window and layout, then builds views and parses input. A throwable from either
     * step logs the message and finishes the page instead of showing a half-built screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent pixel format for the window surface.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.b7);
        // Created before initView and initData so later component assembly has a container to
        // join.
        mContainer = new DynamicContainer(this, TaoIdentifierProvider.getIdentifier());
        try {
            initView();
            initData(getIntent());
        } catch (Throwable throwable) {
            MessageLog.e(TAG, ">>>>InteractiveDetail create error >>>>>> " + throwable.getMessage());
            // 初始化失败, 页面退出
            finish();
        }

    }

    /**
     * 解析Intent参数
     */
    private void initData(Intent intent) {
        // A null Intent leaves mDomain null, so the lifecycle and listener handlers skip domain
        // work.
        if (intent == null) {
            return;
        }

        // Both parsers may assign mDomain. The URI one runs second, so when extras and URI both
        // carry a message code, the URI-built domain replaces the first.
        paramsFromIntent(intent);
        paramsFromUrl(intent);
    }

    /**
     * Sizes the top-level and picture containers to the screen minus the status bar. For example,
     * a 2340 px screen with an 80 px status bar gives 2260 px. Then it caches every widget,
     * prepares both like animations and hides the action controls.
     */
    private void initView() {
        // 顶层要撑满
        int height = DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(Env.getApplication());
        int width = DisplayUtil.getScreenWidth();

        // The layout params are cast to FrameLayout and RelativeLayout params, so these views'
        // parents must be those types. A ClassCastException here would be caught in onCreate and
        // finish the page.
        View fullScreenView = findViewById(R.id.un);
        if (fullScreenView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fullScreenView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            fullScreenView.setLayoutParams(layoutParams);
        }

        View pictureContainerView = findViewById(R.id.a9x);
        if (pictureContainerView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pictureContainerView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            pictureContainerView.setLayoutParams(layoutParams);
        }

        // 弹幕容器
        mDanmakuContainer = (FrameLayout) findViewById(R.id.xe);
        // Danmaku and input containers, title and action areas, and every goods widget are looked
        // up once here and reused by all later callbacks.
        mInputContainer = (FrameLayout) findViewById(R.id.ahh);
        mTitleView = findViewById(R.id.b7x);
        mSenderAvatarView = (TUrlImageView) findViewById(R.id.akw);
        mSenderNickView = (TextView) findViewById(R.id.c0v);
        mSendTimeView = (TextView) findViewById(R.id.c0u);

        mActionView = findViewById(R.id.b7w);
        mGoodsBtn = (ImageView) findViewById(R.id.ak3);
        mLikeCountView = (TextView) findViewById(R.id.bze);
        mLikeBtn = (TUrlImageView) findViewById(R.id.akc);
        mNoLikeBtn = (TUrlImageView) findViewById(R.id.akl);
        mCommentView = (TextView) findViewById(R.id.by1);
        mCommentBtn = (ImageView) findViewById(R.id.ajw);

        mGoodsTab = findViewById(R.id.aaj);
        mGoodsHint = (TextView) findViewById(R.id.aa6);
        mSingleGoodView = findViewById(R.id.bcv);
        mMultiGoodView = findViewById(R.id.auz);
        mSingleGoodPic = (TUrlImageView) findViewById(R.id.bcw);
        mSingleGoodTitle = (TextView) findViewById(R.id.bcz);
        mSingleGoodPrice = (TextView) findViewById(R.id.bcx);

        mMultiGoodHint1 = findViewById(R.id.a_l);
        mMultiGoodPic1 = (TUrlImageView) findViewById(R.id.a_p);
        mMultiGoodPrice1 = (TextView) findViewById(R.id.a_s);
        mMultiGoodHint2 = findViewById(R.id.a_m);
        mMultiGoodPic2 = (TUrlImageView) findViewById(R.id.a_q);
        mMultiGoodPrice2 = (TextView) findViewById(R.id.a_t);
        mMultiGoodHint3 = findViewById(R.id.a_n);
        mMultiGoodPic3 = (TUrlImageView) findViewById(R.id.a_r);
        mMultiGoodPrice3 = (TextView) findViewById(R.id.a_u);

        moreMedia = findViewById(R.id.asb);

        // The guard keeps an already loaded scale animation from being reloaded.
        if (mNoLikedAnimation == null) {
            mNoLikedAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.bx);
        }

        if (mLikedAnimation == null) {
            mLikedAnimation = new AnimationDrawable();
            mLikedAnimation.setOneShot(true);

            // i runs from 1 to 9, adding nine frames of 80 ms each for 720 ms in all. That fits
            // inside the 800 ms mLikedDuration after which refreshLiked stops the animation.
            for (int i = 1; i < 10; i++) {
                // Frames are found by resource name. A missing name gives id 0, and getDrawable
                // then throws Resources.NotFoundException, which onCreate catches before
                // finishing.
                int resId = getResources().getIdentifier("interactivite_like_anim_" + i, "drawable", getPackageName());
                Drawable drawable = getResources().getDrawable(resId);
                mLikedAnimation.addFrame(drawable, 80);
            }
        }

        // The liked button starts out holding the animation drawable so refreshLiked can start it
        // directly.
        mLikeBtn.setImageDrawable(mLikedAnimation);

        // INVISIBLE rather than GONE keeps each control's layout space, so nothing shifts when the
        // domain later reveals them.
        mGoodsBtn.setVisibility(View.INVISIBLE);
        mLikeCountView.setVisibility(View.INVISIBLE);
        mLikeBtn.setVisibility(View.INVISIBLE);
        mNoLikeBtn.setVisibility(View.INVISIBLE);
        mCommentView.setVisibility(View.INVISIBLE);
        mCommentBtn.setVisibility(View.INVISIBLE);
        mDanmakuContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the UI thread via handleInitInteractiveDetail once the domain is ready. It picks the
     * content fragment and sets the history entry's visibility.
     */
    public void assembleFragment() {
        if (mDomain != null) {
            // The history entry needs the domain's target, whose type and id go into the history
            // URL built in click.
            if (mDomain.getTarget() == null) {
                moreMedia.setVisibility(View.GONE);
            } else {
                moreMedia.setVisibility(View.VISIBLE);
            }
            // Type 111 uses the goods fragment that the domain's service supplies, and always
            // hides the history entry, even when a target exists.
            if (111 == mDomain.getMsgType()) {
                // No fragment is added when the service is absent. A later call adds one only if
                // none was added before.
                if (mGoodsFragment == null && mDomain.getLikeCommentDanmakuService() != null) {
                    // 初始商品详情
                    mGoodsFragment = mDomain.getLikeCommentDanmakuService().getInteractivGoodsFragment();
                    // The fragment gets the domain's bundle as arguments and this activity as its
                    // goods listener, which requires it to implement IInteractivGoodsFragment.
                    mGoodsFragment.setArguments(mDomain.getBundle());
                    ((IInteractivGoodsFragment) mGoodsFragment).setGoodsControlListener(this);
                    // commitAllowingStateLoss lets a domain callback that arrives after the state
                    // was saved still attach the fragment instead of throwing.
                    getSupportFragmentManager().beginTransaction().add(R.id.a9x, mGoodsFragment)
                            .commitAllowingStateLoss();
                }
                moreMedia.setVisibility(View.GONE);
            } else {
                // All other message types show the image/video detail fragment, with this activity
                // as its change listener.
                if (mImageDetailFragment == null) {
                    // 初始化图片Fragment
                    mImageDetailFragment = new ImageDetailFragment();
                    // Registered before the add is committed, so the fragment has this activity as
                    // its listener from the start.
                    mImageDetailFragment.setImageDetailChangeListener(this);
                    mImageDetailFragment.setArguments(mDomain.getBundle());
                    getSupportFragmentManager().beginTransaction().add(R.id.a9x, mImageDetailFragment)
                            .commitAllowingStateLoss();
                }
            }
        } else {
            // Without a domain only the history entry is touched; moreMedia is checked for null
            // first.
            if (moreMedia != null) {
                moreMedia.setVisibility(View.GONE);
            }
        }
    }

    public void click(View view) {
        // Each branch is selected by the clicked view's id; unknown ids do nothing.
        int clickId = view.getId();
        // Tapping the open input container closes it, clears typed text and hides the panel and
        // keyboard; when it is already hidden the tap does nothing.
        if (clickId == R.id.ahh) {
            if (mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
            }
        } else if (clickId == R.id.b7m) {
            // 退出页面
            finish();

        } else if (clickId == R.id.asb) {
            // The history page URL gets target type, target id, biz type and conversation code as
            // query parameters taken from the domain.
            Uri.Builder builder = Uri.parse("https://tb.cn/n/im/dynamic/pictureHistory.html").buildUpon()
                .appendQueryParameter("targetType", mDomain.getTarget().getTargetType())
                .appendQueryParameter("targetId", mDomain.getTarget().getTargetId())
                .appendQueryParameter("bizType", String.valueOf(mDomain.getBizType()))
                .appendQueryParameter("conversationId", mDomain.getCcode());
            // Navigates first, then records the "ViewAll_Click" event.
            Nav.from(this).toUri(builder.build());
            recordClickHistory();

        } else if (clickId == R.id.ak3) {
            // 商品链接跳转引导
            if (mDomain != null) {
                // The goods link is opened from the application context, and only when it is
                // non-empty.
                String link = mDomain.getGoodsUrl();

                if (!TextUtils.isEmpty(link)) {
                    Nav.from(Env.getApplication()).toUri(link);
                }
            }

        } else if (clickId == R.id.ajw) {
            // The comment button shows the input container and asks the input component for the
            // soft keyboard.
            mInputContainer.setVisibility(View.VISIBLE);
            chatInputOpenComponent.showSoftInput();
        } else if (clickId == R.id.akl) {
            // 点赞按钮
            if (view.getVisibility() == View.VISIBLE && mDomain != null && !mDomain.isLiked()) {
                // 点赞UT
                UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ChatInteractDetail_Like", null, null);
                // 不能连续点赞过快, 秒级
                if (SystemClock.uptimeMillis() - mClikeLikeTime >= 1000 && !mLikedAnimation.isRunning()) {
                    // A like is accepted at most once per 1000 ms of uptime and never while the
                    // like animation runs. For example, taps at 5000 ms and 5600 ms: the second is
                    // ignored because 600 < 1000.
                    mClikeLikeTime = SystemClock.uptimeMillis();
                    // The like is handed to the domain; this branch itself changes no views.
                    mDomain.onLiked();
                }
            }
        } else if (clickId == R.id.akc) {
            // 已点赞按钮的晃动动画
            if (view.getVisibility() == View.VISIBLE && mDomain != null && mDomain.isLiked()) {
                // Rotates from 0 to 10 degrees about the button centre. CycleInterpolator(4)
                // swings it back and forth four times in each 300 ms run, and repeat count 1 adds
                // a second run for 600 ms in total.
                if (mRotateAnimation == null) {
                    mRotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mRotateAnimation.setInterpolator(new CycleInterpolator(4));
                    mRotateAnimation.setRepeatCount(1);
                    mRotateAnimation.setDuration(300); // 动画时间
                }

                // Taps on the already-liked button only wiggle it; nothing is sent to the domain.
                mLikeBtn.startAnimation(mRotateAnimation);
            }
        }
    }

    /**
     * Handles the "emotion" tool event from the input bar: boolArg0 true swaps in the expression
     * panel, false brings back the keyboard.
     */
    public void handleExpressionButton(Event<?> event) {
        // On first use the panel is assembled into mContainer with its bar disabled and its events
        // routed to eventProcessor. eventProcessor already exists because this method is reached
        // only through it.
        if (expressionComponent == null) {
            // 添加表情框
            expressionComponent = new ExpressionComponent(TaoIdentifierProvider.getIdentifier(), "im_cc", this);
            mContainer.assembleComponent(expressionComponent);
            expressionComponent.enableBar(false);
            expressionComponent.setDispatchParent(eventProcessor);
        }
        // boolArg0 carries which state the toggle should switch to.
        if (event.boolArg0) {// 显示表情内容

            // The edit input is replaced with null before the content area is refilled with the
            // expression panel.
            chatInputOpenComponent.replaceEditInput(null);
            View v = expressionComponent.getUIView();
            // A View may have only one parent, so the panel is detached from wherever it sits
            // before replaceContent takes it.
            if (v != null && (v.getParent() instanceof ViewGroup)) {
                ViewGroup vg = (ViewGroup)v.getParent();
                vg.removeView(v);
            }

            chatInputOpenComponent.replaceContent(expressionComponent.getUIView());
            chatInputOpenComponent.showContent();
        } else {//显示键盘
            // The false case only asks for the soft keyboard; the expression panel is not removed
            // here.
            chatInputOpenComponent.showSoftInput();
        }
    }

    /**
     * Applies a tapped expression to the input: type 2 deletes one character, type 1 inserts an
     * emoji span at the cursor, and other types and a null object are ignored.
     */
    public void handleExpressionClick(BubbleEvent<?> event) {
        // 点击事件
        ExpressionVO expressionVO = (ExpressionVO) event.object;
        if (expressionVO == null) {
            return;
        }
        if (expressionVO.type == 2) {
            chatInputOpenComponent.deleteInputChar();
        } else if (expressionVO.type == 1) {
            int index = chatInputOpenComponent.getInputSelectionStart();
            if (index != -1) {
                // Inserting at the selection start places the span at the cursor; for example,
                // "ab" with the cursor at 1 becomes "a", emoji, "b". A start of -1 means no
                // selection and skips the insert.
                chatInputOpenComponent.getInputEditableText().insert(index, ExpressionSpanBuilder.getSpanWithCache(Env.getApplication(), expressionVO.iconRes, expressionVO.value));
            }
        }
    }

    /**
     * Back key release while the input is open closes and clears it and consumes the event, so the
     * page stays. Otherwise the key goes through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Default key handling runs first. For back with the input still open, the input is closed and
     * false is returned instead of the default result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
                return false;
            }
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking begins on resume and is paired with leavePage in onPause; the domain
        // resumes with the page.
        UTWrapper.record4PageWithSPM(this, "Page_ChatInteract_Detail", null, "12971259", null);
        // 恢复互动详情
        if (mDomain != null) {
            mDomain.resumeInteractiveDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UTWrapper.leavePage(this);
        // 暂停互动详情
        if (mDomain != null) {
            // The domain is paused together with the page.
            mDomain.pauseInteractiveDetail();
        }
    }

    @Override
    public void onDestroy() {
        // The domain is destroyed first, then both like animations are released and the input
        // component is unmounted if it was ever created.
        super.onDestroy();
        // 销毁互动详情
        if (mDomain != null) {
            mDomain.destroyInteractiveDetail();
        }

        if (mNoLikedAnimation != null) {
            // The scale animation is cleared from the button it runs on before the reference is
            // dropped.
            mNoLikeBtn.clearAnimation();
            mNoLikedAnimation = null;
        }

        if (mLikedAnimation != null) {
            // Stopped before the reference is dropped so no further frames are scheduled.
            mLikedAnimation.stop();
            mLikedAnimation = null;
        }

        if (chatInputOpenComponent != null) {
            chatInputOpenComponent.componentWillUnmount();
        }
    }

    /**
     * Called through the image-detail listener with the message now shown. It records the switch,
     * closes any open input and stops the like animation, then has the domain reset its views and
     * reload for the new message.
     */
    @Override
    public void handleMessageChange(Message message) {
        // 切换新的消息记录
        HashMap<String, String> args = new HashMap<>(4);
        // The switch event is tagged with the domain's biz type.
        args.put("bizType", String.valueOf(mDomain.getBizType()));
        UTWrapper.recordClick(this, CT.Button, "SwiftPic_Click", null, args);
        if (mInputContainer.getVisibility() == View.VISIBLE) {
            mInputContainer.setVisibility(View.GONE);
            chatInputOpenComponent.cleanInputText();
            chatInputOpenComponent.hideContentAndSoftInput();
        }

        if (mLikedAnimation != null) {
            mLikedAnimation.stop();
        }

        // Order matters: the overlay is hidden and the danmaku reset before the detail is
        // refreshed for the new message, and the goods tab is hidden last.
        if (mDomain != null) {
            // 相关必要组件隐藏
            mDomain.hidInteractiveDetailView();
            // 刷新弹幕
            mDomain.refreshDanmaku();
            // 刷新互动详情数据
            mDomain.refreshInteractiveDetail(message);
            mDomain.hideInteractiveGoodsView();
        }
    }

    /**
     * Reacts to bubble events from the goods and image fragments, mostly by showing or hiding the
     * title, action and danmaku overlay.
     */
    @Override
    public void handleEvent(BubbleEvent<?> event) {
        // A tap on goods content while the input is open only closes the input and returns.
        // Otherwise the tap toggles the overlay.
        if (TextUtils.equals(GoodsContract.Event.EVENT_GOODS_SINGLE_TOUCH, event.name)) {
            // 点击隐藏键盘
            if(mInputContainer.getVisibility() == View.VISIBLE) {
                if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                    mInputContainer.setVisibility(View.GONE);
                    chatInputOpenComponent.cleanInputText();
                    chatInputOpenComponent.hideContentAndSoftInput();
                }
                return;
            }
            // 切换弹幕区域显示
            if (mDomain != null) {
                // The danmaku container's visibility stands in for the whole overlay's state when
                // deciding whether to show or hide it.
                if (mDanmakuContainer.getVisibility() != View.VISIBLE) {
                    // 显示弹幕区域
                    mDomain.showInteractiveDetailView();
                } else {
                    // 隐藏弹幕区域
                    mDomain.hidInteractiveDetailView();
                }
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_DRAGGING_MESSAGE, event.name)) {
            // 在图片拖拽时隐藏弹幕区
            if (mDomain != null) {
                // Dragging the image hides the overlay, which is not restored here when the drag
                // ends.
                mDomain.hidInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SCALE_BEGIN, event.name)) {
            // 在图片开始缩放时隐藏弹幕区
            if (mDomain != null && mDanmakuContainer.getVisibility() == View.VISIBLE) {
                // Scaling hides the overlay only if it is currently showing.
                mDomain.hidInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_START, event.name)) {
            // 视频开始播放，啥也不干…
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_PAUSE, event.name)) {
            // 视频暂停
            if (mDomain != null) {
                // Video pause and the media controller appearing both hide the overlay, and the
                // controller hiding shows it again, so the two never sit on screen together.
                mDomain.hidInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_SHOW, event.name)) {
            // 视频控制栏显示
            if (mDomain != null) {
                mDomain.hidInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_HIDE, event.name)) {
            // 视频控制栏隐藏
            if (mDomain != null) {
                mDomain.showInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH, event.name)) {
            if (mDomain != null) {
                // Image single taps toggle the overlay the same way as goods taps, but without the
                // open-input check.
                if (mDanmakuContainer.getVisibility() != View.VISIBLE) {
                    // 显示弹幕区域
                    mDomain.showInteractiveDetailView();
                } else {
                    // 隐藏弹幕区域
                    mDomain.hidInteractiveDetailView();
                }
            }
        }
    }

    /**
     * 提取Intent中参数信息
     *
     * @param intent
     */
    private void paramsFromIntent(Intent intent) {
        // A domain is built from the extras only when they hold a serializable under
        // MESSAGE_PARAM_MESSAGE_CODE; otherwise mDomain is left as it was.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getSerializable("MESSAGE_PARAM_MESSAGE_CODE") == null) {
                    return;

                }

                mDomain = new InteractiveDetailDomain(this, bundle, this);
            }
        }
    }

    /**
     * 提取Url中参数信息
     *
     * @param intent
     */
    private void paramsFromUrl(Intent intent) {
        // The data URI is re-parsed from its string form and must carry a non-empty messageCode
        // query parameter; a missing or empty one leaves mDomain unchanged.
        if (intent != null && intent.getData() != null) {
            Uri data = Uri.parse(intent.getData().toString());
            String messageCode = data.getQueryParameter("messageCode");

            if (TextUtils.isEmpty(messageCode)) {
                return;
            }

            mDomain = new InteractiveDetailDomain(this, data, this);
        }
    }



    /**
     * Like every domain callback below, it returns if the page is finishing and otherwise posts
     * its work with runOnUiThread, which runs at once when already on the UI thread.
     */
    @Override
    public void handleInitInteractiveDetail() {

        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                assembleFragment();
            }
        });
    }

    @Override
    public void handleInteractiveDetailTitle(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The options are attached to the avatar view once; later titles reuse them.
                if (mSenderAvatarPhenixOptions == null) {
                    mSenderAvatarPhenixOptions = new PhenixOptions();
                    mSenderAvatarPhenixOptions.bitmapProcessors(new CropCircleBitmapProcessor(73, Color.WHITE));
                    mSenderAvatarView.setPhenixOptions(mSenderAvatarPhenixOptions);
                }

                // The title area becomes visible only after avatar, nick and send time are filled
                // in.
                mSenderAvatarView.setImageUrl(domain.getSenderAvatar());
                mSenderNickView.setText(domain.getSenderNick());
                mSendTimeView.setText(domain.getSendTime());
                mTitleView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the goods button for type 111 and, when the star/comment switches allow it, sets up
     * the comment and like controls. The action area is made visible at the end only if neither
     * early return was taken.
     */
    @Override
    public void handleInteractiveDetailAction(final InteractiveDetailDomain domain, final boolean needLickCommentDanmaku) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGoodsBtn.setVisibility(111 == domain.getMsgType() ? View.VISIBLE : View.GONE);
                // 点赞和评论特殊UI, 可动态隐藏掉
                if (!MessageVO2StarViewHelper.isStarAndCommViewShow()) {
                    mLikeBtn.setVisibility(View.INVISIBLE);
                    mNoLikeBtn.setVisibility(View.GONE);
                    mCommentBtn.setVisibility(View.GONE);
                    return;
                } else {
                    // When needLickCommentDanmaku is false, only the goods button is updated
                    // before the action area is shown.
                    if (needLickCommentDanmaku) {
                        mCommentBtn.setVisibility(View.VISIBLE);
                        // A comment total of 0 hides the count; for example, 3 shows "3".
                        mCommentView.setVisibility(domain.getCommentTotal() > 0 ? View.VISIBLE : View.GONE);
                        mCommentView.setText(String.valueOf(domain.getCommentTotal()));
                        if (chatInputOpenComponent == null) {
                            initInputContainer();
                        }

                        // With only the star view switched off, the comment controls stay but the
                        // like buttons are hidden, and the method again returns before showing the
                        // action area.
                        if (!MessageVO2StarViewHelper.isStarViewShow()) {
                            mLikeBtn.setVisibility(View.INVISIBLE);
                            mNoLikeBtn.setVisibility(View.GONE);
                            return;
                        } else {
                            // 已点赞, 则渲染点赞状态
                            if (mDomain.isLiked()) {
                                // The liked state is read from the mDomain field. When liked, the
                                // final animation frame is shown statically and the unliked button
                                // is hidden with its pulse cleared.
                                mLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.interactivite_like_anim_9));
                                mLikeBtn.setVisibility(View.VISIBLE);

                                if (mNoLikedAnimation != null) {
                                    mNoLikeBtn.clearAnimation();
                                }

                                mNoLikeBtn.setVisibility(View.GONE);
                            } else {
                                // 未点赞
                                mNoLikeBtn.setImageUrl(SchemeInfo.wrapRes(R.drawable.interactivite_no_like));
                                // When not liked, the pulsing unliked button is shown. The
                                // animation drawable is put back on the hidden liked button so
                                // refreshLiked can play it on the next like.
                                mNoLikeBtn.setVisibility(View.VISIBLE);
                                mNoLikeBtn.startAnimation(mNoLikedAnimation);

                                mLikeBtn.setImageDrawable(mLikedAnimation);
                                mLikeBtn.setVisibility(View.INVISIBLE);

                            }

                            // The like total uses the same rule as comments: 0 hides the count,
                            // and anything above 0 shows the number.
                            mLikeCountView.setVisibility(domain.getLikeTotal() > 0 ? View.VISIBLE : View.GONE);
                            mLikeCountView.setText(String.valueOf(domain.getLikeTotal()));

                            // 输入键盘
                            if (chatInputOpenComponent == null) {
                                initInputContainer();
                            }
                            // 入口进来调起输入框
                            if (domain.isCommEnter() && domain.getCommentTotal() <= 0) {
                                // A page opened from a comment entry on a message with no comments
                                // opens the input once. The flag is cleared first so later action
                                // refreshes don't reopen it.
                                domain.setCommEnter(false);
                                // 延时显示输入框
                                UIHandler.postDelayed(new Runnable() {
                                    // Runs 500 ms later and checks isFinishing again, since the
                                    // page may have closed in the meantime.
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            mInputContainer.setVisibility(View.VISIBLE);
                                            chatInputOpenComponent.showSoftInput();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                }

                // Reached only when neither switch check returned early.
                mActionView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void handleInteractiveDetailDanmaku(final InteractiveDetailDomain domain) {

        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The domain renders danmaku into the container first, and the container is shown
                // afterwards.
                domain.handleInteractiveDetailDanmaku(InteractiveDetailActivity.this, mDanmakuContainer);
                mDanmakuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshComment(final InteractiveDetailDomain domain) {

        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After a comment is handled, the input is closed, cleared and its keyboard
                // hidden. The count is updated only when the total is above zero, so a zero total
                // leaves the old text.
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();

                if (domain.getCommentTotal() > 0) {
                    mCommentView.setText(String.valueOf(domain.getCommentTotal()));
                    mCommentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void refreshLiked(final InteractiveDetailDomain domain) {

        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing changes when the like total is 0. Otherwise the liked button replaces
                // the unliked one, the frame animation starts and the count is shown.
                if (domain.getLikeTotal() > 0) {
                    if (mLikedAnimation != null) {
                        mNoLikeBtn.setVisibility(View.GONE);
                        mNoLikeBtn.clearAnimation();
                        mLikeBtn.setVisibility(View.VISIBLE);
                        // Starts the 720 ms frame sequence, which the delayed task stops after 800
                        // ms.
                        mLikedAnimation.start();
                        // After mLikedDuration (800 ms), the animation is stopped and the final
                        // state is chosen from mDomain.isLiked().
                        UIHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Skipped if the page is finishing. The null check covers
                                // onDestroy having released the animation within the 800 ms.
                                if (!isFinishing()) {
                                    if (mLikedAnimation != null) {
                                        mLikedAnimation.stop();
                                    }

                                    // Liked: the static ninth frame replaces the drawable. Not
                                    // liked: the unliked button and its pulse come back.
                                    if (mDomain.isLiked()) {
                                        mLikeBtn.setImageDrawable(getResources()
                                                .getDrawable(R.drawable.interactivite_like_anim_9));
                                    } else {
                                        mLikeBtn.setVisibility(View.INVISIBLE);
                                        mNoLikeBtn.setVisibility(View.VISIBLE);
                                        mNoLikeBtn.startAnimation(mNoLikedAnimation);
                                    }
                                }

                            }
                        }, mLikedDuration);
                    }

                    // The count is shown and updated even when the animation was skipped because
                    // mLikedAnimation was null.
                    mLikeCountView.setVisibility(View.VISIBLE);
                    mLikeCountView.setText(String.valueOf(domain.getLikeTotal()));
                }
            }
        });
    }

    @Override
    public void hidInteractiveDetailView() {

        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Hides title, action and danmaku areas with GONE. The goods tab is not touched
                // here or in showInteractiveDetailView.
                mTitleView.setVisibility(View.GONE);
                mActionView.setVisibility(View.GONE);
                mDanmakuContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showInteractiveDetailView() {

        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reverses hidInteractiveDetailView for the same three areas.
                mTitleView.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);
                mDanmakuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showInteractiveGoodsView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty goods list hides the tab. Otherwise the tab is shown, the hint
                // set, exposure recorded and the card layout chosen by list size.
                if (domain.getGoods() != null && domain.getGoods().size() > 0) {
                    mGoodsTab.setVisibility(View.VISIBLE);

                    // 提示文案
                    if (domain.getMsgType() == 102) {
                        // The hint text depends on message type: 102 and 105 each have their own
                        // text, and any other type keeps the hint's previous text.
                        mGoodsHint.setText("\u56fe\u7247\u4e2d\u7684\u5b9d\u8d1d");
                    } else if (domain.getMsgType() == 105) {
                        mGoodsHint.setText("\u89c6\u9891\u4e2d\u7684\u5b9d\u8d1d");
                    }

                    //UT 宝贝曝光统计
                    recordExposeGoods();

                    // Lists longer than three match none of the size branches, so the card views
                    // keep whatever they showed before.
                    if (domain.getGoods().size() == 1) {
                        // 单个宝贝
                        final Goods goods = domain.getGoods().get(0);
                        // 显示单个
                        mSingleGoodView.setVisibility(View.VISIBLE);
                        // Each click listener captures its Goods object. The item page URL is a
                        // fixed item-page address with goods.id appended, followed by a click
                        // record for that slot.
                        mSingleGoodView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + goods.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));

                                //UT 单个宝贝点击统计
                                recordClickGood("1");
                            }
                        });
                        mMultiGoodView.setVisibility(View.GONE);
                        mSingleGoodPic.setImageUrl(goods.pic_url);
                        mSingleGoodTitle.setText(goods.title);
                        mSingleGoodPrice.setText(goods.price);
                    } else if (domain.getGoods().size() == 2) {
                        // 两个宝贝
                        final Goods goods1 = domain.getGoods().get(0);
                        // With two items, slots 1 and 2 are filled and slot 3's hint and picture
                        // are hidden.
                        final Goods goods2 = domain.getGoods().get(1);
                        mSingleGoodView.setVisibility(View.GONE);
                        mMultiGoodView.setVisibility(View.VISIBLE);
                        mMultiGoodHint1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setImageUrl(goods1.pic_url);
                        mMultiGoodPrice1.setText(goods1.price);
                        mMultiGoodHint2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setImageUrl(goods2.pic_url);

                        // 事件处理添加
                        mMultiGoodPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + goods1.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));

                                //UT 多个宝贝点击统计
                                recordClickGood("1");
                            }
                        });

                        mMultiGoodPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + goods2.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));

                                //UT 多个宝贝点击统计
                                recordClickGood("2");
                            }
                        });

                        mMultiGoodPrice2.setText(goods2.price);
                        mMultiGoodHint3.setVisibility(View.GONE);
                        mMultiGoodPic3.setVisibility(View.GONE);
                    } else if (domain.getGoods().size() == 3) {
                        // 三个宝贝
                        final Goods goods1 = domain.getGoods().get(0);
                        // With three items, all three slots get picture, price and a click
                        // listener recording slots "1" to "3".
                        final Goods goods2 = domain.getGoods().get(1);
                        final Goods goods3 = domain.getGoods().get(2);

                        mSingleGoodView.setVisibility(View.GONE);
                        mMultiGoodView.setVisibility(View.VISIBLE);
                        mMultiGoodHint1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setImageUrl(goods1.pic_url);
                        mMultiGoodPrice1.setText(goods1.price);
                        mMultiGoodHint2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setImageUrl(goods2.pic_url);
                        mMultiGoodPrice2.setText(goods2.price);
                        mMultiGoodHint3.setVisibility(View.VISIBLE);
                        mMultiGoodPic3.setVisibility(View.VISIBLE);
                        mMultiGoodPic3.setImageUrl(goods3.pic_url);
                        mMultiGoodPrice3.setText(goods3.price);

                        // 事件处理添加
                        mMultiGoodPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + goods1.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));

                                //UT 多个宝贝点击统计
                                recordClickGood("1");
                            }
                        });

                        mMultiGoodPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + goods2.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));

                                //UT 多个宝贝点击统计
                                recordClickGood("2");
                            }
                        });

                        mMultiGoodPic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + goods3.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));

                                //UT 多个宝贝点击统计
                                recordClickGood("3");
                            }
                        });
                    }

                } else {
                    mGoodsTab.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void hideInteractiveGoodsView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the goods tab is hidden; the domain argument is not used.
                mGoodsTab.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideInteractiveLikeCommentDanmakuView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Title and action areas stay visible, but every control inside them and the
                // danmaku layer become INVISIBLE, so their layout space is kept.
                mTitleView.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);

                mGoodsBtn.setVisibility(View.INVISIBLE);
                mLikeCountView.setVisibility(View.INVISIBLE);
                mLikeBtn.setVisibility(View.INVISIBLE);
                mNoLikeBtn.setVisibility(View.INVISIBLE);
                mCommentView.setVisibility(View.INVISIBLE);
                mCommentBtn.setVisibility(View.INVISIBLE);
                mDanmakuContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void showInteractiveLikeCommentDanmakuView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Makes every control visible at once, including both like buttons, without
                // checking liked state, message type or counts.
                mTitleView.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);

                mGoodsBtn.setVisibility(View.VISIBLE);
                mLikeCountView.setVisibility(View.VISIBLE);
                mLikeBtn.setVisibility(View.VISIBLE);
                mNoLikeBtn.setVisibility(View.VISIBLE);
                mCommentView.setVisibility(View.VISIBLE);
                mCommentBtn.setVisibility(View.VISIBLE);
                mDanmakuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 输入区域设置
     */
    public void initInputContainer() {

        // 输入键盘
        chatInputOpenComponent = new InputComponent();
        // Assembles a new InputComponent into mContainer with default props, then moves its view
        // into mInputContainer at full width and wrap-content height, pinned to the bottom.
        InputContract.Props props = new InputContract.Props();
        mContainer.assembleComponent(chatInputOpenComponent, props);
        // The view is detached from whatever parent assembly gave it, because a View can be added
        // to only one parent.
        View v = chatInputOpenComponent.getUIView();
        // 从原父布局中移除, 放入输入容器
        if (v != null && (v.getParent() instanceof ViewGroup)) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.removeView(v);
        }

        FrameLayout.LayoutParams coverFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        coverFrameLayoutParams.gravity = Gravity.BOTTOM;

        v.setLayoutParams(coverFrameLayoutParams);

        mInputContainer.addView(v);
        // 添加输入框工具表情
        int emotinoLable = getStringIdByName("emoji_light");
        // Both labels are icon string ids looked up by name. The emotion tool uses them for its
        // title and its icon in two states.
        int keyboardLable = getStringIdByName("keyboard_light");
        // The emotion tool has id 2 at RIGHTIN; its "emotion" name is the event name that
        // eventProcessor routes to handleExpressionButton.
        ChatInputItemVO emotionItem = new ChatInputItemVO(2, "emotion",
            IChatInputView.ChatInputPosition.RIGHTIN);
        emotionItem.setTitle(Env.getApplication().getString(emotinoLable), Env.getApplication().getString(keyboardLable));
        emotionItem.setIconUrl(Env.getApplication().getString(emotinoLable), Env.getApplication().getString(keyboardLable));
        chatInputOpenComponent.addChatInputTool(emotionItem);
        // 添加发送按钮
        String inputSend = getResources().getString(R.string.alimp_chat_input_item_send);
        // The send tool has id 1 at the RIGHT position, size 48 by 30, and uses the same localized
        // label for both states.
        ChatInputItemVO send = new ChatInputItemVO(1, "send",
            IChatInputView.ChatInputPosition.RIGHT);
        send.setTitle(inputSend, inputSend);
        send.setContentDescription(inputSend, inputSend);
        send.setIconUrl(SchemeInfo.wrapRes(R.drawable.yb), SchemeInfo.wrapRes(R.drawable.yb));
        send.setSize(48, 30);
        chatInputOpenComponent.addChatInputTool(send);
        // 事件处理添加
        if (eventProcessor == null) {
            // Created only once, so the expression component and the input component bubble to the
            // same handler.
            eventProcessor = new EventProcessor() {
                @Override
                public boolean handleEvent(BubbleEvent<?> event) {
                    // Known event names are handled here and return true; any other name falls
                    // through to the superclass.
                    if (TextUtils.equals(event.name, "emotion")) {
                        handleExpressionButton(event);
                        return true;
                    } else if (TextUtils.equals(event.name, "click_expression")) {
                        handleExpressionClick(event);
                        return true;
                    } else if (TextUtils.equals(event.name, "event.message.inputStop")) {//输入结束，隐藏输入区域
                        // Input stop only hides the container and, unlike the other close paths,
                        // does not clear the text.
                        mInputContainer.setVisibility(View.GONE);
                        return true;
                    } else if (TextUtils.equals(event.name, "send")) {
                        // The text is trimmed before sending; for example, "  hi " is sent as
                        // "hi", and whitespace-only text or a null domain sends nothing.
                        String commentText = chatInputOpenComponent.getInputText().toString();
                        commentText = commentText.trim();
                        if (!TextUtils.isEmpty(commentText) && mDomain != null) {
                            // 评论UT
                            UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ChatInteractDetail_Comment", null, null);

                            // 发送评论
                            mDomain.onSendComment(commentText);
                        }
                        // "send" is reported as handled even when nothing was sent.
                        return true;
                    }
                    // Names not matched above fall back to the default EventProcessor handling.
                    return super.handleEvent(event);
                }
            };
        }
        // Set after the processor exists so input events bubble to it from the first keystroke.
        chatInputOpenComponent.setDispatchParent(eventProcessor);
    }

    private int getStringIdByName(String name) {
        // Builds the resource name from the "uik_icon_" prefix; for example, "emoji_light" becomes
        // "uik_icon_emoji_light". getIdentifier returns 0 when no such string exists.
        return Env.getApplication().getResources().getIdentifier("uik_icon_" + name, "string", Env.getApplication().getPackageName());
    }

    /**
     * UT
     */
    public void recordClickGood(String clickNum) {
        // 宝贝点击统计
        HashMap<String, String> param = new HashMap<>(4);
        // Sends biz type, message id, goods count and the clicked slot number ("1" to "3"), all as
        // strings.
        param.put("bizType", String.valueOf(mDomain.getBizType()));
        param.put("MessageId", mDomain.getMessageId());
        param.put("GoodsNum", String.valueOf(mDomain.getGoods().size()));
        param.put("clickNum", clickNum);
        UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "WithGoods_Click", null, param);
    }

    /**
     * Same parameters as recordClickGood minus the slot number; called once per
     * showInteractiveGoodsView call with a non-empty list.
     */
    public void recordExposeGoods() {
        HashMap<String, String> param = new HashMap<>(4);
        param.put("bizType", String.valueOf(mDomain.getBizType()));
        param.put("MessageId", mDomain.getMessageId());
        param.put("GoodsNum", String.valueOf(mDomain.getGoods().size()));
        UTWrapper.recordExpose("Page_ChatInteract_Detail", "WithGoods_Show", null, param);
    }

    /**
     * Records the history-entry click tagged only with the domain's biz type.
     */
    private void recordClickHistory() {
        HashMap<String, String> param = new HashMap<>(4);
        param.put("bizType", String.valueOf(mDomain.getBizType()));
        UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ViewAll_Click", null, param);
    }

}
