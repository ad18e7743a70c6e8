/*
 * Opens the action URL of a tapped chat input tool when a bubble event named "url" arrives, adding
 * the runtime page parameters and a numeric session type derived from the conversation's business
 * type. If building that URL throws, it logs the error and opens the bare URL instead. Every
 * event, handled or not, is then passed on to the parent extension.
 */
package com.taobao.message.chat.component.chatinput;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;

/**
 * Description : url feature <br><br>
 *
 */
@ExportExtension
public class NavPanelUrlFeature extends ComponentExtension<InputComponent> {

    private static final String TAG = "NavPanelUrlFeature";

    public static final String NAME = "extension.message.chat.navPanelUrl";

    @Override
    public long delayInitTime() {
        return 300;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("url".equals(event.name)) {

            String url = "";
            // Only a ChatInputItemVO payload supplies a URL; any other payload leaves it empty, so
            // nothing is opened.
            if (event.object instanceof ChatInputItemVO) {
                url = ((ChatInputItemVO) event.object).actionUrl;
            }
            if (!TextUtils.isEmpty(url) && mComponent != null) {
                Activity context = mComponent.getRuntimeContext().getContext();

                try {
                    ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance()
                        .getCvsBizTypeMapperProvider()
                        .getTypesFromBizTypeAllowDegrade(String.valueOf(mComponent.getProps().getBizType()));
                    Bundle bundle = new Bundle();
                    if (mComponent.getRuntimeContext().getParam() != null) {
                        bundle.putAll(mComponent.getRuntimeContext().getParam());
                    }
                    // Runtime params are copied first so this sessionType wins over a param with
                    // the same name. A null types result throws here and lands in the catch.
                    bundle.putString("sessionType", getOldSessionType(types.dataSourceType, types.entityType));
                    Nav.from(context).toUri(URLUtil.bindParamWith$(url, bundle));
                } catch (Throwable e) {
                    MessageLog.e(TAG, e);
                    Nav.from(context).toUri(url);
                }

            }
        }
        return super.handleEvent(event);
    }

    /**
     * Maps data source and entity type to a legacy code: im_cc with U gives "1", im_cc with G
     * gives "3" and im_bc gives "2". Everything else, including im_cc with any other entity type,
     * gives "0".
     */
    public static String getOldSessionType(String dataSourceType, String entityType) {
        if ("im_cc".equals(dataSourceType)) {
            if ("U".equals(entityType)) {
                return "1";
            } else if ("G".equals(entityType)) {
                return "3";
            }
        } else if ("im_bc".equals(dataSourceType)) {
            return "2";
        }
        return "0";
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
