/*
 * Carries two strings, md6 and md5, as a protostuff message that is its own schema. writeTo emits
 * them as fields 1 and 2 when they are non-null, and mergeFrom reads them back until field number
 * 0. Java serialization reuses the same pair through GraphIOUtil, and neither field is required.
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
import java.util.HashMap;

public final class Req_SelfUpdate implements Externalizable, Message<Req_SelfUpdate>, Schema<Req_SelfUpdate> {

  public static Schema<Req_SelfUpdate> getSchema() {
    return DEFAULT_INSTANCE;
  }

  public static Req_SelfUpdate getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared schema and default instance; the schema methods act only on their message argument.
   */
  static final Req_SelfUpdate DEFAULT_INSTANCE = new Req_SelfUpdate();
  private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
  static {
    __fieldMap.put("md6", 1);
    __fieldMap.put("md5", 2);
  }

  /**
   * md6字符串
   */
  private String md6;
  /**
   * md5字符串
   */
  private String md5;

  public Req_SelfUpdate() {
  }

  public String getMd6() {
    return md6;
  }

  public void setMd6(String md6) {
    this.md6 = md6;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  // java serialization

  public void readExternal(ObjectInput in) throws IOException {
    // Merges into this instance, so a string that is absent from the stream keeps its current
    // value.
    GraphIOUtil.mergeDelimitedFrom(in, this, this);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    GraphIOUtil.writeDelimitedTo(out, this, this);
  }

  // message method

  public Schema<Req_SelfUpdate> cachedSchema() {
    return this;
  }

  // schema methods

  public Req_SelfUpdate newMessage() {
    return new Req_SelfUpdate();
  }

  public Class<Req_SelfUpdate> typeClass() {
    return Req_SelfUpdate.class;
  }

  public String messageName() {
    return Req_SelfUpdate.class.getSimpleName();
  }

  public String messageFullName() {
    return Req_SelfUpdate.class.getName();
  }

  public boolean isInitialized(Req_SelfUpdate message) {
    return true;
  }

  public void mergeFrom(Input input, Req_SelfUpdate message) throws IOException {
    // A field that appears twice keeps the later string, and unknown numbers are skipped by the
    // input.
    for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
      switch(number) {
        case 0:
          return;
        case 1:
          message.md6 = input.readString();
          break;
        case 2:
          message.md5 = input.readString();
          break;
        default:
          input.handleUnknownField(number, this);
      }   
    }
  }


  public void writeTo(Output output, Req_SelfUpdate message) throws IOException {
    // Only null is left out; an empty string is still written as field 1 or 2.
    if (message.md6 != null) {
      output.writeString(1, message.md6, false);
    }

    if (message.md5 != null) {
      output.writeString(2, message.md5, false);
    }
  }

  public String getFieldName(int number) {
    switch(number) {
      case 1:
        return "md6";
      case 2:
        return "md5";
      default:
        return null;
    }
  }

  public int getFieldNumber(String name) {
    final Integer number = __fieldMap.get(name);
    // Returns 0 for any name other than md6 or md5.
    return number == null ? 0 : number.intValue();
  }
}
