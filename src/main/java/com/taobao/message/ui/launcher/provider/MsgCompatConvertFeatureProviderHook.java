/*
 * List data hook that, before a data provider handles a message list, replaces the list with the
 * result of CompatConvertMessageHelper.compatConvert. It supplies no after-handle list and does
 * nothing on start or stop. IInitProgressOpenPointImpl registers it under the "im_cc" key when the
 * CC channel is initialised.
 */
package com.taobao.message.ui.launcher.provider;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;

import java.util.List;

public class MsgCompatConvertFeatureProviderHook implements IDataProviderHook {

    /**
     * When this field is set, each method hands its call to this object and returns without
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public List hookBeforeDataHandle(List dataList, CallContext context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (List) $ipChange.ipc$dispatch("hookBeforeDataHandle.(Ljava/util/List;Lcom/taobao/message/kit/dataprovider/CallContext;)Ljava/util/List;", new Object[]{this, dataList, context});
        }
        // The list is untyped, so whatever elements compatConvert returns reach the provider
        // without a type check here.
        return CompatConvertMessageHelper.compatConvert(dataList);
    }

    @Override
    public List hookAfterDataHandle(ListDataProvider dataProvider) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (List) $ipChange.ipc$dispatch("hookAfterDataHandle.(Lcom/taobao/message/kit/dataprovider/ListDataProvider;)Ljava/util/List;", new Object[]{this, dataProvider});
        }
        return null;
    }

    @Override
    public void onStart() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
    }

    @Override
    public void onStop() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
    }
}
