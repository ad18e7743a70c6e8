/*
 * Holds a self-update response of nine optional fields, and the class is also its own protostuff
 * schema, so one class both carries the values and reads and writes them. mergeFrom reads tagged
 * fields until the input reports field number 0 and routes each number to a setter. writeTo emits
 * only the non-null fields, under the same numbers 1 to 9. Field 4 is a nested UpdateTip handled
 * through that type's own schema. readExternal and writeExternal plug this schema into Java
 * serialization with length-delimited graph encoding, and a static name-to-number map backs
 * getFieldNumber.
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
 * 自升级
 */
public final class Res_SelfUpdate implements Externalizable, Message<Res_SelfUpdate>, Schema<Res_SelfUpdate> {


    /**
     * Returns the shared instance as the schema; no separate schema object exists because the
     * class implements Schema itself.
     */
    public static Schema<Res_SelfUpdate> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static Res_SelfUpdate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created once at class load and handed out by both getSchema and getDefaultInstance, so code
     * that sets fields on it changes what every caller of those methods sees.
     */
    static final Res_SelfUpdate DEFAULT_INSTANCE = new Res_SelfUpdate();

    /**
     * Every field is a boxed type so null can mean absent: writeTo skips null fields, and
     * mergeFrom leaves a field null when its number never appears in the input.
     */
    private String url;
    private Long size;
    private String version;
    private UpdateTip tip;
    private Integer priority;
    private String md5;
    private String md6;
    private String patchUrl;
    private Long patchSize;

    public Res_SelfUpdate() {

    }

    //getter & setter

    /**
     * 总包包地址
     * <code>optional string url = 1;</code>
     */
    public String getUrl() {
        return url;
    }

    /**
     * 总包包地址
     * <code>optional string url = 1;</code>
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 总包包大小
     * <code>optional int64 size = 2;</code>
     */
    public Long getSize() {
        return size;
    }

    /**
     * 总包包大小
     * <code>optional int64 size = 2;</code>
     */
    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * 新版本号
     * <code>optional string version = 3;</code>
     */
    public String getVersion() {
        return version;
    }

    /**
     * 新版本号
     * <code>optional string version = 3;</code>
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 升级提示语
     * <code>optional UpdateTip tip = 4;</code>
     */
    public UpdateTip getTip() {
        return tip;
    }

    /**
     * 升级提示语
     * <code>optional UpdateTip tip = 4;</code>
     */
    public void setTip(UpdateTip tip) {
        this.tip = tip;
    }

    /**
     * 优先级
     * <code>optional int32 priority = 5;</code>
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * 优先级
     * <code>optional int32 priority = 5;</code>
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * md5
     * <code>optional string md5 = 6;</code>
     */
    public String getMd5() {
        return md5;
    }

    /**
     * md5
     * <code>optional string md5 = 6;</code>
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * md6
     * <code>optional string md6 = 7;</code>
     */
    public String getMd6() {
        return md6;
    }

    /**
     * md6
     * <code>optional string md6 = 7;</code>
     */
    public void setMd6(String md6) {
        this.md6 = md6;
    }

    /**
     * 增量包下载地址
     * <code>optional string patchUrl = 8;</code>
     */
    public String getPatchUrl() {
        return patchUrl;
    }

    /**
     * 增量包下载地址
     * <code>optional string patchUrl = 8;</code>
     */
    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    /**
     * 增量包下载大小
     * <code>optional int64 patchSize = 9;</code>
     */
    public Long getPatchSize() {
        return patchSize;
    }

    /**
     * 增量包下载大小
     * <code>optional int64 patchSize = 9;</code>
     */
    public void setPatchSize(Long patchSize) {
        this.patchSize = patchSize;
    }

    //ser & des

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        // Reads a length-delimited message from the stream and merges it into this instance, so
        // fields already set keep their values unless the stream carries the same field number.
        GraphIOUtil.mergeDelimitedFrom(objectInput, this, this);
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        // Writes this instance length-delimited with this class as the schema; readExternal reads
        // the same delimited form back.
        GraphIOUtil.writeDelimitedTo(objectOutput, this, this);
    }

    //schema methods
    @Override
    public Schema<Res_SelfUpdate> cachedSchema() {
        // The message is its own schema, so there is no separate cached schema object.
        return this;
    }

    @Override
    public Res_SelfUpdate newMessage() {
        // Gives protostuff a fresh instance to merge into, with every field null.
        return new Res_SelfUpdate();
    }

    @Override
    public Class<Res_SelfUpdate> typeClass() {
        return Res_SelfUpdate.class;
    }

    @Override
    public String messageName() {
        return Res_SelfUpdate.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
        return Res_SelfUpdate.class.getName();
    }

    @Override
    public boolean isInitialized(Res_SelfUpdate message) {
        // Every field is optional, so any instance counts as complete, even one with all fields
        // null.
        return true;
    }

    @Override
    public void mergeFrom(Input input, Res_SelfUpdate message) throws IOException {
        // The loop ends when readFieldNumber returns 0 at the end of the message. A repeated
        // scalar field overwrites the earlier value: two url fields leave the second.
        for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
            switch (number) {
                case 0:
                    return;
                case 1:
                    message.setUrl(input.readString());
                    break;
                case 2:
                    message.setSize(input.readInt64());
                    break;
                case 3:
                    message.setVersion(input.readString());
                    break;
                case 4:
                    // The nested tip is merged into any existing UpdateTip rather than replaced,
                    // so a second field 4 in the same input adds to the first one's values; with
                    // no existing tip the library starts from a new one.
                    message.setTip(input.mergeObject(message.getTip(), UpdateTip.getSchema()));
                    break;
                case 5:
                    message.setPriority(input.readInt32());
                    break;
                case 6:
                    message.setMd5(input.readString());
                    break;
                case 7:
                    message.setMd6(input.readString());
                    break;
                case 8:
                    message.setPatchUrl(input.readString());
                    break;
                case 9:
                    message.setPatchSize(input.readInt64());
                    break;
                default:
                    // Numbers outside 1 to 9 are handed to the input to skip, so extra fields in
                    // the data do not stop parsing.
                    input.handleUnknownField(number, this);
            }
        }
    }

    @Override
    public void writeTo(Output output, Res_SelfUpdate message) throws IOException {
        // Each field is written only when non-null, with repeated set to false. For example, an
        // instance with just url and size set produces fields 1 and 2 and nothing else.
        if (message.getUrl() != null) {
            output.writeString(1, message.getUrl(), false);
        }

        if (message.getSize() != null) {
            output.writeInt64(2, message.getSize(), false);
        }

        if (message.getVersion() != null) {
            output.writeString(3, message.getVersion(), false);
        }

        if (message.getTip() != null) {
            // The nested tip is written under field 4 through UpdateTip's own schema, matching how
            // mergeFrom reads it.
            output.writeObject(4, message.getTip(), UpdateTip.getSchema(), false);
        }

        if (message.getPriority() != null) {
            output.writeInt32(5, message.getPriority(), false);
        }

        if (message.getMd5() != null) {
            output.writeString(6, message.getMd5(), false);
        }

        if (message.getMd6() != null) {
            output.writeString(7, message.getMd6(), false);
        }

        if (message.getPatchUrl() != null) {
            output.writeString(8, message.getPatchUrl(), false);
        }

        if (message.getPatchSize() != null) {
            output.writeInt64(9, message.getPatchSize(), false);
        }
    }

    @Override
    public String getFieldName(int number) {
        // Maps wire numbers back to field names, the reverse of __fieldMap; any number outside 1
        // to 9 gives null.
        switch (number) {
            case 1:
                return "url";
            case 2:
                return "size";
            case 3:
                return "version";
            case 4:
                return "tip";
            case 5:
                return "priority";
            case 6:
                return "md5";
            case 7:
                return "md6";
            case 8:
                return "patchUrl";
            case 9:
                return "patchSize";
            default:
                return null;
        }
    }

    @Override
    public int getFieldNumber(String name) {
        // Names not in the map, including misspelt or differently cased ones, give 0, which no
        // field uses.
        final Integer _f = __fieldMap.get(name);
        return _f == null ? 0 : _f.intValue();
    }


    /**
     * Built once in the static block below and only read afterwards; its entries must stay in step
     * with getFieldName and the case labels in mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();

    static {
        __fieldMap.put("url", 1);
        __fieldMap.put("size", 2);
        __fieldMap.put("version", 3);
        __fieldMap.put("tip", 4);
        __fieldMap.put("priority", 5);
        __fieldMap.put("md5", 6);
        __fieldMap.put("md6", 7);
        __fieldMap.put("patchUrl", 8);
        __fieldMap.put("patchSize", 9);
    }
}
