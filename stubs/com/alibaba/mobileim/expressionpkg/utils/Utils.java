/* Stand-in for the older IM kit's expression helpers (outside SDK): the message kit's expression helpers (the copy
 * the program uses), and whether the host styles its pages as the Tmall client does (it never does here: the style
 * setting "expression_enable_roam" names the Taobao style by default). */
package com.alibaba.mobileim.expressionpkg.utils;

import com.taobao.message.kit.util.Env;

public class Utils extends com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils {

    public static boolean isTM() {
        return "TMStyle".equals(Env.getDefaultConfig("expression_enable_roam", "TBStyle"));
    }
}
