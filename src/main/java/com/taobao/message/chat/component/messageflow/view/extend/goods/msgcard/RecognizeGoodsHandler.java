/*
 * Renders a chat text message that contains item links as a vertical card: text segments become
 * TextViews and each recognised link becomes a goods card filled from a shared goods cache or from
 * an asynchronous lookup. getView parses the text into segments and a position-to-URL map. It then
 * either refreshes a view already cached for the message or builds a new container. Each step
 * branches on hasPreRenderedSingleGoods: true takes the multi-card path defined here, false
 * delegates to the inherited single-card logic. The pools, caches, request-result map and
 * counter-driven processResult are inherited state shared with the superclass.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description :智能识别商品消息Handler
 */
public class RecognizeGoodsHandler extends TextMessageViewHandler {
    public RecognizeGoodsHandler(Context context) {
        super(context);
    }

    /**
     * Returns the message's card view. A cached view is reused only if one exists for the message
     * and needReRequestGoodsInfo says the items need no new lookup. Otherwise a new container is
     * built, filled and cached for the message.
     */
    public View getView(final View.OnLongClickListener onLongClickListener, SpannableString text,
                        List<String> taoBaoItems, final MessageVO message,
                        MessageFlowContract.Interface messageFlow, final boolean isOwn,
                        boolean hasPreRenderedSingleGoods) {
        View view;
        this.messageFlow = messageFlow;
        final ArrayList<CharSequence> splitResults = new ArrayList<>(taoBaoItems.size());
        final SparseArray<String> taobaoItems = new SparseArray<>(taoBaoItems.size());
        // splitResults must be filled here before parseTaoBaoItems reads it to build the
        // position-to-URL map.
        parseContent(text, taoBaoItems, splitResults);
        parseTaoBaoItems(splitResults, taobaoItems);
        getGoodsFromMessage(message);
        View preChildView = getCachedGoodsView(message);

        if (preChildView != null && !needReRequestGoodsInfo(taobaoItems)) {
            view = preChildView;
            final LinearLayout dataView = (LinearLayout) view;
            refreshGoodInfoIfNeed(message, dataView, splitResults, taobaoItems, hasPreRenderedSingleGoods);
            return view;
        }

        // Tries to take a pooled container first; the inflate below runs only when the pool has
        // none for this key.
        LinearLayout dataView = (LinearLayout) renderPool.acquire("component.message.flowItem.linkGoodsContainer",
                MessageViewRenderType.NONE);
        if (dataView == null) {
            dataView = (LinearLayout) LayoutInflater.from(Env.getApplication()).inflate(R.layout.sj, null, false);
        }
        // Uses the inherited card size, replacing any layout params left on a pooled container.
        dataView.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, this.cardHeight));
        // Inner layout that receives the segment views; on the multi path its child indexes are
        // the keys of taobaoItems.
        final LinearLayout preDataView = (LinearLayout) dataView.findViewById(R.id.aa3);
        dataView.setOnLongClickListener(onLongClickListener);
        // needLoadTask decides whether rendering attaches click handlers; on the multi path it is
        // always false.
        boolean needLoadTask = generateViewPlaceholder(dataView, preDataView, splitResults, taobaoItems, onLongClickListener
                , message, isOwn, hasPreRenderedSingleGoods);
        renderChildViews(dataView, preDataView, splitResults, taobaoItems, onLongClickListener, message,
                needLoadTask, hasPreRenderedSingleGoods);
        // Caches the finished view per message so a later getView can take the early-return path
        // above.
        saveCachedGoodsView(message, dataView);
        view = dataView;

        return view;
    }

    /**
     * 渲染子视图
     */
    private void renderChildViews(final LinearLayout dataView, LinearLayout preLinearLayout,
                                  List<CharSequence> splitResults, final SparseArray<String> taobaoItems,
                                  View.OnLongClickListener onLongClickListener, MessageVO message,
                                  boolean needLoadTask, boolean hasPreRenderedSingleGoods) {
        // Same flag as in generateViewPlaceholder, so children are rendered by the same path that
        // created the placeholders.
        if (hasPreRenderedSingleGoods) {
            renderMultiChildViews(dataView, preLinearLayout, splitResults, taobaoItems, onLongClickListener, message,
                    needLoadTask);
        } else {
            super.renderChildViews(dataView, preLinearLayout, splitResults, taobaoItems, onLongClickListener, message,
                    needLoadTask);
        }
    }

    /**
     * 生成占位视图
     */
    private boolean generateViewPlaceholder(LinearLayout dataView, LinearLayout preLinearLayout,
                                            List<CharSequence> splitResults, SparseArray<String> taobaoItems,
                                            View.OnLongClickListener onLongClickListener, MessageVO message, boolean isOwn,
                                            boolean hasPreRenderedSingleGoods) {
        if (hasPreRenderedSingleGoods) {
            return generateMultiViewPlaceholder(preLinearLayout, splitResults, taobaoItems, isOwn);
        } else {
            return super.generateViewPlaceholder(dataView, preLinearLayout, splitResults, taobaoItems,
                    onLongClickListener, message, isOwn);
        }
    }

    private void refreshGoodInfoIfNeed(MessageVO message, LinearLayout dataView, List<CharSequence> splitResults,
                                       final SparseArray<String> taobaoItems, boolean hasPreRenderedSingleGoods) {

        // On the multi path only cached goods are redrawn; no new request is made for the reused
        // view.
        if (hasPreRenderedSingleGoods) {
            refreshMultiGoodInfoIfNeed(dataView, taobaoItems);
        } else {
            super.refreshGoodInfoIfNeed(message, dataView, splitResults, taobaoItems);
        }
    }

    /**
     * 更新视图数据
     */
    private void refreshMultiGoodInfoIfNeed(LinearLayout dataView, final SparseArray<String> taobaoItems) {
        // Child 0 of the container is taken to be the inner layout built by
        // generateMultiViewPlaceholder.
        LinearLayout preLinearLayout = (LinearLayout) dataView.getChildAt(0);
        for (int i = 0; i < taobaoItems.size(); i++) {
            int position = taobaoItems.keyAt(i);
            // The sparse key is used directly as a child index; getChildAt yields null when it is
            // out of range.
            View goodView = preLinearLayout.getChildAt(position);
            final String url = taobaoItems.get(position);
            String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
            Goods goods = cache.get(itemId);

            // Items missing from the cache keep their placeholder; only drawn items are marked as
            // successful.
            if (goodView != null && goods != null) {
                goodsRequestResult.put(url, true);
                renderMultiGoodsCard(goodView, goods);
            }
        }
    }


    /**
     * 生成多子视图占位视图
     */
    private boolean generateMultiViewPlaceholder(LinearLayout dataView, List<CharSequence> splitResults,
                                                 SparseArray<String> taobaoItems, boolean isOwn) {
        // Counts only non-empty segments, so it equals the number of children added so far and
        // indexes the previous child.
        int position = 0;
        for (CharSequence charSequence : splitResults) {
            final String content = charSequence.toString().trim();
            // Blank or whitespace-only segments produce no view at all.
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            View view;
            // Matches the trimmed segment against the item URLs; -1 means plain text.
            int index = taobaoItems.indexOfValue(content);
            if (index != -1) {
                Goods goods = getGoodsFromCache(content);

                view = renderPool.acquire("component.message.flowItem.multi.linkGoods", MessageViewRenderType.NONE);
                if (view == null) {
                    view = LayoutInflater.from(Env.getApplication()).inflate(R.layout.si, dataView, false);
                }
                // A cached item is drawn at once; otherwise the card shows a placeholder image and
                // a visible loading view until renderMultiChildViews fills it.
                if (goods != null) {
                    renderMultiGoodsCard(view, goods);
                } else {
                    TUrlImageView itemImg = (TUrlImageView) view.findViewById(R.id.bds);
                    itemImg.setPlaceHoldForeground(context.getResources().getDrawable(R.drawable.kj));
                    View loadingView = view.findViewById(R.id.aaa);
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                TextView tv = new TextView(Env.getApplication());
                // Both branches share the text colour; only the link colour differs between own
                // and received messages.
                if (isOwn) {
                    tv.setTextColor(Env.getApplication().getResources().getColor(R.color.va));
                    tv.setLinkTextColor(Env.getApplication().getResources().getColor(R.color.vc));
                } else {
                    tv.setTextColor(Env.getApplication().getResources().getColor(R.color.va));
                    tv.setLinkTextColor(Env.getApplication().getResources().getColor(R.color.vd));
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.getApplication().getResources().getDimensionPixelSize(R.dimen.q2));
                // Sets the untrimmed segment so its spans survive; the trimmed copy is only used
                // for matching.
                tv.setText(charSequence);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                view = tv;
            }
            // Spacing: a text segment after a card, or a card after text, gets 10dp; two
            // consecutive cards get 20dp. The first child gets no margin.
            if (position > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (view instanceof TextView || dataView.getChildAt(position - 1) instanceof TextView) {
                    layoutParams.topMargin = DensityUtil.dip2px(context, 10);
                } else {
                    layoutParams.topMargin = DensityUtil.dip2px(context, 20);
                }
                dataView.addView(view, layoutParams);
            } else {
                dataView.addView(view);
            }

            // Card height is fixed after addView because the params object used is the one the
            // view holds once added.
            if (index != -1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.height = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.n9);
            }
            position++;
        }

        // Always false, so renderMultiChildViews attaches click and long-click handlers for every
        // drawn card.
        return false;
    }

    /**
     * 渲染多子视图
     */
    private void renderMultiChildViews(final LinearLayout dataView, final LinearLayout preLinearLayout,
                                       final List<CharSequence> splitResults, final SparseArray<String> taobaoItems,
                                       final View.OnLongClickListener onLongClickListener, final MessageVO message,
                                       final boolean needLoadTask) {
        // One counter shared by all callbacks of this render, passed to processResult on success
        // and on error.
        final AtomicInteger atomicInteger = new AtomicInteger();
        for (int i = 0; i < taobaoItems.size(); i++) {
            // index is the child position in the inner layout and url is the link it holds.
            final int index = taobaoItems.keyAt(i);
            final String url = taobaoItems.get(index);
            inflateGoodsItemView(url, new RequestCallback() {
                @Override
                public void onSuccess(Object... o) {
                    final Goods goodsItem = (Goods) o[0];
                    // Expired items are dropped before any UI work, so processResult is not
                    // reached for them.
                    if (goodsItem.isExpired) {
                        return;
                    }
                    // View and cache updates are posted to the UI handler; the size check below
                    // runs in the callback itself.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stores the item both by id and under the message key so later
                            // refreshes and cached lookups can find it.
                            cache.put(goodsItem.id, goodsItem);
                            goodsInMsgCache.put(getCacheKey(message), goodsItem);
                            View view = preLinearLayout.getChildAt(index);

                            if (view != null) {
                                // A TextView at this index is plain text, so only non-text
                                // children are drawn as goods cards.
                                if (!(view instanceof TextView)) {
                                    renderMultiGoodsCard(view, goodsItem);
                                }
                                if (!needLoadTask) {
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openPage(url);
                                        }
                                    });

                                    view.setOnLongClickListener(onLongClickListener);
                                    processResult(atomicInteger, taobaoItems, preLinearLayout, message);
                                }
                            }
                        }
                    });

                    // With a single segment the message holds just this item, so the item info is
                    // also written through updateGoodsInfo.
                    if (splitResults.size() == 1) {
                        updateGoodsInfo(message, goodsItem, url);
                    }
                }

                @Override
                public void onError(final int code, String s) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 1001 caches an expired stub under the item id, so later cache
                            // lookups return it instead of finding nothing.
                            if (code == 1001) {
                                Goods goods = new Goods();
                                goods.id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                                goods.isExpired = true;
                                cache.put(goods.id, goods);
                            }
                            // Every failure is recorded as false and counted through
                            // processResult, whatever the code.
                            goodsRequestResult.put(url, false);
                            processResult(atomicInteger, taobaoItems, preLinearLayout, message);
                        }
                    });
                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
    }
}
