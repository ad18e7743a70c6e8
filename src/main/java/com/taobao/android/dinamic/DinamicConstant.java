/*
 * Holds shared constants for the Dinamic layout engine: the res-auto XML namespace, the `data` and
 * `subdata` binding prefixes, resource ids from the app's R class, the names of the D-prefixed
 * view types, and short names for built-in data operations. There is no logic here. Most members
 * are final. Four plain static fields can be reassigned at runtime, and any change is seen by
 * every class that reads them.
 */
package com.taobao.android.dinamic;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.model.Null;
import com.taobao.etao.R;

public class DinamicConstant {

    /**
     * A mutable static field shared process-wide; `volatile` makes a write visible to other
     * threads, while `transient` changes nothing, since static fields are never serialized.
     */
    public static transient volatile IpChange $ipChange;

    public static final String RES_AUTO_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    // Dinamic布局里的前缀

    //绑定Dx的数据
    public static final String DATA_PREFIX = "data";

    //绑定Sub数据，或者Sub自己的数据
    public static final String SUBDATA_PREFIX = "subdata";

    /**
     * The same `$` marker as `DINAMIC_PREFIX_CHAR`, kept as a String; both must change together.
     */
    public static final String DINAMIC_PREFIX = "$";

    public static final String DINAMIC_PREFIX_AT = "@";

    public static final char DINAMIC_PREFIX_CHAR = '$';

    public static final String TAG_DINAMIC_ROOT_VIEW = "dinamicRootView";

    /**
     * Not final, so any code can replace this key name for the whole process.
     */
    public static String COMPILER_NAME = "__compiler_version__";

    public static String INTERPRETER_NAME = "__interpreter_version__";

    public static String DEFAULT_VERSION = "1.0";

    /**
     * Not final and false by default; every reader sees whatever value was last assigned.
     */
    public static boolean ISCACHE=false;

    /**
     * Ids come from the generated R class, so their numbers are fixed at build time and unique
     * among the app's ids.
     */
    public static final int TAG_DINAMIC_BIND_DATA_LIST = R.id.zv;

    /**
     * An absolute tolerance of one billionth; for example, 0.1 + 0.2 differs from 0.3 by about
     * 5.6e-17, far below it.
     */
    public static final double ESPINON = 1e-9;

    public static final int KEY_BOARD_LISTENER = R.id.zy;

    public static final int LAYOUT_RADII = R.id.zz;

    public static final int PROPERTY_KEY = R.id.a00;

    /**
     * One shared instance; the reference cannot be reassigned, though the object itself is not
     * copied.
     */
    public static final Null NL = new Null();

    public static final int SUBDATA = R.id.a01;

    public static final int TEXT_WATCHER = R.id.a02;

    public static final int VIEW_PARAMS = R.id.a03;

    public static final int TAG_ROOT_VIEW_RESULT = R.id.a04;

    public static final int VIEW_TYPE_KEY = R.id.a05;

    /**
     * A negative value, so it cannot clash with any non-negative type number.
     */
    public static final int EMPTY_VIEW_TYPE = -1;

    public static final String D_VIEW = "DView";

    public static final String D_LINEAR_LAYOUT = "DLinearLayout";

    public static final String D_LOOP_LINEAR_LAYOUT = "DLoopLinearLayout";

    public static final String D_FRAME_LAYOUT = "DFrameLayout";

    public static final String D_IMAGE_VIEW = "DImageView";

    public static final String D_TEXT_VIEW = "DTextView";

    public static final String D_TEXT_INPUT = "DTextInput";

    public static final String D_SWITCH = "DSwitch";

    public static final String D_CHECK_BOX = "DCheckBox";

    public static final String D_COUNT_DOWN_TIMER_VIEW = "DCountDownTimerView";

    //已经废弃的view
    public static final String D_DEPRECATED = "DdeprecatedView";

    //默认的模版名称
    public static final String DEFAULT_TEMPLATE_TYPE="layout";

    public static final String D_HORIZONTAL_SCROLL_LAYOUT = "DHorizontalScrollLayout";

    //默认的module
    public static final String D_MODULE_DEFAULT="default";

    //内置数据操作方法

    public static final String LENGTH_PREFIX = "len";

    public static final String MATCH_PREFIX = "if";

    public static final String ELSE_PREFIX = "else";

    public static final String EQUAL_PREFIX = "eq";

    public static final String AND_PREFIX = "and";

    public static final String OR_PREFIX = "or";

    public static final String NOT_PREFIX = "not";

    public static final String SUBSTR_PREFIX = "substr";

    public static final String TRIM_PREFIX = "trim";

    public static final String FESTIVAL_PREFIX = "festival";

    public static final String UPPER_PREFIX = "uc";

    public static final String LOWER_PREFIX = "lc";

    public static final String TRIPLE_PREFIX = "triple";

    public static final String CONSTANT_PREFIX = "const";

    /**
     * In the comparison names, `f` or `i` chooses float or int, and a trailing `e` adds equality:
     * `fgt` means greater than, `fgte` means greater than or equal.
     */
    public static final String FLOAT_BIGGER_PREFIX = "fgt";

    public static final String FLOAT_BIGGER_EQUAL_PREFIX = "fgte";

    public static final String FLOAT_LITTER_PREFIX = "flt";

    public static final String FLOAT_LITTER_EQUAL_PREFIX = "flte";

    public static final String INT_BIGGER_PREFIX = "igt";

    public static final String INT_BIGGER_EQUAL_PREFIX = "igte";

    public static final String INT_LITTER_PREFIX = "ilt";

    public static final String INT_LITTER_EQUAL_PREFIX = "ilte";

    public static final String INT_EQUAL = "ieq";

    public static final String FLOAT_EQUAL = "feq";

    public static final String DGET_PREFIX = "dget";

    public static final String AGET_PREFIX = "aget";

    public static final String CONCAT_PREFIX = "concat";

    public static final String FIND_PREFIX = "afnd";

    public static final String APP_STYLE = "appstyle";

    public static final String DONOT_NEED_BIND_CHILD = "noneNeedBindChild";

    public static final String SIZE_BY_FACTOR = "sizeByFactor";
}
