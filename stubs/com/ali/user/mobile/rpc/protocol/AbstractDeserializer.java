/* Stand-in for the sign-in SDK's answer deserializer base (outside SDK): holds the wanted result type and
 * the raw answer text; subclasses turn it into the result. */
package com.ali.user.mobile.rpc.protocol;

import com.ali.user.mobile.rpc.exception.RpcException;

import java.lang.reflect.Type;

public abstract class AbstractDeserializer {

    protected Type mType;
    protected String mData;

    public AbstractDeserializer(Type type, String data) {
        mType = type;
        mData = data;
    }

    public abstract Object parser() throws RpcException;
}
