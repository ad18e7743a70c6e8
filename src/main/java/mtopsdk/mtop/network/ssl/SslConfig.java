package mtopsdk.mtop.network.ssl;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;
import anetwork.channel.ssl.ISslCallback;

import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.security.util.HexUtil;

public class SslConfig {
    /**
     * the key of config map store module
     */
    public static final String KEY_MODULE = "module";


    private static final int DEFAULT_ERROR_CODE = 0;
    private static final int DEFAULT_VERSION_SEQNUM = 1;

    /**
     * Module using for PubkeyField of ParcelableSslPublickey:
     * b5367979ed47a013d3166eec69be7f8ce8e9a960f5c82aefd6f378d58ab3e70d202e5b39
     * 3ab70172140ae0159a4db7618a932d01b41e48db55cc89b97e184e089951e77c72a0d269
     * 03eb4b6f0ef2f39de6ef8ae9b2cf375853589ca756554c800710d9e390d9430311fc26dec
     * 37771ec23178e0a7063746aa8ccce41f5ed09ff
     * <p>
     * save using byte[]
     */
    private static final byte[] DEFAULT_PUBKEY_MODULE = HexUtil.hexStringToBytes(
            "b5367979ed47a013d3166eec69be7f8ce8e9a960f5c82aefd6f378d58ab3e70d"
                    + "202e5b393ab70172140ae0159a4db7618a932d01b41e48db55cc89b97e184e08"
                    + "9951e77c72a0d26903eb4b6f0ef2f39de6ef8ae9b2cf375853589ca756554c80"
                    + "0710d9e390d9430311fc26dec37771ec23178e0a7063746aa8ccce41f5ed09ff");

    /**
     * Exponent using for PubkeyField of ParcelableSslPublickey:010001
     * <p>
     * save using byte[]
     */
    private static final byte[] DEFAULT_PUBKEY_EXPONENT = {0x01, 0x00, 0x01};
    /**
     * current public key, built from module and exponent
     */
    private static ParcelableSslPublickey pubkey = null;

    private static ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap<>();

    /**
     * callback of mtop sdk, default to invoke SslCallbackImpl
     */
    private static ISslCallback sslCallback = new SslCallbackImpl();


    private SslConfig() {
        initPubkey();
    }

    public synchronized static SslConfig instance() {
        return SingletonHelper.sslConfig;
    }

    private static void initPubkey() {
        pubkey = new ParcelableSslPublickey(DEFAULT_PUBKEY_MODULE, DEFAULT_PUBKEY_EXPONENT,
                DEFAULT_VERSION_SEQNUM, DEFAULT_ERROR_CODE);
    }

    public String getValue(String key) {
        return configMap.get(key);
    }

    public void setValue(String key, String value) {
        configMap.put(key, value);
    }

    public synchronized ParcelableSslPublickey getPubkey() {
        return pubkey;
    }

    /**
     * set pub key
     *
     * @param pubkey key
     */
    public synchronized void setPubkey(ParcelableSslPublickey pubkey) {
        if (pubkey != null) {
            SslConfig.pubkey = pubkey;
        }
    }

    public ISslCallback getSslCallback() {
        return sslCallback;
    }


    private static class SingletonHelper {
        private static SslConfig sslConfig = new SslConfig();
    }
}
