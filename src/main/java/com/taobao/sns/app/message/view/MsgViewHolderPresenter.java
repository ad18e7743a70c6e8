/*
 * Maps message type strings from data to RecyclerView view type numbers, and those numbers to the
 * row holder classes that render them. A static block fills sInfoMap keyed by type string, then
 * builds sAllViewTypes, a reverse index keyed by view type, from the same entry objects. An
 * adapter calls findViewType for each bean's type and later calls createRecyclerViewHolder with
 * that number. That method looks up the class and instantiates it reflectively.
 */
package com.taobao.sns.app.message.view;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.message.holder.FootViewHolder;
import com.taobao.sns.app.message.holder.MsgBigImgViewHolder;
import com.taobao.sns.app.message.holder.MsgViewHolder;
import com.taobao.sns.app.message.holder.MsgViewHolderImpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderPresenter {
    public static transient volatile IpChange $ipChange;
    /**
     * Fallback for null, empty or unknown type strings; it equals MSG_TYPE_NO_IMG, so such
     * messages render as the plain row.
     */
    public static final int DEFAULT_MSG_TYPE = 4;
    public static final int MSG_TYPE_NO_IMG = 4;
    public static final int MSG_TYPE_SMALL_IMG = 5;
    public static final int MSG_TYPE_BIG_IMG = 6;
    public static final int MSG_FOOTER_VIEW_TYPE = 3;

    public static Map<String, ItemViewType> sInfoMap = new HashMap<>();
    public static Map<Integer, ItemViewType> sAllViewTypes = new HashMap<>();

    static {
        sInfoMap.put("footer", new ItemViewType(MSG_FOOTER_VIEW_TYPE, FootViewHolder.class));
        sInfoMap.put("0", new ItemViewType(MSG_TYPE_NO_IMG, MsgViewHolder.class));
        sInfoMap.put("2", new ItemViewType(MSG_TYPE_BIG_IMG, MsgBigImgViewHolder.class));
        sInfoMap.put("1", new ItemViewType(MSG_TYPE_SMALL_IMG, MsgViewHolder.class));
        // Runs after all the puts so the reverse index sees every entry. The types 3, 4, 5 and 6
        // are distinct, so no entry overwrites another here.
        for (String s : sInfoMap.keySet()) {
            sAllViewTypes.put(sInfoMap.get(s).getType(), sInfoMap.get(s));
        }
    }

    /**
     * The holder class needs a public no-argument constructor. If lookup or construction throws,
     * the stack trace is printed and null is returned, so callers must handle null. For example,
     * viewType 6 yields a new MsgBigImgViewHolder, while 7 yields null.
     */
    public static MsgViewHolderImpl createRecyclerViewHolder(int viewType) {
        Class<? extends MsgViewHolderImpl> clazz = findViewHolderClass(viewType);
        if (clazz != null) {
            try {
                Constructor cs = clazz.getConstructor();
                return (MsgViewHolderImpl) cs.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Class<MsgViewHolderImpl> findViewHolderClass(int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Class<MsgViewHolderImpl>) ipChange.ipc$dispatch("findViewHolderClass.(I)Ljava/lang/Class;", new Object[]{new Integer(viewType)});
        }
        // An unknown number returns null rather than a default class.
        if (sAllViewTypes.get(viewType) != null) {
            return sAllViewTypes.get(viewType).getClazz();
        }

        return null;
    }

    public static int findViewType(String msgType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("findViewType.(Ljava/lang/String;)I", new Object[]{msgType})).intValue();
        }
        int result;
        // Example: "2" maps to 6 and "footer" maps to 3, while null, "" or "9" all map to
        // DEFAULT_MSG_TYPE, 4.
        if (TextUtils.isEmpty(msgType) || sInfoMap.get(msgType) == null) {
            result = DEFAULT_MSG_TYPE;
        } else {
            result = sInfoMap.get(msgType).getType();
        }
        return result;
    }

    /**
     * Pairs a view type number with the holder class that renders it. Both static maps share these
     * instances, so the setters change entries in place, and setType would leave sAllViewTypes
     * keyed by the old number.
     */
    public static class ItemViewType {
        public static transient volatile IpChange $ipChange;
        public int type;
        public Class<? extends MsgViewHolderImpl> clazz;

        public ItemViewType(int type, Class clazz) {
            this.type = type;
            this.clazz = clazz;
        }

        public int getType() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
            }
            return type;
        }

        public void setType(int type) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setType.(I)V", new Object[]{this, new Integer(type)});
            } else {
                this.type = type;
            }
        }

        public Class getClazz() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Class) ipChange.ipc$dispatch("getClazz.()Ljava/lang/Class;", new Object[]{this});
            }
            return clazz;
        }

        public void setClazz(Class clazz) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setClazz.(Ljava/lang/Class;)V", new Object[]{this, clazz});
            } else {
                this.clazz = clazz;
            }
        }
    }
}
