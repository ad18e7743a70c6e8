package telnenor.com.unweventparse;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telnenor.com.unweventparse.model.BaseResourceData;
import telnenor.com.unweventparse.model.DxResourceData;
import telnenor.com.unweventparse.model.LottieImageData;
import telnenor.com.unweventparse.model.SplashResourceData;
import telnenor.com.unweventparse.popup.DialogData;

/**
 * Builds the data of a server resource by its type: each type names the resource class that
 * reads it (make), and screens register their own types. create gives null for an unknown type
 * or a resource its class cannot read.
 */
public class ResourceFactory {
    private static final ResourceFactory sInstance = new ResourceFactory();

    private final Map<String, Class<? extends BaseResourceData>> mTypes = new ConcurrentHashMap<>();

    private ResourceFactory() {
        register("NOAH_POPUP", DialogData.class);
        register("NOAH_DX", DxResourceData.class);
        register("NOAH_SCREEN_IMG", SplashResourceData.class);
        register("lottieimage", LottieImageData.class);
    }

    public static ResourceFactory getInstance() {
        return sInstance;
    }

    public void register(String type, Class<? extends BaseResourceData> clazz) {
        if (type != null && clazz != null) {
            mTypes.put(type, clazz);
        }
    }

    public Object create(String type, JSONObject json) {
        Class<? extends BaseResourceData> clazz = type == null ? null : mTypes.get(type);
        if (clazz == null || json == null) {
            return null;
        }
        try {
            BaseResourceData data = clazz.newInstance();
            return data.make(json);
        } catch (Throwable e) {
            return null;
        }
    }
}
