/*
 * Looks up a string in a tree built by DynamicJsonParse using a dot-separated path, where an array
 * index is its own segment, as in "list.[2].name". Static fields track the current node while
 * getData steps through the segments, so one lookup must finish before another begins. Each
 * non-final segment moves the parent into an object or an array element, and the final segment
 * reads a string. A missing step yields "".
 */
package com.cyrarex.mobile.haitao.dynamic;

/**
 * 本类用于动态的加载数据，类似于xpath的方式加载
 */
public class DynamicLoadData {

    private static final int OBJ = 1;
    private static final int ARRAY = 2;
    private static final int STRING = 3;
    private static ObjDataModel objParent; // 当前数据类型为OBJ时的父节点
    private static ArrayDataModel arrayParent; // 当前数据类型为ARRAY时的父节点
    private static int mParent = OBJ; // 当前的数据类型

    public static String getData(String shortCuts, ObjDataModel root) {

        mParent = OBJ;
        objParent = root;
        String result = "";
        if (shortCuts == null || root == null) {
            return result;
        }
        // Trace of "list.[2].name": "list", followed by "[2]", moves to element 2 of list's
        // objects; "[2]" itself is skipped; "name" is then read from stringChilds.
        String[] temp = shortCuts.split("\\.");
        database: for (int i = 0; i < temp.length; i++) {
            String shortCut = temp[i];
            // When the segment before the last selected an array, as in "tags.[1]", the final
            // segment is an index into that array's strings, and an out-of-range index gives "".
            if (i == temp.length - 1) {
                if (mParent == OBJ) {
                    result = objParent.stringChilds.get(shortCut);
                } else { // 应该没有这种情况
                    int index = Math.max(getIndex(shortCut), 0);
                    result = index < arrayParent.stringChilds.size() ? arrayParent.stringChilds.get(index) : "";
                }
            } else if (shortCut.startsWith("[")) {
                // The previous segment already stepped into this array item.
                continue;
            } else {
                String nextShortCut = temp[i + 1];
                // 得到一些信息
                Info info = getInfo(nextShortCut, i + 1, temp.length);
                // 是否存在对应的数据
                boolean isExist = adjustParent(shortCut, info);
                if (!isExist) {
                    result = "";
                    break database;

                }
            }
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * An array step whose index is not a number, e.g. "[x]" giving -1, fails unless the index is
     * the final segment.
     */
    private static boolean adjustParent(String shortCut, Info info) {
        if (info.type == ARRAY && !info.isLast && info.index < 0) {
            return false;
        } else if (info.isLast && info.type == ARRAY) { // 最后一个是Array类型
            mParent = ARRAY;
            arrayParent = objParent.arrayChilds.get(shortCut);
            if (arrayParent == null) {
                return false;
            }
        } else if (info.type == ARRAY) { // 如果是数组类型
            mParent = OBJ;
            ArrayDataModel tArrayParent = objParent.arrayChilds.get(shortCut);
            if (tArrayParent == null || info.index >= tArrayParent.objChilds.size()) {
                return false;
            }
            objParent = tArrayParent.objChilds.get(info.index);
            if (objParent == null) {
                return false;
            }
        } else { // 对象类型
            mParent = OBJ;
            objParent = objParent.objChilds.get(shortCut);
            if (objParent == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * isLast is true when the next segment, at position index, is the final one.
     */
    private static Info getInfo(String nextShortCut, int index, int length) {
        Info info = new Info();
        if (nextShortCut.contains("[")) {
            info.type = ARRAY;
            info.index = getIndex(nextShortCut);
        } else {
            info.type = OBJ;
        }
        info.isLast = (index == length -1) ? true : false;
        return info;
    }

    /**
     * Strips the brackets and parses what is left, returning -1 when it is not an integer.
     */
    private static int getIndex(String nextShortCut) {
        int index = -1;
        try {
            index = Integer.valueOf(nextShortCut.replace("[", "").replace("]", ""));
        } catch (Exception e) {
        }
        return index;
    }

    private static class Info {
        public int type;
        public int index;
        public boolean isLast = false;
    }
}
