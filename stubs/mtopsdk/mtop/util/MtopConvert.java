/* Stand-in for the mtop SDK's MtopConvert (outside SDK): a request object to an MtopRequest (through ReflectUtil),
 * and a JSON answer to the caller's output class (through fastjson's JSON). */
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopConvert {

    private static final String TAG = "mtopsdk.MtopConvert";

    public static MtopRequest inputDoToMtopRequest(Object input) {
        return ReflectUtil.convertToMtopRequest(input);
    }

    /** The answer as outClass, or null when there is none or it does not fit. */
    public static <T> T convertJsonToOutputDO(byte[] json, Class<T> outClass) {
        if (json == null || outClass == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(json, StandardCharsets.UTF_8), outClass);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "convert answer to " + outClass.getName() + " error", e);
            return null;
        }
    }

    public static BaseOutDo jsonToOutputDO(byte[] json, Class<?> outClass) {
        Object out = convertJsonToOutputDO(json, outClass);
        return out instanceof BaseOutDo ? (BaseOutDo) out : null;
    }

    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        return response == null ? null : jsonToOutputDO(response.getBytedata(), outClass);
    }
}
