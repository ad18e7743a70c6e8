/*
 * Feeds a RecyclerView of live-room chat rows, keeping only enter, follow, text-comment and trade
 * messages and capping the list at 200 with the oldest dropped first. The constructor starts
 * several asynchronous loads: the VIP and APASS badge images, and a component list whose contents
 * decide whether comment rows may show a fans-level icon. Messages arrive through addItem or
 * addItems, which filter them with isValid and then refresh the list. onBindViewHolder hands each
 * message to the holder's bindData, which resets the recycled row and styles it by message type.
 * Images that load later are kept in fields or in mDrawable4Chat, and no refresh is triggered when
 * they arrive, so they appear only on rows bound after the load has finished.
 */
package com.taobao.taolive.room.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.imageload.ITImageLoadListener;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.ChatMessage.MessageType;
import com.taobao.taolive.sdk.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间评论列表，只保留进场、关注、评论和购买消息
 */

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {

    public   Context                                 mContext;
    /**
     * Set true when the component-list request ends, whether it succeeded, failed or hit a system
     * error, so it records that the request is over, not that it succeeded.
     */
    public   boolean                                 mRequestComponentListFinished;
    /**
     * Stays null until a successful response of the expected type arrives; until then
     * isSupportRankComponent returns false.
     */
    public   MtopMediaplatformDetailComponentlistResponse mComponentlistResponse;


    /**
     * Display order is arrival order, so index 0 is the oldest message and is the first one
     * removed when the cap is exceeded.
     */
    private   ArrayList<ChatMessage> mMessageList;
    private static final String      TAG           = "ChatListAdapter";
    private static final int         MAX_SIZE      = 200;
    public   Drawable                commentDrawable;

    /**
     * Fans-level icon cache keyed by the "fanLevel" render value, filled asynchronously by
     * getFansLevelDrawable.
     */
    public HashMap<String, Drawable> mDrawable4Chat                       = new HashMap<>();
    /**
     * Both badges stay null until their image loads succeed; while null, getCommentEffectIcon adds
     * no badge.
     */
    public   Drawable                mVipDrawable = null;
    public   Drawable                mApassDrawable = null;

    public ChatListAdapter(Context context) {
        mContext = context;
        mMessageList = new ArrayList<>();
        getVipDrawable();
        getApassDrawable();
        //请求组件列表
        ComponentListInfo.getInstance().getComponentList(new INetworkListener() {
            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                mRequestComponentListFinished = true;
                // A success result of any other type still marks the request finished but leaves
                // the response null, which hides the rank-dependent icon.
                if (netBaseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
                    mComponentlistResponse = (MtopMediaplatformDetailComponentlistResponse) netBaseOutDo;
                }
            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {
                mRequestComponentListFinished = true;
            }

            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {
                mRequestComponentListFinished = true;
            }
        });
    }

    /**
     * Scans the component list for an entry whose fedName matches the intimacy-rank component; any
     * null link in the response chain, or an empty result list, gives false.
     */
    public boolean isSupportRankComponent() {
        if (mComponentlistResponse == null || mComponentlistResponse.getData() == null || mComponentlistResponse.getData().result == null) {
            return false;
        }
        ArrayList<MtopMediaplatformDetailComponentlistResponseData.Component> components = mComponentlistResponse.getData().result;
        int length = components.size();
        for (int i = 0; i < length; i++) {
            if ("@ali/rax-live-intimacy-rank".equals(components.get(i).fedName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (mMessageList != null) {
            return mMessageList.size();
        } else {
            return 0;
        }
    }

    /**
     * Loads the APASS badge once; the null check skips the fetch when the drawable is already
     * cached. A failed load leaves the field null and nothing retries it.
     */
    private void getApassDrawable() {
        if (mApassDrawable != null) {
            return;
        }
        String apassComment = TaoLiveConfig.getApassCommentIcon();
        TLiveAdapter.getInstance().getImageLoader().load(apassComment).setImageLoadListener(new ITImageLoadListener() {
            @Override
            public void onSuccess(Object drawable) {
                if (drawable instanceof Drawable) {
                    mApassDrawable = (Drawable) drawable;
                }
            }

            @Override
            public void onError(Object errorMsg) {
            }
        }).fetch();
    }

    /**
     * Same one-time load as getApassDrawable, for the VIP badge.
     */
    private void getVipDrawable() {
        if (mVipDrawable != null) {
            return;
        }
        String vipComment = TaoLiveConfig.getVipCommentIcon();
        TLiveAdapter.getInstance().getImageLoader().load(vipComment).setImageLoadListener(new ITImageLoadListener() {
            @Override
            public void onSuccess(Object drawable) {
                if (drawable instanceof Drawable) {
                    mVipDrawable = (Drawable) drawable;
                }
            }

            @Override
            public void onError(Object errorMsg) {
            }
        }).fetch();
    }

    /**
     * Only these four types can enter the list; every other type and null are dropped by both add
     * methods.
     */
    private boolean isValid(ChatMessage msg) {
        return msg != null && (msg.mType == MessageType.ENTER || msg.mType == MessageType.FOLLOW
            || msg.mType == MessageType.TXT || msg.mType == MessageType.TRADE);
    }

    public void clear() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears only the VIP badge. The APASS badge, the fans-level cache and the messages stay, and
     * the VIP badge is reloaded only by the constructor.
     */
    public void destory() {
        mVipDrawable = null;
    }

    /**
     * The batch path filters and trims but does not merge consecutive ENTER messages the way
     * addItem does.
     */
    public void addItems(ArrayList<ChatMessage> messages) {
        if (messages != null && messages.size() > 0) {
            ArrayList<ChatMessage> filters = new ArrayList<ChatMessage>();
            for (ChatMessage msg : messages) {
                if (isValid(msg)) {
                    filters.add(msg);
                }
            }

            if (filters.size() > 0) {
                // For example, 190 stored messages plus 30 valid new ones make 220, so the loop
                // below removes the 20 oldest to get back to 200.
                mMessageList.addAll(filters);

                if (mMessageList.size() > MAX_SIZE) {
                    // 超出上限时从头部删除最早的消息
                    while (mMessageList.size() > MAX_SIZE) {
                        mMessageList.remove(0);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public void setCommentBackgroundDrawable(Drawable drawable) {
        this.commentDrawable = drawable;
    }

    /**
     * Adds one live message. An ENTER that follows another ENTER updates the last row instead of
     * adding a new one.
     */
    public void addItem(ChatMessage msg) {
        if (msg != null && mMessageList != null) {
            if (!isValid(msg)) {
                return;
            }
            // Merging keeps the list from filling with a separate row for every entry; the
            // incoming message object itself is discarded.
            if (msg.mType == MessageType.ENTER && mMessageList.size() > 0) {
                ChatMessage last = mMessageList.get(mMessageList.size() - 1);
                //代表最后一条消息是进场消息
                if (last.mType == MessageType.ENTER) {
                    // The last row's user list is replaced, not extended, and bindData shows the
                    // final user of that list, which is the newest arrival.
                    last.mEnterUsers.clear();
                    last.mEnterUsers.addAll(msg.mEnterUsers);
                    notifyDataSetChanged();
                    return;
                }
            }

            mMessageList.add(msg);
            // Removing a single item is enough because every add path leaves at most MAX_SIZE
            // entries, so one append can overflow by one at most.
            if (mMessageList.size() > MAX_SIZE) {
                mMessageList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an empty list or an out-of-range position instead of throwing.
     */
    public ChatMessage getItem(int pos) {
        if (mMessageList != null && mMessageList.size() > 0) {
            if (pos >= 0 && pos < mMessageList.size()) {
                return mMessageList.get(pos);
            }
        }
        return null;
    }

    public void removeItem(int pos) {
        if (mMessageList != null && mMessageList.size() > 0) {
            if (pos >= 0 && pos < mMessageList.size()) {
                mMessageList.remove(pos);
                // Notifies only the removed slot so the RecyclerView can animate the removal
                // rather than rebinding everything.
                notifyItemRemoved(pos);
            }
        }
    }


    @Override
    public void onBindViewHolder(ChatListAdapter.MsgItemViewHolder holder, int position) {
        ChatMessage msg = mMessageList.get(position);
        holder.bindData(msg);
    }

    @Override
    public ChatListAdapter.MsgItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view =  null;
        if (TBLiveGlobals.isCustomServiceRoom()) {
            // Inflating with the application context means the row takes the application theme
            // instead of the parent view's.
            view = LayoutInflater.from(GardeLixAdapters.getGlobalAdapter().getApplication())
                    .inflate(R.layout.x5, viewGroup, false);
        } else {
            view = LayoutInflater.from(GardeLixAdapters.getGlobalAdapter().getApplication())
                    .inflate(R.layout.yu, viewGroup, false);
        }

        MsgItemViewHolder holder = new MsgItemViewHolder(view);
        return holder;
    }

    /**
     * Fetches a fans-level icon and caches it under its level key; empty key or URL does nothing.
     * Nothing rebinds rows when the load finishes.
     */
    private void getFansLevelDrawable(final String key, String resUrl) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(resUrl)) {
            return;
        }
        TLiveAdapter.getInstance().getImageLoader().load(resUrl).setImageLoadListener(new ITImageLoadListener() {
            @Override
            public void onSuccess(Object drawable) {
                if (drawable instanceof Drawable) {
                    mDrawable4Chat.put(key, (Drawable) drawable);
                }
            }

            @Override
            public void onError(Object errorMsg) {
            }
        }).fetch();
    }

    /**
     * Returns the cached icon for the message's fan level, or null while it is not cached yet, in
     * which case it starts a load so a later bind can find it.
     */
    public Drawable getLevelDrawable4Chat(HashMap<String, String> hashMap) {
        Drawable drawable = null;
        String key = null;
        if (hashMap != null && hashMap.get("fanLevel") != null) {
            key = hashMap.get("fanLevel");
        }
        if (!TextUtils.isEmpty(key)) {
            drawable = mDrawable4Chat.get(key);
            if (drawable == null) {
                String resUrl = FansLevelInfo.getInstace().getFansLevelIconSmall(key);
                getFansLevelDrawable(key, resUrl);
            }
        }

        return drawable;
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {
        public View              container;
        public TextView          mContent;
        public ImageView         mIcon;
        public AliUrlImageView   mFansLevel;
        /**
         * Holds a delayed name animation; bindData stops and clears it before the holder is
         * reused.
         */
        private EnterRunnalbe    mRunnable;
        public View              mChatBlockView;
        public AliUrlImageView                    mGoodPic;

        public MsgItemViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            mContent     = itemView.findViewById(R.id.bim);
            mIcon        = itemView.findViewById(R.id.bin);
            mFansLevel   = itemView.findViewById(R.id.bnz);
            mGoodPic     = itemView.findViewById(R.id.bj1);
            mChatBlockView = itemView.findViewById(R.id.bj0);

        }


        /**
         * Shows the first commodity's picture and makes the chat block open that commodity's URL;
         * a missing list, a null first entry or an empty picture leaves it hidden.
         */
        private void setChatMsgGoodPic(final ChatMessage msg) {
            if (msg != null && mGoodPic != null) {
                mGoodPic.setVisibility(View.GONE);
                if (msg.commodities != null && msg.commodities.size() > 0 && msg.commodities.get(0) != null) {
                    if (!TextUtils.isEmpty(msg.commodities.get(0).picture)) {
                        mGoodPic.setImageUrl(msg.commodities.get(0).picture);
                        mGoodPic.setVisibility(View.VISIBLE);
                        if (mChatBlockView != null) {
                            mChatBlockView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener reads msg.commodities when clicked, so it uses
                                    // the list as it is at click time, not as it was at bind time.
                                    NavUtils.nav(mContext, msg.commodities.get(0).url);
                                    TrackUtils.trackBtnWithExtras("comment_ask");
                                }
                            });
                        }
                    }
                }
            }
        }

        public void bindData(ChatMessage msg) {
            if (msg != null) {
                if (mRunnable != null) {
                    mContent.removeCallbacks(mRunnable);
                    mRunnable.stop();
                    mRunnable = null;
                }
                // Rows are recycled, so every view and listener is reset first; otherwise a
                // comment row's product picture or click handler would carry over to an enter or
                // follow row.
                mContent.setVisibility(View.GONE);
                mIcon.setVisibility(View.GONE);
                if (mGoodPic != null) {
                    mGoodPic.setVisibility(View.GONE);
                }
                if (mChatBlockView != null) {
                    mChatBlockView.setOnClickListener(null);
                }

                switch (msg.mType) {
                    case ENTER:
                        // 按ENTER，FOLLOW，TRADE 来判断消息类型
                        itemView.setBackgroundDrawable(GardeLixAdapters.getGlobalAdapter().getApplication().getResources()
                                                           .getDrawable(R.drawable.r7));
                        mContent.setVisibility(View.VISIBLE);
                        mContent.setTextColor(GardeLixAdapters.getGlobalAdapter().getApplication().getResources().getColor(
                            R.color.a1s));
                        // Assumes mEnterUsers is non-empty; an empty list would throw here.
                        mContent.setText(msg.mEnterUsers.get(msg.mEnterUsers.size() - 1).name + " 进入直播间");
                        break;
                    case FOLLOW:
                        itemView.setBackgroundDrawable(GardeLixAdapters.getGlobalAdapter().getApplication().getResources()
                                                           .getDrawable(R.drawable.r5));
                        mIcon.setVisibility(View.VISIBLE);
                        mIcon.setImageResource(R.drawable.ab6);

                        mContent.setVisibility(View.VISIBLE);
                        mContent.setTextColor(GardeLixAdapters.getGlobalAdapter().getApplication().getResources().getColor(
                            R.color.a1a));
                        // Follow rows use the shortened nickname, while trade rows below pass the
                        // full mUserNick.
                        mContent.setText(GardeLixAdapters.getGlobalAdapter().getApplication().getResources()
                                             .getString(R.string.adb, StringUtil.getShortNick(msg.mUserNick)));
                        break;
                    case TRADE:
                        itemView.setBackgroundDrawable(GardeLixAdapters.getGlobalAdapter().getApplication().getResources()
                                                           .getDrawable(R.drawable.r8));
                        mIcon.setVisibility(View.VISIBLE);
                        mIcon.setImageResource(R.drawable.a95);

                        mContent.setVisibility(View.VISIBLE);
                        mContent.setTextColor(GardeLixAdapters.getGlobalAdapter().getApplication().getResources().getColor(
                            android.R.color.white));
                        mContent.setText(GardeLixAdapters.getGlobalAdapter().getApplication().getResources()
                                             .getString(R.string.age, msg.mUserNick));
                        break;

                    case TXT:
                        // The background is set even when commentDrawable is null, clearing a
                        // background left over from an enter, follow or trade row.
                        if (commentDrawable != null) {
                            container.setBackgroundDrawable(commentDrawable);
                        } else {
                            container.setBackgroundDrawable(null);
                        }
                        // Text is built by appending, so it must be cleared first or a reused row
                        // would keep its old content.
                        mContent.setText(null);
                        mContent.setVisibility(View.VISIBLE);
                        mContent.setTextColor(GardeLixAdapters.getGlobalAdapter().getApplication().getResources().getColor(
                            R.color.a1a));
                        SpannableString spannableString = null;
                        //需要先判断是否支持排行榜组件
                        if (isSupportRankComponent()) {
                            spannableString = getFansLevelIcon(msg.renders);
                        }
                        // Spacing trace: with a fans icon and no badge, the row is icon, space,
                        // then " nick  ", giving two spaces before the nick; with a badge, the
                        // prefix is two spaces; with neither, the nick starts the line.
                        String prefix = " ";
                        if (spannableString != null) {
                            mContent.append(spannableString);
                            mContent.append(" ");
                        } else {
                            prefix = "";
                        }
                        SpannableString userLevelSpan = getCommentEffectIcon(msg.renders);
                        if (userLevelSpan != null) {
                            mContent.append(userLevelSpan);
                            prefix = "  ";
                        }

                        String nickStr = prefix + msg.mUserNick + "  ";
                        String sbStr = nickStr + msg.mContent;
                        SpannableString commonStr = new SpannableString(sbStr);
                        // mNickColor is passed to getColor, so it must be a color resource id, not
                        // an ARGB value.
                        ForegroundColorSpan colorspan = new ForegroundColorSpan(
                            GardeLixAdapters.getGlobalAdapter().getApplication().getResources().getColor(msg.mNickColor));
                        // The colour covers the prefix, the nick and the two trailing spaces: for
                        // nick "Ann" with an empty prefix, characters 0 to 5 are coloured and the
                        // content keeps the default colour.
                        commonStr.setSpan(colorspan, 0, nickStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.append(commonStr);

                        setChatMsgGoodPic(msg);
                        break;

                }
            }
        }

        /**
         * Returns null when the level is hidden or its icon is not loaded yet, and the caller then
         * drops the extra spacing.
         */
        private SpannableString getFansLevelIcon(HashMap<String, String> hashMap) {
            SpannableString spannableString = null;
            boolean isShow = isShowFanLevel(hashMap);
            if (isShow) {
                Drawable drawable = getLevelDrawable4Chat(hashMap);
                if (drawable != null) {
                    // The placeholder text is only there to carry the ImageSpan, which draws the
                    // icon in its place.
                    String stubString = "[fanslevel]";
                    spannableString = new SpannableString(stubString);
                    // The cached drawable is shared by every row with that level, so setting 46x15
                    // dp bounds here changes it for all of them.
                    drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 46), DensityUtil.dip2px(mContext, 15));
                    ImageSpan span = new CommentImageSpan(drawable);
                    spannableString.setSpan(span, 0, stubString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            return spannableString;
        }

        /**
         * APASS takes precedence: a user flagged both "APASS_USER" and "VIP_USER" gets only the
         * APASS badge. If the preferred badge is not loaded yet, the VIP badge can still be used.
         */
        public SpannableString getCommentEffectIcon(HashMap<String, String> hashMap) {
            /**
             * APASS_USER	"1" 表示APASS用户
             * VIP_USER	"1" 表示vip
             */
            SpannableString spannableString = null;
            if (hashMap != null && TextUtils.equals(hashMap.get("APASS_USER"), "1") && mApassDrawable != null) {
                String stubString = "[userlevel]";
                spannableString = new SpannableString(stubString);
                // Badges are drawn square at 15x15 dp, the same height as the fans-level icon, so
                // they line up with it.
                mApassDrawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
                ImageSpan span = new CommentImageSpan(mApassDrawable);
                spannableString.setSpan(span, 0, stubString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (hashMap != null && TextUtils.equals(hashMap.get("VIP_USER"), "1") && mVipDrawable != null) {
                String stubString = "[userlevel]";
                spannableString = new SpannableString(stubString);
                mVipDrawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
                ImageSpan span = new CommentImageSpan(mVipDrawable);
                spannableString.setSpan(span, 0, stubString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return spannableString;
        }

        private boolean isShowFanLevel(HashMap<String, String> hashMap) {
            // A fan level of "0" counts as no level, the same as a missing key.
            return hashMap != null && hashMap.get("fanLevel") != null && !TextUtils.equals(hashMap.get("fanLevel"), "0");
        }
    }

    /**
     * Shows one entering user's name per run, every 150 ms, until every avatar has been shown,
     * then stops posting itself.
     */
    public static class EnterRunnalbe implements Runnable {
        private TextView          mTextView;
        private int               mIndex  = 0;
        private ArrayList<UserAvatar> mAvatars = new ArrayList<>();
        private boolean           mStop   = false;

        public EnterRunnalbe(TextView view, ArrayList<UserAvatar> avatars) {
            this.mTextView = view;
            // A null list leaves the empty default, so run does nothing instead of throwing.
            if (avatars != null) {
                this.mAvatars = avatars;
            }
        }

        @Override
        public void run() {
            // Once stop() is called, the next run removes any pending repost instead of updating
            // the text.
            if (!mStop) {
                if (mIndex < mAvatars.size()) {
                    mTextView.setText(mAvatars.get(mIndex).name + " 进入直播间");
                    mIndex++;
                    mTextView.postDelayed(this, 150);
                }
            } else {
                mTextView.removeCallbacks(this);
            }
        }

        public void stop() {
            mStop = true;
        }
    }
}
