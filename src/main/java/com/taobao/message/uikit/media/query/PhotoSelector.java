/*
 * Bundles a page count, a start and end time, a start id, a bucket id and a maximum size into one
 * mutable object. It offers getters, setters and a toString that lists every field. Each of these
 * methods first forwards to $ipChange when it is set and returns its result instead of touching
 * the field. Both constructors set every field except maxSize, which only the six-argument one
 * sets; the other leaves it at MAX_SIZE.
 */
package com.taobao.message.uikit.media.query;

import com.android.alibaba.ip.runtime.IpChange;

public class PhotoSelector {
  public static transient volatile IpChange $ipChange;
  public static final String ALL_BUCKET_ID = "photochoose_all_bucket";
  /**
   * The int product 300*1024*1024 is 314572800, and joining it with the string "000" gives the
   * String "314572800000".
   */
  public static String MAX_VIDEO_SIEZ = 300*1024*1024 + "000";
  /**
   * It is not final, so a change to it is picked up by every object the five-argument constructor
   * builds afterwards.
   */
  public static long MAX_SIZE = Long.MAX_VALUE;
  /**
   * The START bounds are Long.MAX_VALUE and the END bounds 0, so the defaults put the start at the
   * top of the long range and the end at the bottom.
   */
  public static final long END_DATE = 0L;
  public static final long START_DATE = Long.MAX_VALUE;
  public static final long END_ID = 0L;
  public static final long START_ID = Long.MAX_VALUE;

  /**
   * Both constructors overwrite these initial values, except maxSize, which only the six-argument
   * constructor replaces.
   */
  public int pageCount = Integer.MAX_VALUE;
  public long startTime = START_DATE;
  public long endTime = END_DATE;
  public long startId = START_ID;
  public String bucketId = ALL_BUCKET_ID;
  public long maxSize = MAX_SIZE;

  /**
   * Stores all six values as given with no checks, so a null bucketId or a startTime below endTime
   * is kept as is.
   */
  public PhotoSelector(int pageCount, long startTime, long endTime,
                       long startId,String bucketId,long mMaxSize) {
    this.pageCount = pageCount;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startId = startId;
    this.bucketId = bucketId;
    this.maxSize = mMaxSize;

  }

  /**
   * maxSize keeps the value MAX_SIZE holds when the object is created.
   */
  public PhotoSelector(int pageCount, long startTime, long endTime, long startId,String bucketId) {
    this.pageCount = pageCount;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startId = startId;
    this.bucketId = bucketId;
  }

  /**
   * Each accessor reads or writes its field directly; no setter validates its argument.
   */
  public int getPageCount() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Number)ipChange.ipc$dispatch("getPageCount.()I", new Object[]{this})).intValue();
    }
    return pageCount;
  }

  public void setPageCount(int pageCount) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setPageCount.(I)V", new Object[]{this, new Integer(pageCount)});
      return;
    }
    this.pageCount = pageCount;
  }

  public long getStartTime() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Number)ipChange.ipc$dispatch("getStartTime.()J", new Object[]{this})).longValue();
    }
    return startTime;
  }

  public void setStartTime(long startTime) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setStartTime.(J)V", new Object[]{this, new Long(startTime)});
      return;
    }
    this.startTime = startTime;
  }

  public long getEndTime() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Number)ipChange.ipc$dispatch("getEndTime.()J", new Object[]{this})).longValue();
    }
    return endTime;
  }

  public void setEndTime(long endTime) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setEndTime.(J)V", new Object[]{this, new Long(endTime)});
      return;
    }
    this.endTime = endTime;
  }

  public long getStartId() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Number)ipChange.ipc$dispatch("getStartId.()J", new Object[]{this})).longValue();
    }
    return startId;
  }

  public void setStartId(long startId) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setStartId.(J)V", new Object[]{this, new Long(startId)});
      return;
    }
    this.startId = startId;
  }

  public String getBucketId() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getBucketId.()Ljava/lang/String;", new Object[]{this});
    }
    return bucketId;
  }

  public void setBucketId(String bucketId) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setBucketId.(Ljava/lang/String;)V", new Object[]{this, bucketId});
      return;
    }
    this.bucketId = bucketId;
  }

  public long getMaxSize(){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Number)ipChange.ipc$dispatch("getMaxSize.()J", new Object[]{this})).longValue();
    }
    return maxSize;
  }
  public void setMaxSize(long maxSize){
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setMaxSize.(J)V", new Object[]{this, new Long(maxSize)});
      return;
    }
    this.maxSize = maxSize;
  }

  @Override
  public String toString() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
    // With pageCount 20 and bucketId a, the output begins PhotoSelector{pageCount=20 and contains
    // bucketId='a'. Only bucketId is quoted, and a null one prints as 'null'.
    final StringBuilder sb =new StringBuilder();
    sb.append("PhotoSelector{");
    sb.append("pageCount=").append(pageCount);
    sb.append(", startTime=").append(startTime);
    sb.append(", endTime=").append(endTime);
    sb.append(", startId=").append(startId);
    sb.append(", bucketId='").append(bucketId).append('\'');
    sb.append(", maxSize=").append(maxSize);
    sb.append('}');
    return sb.toString();
  }
}
