/*
 * Holds the settings for opening a Bluetooth socket. Builder.create returns a fresh builder whose
 * setters record values and return the builder for chaining, and build copies every builder field
 * into a new SocketParam. Fields left unset keep the builder defaults: fd and port -1, auth and
 * encrypt false, type and timeout 0, name and uuid null.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.text.TextUtils;

import java.util.UUID;

public class SocketParam {
    public int type;
    public int fd;
    public boolean auth;
    public boolean encrypt;
    public int port;
    public String name;
    public UUID uuid;
    public int timeout;

    /**
     * Reached only through Builder.build. Values are copied at build time, so changing the builder
     * afterwards does not affect an already built SocketParam.
     */
    @Deprecated
    private SocketParam(Builder builder) {
        this.type = builder._type;
        this.fd = builder._fd;
        this.auth = builder._auth;
        this.encrypt = builder._encrypt;
        this.port = builder._port;
        this.name = builder._name;
        this.uuid = builder._uuid;
        this.timeout = builder._timeout;
    }


    public static class Builder {
        public int _type;     //类型
        public int _fd = -1;
        public boolean _auth = false;       //权限
        public boolean _encrypt = false;    //加密
        public int _port = -1;              //服务通道/服务端口
        public String _name;
        public UUID _uuid;
        public int _timeout;

        public static Builder create() {
            return new Builder();
        }

        @Deprecated
        private Builder() {

        }


        /**
         * A null type throws NullPointerException from the string switch. Matching is case
         * sensitive, so "RFCOMM" leaves the type unchanged.
         */
        public Builder setType(String type) {
            // "l2cap" maps to the same type value as "rfcomm"; unknown types leave the type unchanged
            switch (type) {
                case "l2cap":
                    this._type = 1;
                    break;
                case "rfcomm":
                    this._type = 1;
                    break;
                case "sco":
                    this._type = 2;
                    break;
            }
            return this;
        }

        public Builder setTimeout(int timeout) {
            this._timeout = timeout;
            return this;
        }

        public Builder setAuth(boolean auth) {
            this._auth = auth;
            return this;
        }


        public Builder setName(String name) {
            this._name = name;
            return this;
        }


        public Builder setEncrypt(boolean encrypt) {
            this._encrypt = encrypt;
            return this;
        }


        /**
         * A single field holds either the port or the channel number.
         */
        public Builder setPortOrChannel(int port) {
            this._port = port;
            return this;
        }

        /**
         * A null or empty string keeps any UUID set earlier, so setUUID("") after a valid setUUID
         * leaves the earlier value in place. A malformed string makes UUID.fromString throw
         * IllegalArgumentException.
         */
        public Builder setUUID(String uuid) {
            if (TextUtils.isEmpty(uuid)) {
                return this;
            }
            this._uuid = UUID.fromString(uuid);
            return this;
        }


        /**
         * Each call creates a new SocketParam, so one builder can produce several.
         */
        public SocketParam build() {
            return new SocketParam(this);
        }

    }
}
