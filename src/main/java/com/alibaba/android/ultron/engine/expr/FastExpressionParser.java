/*
 * Evaluates small template expressions against JSON data. Text outside `$` markers is copied
 * through. A path written after `$` inside braces, such as `${a.b}`, is looked up in a JSONObject,
 * with a second object used as a fallback. Words followed by a space that OperatorFactory knows
 * become ELOperator instances. parse reads the string once, character by character, and keeps two
 * stacks: pending operators and their operands. Each resolved value is pushed as an operand, and
 * the top operator is applied as soon as its valid check passes. When an operator's shortPath
 * reports that the result is already decided, the next bracketed block is skipped. parseToBoolean
 * wraps parse with ELOperator.toBoolean, and isEnable/setEnable read and write a static switch.
 */
package com.alibaba.android.ultron.engine.expr;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.engine.expr.op.ELOperator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FastExpressionParser {

    /**
     * When set, each method in this file hands its name and arguments to ipc$dispatch and returns
     * that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static boolean isEnable() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isEnable.()Z", new Object[0])).booleanValue();
        }
        return enable;
    }

    public static boolean isEnable(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isEnable.(Landroid/content/Context;)Z",
                    new Object[]{context})).booleanValue();
        }

        // True only when the switch is on and the context's exact runtime class name equals the
        // fixed activity name; a subclass has a different name and does not match.
        return (enable && context != null && TextUtils.equals("com.taobao.android.detail.wrapper.activity.DetailActivity", context.getClass().getName())) ? true : false;

    }

    public static boolean canFiler(String expr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("canFiler.(Ljava/lang/String;)Z",
                    new Object[]{expr})).booleanValue();
        }

        // A null or empty expression counts as filterable, while one starting with '@' never does.
        if (TextUtils.isEmpty(expr)) {
            return true;
        }

        if (expr.startsWith("@")) {
            return false;
        }

        // Only the first '$' is checked, so "${a}" and "$[0]" give true, but "a$b ${c}" gives
        // false because 'b' follows the first '$'.
        int exprIndex = expr.indexOf(IDENTITY_EXPR);
        if (exprIndex < 0 || exprIndex + 1 >= expr.length()) {
            return false;
        }
        char next = expr.charAt(exprIndex + 1);
        return next == IDENTITY_MAP_START || next == IDENTITY_ARRAY_START;

    }

    public static void setEnable(Boolean value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setEnable.(Ljava/lang/Boolean;)V", new Object[]{value});
        } else {
            // value must be non-null, because unboxing null into the boolean field throws
            // NullPointerException.
            enable = value;
        }

    }

    /**
     * Defaults to false, so isEnable reports false until setEnable(true) is called.
     */
    private static boolean enable;

    public static final String TAG = "ultron.exprParser";
    private static final char IDENTITY_MAP_START = '{';
    private static final char IDENTITY_MAP_END = '}';
    private static final char IDENTITY_ARRAY_START = '[';
    private static final char IDENTITY_ARRAY_END = ']';
    private static final char IDENTITY_EXPR = '$';
    /**
     * A space ends a token, and the text before it is checked against the operator names.
     */
    private static final char IDENTITY_OP = ' ';
    private static final char IDENTITY_SPLIT = '.';
    private static final char IDENTITY_BRACKET_LEFT = '(';
    private static final char IDENTITY_BRACKET_RIGHT = ')';
    private static final char IDENTITY_ENTER = '\n';

    public static boolean parseToBoolean(String expr, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("parseToBoolean.(Ljava/lang/String;Ljava/lang/Object;)Z",
                    new Object[]{expr, data})).booleanValue();
        }

        // An empty expression is true; data that is not a JSONObject, including null, gives false
        // without parsing.
        if (TextUtils.isEmpty(expr)) {
            return true;
        }

        if (!(data instanceof JSONObject)) {
            return false;
        }

        Object result = parse((JSONObject) data, null, expr);
        return ELOperator.toBoolean(result);

    }

    /**
     * The result depends on the input. A lone path such as "${a.count}" returns the raw value with
     * its type kept. Mixed text returns a String, and an expression with no '$' and no operator,
     * or with an unclosed path, returns expr unchanged. It returns null when an operator's parse
     * returns null.
     */
    public static Object parse(JSONObject data, JSONObject next, String expr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("parse.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Ljava/lang/Object;",
                    new Object[]{data, next, expr});
        }

        // Returns expr itself, so null stays null and "" stays "".
        if (TextUtils.isEmpty(expr)) {
            return expr;
        }

        // output holds literal text outside paths, subExpr holds the current path segment,
        // attrList holds the finished segments of one path, stack holds operators and reverseStack
        // holds operands.
        StringBuffer output = new StringBuffer();
        StringBuffer subExpr = new StringBuffer();
        ArrayList<String> attrList = new ArrayList<>(32);
        Stack<ELOperator> stack = new Stack<>();
        Stack<Object> reverseStack = new Stack<>();

        int len = expr.length();
        char c;
        // hasExpr records that a '$' or an operator was seen, and isExpr is true while inside a
        // path. isEnd is skip mode, set by shortPath. mapExpr counts open '{' levels, and
        // ignoreChar is the closing character awaited in skip mode, or 0.
        boolean hasExpr = false, isExpr = false, isEnd = false, isMapExpr = false, isArrayExpr = false;
        int mapExpr = 0;
        char ignoreChar = 0;
        for (int i = 0; i < len; i++) {
            c = expr.charAt(i);
            if (isEnd) {
                // short-circuit mode: skip the next bracketed block and drop the pending operator
                if (ignoreChar == 0 && (c == IDENTITY_BRACKET_LEFT)) {
                    if (ignoreChar == 0) {
                        ignoreChar = IDENTITY_BRACKET_RIGHT;
                    }
                } else if (ignoreChar == 0 && c == IDENTITY_ARRAY_START) {
                    if (ignoreChar == 0) {
                        ignoreChar = IDENTITY_ARRAY_END;
                    }
                } else if (ignoreChar == 0 && IDENTITY_MAP_START == c) {
                    if (ignoreChar == 0) {
                        ignoreChar = IDENTITY_MAP_END;
                    }
                } else if (ignoreChar != 0 && ignoreChar == c) {
                    stack.pop();
                    ignoreChar = 0;
                    isEnd = false;
                }

                continue;
            }

            // Newlines and '(' are dropped; only ')' has an effect, by flushing the pending token
            // and applying operators.
            if (c == IDENTITY_ENTER || (c == IDENTITY_BRACKET_LEFT)) {
                continue;
            }

            // Pending text is pushed as an operand: path text when inside '$', otherwise literal
            // text. doOperator then applies as many operators as are ready, and a reported error
            // makes parse return null.
            if (c == IDENTITY_BRACKET_RIGHT) {
                String attr;
                if (isExpr) {
                    attr = subExpr.toString();
                    if (!TextUtils.isEmpty(attr)) {
                        reverseStack.push(attr);
                        subExpr.delete(0, subExpr.length());
                    }
                } else {
                    attr = output.toString();
                    if (!TextUtils.isEmpty(attr)) {
                        reverseStack.push(attr);
                        output.delete(0, output.length());
                    }
                }

                if (doOperator(stack, reverseStack)) {
                    return null;
                }

                // The remaining top operator may already know its result; if so, the following
                // bracketed block is skipped.
                if (stack.size() > 0) {
                    isEnd = stack.peek().shortPath(reverseStack);
                }
            } else if (c == IDENTITY_OP) {
                StringBuffer current = isExpr ? subExpr : output;
                String token = current.toString();
                if (!TextUtils.isEmpty(token)) {
                    ELOperator op = OperatorFactory.getOperator(token);
                    if (op != null) {
                        stack.push(op);
                        hasExpr = true;
                    } else {
                        reverseStack.push(token + c);
                    }
                    current.delete(0, current.length());
                    if (stack.size() > 0) {
                        isEnd = stack.peek().shortPath(reverseStack);
                    }
                } else if (!isExpr) {
                    output.append(c);
                }
            } else if (c == IDENTITY_EXPR) {
                hasExpr = true;
                isExpr = true;
            } else if (!isExpr) {
                output.append(c);
            } else if (c == IDENTITY_SPLIT) {
                saveToken(subExpr, attrList);
            } else if (c == IDENTITY_ARRAY_START) {
                isArrayExpr = true;
                //开始取值
                saveToken(subExpr, attrList);
            } else if (c == IDENTITY_ARRAY_END) {
                // In index mode, ']' only ends the index segment; the path is resolved when the
                // enclosing '{' level closes.
                if (isArrayExpr) {
                    saveToken(subExpr, attrList);
                    isArrayExpr = false;
                } else {
                    // A ']' while inside braces closes a level just as '}' does; otherwise it is
                    // kept as path text.
                    if (isMapExpr) {
                        mapExpr--;
                        saveToken(subExpr, attrList);

                        // With nested braces, the lookup waits until the depth returns to 0.
                        if (mapExpr > 0) {
                            continue;
                        }

                        // The lookup falls back to next whenever data yields null, so a key
                        // holding JSON null in data is also looked up in next.
                        Object parsed = doExprParse(data, attrList);
                        if (parsed == null) {
                            parsed = doExprParse(next, attrList);
                        }

                        // Cleared so the next path starts with no segments.
                        attrList.clear();
                        if (stack.size() > 0) {
                            // With an operator pending, a missing value is replaced by
                            // ELOperator.EMPTY_OBJ before being pushed as an operand.
                            if (parsed == null) {
                                parsed = ELOperator.EMPTY_OBJ;
                            }
                            reverseStack.push(parsed);
                            ELOperator op = stack.peek();
                            if (op != null) {
                                if (op.valid(reverseStack)) {
                                    //如果operator合法，则进行处理
                                    reverseStack = stack.pop().parse(reverseStack);
                                    if (reverseStack == null) {
                                        return null;
                                    }
                                } else {
                                    //此时，只可能to be 是短路操作，如 and 前面为假，or，前面为真，如果向前看，查看是否应该进入短路模式
                                    isEnd = op.shortPath(reverseStack);
                                }
                            }
                        } else if (output.length() != 0 || !isReachEnd(expr, i)) {
                            if (parsed != null) {
                                output.append(parsed);
                            }
                        } else {
                            // The whole expression was this one path, optionally followed by
                            // parentheses, so the raw value is returned instead of its string
                            // form.
                            return parsed;
                        }

                        // Resetting these flags lets later characters count as literal text again
                        // until the next '$'.
                        isMapExpr = false;
                        isArrayExpr = false;
                        isExpr = false;
                    } else {
                        subExpr.append(c);
                    }
                }
            } else if (c == IDENTITY_MAP_START) {
                // Each '{' deepens the nesting, and each must be matched before the path is
                // resolved.
                mapExpr++;
                isMapExpr = true;
            } else if (c == IDENTITY_MAP_END) {
                if (isMapExpr) {
                    mapExpr--;
                    saveToken(subExpr, attrList);

                    if (mapExpr > 0) {
                        continue;
                    }

                    Object parsed = doExprParse(data, attrList);
                    if (parsed == null) {
                        parsed = doExprParse(next, attrList);
                    }

                    attrList.clear();
                    if (stack.size() > 0) {
                        if (parsed == null) {
                            parsed = ELOperator.EMPTY_OBJ;
                        }
                        reverseStack.push(parsed);
                        ELOperator op = stack.peek();
                        if (op != null) {
                            if (op.valid(reverseStack)) {
                                //如果operator合法，则进行处理
                                reverseStack = stack.pop().parse(reverseStack);
                                if (reverseStack == null) {
                                    return null;
                                }
                            } else {
                                //此时，只可能to be 是短路操作，如 and 前面为假，or，前面为真，如果向前看，查看是否应该进入短路模式
                                isEnd = op.shortPath(reverseStack);
                            }
                        }
                    } else {
                        // This is the same decision as in the ']' branch: a path alone at the end
                        // returns its raw value, otherwise it is appended as text.
                        if (output.length() == 0) {
                            if (isReachEnd(expr, i)) {
                                return parsed;
                            }
                        }

                        if (parsed != null) {
                            output.append(parsed);
                        }
                    }
                    isMapExpr = false;
                    isArrayExpr = false;
                    isExpr = false;
                } else {
                    subExpr.append(c);
                }
            } else {
                // Any other character inside a path extends the current segment.
                subExpr.append(c);
            }

        }

        // With no '$' and no operator, the input String object itself is returned.
        if (!hasExpr) {
            return expr;
        }

        // An unclosed path such as "${a.b" leaves state open, so the input is returned as written.
        if (isMapExpr || isArrayExpr || mapExpr > 0) {
            return expr;
        }

        if (stack.size() > 0) {
            // Leftover operators are reduced here; if skip mode was still on, its operator is
            // dropped first, and if operators remain that cannot apply, expr is returned
            // unchanged.
            if (isEnd) {
                //如果在进入短路模式，且没有计算完毕，则pop一个maybe看有意义的operator
                stack.pop();
            }

            if (output.length() > 0) {
                reverseStack.push(output.toString());
                output.delete(0, output.length());
            }

            if (doOperator(stack, reverseStack)) {
                return null;
            }

            if (stack.size() > 0) {
                return expr;
            }
        }

        // Remaining operands are concatenated from the bottom of the stack to the top, after any
        // literal text still in output, with nulls skipped.
        if (reverseStack.size() > 0) {
            for (Object operand : reverseStack) {
                if (operand == null) {
                    continue;
                }
                output.append(operand.toString());
            }
        }

        return output.toString();
    }

    /**
     * True when index is at or past the last char, or when every char after index is a
     * parenthesis. Empty input counts as the end.
     */
    private static boolean isReachEnd(String expr, int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isReachEnd.(Ljava/lang/String;I)Z",
                    new Object[]{expr, new Integer(index)})).booleanValue();
        }

        if (TextUtils.isEmpty(expr)) {
            return true;
        }

        int len = expr.length();

        // For a 6-character string, index 5 is the last character, so it counts as the end. For
        // "${a})", the '}' at index 3 is also the end because only ')' follows.
        if (index >= len - 1) {
            return true;
        }

        char check;
        for (int i = index + 1; i < len; i++) {
            check = expr.charAt(i);
            if (check != IDENTITY_BRACKET_LEFT && check != IDENTITY_BRACKET_RIGHT) {
                return false;
            }
        }
        return true;
    }

    private static void saveToken(StringBuffer buffer, ArrayList<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("saveToken.(Ljava/lang/StringBuffer;Ljava/util/ArrayList;)V",
                    new Object[]{buffer, list});
            return;
        }

        // An empty buffer adds no segment, so "$[" or "a..b" never put "" into the path.
        int len = buffer.length();
        if (len <= 0) {
            return;
        }

        String attr = buffer.toString();
        list.add(attr);
        buffer.delete(0, len);
    }

    /**
     * @return true if any error happened
     */
    private static boolean doOperator(Stack<ELOperator> op, Stack<Object> operands) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("doOperator.(Ljava/util/Stack;Ljava/util/Stack;)Z",
                    new Object[]{op, operands})).booleanValue();
        }

        // Operators are applied from the top down while each one's valid check passes; the first
        // that fails is pushed back and ends the loop.
        while (op.size() > 0) {
            ELOperator eop = op.pop();
            if (eop == null) {
                continue;
            }

            if (eop.valid(operands)) {
                operands = eop.parse(operands);
                // A null from parse means an error, so all pending operators are discarded before
                // reporting it.
                if (operands == null) {
                    op.clear();
                    return true;
                }
            } else {
                op.push(eop);
                break;
            }
        }

        return false;
    }

    private static Object doExprParse(JSONObject jsonObject, List<String> lists) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("doExprParse.(Lcom/alibaba/fastjson/JSONObject;Ljava/util/List;)Ljava/lang/Object;",
                    new Object[]{jsonObject, lists});
        }

        if (jsonObject == null) {
            return null;
        }

        if (lists == null || lists.isEmpty()) {
            return null;
        }

        // Each segment steps into the current value: a JSONObject by key, a JSONArray by integer
        // index, and any other value gives null.
        Object result = jsonObject;
        String attr = null;
        for (Iterator<String> itr = lists.iterator(); itr.hasNext(); ) {
            attr = itr.next();
            if (result instanceof JSONObject) {
                result = ((JSONObject) result).get(attr);
            } else if (result instanceof JSONArray) {
                try {
                    // With {"l":[10,20]}, [l, 1] gives 20 and [l, 2] gives null. A non-numeric or
                    // negative index throws inside this try and also gives null.
                    int index = Integer.valueOf(attr);
                    if (index >= ((JSONArray) result).size()) {
                        return null;
                    }
                    result = ((JSONArray) result).get(index);
                } catch (Throwable e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return result;
    }
}
