package com.taobao.message.uikit.media.expression;

/**
 * One expression of a panel: type -1 the delete key, 0 a built-in expression (index into
 * {@link ExpressionTable}), others a downloaded one with its preview file; value is what goes into
 * the text, meaning what it says.
 */
public class Expression {
    public int type;
    public int index;
    public String preview;
    public String value;
    public String meaning;

    public Expression(int type, String value, String meaning) {
        this.type = type;
        this.value = value;
        this.meaning = meaning;
    }

    /**
     * A built-in expression; preview names its table entry.
     */
    public Expression(String preview, String value, String meaning) {
        this.type = 0;
        this.preview = preview;
        this.value = value;
        this.meaning = meaning;
    }
}
