package mtopsdk.mtop.network.ssl;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;
import anetwork.channel.ssl.ISslCallback;
import anetwork.channel.ssl.constant.CheckCert;
import anetwork.channel.ssl.constant.SslMode;

/**
 * ssl callback impl
 *
 */
public class SslCallbackImpl implements ISslCallback {
    /**
     * ssl mode: default : SSL_0_RTT
     */
    private int sslMode = SslMode.SSL_0_RTT.intValue();

    /**
     * default :return  SslMode.SSL_0_RTT.intValue();
     */
    @Override
    public int sslMode() {
        return sslMode;
    }

    /**
     * 返回验证结果 @see ISslCallback
     *
     * @return if certificate is non-empty CheckCert.USEABLE.intValue(), otherwise CheckCert.NOT_USEABLE.intValue()
     */
    @Override
    public int putCertificate(byte[] data, int seqnum) {
        int ret = CheckCert.NOT_USEABLE.intValue();

        //  证书非空即视为可用
        if (data != null && data.length != 0) {
            ret = CheckCert.USEABLE.intValue();
        }

        return ret;
    }

    /**
     * 返回 sslConfig 单例中的 ParcelableSslPublickey 对象
     *
     * @return pubkey
     */
    @Override
    public ParcelableSslPublickey getPublicKey() {
        return SslConfig.instance().getPubkey();
    }
}
