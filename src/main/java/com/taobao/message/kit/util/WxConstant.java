/*
 * Holds shared constants: a message timeout, a default text encoding, a device-type byte, integer
 * app ids, string sub-app ids and sites for a CASC service, and an enum giving each app token type
 * a one-byte code. Nothing here holds state, and callers read the values directly.
 */
package com.taobao.message.kit.util;

public class WxConstant {
    //消息超时时间
    public static final int TIME_OUT = 10;
    public static final String DEFAULT_ENCODE = "UTF-8";
    public static final byte DEVICE_TYPE = 'R';

    /**
     * App id
     *
     */

    public interface APPID{
        //千牛
        int APPID_QIANNIU = 1;
        int APPID_WANGXIN = 2;
        int APPID_TB = 3;
        int APPID_SWP = 35;
        int APPID_TM = 8;
        int APPID_LX = 7;
        int APPID_CT = 36;
        int APPID_ATM = 31;

        int APPID_DGB = 12;

        int APPID_TAOLITE = 214128;


        int APPID_MYT = 32;
    }

    public interface CascConstants {

        /**
         * CASC 服务子 APPID
         */
        @interface AppId {
            /**
             * Annotation types may declare constants, which are implicitly public static final, so
             * these strings are read as plain fields such as CascConstants.AppId.FILE.
             */
            String FILE = "fileupload";
            String HONG_BAO = "hongbao";
            String CLIENT_DATA = "clientdata";
            String READ_FLAG = "private_chat_readflag";
            String USER_PROPERTY = "userproperty";
            String OPENIM_PROFILE = "openim_profile";
            String DYNAMIC_MSG = "dynamic_msg";
            String CLOUD_AUTO_REPLY = "cloud_auto_reply";
            String QIAN_NIU = "qianniu_server";
        }

        /**
         * 业务预留site
         */
        @interface Site {

            String OPEN_IM = "openim";
            String TAO_BAO = "cntaobao";
        }
    }

    public enum WXAppTokenType {
        cloudSync((byte) 0X14),
        onceToken((byte) 0X01),
        webToken((byte) 0X02),

        qnToken((byte) 0X16),

        signToken((byte) 0X0A),

        mtopSid((byte) 0X1F),

        /**
         * h5自动登录
         */
        h5AutoSid((byte) 0X17),

        /**
         * SSO Token
         */
        ssoToken((byte) 0X20),

        /**
         * 万兔
         */
        wantuToken((byte) 0X23),

        /**
         * 万兔转码sid
         */
        wantuTranscodeToken((byte) 0X24),

        /**
         * video-chat token
         */
        videoChatToken((byte) 0X25),
        /**
         * buc sid
         */
        bucToken((byte) 0X26);

        /**
         * Set once by the constructor and returned by getValue, so qnToken yields 0x16. The twelve
         * codes are all distinct.
         */
        private byte value;

        WXAppTokenType(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }

    }
}
