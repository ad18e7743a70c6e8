/*
 * Collects the inputs of one message search in a mutable bean: a list of codes, keyword, tag,
 * message type, a begin and end time, page size, page count and a current-time value. No field is
 * validated or defaulted, so unset numbers read as 0 and unset references read as null. Nothing
 * checks that beginTime precedes endTime. As in the other models, each accessor dispatches through
 * $ipChange when it is set and falls back to the field when it is null.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * 搜索消息参数
 */
public class SearchMessageParam {
    /**
     * 热修复分发入口，非空时方法调用转交给它
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Held by reference with no copy; on the local path getCodes returns this same list, so
     * changes made by either side are shared.
     */
    private List<String> codes;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * 搜索tag
     */
    private String searchTag;
    /**
     * msgType
     */
    private String msgType;
    /**
     * beginTime 开始时间
     */
    private long beginTime;
    /**
     * endTime 结束时间
     */
    private long endTime;
    /**
     * Plain int with no lower bound enforced, so a value of 0 or below reaches callers as given.
     */
    private int pageSize;
    /**
     * Set independently of pageSize; nothing keeps the two consistent.
     */
    private int pageCount;
    /**
     * 现在时间 毫秒
     */
    private long courseTime;

    public String getKeyword() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getKeyword.()Ljava/lang/String;", new Object[]{this});
        }
        return keyword;
    }

    public void setKeyword(String keyword) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setKeyword.(Ljava/lang/String;)V", new Object[]{this, keyword});
            return;
        }
        this.keyword = keyword;
    }

    public String getSearchTag() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getSearchTag.()Ljava/lang/String;", new Object[]{this});
        }
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSearchTag.(Ljava/lang/String;)V", new Object[]{this, searchTag});
            return;
        }
        this.searchTag = searchTag;
    }

    public String getMsgType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getMsgType.()Ljava/lang/String;", new Object[]{this});
        }
        return msgType;
    }

    public void setMsgType(String msgType) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setMsgType.(Ljava/lang/String;)V", new Object[]{this, msgType});
            return;
        }
        this.msgType = msgType;
    }

    public long getBeginTime() {
        IpChange change = $ipChange;
        if (change != null) {
            // Long-valued dispatch results are unboxed through Number.longValue(), so the
            // dispatcher may return any numeric wrapper; a narrower Integer still widens to the
            // right long.
            return ((Number) change.ipc$dispatch("getBeginTime.()J", new Object[]{this})).longValue();
        }
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        IpChange change = $ipChange;
        if (change != null) {
            // The long is boxed with Long.valueOf before going into the argument array, because
            // the array holds only Objects.
            change.ipc$dispatch("setBeginTime.(J)V", new Object[]{this, Long.valueOf(beginTime)});
            return;
        }
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getEndTime.()J", new Object[]{this})).longValue();
        }
        return endTime;
    }

    public void setEndTime(long endTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setEndTime.(J)V", new Object[]{this, Long.valueOf(endTime)});
            return;
        }
        this.endTime = endTime;
    }

    public int getPageSize() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getPageSize.()I", new Object[]{this})).intValue();
        }
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPageSize.(I)V", new Object[]{this, Integer.valueOf(pageSize)});
            return;
        }
        this.pageSize = pageSize;
    }

    public long getCourseTime() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getCourseTime.()J", new Object[]{this})).longValue();
        }
        return courseTime;
    }

    public void setCourseTime(long courseTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCourseTime.(J)V", new Object[]{this, Long.valueOf(courseTime)});
            return;
        }
        this.courseTime = courseTime;
    }

    @SuppressWarnings("unchecked")
    public List<String> getCodes() {
        IpChange change = $ipChange;
        if (change != null) {
            // The dispatch result is cast to List<String> unchecked; generics are erased, so a
            // list with other element types fails only when an element is read as a String.
            return (List<String>) change.ipc$dispatch("getCodes.()Ljava/util/List;", new Object[]{this});
        }
        return codes;
    }

    public void setCodes(List<String> codes) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCodes.(Ljava/util/List;)V", new Object[]{this, codes});
            return;
        }
        // Stores the caller's list itself, including null; nothing is copied.
        this.codes = codes;
    }

    public int getPageCount() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getPageCount.()I", new Object[]{this})).intValue();
        }
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPageCount.(I)V", new Object[]{this, Integer.valueOf(pageCount)});
            return;
        }
        this.pageCount = pageCount;
    }
}
