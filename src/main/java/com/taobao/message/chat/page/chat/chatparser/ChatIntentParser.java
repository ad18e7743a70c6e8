/*
 * Turns an activity intent, fragment arguments or raw bundles into a ParserResult through an
 * RxJava chain. The three-argument parse packs the extras, the URL query parameters, the
 * identifier and the intent URI into one Bundle, which ParseParamTransformer turns into a
 * ChatIntentContext. ExtraTransformer runs that context through the shared static list of parse
 * nodes, and WriteIntentTransformer produces the result. When $ipChange is set, every method hands
 * off to it and returns its result instead.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Intent相关的参数解析类
 */
public class ChatIntentParser {

    public static transient volatile IpChange $ipChange;

    /**
     * Shared by all parser instances. ExtraTransformer reads it when a chain is assembled, so a
     * list set through setParseNodes affects only chains built afterwards.
     */
    public static List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> parseNodes = new ArrayList<>();

    static {
        // Order matters: CreateCCodeTransformer reads context.conversation without a null check,
        // so the conversation must be loaded first, and CompatTransformer runs after it so its
        // bizType lookup can use a ccode filled in there.
        parseNodes.add(new LoadConversationTransformer());
        parseNodes.add(new CreateCCodeTransformer());
        parseNodes.add(new CompatTransformer());
    }

    private Activity mActivity;
    private Fragment mFragment;
    private Intent mIntent;
    private Map<String, Object> mContextMap;
    private String mIdentifier;

    public ChatIntentParser(String identifier, Map<String, Object> contextMap) {
        mIdentifier = identifier;
        mContextMap = contextMap;
    }

    public Observable<ParserResult> parse(Fragment fragment) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Observable<ParserResult>) $ipChange
                    .ipc$dispatch("parse.(Landroidx/fragment/app/Fragment;)Lio/reactivex/Observable;", new Object[]{this, fragment});
        }
        this.mFragment = fragment;
        // The fragment's arguments serve as the extras, and an empty Bundle is passed as the URL
        // query parameters.
        return parse(mFragment.getArguments(), new Bundle());
    }

    public Observable<ParserResult> parse(Activity activity) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Observable<ParserResult>) $ipChange
                    .ipc$dispatch("parse.(Landroid/app/Activity;)Lio/reactivex/Observable;", new Object[]{this, activity});
        }
        mActivity = activity;
        mIntent = mActivity.getIntent();
        Bundle extras;
        try {
            // Both extras are removed from the activity's own Intent before getExtras, so neither
            // the parsed Bundle nor later readers of that Intent see them.
            mIntent.removeExtra("messageId");
            mIntent.removeExtra("clientId");
            extras = mIntent.getExtras();
        } catch (IllegalArgumentException ex) {
            MessageLog.e(ChatInentParserConstant.TAG, ex.toString());
            return Observable.error(ex);
        }
        return parse(extras, UriUtil.getQueryParameterFromUri(mIntent.getData()));
    }

    public Observable<ParserResult> parse(Bundle extra, Bundle queryParam) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Observable<ParserResult>) $ipChange
                    .ipc$dispatch("parse.(Landroid/os/Bundle;Landroid/os/Bundle;)Lio/reactivex/Observable;", new Object[]{this, extra, queryParam});
        }
        // Taken when parse is called, not when the chain is subscribed, and handed to
        // WriteIntentTransformer.
        long l = System.currentTimeMillis();
        // The Bundle is built only on subscription. Further down, first keeps just the earliest
        // result and falls back to a CODE_DIRECT_COMPLETE result if the chain completes empty.
        return Observable.fromCallable(() -> {
            Bundle paramBundle = new Bundle();
            paramBundle.putBundle("ext", extra);
            paramBundle.putBundle("url", queryParam);
            paramBundle.putString("identifier", mIdentifier);
            paramBundle.putParcelable("uri", mIntent.getData());
            return paramBundle;
        }).compose(new ParseParamTransformer(mContextMap))
                .compose(new ExtraTransformer())
                .compose(new WriteIntentTransformer(mIntent, mFragment, l))
                .first(new ParserResult(ChatInentParserConstant.CODE_DIRECT_COMPLETE, new HashMap(0)))
                .observeOn(MainThreadScheduler.create())
                .toObservable();
    }

    /**
     * A null list is ignored and the current nodes stay. A non-null list is stored as given, not
     * copied, so later edits to it reach chains built afterwards.
     */
    public static void setParseNodes(List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> parseNodes) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange
                    .ipc$dispatch("setParseNodes.(Ljava/util/List;)V", new Object[]{parseNodes});
            return;
        }
        if (null != parseNodes) {
            ChatIntentParser.parseNodes = parseNodes;
        }
    }

    public static List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> getParseNodes() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (List<ObservableTransformer<ChatIntentContext, ChatIntentContext>>) $ipChange
                    .ipc$dispatch("getParseNodes.()Ljava/util/List;", new Object[]{});
        }
        // Returns a copy, so editing it leaves the shared list unchanged.
        return new ArrayList<>(parseNodes);
    }

    /**
     * Chains the nodes of parseNodes onto the upstream in list order, each node receiving the
     * previous node's output.
     */
    public static class ExtraTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

        public static transient volatile IpChange $ipChange;

        @Override
        public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                return (ObservableSource<ChatIntentContext>) $ipChange
                        .ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;", new Object[]{this, upstream});
            }
            // 依次接入所有解析节点
            Observable<ChatIntentContext> flow = upstream;
            // When CollectionUtil reports the list empty, the upstream is returned unchanged.
            if (!CollectionUtil.isEmpty(parseNodes)) {
                for (ObservableTransformer<ChatIntentContext, ChatIntentContext> node : parseNodes) {
                    flow = flow.compose(node);
                }
            }
            return flow;
        }
    }

}
