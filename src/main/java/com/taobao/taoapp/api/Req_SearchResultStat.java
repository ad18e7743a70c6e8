/*
 * Holds one search result event as a protostuff message that is its own schema: user, search and
 * keyword strings, an integer event id, a long app id, an integer index and a retry keyword
 * string. writeTo writes fields 1 to 7 in that order when they are non-null. mergeFrom reads them
 * back by number until the end marker 0. Java serialization goes through GraphIOUtil using the
 * same two methods, and the name map, getFieldName and both switches share one numbering.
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

public final class Req_SearchResultStat implements Externalizable, Message<Req_SearchResultStat>, Schema<Req_SearchResultStat> {

  public static Schema<Req_SearchResultStat> getSchema() {
    return DEFAULT_INSTANCE;
  }

  public static Req_SearchResultStat getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared schema and default instance. It is built before __fieldMap is filled, which is fine
   * because the constructor does not use the map.
   */
  static final Req_SearchResultStat DEFAULT_INSTANCE = new Req_SearchResultStat();
  private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
  static {
    __fieldMap.put("userId", 1);
    __fieldMap.put("searchId", 2);
    __fieldMap.put("keyword", 3);
    __fieldMap.put("eventId", 4);
    __fieldMap.put("appId", 5);
    __fieldMap.put("appIndex", 6);
    __fieldMap.put("retryKeyword", 7);
  }

  /**
   * Nullable wrappers: a null field is left out of the output and stays null after reading.
   */
  private String userId;
  private String searchId;
  private String keyword;
  private Integer eventId;  
  private Long appId;
  private Integer appIndex;
  private String retryKeyword;
  public Req_SearchResultStat() {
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



  public Integer getEventId() {
    return eventId;
  }

  public void setEventId(Integer eventId) {
    this.eventId = eventId;
  }




  public Long getAppId() {
    return appId;
  }

  public void setAppId(Long appId) {
    this.appId = appId;
  }

  public Integer getAppIndex() {
    return appIndex;
  }

  public void setAppIndex(Integer appIndex) {
    this.appIndex = appIndex;
  }

  public String getRetryKeyword() {
    return retryKeyword;
  }

  public void setRetryKeyword(String retryKeyword) {
    this.retryKeyword = retryKeyword;
  }

  // java serialization

  public void readExternal(ObjectInput in) throws IOException {
    // Merges into this instance rather than replacing it, so fields missing from the stream keep
    // their values.
    GraphIOUtil.mergeDelimitedFrom(in, this, this);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    GraphIOUtil.writeDelimitedTo(out, this, this);
  }

  // message method

  public Schema<Req_SearchResultStat> cachedSchema() {
    return this;
  }

  // schema methods

  public Req_SearchResultStat newMessage() {
    return new Req_SearchResultStat();
  }

  public Class<Req_SearchResultStat> typeClass() {
    return Req_SearchResultStat.class;
  }

  public String messageName() {
    return Req_SearchResultStat.class.getSimpleName();
  }

  public String messageFullName() {
    return Req_SearchResultStat.class.getName();
  }

  /**
   * No field is required, so any combination of set fields is accepted.
   */
  public boolean isInitialized(Req_SearchResultStat message) {
    return true;
  }

  public void mergeFrom(Input input, Req_SearchResultStat message) throws IOException {
    // The loop ends when readFieldNumber returns 0. A repeated occurrence of a field overwrites
    // the earlier one, so the last value wins.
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
          message.eventId = input.readInt32();
          break;
        case 5:
          // appId is read as 64-bit while eventId and appIndex are 32-bit; a type changed here
          // needs the matching change in writeTo.
          message.appId = input.readInt64();
          break;
        case 6:
          message.appIndex = input.readInt32();
          break;
        case 7:
          message.retryKeyword = input.readString();
          break;
        default:
          // Unknown numbers are skipped by the input, and reading continues.
          input.handleUnknownField(number, this);
      }   
    }
  }


  public void writeTo(Output output, Req_SearchResultStat message) throws IOException {
    if (message.userId != null) {
      output.writeString(1, message.userId, false);
    }

    if (message.searchId != null) {
      output.writeString(2, message.searchId, false);
    }

    if (message.keyword != null) {
      output.writeString(3, message.keyword, false);
    }

    if (message.eventId != null) {
        // Fields 4 to 7 are written in number order and only when set; the types must match the
        // reads in mergeFrom.
        output.writeInt32(4, message.eventId, false);
      }

 
    if (message.appId != null) {
        output.writeInt64(5, message.appId, false);
      } 
    if (message.appIndex != null) {
        output.writeInt32(6, message.appIndex, false);
      }
    if(message.retryKeyword!=null){
      output.writeString(7, message.retryKeyword, false);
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
        return "eventId";
      case 5:
        return "appId";
      case 6:
        return "appIndex";
      case 7:
        return "retryKeyword";
      default:
        return null;
    }
  }

  /**
   * Returns 0 for any name that is not in the map.
   */
  public int getFieldNumber(String name) {
    final Integer number = __fieldMap.get(name);
    return number == null ? 0 : number.intValue();
  }
}
