/*
 * Holds one search keyword event as a protostuff message that is also its own schema: user, search
 * and keyword strings, an integer keyword type and a long timestamp. writeTo emits fields 1 to 5
 * in order and skips nulls. mergeFrom reads the fields back by number until it sees 0.
 * readExternal and writeExternal wrap the same two methods in a length-delimited form for Java
 * serialization, and no field is required.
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

public final class Req_SearchKeywordStat implements Externalizable, Message<Req_SearchKeywordStat>, Schema<Req_SearchKeywordStat> {

  public static Schema<Req_SearchKeywordStat> getSchema() {
    return DEFAULT_INSTANCE;
  }

  public static Req_SearchKeywordStat getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * This is created before __fieldMap is filled, which works only because the constructor does not
   * touch the map.
   */
  static final Req_SearchKeywordStat DEFAULT_INSTANCE = new Req_SearchKeywordStat();
  private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
  static {
    __fieldMap.put("userId", 1);
    __fieldMap.put("searchId", 2);
    __fieldMap.put("keyword", 3);
    __fieldMap.put("keywordType", 4);
    __fieldMap.put("timestamp", 5);
  }

  /**
   * Wrapper types let null mean "not set"; writeTo leaves such fields out, so they stay null after
   * reading.
   */
  private String userId;
  private String searchId;
  private String keyword;
  private Integer keywordType;
  private Long timestamp;

  public Req_SearchKeywordStat() {
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getSearchId() {
    return searchId;
  }

  public void setSearchId(String searchId) {
    this.searchId = searchId;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public Integer getKeywordType() {
    return keywordType;
  }

  public void setKeywordType(Integer keywordType) {
    this.keywordType = keywordType;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  // java serialization

  public void readExternal(ObjectInput in) throws IOException {
    // Merges into this instance, so any field that is absent from the stream keeps its current
    // value.
    GraphIOUtil.mergeDelimitedFrom(in, this, this);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    GraphIOUtil.writeDelimitedTo(out, this, this);
  }

  // message method

  public Schema<Req_SearchKeywordStat> cachedSchema() {
    return this;
  }

  // schema methods

  public Req_SearchKeywordStat newMessage() {
    return new Req_SearchKeywordStat();
  }

  public Class<Req_SearchKeywordStat> typeClass() {
    return Req_SearchKeywordStat.class;
  }

  public String messageName() {
    return Req_SearchKeywordStat.class.getSimpleName();
  }

  public String messageFullName() {
    return Req_SearchKeywordStat.class.getName();
  }

  /**
   * No field is required, so an empty message is accepted.
   */
  public boolean isInitialized(Req_SearchKeywordStat message) {
    return true;
  }

  public void mergeFrom(Input input, Req_SearchKeywordStat message) throws IOException {
    // Reading stops when readFieldNumber yields 0. A field seen twice keeps its last value, so
    // keyword "a" followed by "b" ends as "b".
    for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
      switch(number) {
        case 0:
          return;
        case 1:
          message.userId = input.readString();
          break;
        case 2:
          message.searchId = input.readString();
          break;
        case 3:
          message.keyword = input.readString();
          break;
        case 4:
          message.keywordType = input.readInt32();
          break;
        case 5:
          message.timestamp = input.readInt64();
          break;
        default:
          // Unknown numbers are passed to the input to skip, so extra fields in the stream do not
          // stop reading.
          input.handleUnknownField(number, this);
      }   
    }
  }


  public void writeTo(Output output, Req_SearchKeywordStat message) throws IOException {
    if (message.userId != null) {
      // The false flag marks a single, non-repeated value; each field below is written only when
      // it is non-null.
      output.writeString(1, message.userId, false);
    }

    if (message.searchId != null) {
      output.writeString(2, message.searchId, false);
    }

    if (message.keyword != null) {
      output.writeString(3, message.keyword, false);
    }

    if (message.keywordType != null) {
      output.writeInt32(4, message.keywordType, false);
    }

    if (message.timestamp != null) {
      output.writeInt64(5, message.timestamp, false);
    }
  }

  public String getFieldName(int number) {
    switch(number) {
      case 1:
        return "userId";
      case 2:
        return "searchId";
      case 3:
        return "keyword";
      case 4:
        return "keywordType";
      case 5:
        return "timestamp";
      default:
        return null;
    }
  }

  public int getFieldNumber(String name) {
    final Integer number = __fieldMap.get(name);
    // Returns 0 for any name that is not in the map.
    return number == null ? 0 : number.intValue();
  }
}
