/*
 * Fills in bizType, entityType and profile by fetching one profile for the context's target
 * whenever entityType is empty or bizType is -1 or 0. Other contexts pass through unchanged. The
 * profile's bizType string goes through the configured biz type mapper, and the context is updated
 * only when that mapping succeeds. Failures are logged and never error the stream, so the context
 * always continues downstream. The static isOfficialUri is a separate check on a URI's text.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collections;

/**
 * 补充IMBA的情况
 *
 */

public class LoadIMBAProfileTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(context -> {
            // Example: with entityType set and bizType 3, the context passes straight through. An
            // empty entityType forces a fetch even with a valid bizType.
            if (!(TextUtils.isEmpty(context.entityType) || context.bizType == -1 || context.bizType == 0)) {
                return Observable.just(context);
            } else {
               ProfileParam param = new ProfileParam(Target.obtain(context.targetType, context.targetId));
               // Both 0 and -1 end up sent as "-1". 0 is mapped explicitly, and -1 concatenates to
               // the same text. Any other value is sent as its decimal string.
               param.setBizType(context.bizType == 0 ? "-1" : ""+context.bizType);
               // The profile service is chosen by the context's identifier and dataSourceType.
               return RxService.get(RxProfileService.class, context.identifier, context.dataSourceType)
                        .listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                        .flatMap(result -> {
                            if (result != null && result != null && result.size() > 0) {
                                // Only one param is sent, so only the first result is used.
                                Profile profile = result.get(0);
                                ICvsBizTypeMapperProvider.Types convertTypes = ConfigManager.getInstance().getCvsBizTypeMapperProvider()
                                        .getTypesFromBizTypeAllowDegrade(profile.getBizType());
                                if (convertTypes != null) {
                                    // parseInt runs only after the mapper accepted the string, but
                                    // it still throws if that string is not a plain integer.
                                    // Unlike the bizType lookup, dataSourceType is left unchanged
                                    // here.
                                    context.bizType = Integer.parseInt(profile.getBizType());
                                    context.entityType = convertTypes.entityType;
                                    context.profile = profile;
                                    return Observable.just(context);
                                } else {
                                    MessageLog.e("ChatIntentParser", "补充Imba参数错误（bizType)！");
                                }
                            }else{
                                MessageLog.e("ChatIntentParser", "补充Imba参数错误（Profile)！");
                            }
                            // Reached on either logged failure, so the context continues with its
                            // original values.
                            return Observable.just(context);
                        });
            }
        });
    }
    /**
     * The query string is stripped first, so "official" counts only when it appears in the rest of
     * the URL, including the host. A null URI or empty URL gives false.
     */
    public static boolean isOfficialUri(Uri uri) {
        if (uri != null) {
            String url = URLUtil.getUrlWithoutParameters(uri.toString());
            if (!TextUtils.isEmpty(url) && url.contains("official")) {
                return true;
            }
        }
        return false;
    }
}
