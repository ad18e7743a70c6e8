package telnenor.com.unwlive.alive;

import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.core.model.ErrorMessage;
import com.taobao.tao.messagekit.core.model.Package;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live room's message channel: the push service hands what arrives to its connection; while mock data is
 * kept under a name, the service delivers a local package in place of what the channel brings.
 */
public class MKTHandler {

    private static final MKTHandler INSTANCE = new MKTHandler();

    private final BaseConnection mConnection = new BaseConnection();
    private final Map<String, Object> mMockData = new ConcurrentHashMap<String, Object>();

    public static MKTHandler getInstance() {
        return INSTANCE;
    }

    public BaseConnection getConnection() {
        return mConnection;
    }

    public Object getMockData(String name) {
        return name == null ? null : mMockData.get(name);
    }

    /**
     * The packages in the form the connection receives downstream: a JSON array of the messages, UTF-8.
     */
    public byte[] pourToDownStreamLocal(List<Package> packages) {
        JSONArray array = new JSONArray();
        try {
            for (Package p : packages) {
                ErrorMessage msg = p.msg;
                JSONObject header = new JSONObject().put("topic", msg.header.topic).put("statusCode", msg.header.statusCode);
                array.put(new JSONObject().put("sysCode", msg.sysCode).put("bizCode", msg.bizCode).put("header", header));
            }
        } catch (JSONException e) {
            return new byte[0];
        }
        return array.toString().getBytes(StandardCharsets.UTF_8);
    }
}
