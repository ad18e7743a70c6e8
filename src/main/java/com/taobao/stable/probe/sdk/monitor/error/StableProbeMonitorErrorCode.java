/*
 * Defines integer error codes for the probe's monitoring and maps each one to its constant name as
 * text. Node, independent and combined element store errors use 1001 to 1017, combined element
 * errors 2001 to 2006, and independent element errors 3001 to 3004; getMonitorErrorCodeDescribe
 * turns any of them into a readable label.
 */
package com.taobao.stable.probe.sdk.monitor.error;

/**
 * StableProbe 监控错误码
 *
 */
public class StableProbeMonitorErrorCode {

    /**
     * Node[1xxx]
     */

    /**
     * 创建根节点失败
     */
    public static final int NODE_ERROR_CREATE_ROOTNODE_REPEAT = 1001;
    /**
     * 创建分支节点失败，根节点不存在
     */
    public static final int NODE_ERROR_CREATE_BRANCHNODE_THE_ROOTNODE_NULL = 1002;
    /**
     * 创建叶子节点失败，分支节点不存在
     */
    public static final int NODE_ERROR_CREATE_LEAFNODE_THE_BRANCHNODE_NULL = 1003;
    /**
     * 创建叶子节点失败，根节点不存在
     */
    public static final int NODE_ERROR_CREATE_LEAFNODE_THE_ROOTNODE_NULL = 1004;
    /**
     * 获取根节点集合为空
     */
    public static final int NODE_ERROR_GET_ROOTNODE_NULL = 1005;
    /**
     * 移除当前根节点失败
     */
    public static final int NODE_ERROR_REMOVE_ROOTNODE_FAIL = 1006;
    /**
     * 根节点不存在，用户设置当前节点失败
     */
    public static final int NODE_ERROR_SET_CURRENT_ROOTNODE_NULL = 1007;
    /**
     * 获取当前根节点失败
     */
    public static final int NODE_ERROR_GET_CURRENT_ROOTNODE_NULL = 1008;
    /**
     * 用户设置当前节点失败，已有当前节点
     */
    public static final int NODE_ERROR_SET_BRANCHNODE_REPEAT = 1009;
    /**
     * 获取分支节点集合为空
     */
    public static final int NODE_ERROR_GET_BRANCHNODE_NULL = 1010;
    /**
     * 记录叶子节点失败
     */
    public static final int NODE_ERROR_SET_LEAFNODE_REPEAT = 1011;
    /**
     * 获取叶子节点集合为空
     */
    public static final int NODE_ERROR_GET_LEAFNODE_NULL = 1012;


    /**
     * IndependentAction[1xxx]
     */
    /**
     * 记录节点，已经存在
     */
    public static final int NODE_ERROR_RECORD_INDEPENDENT_ELEMENT_REPEAT = 1013;
    /**
     * 移除节点，失败
     */
    public static final int NODE_ERROR_REMOVE_INDEPENDENT_ELEMENT_FAIL = 1014;

    /**
     * 获取点，失败
     */
    public static final int NODE_ERROR_GET_INDEPENDENT_ELEMENT_NULL = 1015;

    /**
     * 移除复合节点失败
     */
    public static final int NODE_ERROR_REMOVE_COMBINED_ELEMENT_FAIL = 1016;

    /**
     * 复合节点不存在
     */
    public static final int NODE_ERROR_GET_COMBINED_ELEMENT_NULL = 1017;


    /**
     * CombinedElement[2xxx]
     */

    public static final int ELEMENT_COMBINED_ERROR_LINK = 2001;
    /**
     * These share the 2xxx block with the combined link code 2001; every value in the class must
     * stay unique, because the switch below uses them as case labels and Java rejects duplicate
     * labels at compile time.
     */
    public static final int ELEMENT_COMBINED_ERROR_RECORD_ELEMENTSTATETYPE = 2002;
    public static final int ELEMENT_COMBINED_ERROR_RECORD_ELEMENTTYPE = 2003;
    public static final int ELEMENT_COMBINED_ERROR_RECORD_ROOTPOINT = 2004;
    public static final int ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_FIRST = 2005;
    public static final int ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_ORDER = 2006;

    /**
     * IndependentAction [3xxx]
     */

    public static final int ELEMENT_INDEPENDENT_ERROR_LINK = 3001;
    /**
     * Independent element codes mirror the combined ones one thousand higher: 3002 to 3004 pair
     * with 2002 to 2004, while 2005 and 2006 have no 3xxx counterpart.
     */
    public static final int ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTSTATETYPE = 3002;
    public static final int ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTTYPE = 3003;
    public static final int ELEMENT_INDEPENDENT_ERROR_RECORD_ROOTPOINT = 3004;


    /**
     * 错误码描述
     *
     * @param code
     * @return
     */
    public static String getMonitorErrorCodeDescribe(int code) {
        // Starts empty so an unlisted code returns an empty string rather than null, and callers
        // can log or concatenate the result without a null check.
        String describe = "";
        // Each label is the constant's own name spelled out; renaming a constant does not update
        // its string, so both must be changed together.
        switch (code) {
            // Node
            case NODE_ERROR_CREATE_ROOTNODE_REPEAT:
                describe = "NODE_ERROR_CREATE_ROOTNODE_REPEAT";
                break;
            case NODE_ERROR_CREATE_BRANCHNODE_THE_ROOTNODE_NULL:
                describe = "NODE_ERROR_CREATE_BRANCHNODE_THE_ROOTNODE_NULL";
                break;
            case NODE_ERROR_CREATE_LEAFNODE_THE_BRANCHNODE_NULL:
                describe = "NODE_ERROR_CREATE_LEAFNODE_THE_BRANCHNODE_NULL";
                break;
            case NODE_ERROR_CREATE_LEAFNODE_THE_ROOTNODE_NULL:
                describe = "NODE_ERROR_CREATE_LEAFNODE_THE_ROOTNODE_NULL";
                break;
            case NODE_ERROR_GET_ROOTNODE_NULL:
                describe = "NODE_ERROR_GET_ROOTNODE_NULL";
                break;
            case NODE_ERROR_REMOVE_ROOTNODE_FAIL:
                describe = "NODE_ERROR_REMOVE_ROOTNODE_FAIL";
                break;
            case NODE_ERROR_SET_CURRENT_ROOTNODE_NULL:
                describe = "NODE_ERROR_SET_CURRENT_ROOTNODE_NULL";
                break;
            case NODE_ERROR_GET_CURRENT_ROOTNODE_NULL:
                describe = "NODE_ERROR_GET_CURRENT_ROOTNODE_NULL";
                break;
            case NODE_ERROR_SET_BRANCHNODE_REPEAT:
                describe = "NODE_ERROR_SET_BRANCHNODE_REPEAT";
                break;
            case NODE_ERROR_GET_BRANCHNODE_NULL:
                describe = "NODE_ERROR_GET_BRANCHNODE_NULL";
                break;
            case NODE_ERROR_SET_LEAFNODE_REPEAT:
                describe = "NODE_ERROR_SET_LEAFNODE_REPEAT";
                break;
            case NODE_ERROR_GET_LEAFNODE_NULL:
                describe = "NODE_ERROR_GET_LEAFNODE_NULL";
                break;
            // 1013 to 1017 still fall in the 1xxx range, so they sit with the node cases even
            // though they concern independent and combined elements.
            case NODE_ERROR_RECORD_INDEPENDENT_ELEMENT_REPEAT:
                describe = "NODE_ERROR_RECORD_INDEPENDENT_ELEMENT_REPEAT";
                break;
            case NODE_ERROR_REMOVE_INDEPENDENT_ELEMENT_FAIL:
                describe = "NODE_ERROR_REMOVE_INDEPENDENT_ELEMENT_FAIL";
                break;
            case NODE_ERROR_GET_INDEPENDENT_ELEMENT_NULL:
                describe = "NODE_ERROR_GET_INDEPENDENT_ELEMENT_NULL";
                break;
            case NODE_ERROR_REMOVE_COMBINED_ELEMENT_FAIL:
                describe = "NODE_ERROR_REMOVE_COMBINED_ELEMENT_FAIL";
                break;
            case NODE_ERROR_GET_COMBINED_ELEMENT_NULL:
                describe = "NODE_ERROR_GET_COMBINED_ELEMENT_NULL";
                break;
            // CombinedElement
            case ELEMENT_COMBINED_ERROR_LINK:
                describe = "ELEMENT_COMBINED_ERROR_LINK";
                break;
            case ELEMENT_COMBINED_ERROR_RECORD_ELEMENTSTATETYPE:
                describe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTSTATETYPE";
                break;
            case ELEMENT_COMBINED_ERROR_RECORD_ELEMENTTYPE:
                describe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTTYPE";
                break;
            case ELEMENT_COMBINED_ERROR_RECORD_ROOTPOINT:
                describe = "ELEMENT_COMBINED_ERROR_RECORD_ROOTPOINT";
                break;
            case ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_FIRST:
                describe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_FIRST";
                break;
            case ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_ORDER:
                describe = "ELEMENT_COMBINED_ERROR_RECORD_ELEMENTCOMBINEDTYPE_ORDER";
                break;
            // IndependentElement
            case ELEMENT_INDEPENDENT_ERROR_LINK:
                describe = "ELEMENT_INDEPENDENT_ERROR_LINK";
                break;
            case ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTSTATETYPE:
                describe = "ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTSTATETYPE";
                break;
            case ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTTYPE:
                describe = "ELEMENT_INDEPENDENT_ERROR_RECORD_ELEMENTTYPE";
                break;
            case ELEMENT_INDEPENDENT_ERROR_RECORD_ROOTPOINT:
                describe = "ELEMENT_INDEPENDENT_ERROR_RECORD_ROOTPOINT";
                break;
            // Unknown codes, including zero and negatives, leave describe empty and throw nothing.
            default:
                break;
        }
        // Single exit point, so every branch returns the same variable.
        return describe;
    }
}
