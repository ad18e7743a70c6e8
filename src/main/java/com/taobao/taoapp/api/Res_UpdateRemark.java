/*
 * Carries one optional boolean reporting whether a submission succeeded, and the class is also its
 * own protostuff schema. mergeFrom reads field 1 into success and skips any other number until the
 * input reports field number 0. writeTo emits field 1 only when success is non-null. The Java
 * serialization hooks reuse this schema with length-delimited encoding.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 应用评分
 */
public final class Res_UpdateRemark implements Externalizable, Message<Res_UpdateRemark>, Schema<Res_UpdateRemark> {


    public static Schema<Res_UpdateRemark> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static Res_UpdateRemark getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by both static getters; it is mutable, so setting success on it
     * changes it for every caller.
     */
    static final Res_UpdateRemark DEFAULT_INSTANCE = new Res_UpdateRemark();

    /**
     * Boxed so null can mean the flag was never sent, in which case writeTo writes nothing.
     */
    private Boolean success;

    public Res_UpdateRemark() {

    }

    //getter & setter

    /**
     * 是否提交成功
     * <code>optional bool success = 1;</code>
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 是否提交成功
     * <code>optional bool success = 1;</code>
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    //ser & des

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        GraphIOUtil.mergeDelimitedFrom(objectInput, this, this);
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        GraphIOUtil.writeDelimitedTo(objectOutput, this, this);
    }

    //schema methods
    @Override
    public Schema<Res_UpdateRemark> cachedSchema() {
        return this;
    }

    @Override
    public Res_UpdateRemark newMessage() {
        return new Res_UpdateRemark();
    }

    @Override
    public Class<Res_UpdateRemark> typeClass() {
        return Res_UpdateRemark.class;
    }

    @Override
    public String messageName() {
        return Res_UpdateRemark.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
        return Res_UpdateRemark.class.getName();
    }

    @Override
    public boolean isInitialized(Res_UpdateRemark message) {
        // The only field is optional, so every instance counts as complete, including one whose
        // success is null.
        return true;
    }

    @Override
    public void mergeFrom(Input input, Res_UpdateRemark message) throws IOException {
        // Loops until readFieldNumber returns 0 at the end of the message; if field 1 appears
        // twice, the last value read is kept.
        for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
            switch (number) {
                case 0:
                    return;
                case 1:
                    message.setSuccess(input.readBool());
                    break;
                default:
                    // Unknown numbers are skipped by the input rather than failing the read.
                    input.handleUnknownField(number, this);
            }
        }
    }

    @Override
    public void writeTo(Output output, Res_UpdateRemark message) throws IOException {
        // A null success produces an empty message, which mergeFrom reads back as success null
        // rather than false.
        if (message.getSuccess() != null) {
            output.writeBool(1, message.getSuccess(), false);
        }
    }

    @Override
    public String getFieldName(int number) {
        switch (number) {
            case 1:
                return "success";
            default:
                return null;
        }
    }

    @Override
    public int getFieldNumber(String name) {
        final Integer _f = __fieldMap.get(name);
        // Any name other than "success" gives 0, since that is the only entry in the map.
        return _f == null ? 0 : _f.intValue();
    }


    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();

    static {
        __fieldMap.put("success", 1);
    }
}
