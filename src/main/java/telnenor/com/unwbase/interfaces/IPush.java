/*
 * Declares the push service: it hands out the push client, binds a user id to it and registers
 * device-vendor push channels.
 */
package telnenor.com.unwbase.interfaces;

import com.taobao.accs.ACCSClient;

/**
 * Push messages and the vendor push channels.
 */
public interface IPush {
    ACCSClient getACCSClient();

    void accsBindUser(String userId);

    void registerHuaWei();

    void registerMi(String appId, String appKey);

    void registerOppo(String appKey, String appSecret);

    void registerViVo();
}
