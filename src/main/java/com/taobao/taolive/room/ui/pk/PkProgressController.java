/*
 * Drives the head-to-head score bar of a live-room PK. It inflates the bar from a stub, shows both
 * anchors' scores, a topic line and a countdown, and handles taps on the favor buttons. Scores
 * arrive as type-1060 messages from the video engine and are kept only when their game id matches
 * the PK id stored by setPKStatus. getPKResultPair then splits them into this room's score and the
 * opponent's, and updateProgress moves the bar's secondary progress and the indicator marker in
 * step. The views exist only after initView inflates the stub, and onDestroy removes the message
 * listener that the constructor registers. On low-level devices the bar jumps instead of
 * animating, and the favor tap skips its animation.
 */
package com.taobao.taolive.room.ui.pk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.pk.PKGameModel;
import com.taobao.taolive.room.business.pk.PKGameResultModel;
import com.taobao.taolive.room.business.pk.PKInfoModel;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

public class PkProgressController implements IPKViewLifeCycle, TBMessageProvider.IMessageListener {
    /**
     * When this hook is non-null, each method below hands its arguments to ipc$dispatch and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Bounds for this side's share, in thousandths of the bar, so neither side's segment drops
     * below 13.5% even when one score dwarfs the other.
     */
    private static final int PROGRESS_MAX = 865;
    private static final int PROGRESS_MIN = 135;
    private String bUserId;
    public Context mContext;
    private View mContainer;
    private ImageView mLeftAddFavorView;
    private TextView mMyAnchorScoreView;
    private TextView mOtherAnchorScoreView;
    public String mPKStatus;
    private String mPKTopic;
    private LinearLayout mPkCountDownLayout;
    public PKGameModel mPkGameModel;
    private String mPkId;
    private String mPkType;
    private ImageView mRightAddFavorView;
    private String mRoomId;
    private long myAnchorScore;
    private long otherAnchorScore;
    private TextView pkCountDownTextView;
    private ImageView pkIndicatorBgView;
    public FrameLayout pkIndicatorView;
    public ProgressBar pkProgressBar;
    private TextView pkTopicTextView;
    private RelativeLayout progressLayout;
    /**
     * Set once in init and read by setProgressAnimation and processClickFavor.
     */
    private boolean lowDevice = false;

    public PkProgressController(Context context) {
        this.mContext = context;
        init();
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The filter passes only message type 1060, and the registration lasts until
            // onDestroy.
            TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
                public static transient volatile IpChange $ipChange;

                public boolean filter(int messageType) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, Integer.valueOf(messageType)})).booleanValue();
                    } else if (messageType == 1060) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Ends true only when the device level is 2 and PK animation is off in config. Any
            // other level, or animation switched on, gives false.
            boolean isLowDevice = true;
            if (TBLiveGlobals.getDeviceLevel() != 2 || TaoLiveConfig.getEnablePkAnim()) {
                isLowDevice = false;
            }
            this.lowDevice = isLowDevice;
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    /**
     * Inflates the bar only when handed a ViewStub. Any other view just returns the container
     * already held, which is null if no stub was inflated earlier.
     */
    public View initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/view/View;)Landroid/view/View;", new Object[]{this, view});
        } else if (view instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) view;
            viewStub.setLayoutResource(R.layout.yz);
            this.mContainer = viewStub.inflate();
            initPKProgressView();
            return this.mContainer;
        } else {
            return this.mContainer;
        }
    }

    /**
     * Binds the views and tap handlers. The left tap target runs processClickFavor, the right
     * favor icon only shows a toast, and the countdown area opens the game's notice URL when there
     * is one.
     */
    private void initPKProgressView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLeftAddFavorView = (ImageView) this.mContainer.findViewById(R.id.blm);
            this.mMyAnchorScoreView = (TextView) this.mContainer.findViewById(R.id.bmm);
            this.mOtherAnchorScoreView = (TextView) this.mContainer.findViewById(R.id.bmn);
            this.mContainer.findViewById(R.id.bln).setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        PkProgressController.this.processClickFavor();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            this.mRightAddFavorView = (ImageView) this.mContainer.findViewById(R.id.blt);
            this.mRightAddFavorView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Status "2" shows the ae7 text. Any other status shows ae9, the same text
                        // processClickFavor shows for status "3".
                        boolean equals = TextUtils.equals(PkProgressController.this.mPKStatus, "2");
                        Resources resources = PkProgressController.this.mContext.getApplicationContext().getResources();
                        String string = resources.getString(R.string.ae9);
                        if (equals) {
                            string = PkProgressController.this.mContext.getApplicationContext().getResources().getString(R.string.ae7);
                        }
                        // Cancelling first drops the shared toast, so showToast builds a new one
                        // instead of changing the text of one still on screen.
                        ToastUtils.cancelToast();
                        ToastUtils.showToast(PkProgressController.this.mContext.getApplicationContext(), string);
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            this.mPkCountDownLayout = (LinearLayout) this.mContainer.findViewById(R.id.bmf);
            this.mPkCountDownLayout.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Does nothing until setPKStatus has supplied a game model with a
                        // non-empty notice URL.
                        if (!(PkProgressController.this.mPkGameModel == null || TextUtils.isEmpty(PkProgressController.this.mPkGameModel.noticeUrl))) {
                            TLiveAdapter.getInstance().getNavAdapter().nav(PkProgressController.this.mContext, PkProgressController.this.mPkGameModel.noticeUrl, null);
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            this.pkCountDownTextView = (TextView) this.mContainer.findViewById(R.id.bmo);
            this.pkTopicTextView = (TextView) this.mContainer.findViewById(R.id.bmu);
            this.pkProgressBar = (ProgressBar) this.mContainer.findViewById(R.id.bmv);
            this.pkIndicatorView = (FrameLayout) this.mContainer.findViewById(R.id.bmp);
            this.pkIndicatorBgView = (ImageView) this.mContainer.findViewById(R.id.bmq);
            // The indicator background animation starts once here, and later score updates don't
            // restart it.
            Animation loadAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.co);
            this.pkIndicatorBgView.startAnimation(loadAnimation);
            this.progressLayout = (RelativeLayout) this.mContainer.findViewById(R.id.blp);
            // 500 thousandths is the midpoint, so both sides start even.
            this.pkProgressBar.setSecondaryProgress(500);
            int width = this.pkProgressBar.getWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.pkIndicatorView.getLayoutParams();
            // Puts the marker's centre at half the bar width. The marker is treated as 6dp wide,
            // so half of that is taken off the left margin.
            layoutParams.leftMargin = (width / 2) - (AndroidUtils.dip2px(this.mContext, 6.0f) / 2);
            this.pkIndicatorView.setLayoutParams(layoutParams);
            return;
        }
        ipChange.ipc$dispatch("initPKProgressView.()V", new Object[]{this});
    }

    /**
     * Does nothing until initView has bound the countdown text.
     */
    public void updateCountView(long millis) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = this.pkCountDownTextView;
            if (textView != null) {
                textView.setText(getCountDownTextString(millis));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateCountView.(J)V", new Object[]{this, new Long(millis)});
    }

    /**
     * Formats a span of milliseconds as [HH:]MM:SS with zero padding, and shows hours only when
     * nonzero. Example: 3,725,000 ms is 3725 s and 62 min, so hours 1, minutes 2 and seconds 5
     * give "01:02:05". 59,000 ms gives "00:59". Any part below one second is dropped.
     */
    private String getCountDownTextString(long millis) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getCountDownTextString.(J)Ljava/lang/String;", new Object[]{this, new Long(millis)});
        }
        StringBuilder sb = new StringBuilder();
        long totalSeconds = millis / 1000;
        long totalMinutes = totalSeconds / 60;
        int hours = (int) (totalMinutes / 60);
        int minutes = (int) (totalMinutes % 60);
        int seconds = (int) (totalSeconds % 60);
        // Ten hours or more print without padding, so 12 gives "12:".
        if (hours >= 10) {
            sb.append(hours);
            sb.append(":");
        } else if (hours > 0) {
            sb.append("0");
            sb.append(hours);
            sb.append(":");
        }
        if (minutes >= 10) {
            sb.append(minutes);
            sb.append(":");
        } else {
            sb.append("0");
            sb.append(minutes);
            sb.append(":");
        }
        if (seconds >= 10) {
            sb.append(seconds);
        } else {
            sb.append("0");
            sb.append(seconds);
        }
        return sb.toString();
    }

    /**
     * Only stores the PK context and refreshes no view. mPkId filters incoming messages, bUserId
     * picks the opponent's score, and the status, type and game model steer the tap handlers.
     */
    public void setPKStatus(String pkStatus, String pkId, String pkType, PKGameModel gameModel, String userId, String roomId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPKStatus = pkStatus;
            this.mPkId = pkId;
            this.mPkType = pkType;
            this.mPkGameModel = gameModel;
            this.bUserId = userId;
            this.mRoomId = roomId;
            return;
        }
        ipChange.ipc$dispatch("setPKStatus.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/room/business/pk/PKGameModel;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, pkStatus, pkId, pkType, gameModel, userId, roomId});
    }

    /**
     * Type "2" puts the a_p icon on both sides, and any other type, null included, puts a_n. The
     * icons must already be bound by initView.
     */
    private void updatePKProgressView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.equals(this.mPkType, "2")) {
                this.mLeftAddFavorView.setImageResource(R.drawable.a_p);
                this.mRightAddFavorView.setImageResource(R.drawable.a_p);
                return;
            }
            this.mLeftAddFavorView.setImageResource(R.drawable.a_n);
            this.mRightAddFavorView.setImageResource(R.drawable.a_n);
            return;
        }
        ipChange.ipc$dispatch("updatePKProgressView.()V", new Object[]{this});
    }

    /**
     * Score labels depend on the type, so they are redrawn with the last cached scores only when
     * the type actually changes. Icons are refreshed on every call.
     */
    public void setPkType(String pkType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.equals(this.mPkType, pkType)) {
                this.mPkType = pkType;
                updateScoreView(this.myAnchorScore, this.otherAnchorScore);
            }
            updatePKProgressView();
            return;
        }
        ipChange.ipc$dispatch("setPkType.(Ljava/lang/String;)V", new Object[]{this, pkType});
    }

    public void setPKTopic(String topic) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPKTopic = topic;
            updateTopicView();
            return;
        }
        ipChange.ipc$dispatch("setPKTopic.(Ljava/lang/String;)V", new Object[]{this, topic});
    }

    /**
     * A null or empty topic hides the line instead of showing it blank.
     */
    public void updateTopicView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = this.pkTopicTextView;
            if (textView != null) {
                if (!TextUtils.isEmpty(this.mPKTopic)) {
                    this.pkTopicTextView.setText(this.mPKTopic);
                    this.pkTopicTextView.setVisibility(View.VISIBLE);
                    return;
                }
                textView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateTopicView.()V", new Object[]{this});
    }

    /**
     * Moves the secondary progress and the marker from fromProgress to toProgress. The marker's
     * left margin is bar width × progress / 1000 minus half of 6dp, so on a 600px bar, 750 puts
     * the marker's centre at 450px. Low-level devices jump straight to the end value. Others
     * animate over 500 ms with ease-in-out and recompute the margin on each frame.
     */
    private void setProgressAnimation(final ProgressBar progressBar, int fromProgress, int toProgress) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (progressBar != null) {
                if (this.lowDevice) {
                    progressBar.setSecondaryProgress(toProgress);
                    int width = (int) (((((float) this.pkProgressBar.getWidth()) * 1.0f) / 1000.0f) * ((float) toProgress));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.pkIndicatorView.getLayoutParams();
                    layoutParams.leftMargin = width - (AndroidUtils.dip2px(this.mContext, 6.0f) / 2);
                    this.pkIndicatorView.setLayoutParams(layoutParams);
                    return;
                }
                ValueAnimator duration = ValueAnimator.ofInt(new int[]{fromProgress, toProgress}).setDuration(500L);
                duration.setInterpolator(new AccelerateDecelerateInterpolator());
                duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The animated value is read back through its string form and parsed
                            // as an int.
                            String animatedValue = String.valueOf(valueAnimator.getAnimatedValue());
                            if (!TextUtils.isEmpty(animatedValue)) {
                                int intValue = Integer.valueOf(animatedValue).intValue();
                                progressBar.setSecondaryProgress(intValue);
                                int width = (int) (((((float) PkProgressController.this.pkProgressBar.getWidth()) * 1.0f) / 1000.0f) * ((float) intValue));
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PkProgressController.this.pkIndicatorView.getLayoutParams();
                                layoutParams.leftMargin = width - (AndroidUtils.dip2px(PkProgressController.this.mContext, 6.0f) / 2);
                                PkProgressController.this.pkIndicatorView.setLayoutParams(layoutParams);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    }
                });
                duration.start();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setProgressAnimation.(Landroid/widget/ProgressBar;II)V", new Object[]{this, progressBar, Integer.valueOf(fromProgress), Integer.valueOf(toProgress)});
    }

    /**
     * Caches both scores so setPkType can redraw the labels later. Both texts use one label,
     * chosen by whether the type is "1". The two format resources take their arguments in opposite
     * order: label then number for this side, number then label for the opponent.
     */
    private void updateScoreView(long myScore, long otherScore) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.myAnchorScore = myScore;
            this.otherAnchorScore = otherScore;
            TextView textView = this.mMyAnchorScoreView;
            String scoreLabel = "\u4eba\u6c14";
            if (textView != null) {
                textView.setText(String.format(this.mContext.getString(R.string.ae_), new Object[]{TextUtils.equals(this.mPkType, "1") ? "\u79cd\u8349" : scoreLabel, NumberUtils.formatPKNumber(myScore)}));
                this.mMyAnchorScoreView.setVisibility(View.VISIBLE);
            }
            TextView textView2 = this.mOtherAnchorScoreView;
            if (textView2 != null) {
                Object[] formatArgs = new Object[2];
                formatArgs[0] = NumberUtils.formatPKNumber(otherScore);
                if (TextUtils.equals(this.mPkType, "1")) {
                    scoreLabel = "\u79cd\u8349";
                }
                formatArgs[1] = scoreLabel;
                textView2.setText(String.format(this.mContext.getString(R.string.aea), formatArgs));
                this.mOtherAnchorScoreView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateScoreView.(JJ)V", new Object[]{this, new Long(myScore), new Long(otherScore)});
    }

    public void updateProgress(long myScore, long otherScore) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // When neither score is above zero, the bar resets to the 500 midpoint instead of
            // dividing by a zero total.
            if (this.pkProgressBar == null || (myScore <= 0 && otherScore <= 0)) {
                ProgressBar progressBar = this.pkProgressBar;
                if (progressBar != null) {
                    progressBar.setSecondaryProgress(500);
                    int width = (int) (((((float) this.pkProgressBar.getWidth()) * 1.0f) / 1000.0f) * 500.0f);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.pkIndicatorView.getLayoutParams();
                    layoutParams.leftMargin = width - (AndroidUtils.dip2px(this.mContext, 6.0f) / 2);
                    this.pkIndicatorView.setLayoutParams(layoutParams);
                    if (this.progressLayout.getVisibility() != 0) {
                        this.progressLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // This side's share in thousandths. Scores of 300 against 100 give 300000 / 400 =
                // 750, and 10 against 990 give 10, which the clamp raises to 135.
                int i = (int) (((myScore * 1000) * 1.0f) / ((float) (myScore + otherScore)));
                if (i < 135) {
                    i = 135;
                } else if (i > 865) {
                    i = PROGRESS_MAX;
                }
                // Animates from wherever the bar stands now, so each update continues from the
                // last one.
                int secondaryProgress = this.pkProgressBar.getSecondaryProgress();
                setProgressAnimation(this.pkProgressBar, secondaryProgress, i);
                if (this.progressLayout.getVisibility() != 0) {
                    this.progressLayout.setVisibility(View.VISIBLE);
                }
            }
            // Labels, icons and topic are refreshed on every call, including the reset path.
            updateScoreView(myScore, otherScore);
            updatePKProgressView();
            updateTopicView();
            return;
        }
        ipChange.ipc$dispatch("updateProgress.(JJ)V", new Object[]{this, new Long(myScore), new Long(otherScore)});
    }

    /**
     * Status "3" blocks the action and shows the ae9 toast. Otherwise type "1" asks the room to
     * show the goods package and tracks a buy click. Any other type posts the PK favor event,
     * posts the room favor event with the current video topic when video info exists, and tracks a
     * like click.
     */
    public void processClickFavor() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.equals(this.mPKStatus, "3")) {
                ToastUtils.cancelToast();
                ToastUtils.showToast(this.mContext.getApplicationContext(), this.mContext.getText(R.string.ae9));
                return;
            }
            if (!this.lowDevice) {
                this.mLeftAddFavorView.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.ck));
            }
            if (TextUtils.equals(this.mPkType, "1")) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
                PKTrackUtil.clickTrack("VideoCallPK-buy", this.bUserId, this.mRoomId, this.mPkId);
                return;
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.send_favor");
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.send_favor", videoInfo.topic);
            }
            PKTrackUtil.clickTrack("VideoCallPK-like", this.bUserId, this.mRoomId, this.mPkId);
            return;
        }
        ipChange.ipc$dispatch("processClickFavor.()V", new Object[]{this});
    }

    /**
     * Only unregisters the message listener and leaves the views as they are.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * Acts only on string messages of type 1060 whose game id equals mPkId. The comparison uses
     * TextUtils.equals, so two nulls also match. When both scores come back as zero nothing is
     * updated, so a message without scores never resets the bar.
     */
    public void onMessageReceived(int messageType, Object message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (messageType == 1060) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onMessageReceived ");
                if (message instanceof String) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onMessageReceived msg progress");
                    // Parses the message text with fastjson into the PK info model, which must
                    // carry the game DTO to go further.
                    PKInfoModel infoModel = JSON.parseObject(String.valueOf(message), PKInfoModel.class);
                    if (!(infoModel == null || infoModel.bbLinkPkGameDTO == null)) {
                        PKGameModel gameModel = infoModel.bbLinkPkGameDTO;
                        if (TextUtils.equals(gameModel.id, this.mPkId)) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onMessageReceived pkid " + this.mPkId + " msg = " + JSON.toJSONString(gameModel.gameResult));
                            Pair<Long, Long> resultPair = getPKResultPair(gameModel);
                            if (resultPair.first.longValue() > 0 || resultPair.second.longValue() > 0) {
                                updateProgress(resultPair.first.longValue(), resultPair.second.longValue());
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, Integer.valueOf(messageType), message});
    }

    /**
     * Returns the current anchor's score first and the opposing anchor's score second.
     */
    private Pair<Long, Long> getPKResultPair(PKGameModel gameModel) {
        // The first score is read under the current video's broadcaster accountId and the second
        // under bUserId. A missing key, missing video info or empty bUserId leaves that score at
        // 0. A null model or null result gives (0, 0).
        IpChange ipChange = $ipChange;
        long otherScore = 0;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Pair) ipChange.ipc$dispatch("getPKResultPair.(Lcom/taobao/taolive/room/business/pk/PKGameModel;)Landroid/util/Pair;", new Object[]{this, gameModel});
        } else if (gameModel == null || gameModel.gameResult == null) {
            return new Pair<>(0L, 0L);
        } else {
            long myScore = 0;
            try {
                PKGameResultModel gameResult = gameModel.gameResult;
                // An exception while reading this side's score, such as an absent score map,
                // leaves it at 0 and still lets the opponent lookup run. The outer catch guards
                // that second lookup.
                try {
                    if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null && gameResult.score.containsKey(TBLiveGlobals.getVideoInfo().broadCaster.accountId)) {
                        myScore = gameResult.score.get(TBLiveGlobals.getVideoInfo().broadCaster.accountId).longValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(this.bUserId)) {
                    if (gameResult.score.containsKey(this.bUserId)) {
                        otherScore = gameResult.score.get(this.bUserId).longValue();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return new Pair<>(Long.valueOf(myScore), Long.valueOf(otherScore));
        }
    }
}
