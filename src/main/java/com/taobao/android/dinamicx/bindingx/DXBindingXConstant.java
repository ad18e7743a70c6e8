/*
 * Declares only compile-time constants: string keys and literal values for binding options,
 * expression parts and state names, plus two integer codes. The class has no methods and no shared
 * instance state, so no call order applies.
 */
package com.taobao.android.dinamicx.bindingx;

import com.android.alibaba.ip.runtime.IpChange;

public class DXBindingXConstant {
    public static transient volatile IpChange $ipChange;

    /**
     * These are compile-time constants, so their values are inlined into the classes that use
     * them, and changing one means recompiling those classes.
     */
    public static final String UPDATE_FLATTEN_ONLY_ON_FINISH = "updateFlattenOnlyOnFinish";
    public static final String UPDATE_FLATTEN_ONLY_ON_STOP = "updateFlattenOnlyOnStop";

    public static final String TYPE = "type";
    public static final String PROPS = "props";

    /**
     * Keys and literal-type names for describing expressions; the spellings differ in case, for
     * example "ARG" is upper case while "value" is not.
     */
    public static final String EXPRESSION = "expression";
    public static final String CHILDREN = "children";
    public static final String  TOKEN= "token";
    public static final String  VALUE= "value";
    public static final String  ARG = "ARG";
    public static final String  STRING_LITERRAL = "StringLiteral";
    public static final String  NUMERIC_LITERRAL = "NumericLiteral";
    public static final String  THIS = "this";
    public static final String ELEMENT = "element";
    public static final String PROPERTY = "property";
    public static final String SCROLL = "scroll";
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public static final String EXIT_EXPRESSION = "exitExpression";

    /**
     * Option keys for resetting on finish, cancel or stop, together with the state and repeat
     * keys.
     */
    public static final String RESET_ON_FINISH = "resetOnFinish";
    public static final String RESET_ON_CANCEL = "resetOnCancel";
    public static final String RESET_ON_STOP = "resetOnStop";
    public static final String STATE = "state";
    public static final String REPEAT = "repeat";



    public static final String  ELEMENT_WIDGETNODE = "element_widgetnode";

    public static final String NP = "np";

    public static final String SINGLE_QUOTE = "'";

    public static final String RESET = "reset";

    public static final String AP = "ap";
    public static final String ORIGIN_VALUE="origin_value";
    public static final String TRANSFORMED = "transformed";

    /**
     * These three state values are distinct strings, so end and exit cannot be confused in
     * comparisons.
     */
    public static final String STATE_END="end";

    public static final String STATE_EXIT="exit";

    public static final String STATE_START="start";

    /**
     * The two integer codes are 1 and 2; they must stay different to be told apart.
     */
    public static final int SYNC_DATA_FROM_VIEW_TO_WIDGET = 1;

    public static final int RESET_PROPERTY_FROM_WIDGET_TO_VIEW = 2;

    public static final String START_ID = "$";

    public static final String TIMING = "timing";

    public static final String REALTIME = "realTime";

    /**
     * These scroll state values differ from the start, end and exit values above.
     */
    public static final String STATE_SCROLL_START = "scrollStart";

    public static final String STATE_SCROLL_END = "scrollEnd";
}
