/*
 * Fetches one page of a live room's question list with a blocking mtop request and parses the
 * reply into a QAEntity with fastjson. The parameters are built as JSON, wrapped in an MtopRequest
 * and sent through RemoteBusiness; the response bytes are unwrapped from their envelope when one
 * is present and then parsed. Each failure path, from a failed call to a parse error, ends in a
 * null result.
 */
package com.taobao.taolive.qalist.model;

import android.util.Log;

import anet.channel.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreporter.LogUtil;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taolive.qalist.entity.QAEntity;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class QAModelImpl extends QAModel {
    public static transient volatile IpChange $ipChange;
    /**
     * Passed to setBizId on each request.
     */
    public static final int BIZ_ID = 59;

    @Override // com.taobao.taolive.qalist.model.QAModel
    public QAEntity requestQAList(String roomId, int pageNo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (QAEntity) ipChange.ipc$dispatch("requestQAList.(Ljava/lang/String;I)Lcom/taobao/taolive/qalist/entity/QAEntity;", new Object[]{this, roomId, new Integer(pageNo)});
        }
        // Stays null unless parsing succeeds, so every failure path below returns null.
        QAEntity entity = null;
        JSONObject params = new JSONObject();
        params.put("liveId", roomId);
        params.put("pageNum", Integer.valueOf(pageNo));
        // Page size is fixed at 20 per request, whatever pageNo is.
        params.put("pageSize", 20);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.mediaplatform.live.item.waiting.list");
        request.setData(params.toJSONString());
        request.setVersion("1.0");
        // syncRequest blocks the calling thread until the response is back.
        MtopResponse response = ((RemoteBusiness) ((MtopBuilder) RemoteBusiness.build(request)).reqContext(this).setBizId(59)).syncRequest();
        if (response != null && response.isApiSuccess()) {
            try {
                byte[] bytedata = response.getBytedata();
                if (bytedata == null) {
                    return null;
                }
                Log.d("QAModelImpl", "result" + new String(bytedata));
                String res = new String(bytedata);
                // A full mtop envelope carries the payload under "data"
                if (!StringUtils.isBlank(JSON.parseObject(res).getString("api"))) {
                    // If "data" is missing, res becomes null and the length check below throws,
                    // which the catch turns into a null result.
                    res = JSON.parseObject(res).getString("data");
                }
                if (res.length() > 0) {
                    entity = JSON.parseObject(res, QAEntity.class);
                }
            } catch (Exception e) {
                // Parse errors are only logged, and the caller just sees null.
                LogUtil.e(e.getMessage());
            }
        }
        return entity;
    }

    /**
     * Matches no name at all, so every call throws InstantReloadException naming the method and
     * its hash.
     */
    public static Object ipc$super(QAModelImpl impl, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/qalist/model/QAModelImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
