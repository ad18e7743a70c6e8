/*
 * Builds a labelled single-line input row. An inflated layout supplies an optional name label, a
 * secure edit text and a clear button, and the constructor configures them from XML attributes and
 * then wires them together. Every text change goes through one watcher: it refreshes the clear
 * button from emptiness and focus and then, when a formatter is set, runs the formatter with the
 * length filters lifted. Focus changes take the same clear-button path before reaching the
 * caller's listener. Validators run in insertion order over the current text, and the background
 * drawable is chosen from the position style only for the NORMAL and DARK groups.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.verifyidentity.ui.inputfomatter.APFormatter;
import com.alipay.mobile.verifyidentity.ui.keyboard.APSafeEditText;
import com.alipay.mobile.verifyidentity.ui.validator.APValidator;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Implements the focus listener itself so the edit text's focus events reach onFocusChange; the
 * overridden setOnFocusChangeListener only records a callback that onFocusChange forwards to,
 * instead of registering on this layout.
 */
public class APInputBox extends APRelativeLayout implements View.OnFocusChangeListener, APLineGroupItemInterface {
    /**
     * inputbox背景组：普通
     */
    public static final int                NORMAL                    = 0x10;
    /**
     * inputbox背景组：深色
     */
    public static final int                DARK                      = 0x11;

    /**
     * Minimum label width in characters used by the one-argument setInputName; shorter names are
     * padded with full-width spaces, and a change affects only later calls.
     */
    private int                            inputNameLength           = 4;

    /** 最右边清除输入内容按钮 */
    public final APImageButton             clearButton;

    /** 提供是否支持emoji **/
    private boolean                        supportEmoji              = false;
    /**
     * The emoji settings are handed to the edit text in the constructor, while both fields still
     * hold their defaults, and again by their setters afterwards.
     */
    private int                            emojiSize                 = 0;
    /** 输入框相关控件 */
    protected final APSafeEditText       mInputContent;
    private final APTextView               inputName;
    private int                            inputType;
    /** 是否必须显示清除按钮，规避“已填充/未填充“两种样式的展示问题 */
    private boolean                        needShowClearButton       = true;
    /** 组背景样式 */
    protected int                          bgGroup                   = NORMAL;
    /**
     * Read from the attributes with a default of 4; without attributes it stays 0, and either way
     * any value other than 1, 2, 3 or 5 maps to position style 16.
     */
    protected int                          bgType;

    /** 文本格式化类，可在输入过程中对文本进行格式化(例如货币输入场景，每三位数字加一个逗号) */
    public APFormatter                     textFormatter             = null;

    /** 输入内容清除按钮监听器 */
    public OnClickListener                 cleanButtonListener;
    /** 输入框焦点变化监听回调 */
    private OnFocusChangeListener          focusChangeListener;
    /** 校验器队列 */
    private final ArrayList<APValidator>   validators                = new ArrayList<APValidator>();

    /**
     * Set only from the attributes; when absent the constructor falls back to black input text.
     */
    private ColorStateList                 textColorStateList        = null;

    /**
     * Applied to the label only when the attribute supplies it; otherwise the label keeps the
     * color from the layout.
     */
    private ColorStateList                 inputNameColorStateList   = null;

    public APInputBox(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come first because every view lookup below depends on it; the defaults are
     * then overridden by any XML attributes and applied through the public setters, so the
     * constructed state matches what those setters produce.
     */
    public APInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);

        mInputContent = (APSafeEditText) findViewById(R.id.input);
        inputName = (APTextView) findViewById(R.id.inputName);
        clearButton = (APImageButton) findViewById(R.id.clearButton);
        float inputNameTextSize = context.getResources().getDimension(2131165441);

        inputType = InputType.TYPE_CLASS_TEXT;
        // Input text defaults to the same size as the label, and an attribute may then override
        // either one independently.
        float inputTextSize = inputNameTextSize;
        String inputNameText = null;
        String hintText = null;
        boolean isBold = false;
        int hintColor = getResources().getColor(2131100114);
        // A negative value means no limit: setLength then installs an empty filter array.
        int maxLength = -1;

        if (attrs != null) {
            // Values are read back by their index in this array, so the order of its entries and
            // the indices passed to the getters below must change together.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[] { 2130970036, 2130970038, 2130970039, 2130970040, 2130970041, 2130970044, 2130970045,
                            2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052,
                            2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970058, 2130970061,
                            2130970064, 2130970068 });
            inputNameText = a.getString(9);
            inputNameTextSize = a.getDimension(12, inputNameTextSize);
            inputTextSize = a.getDimension(14, inputTextSize);
            textColorStateList = a.getColorStateList(13);
            inputNameColorStateList = a.getColorStateList(11);
            inputType = a.getInt(15, InputType.TYPE_CLASS_TEXT);
            maxLength = a.getInt(20, -1);
            hintText = a.getString(5);
            hintColor = a.getColor(6, getResources()
                .getColor(2131100114));
            isBold = a.getBoolean(19, false);
            bgType = a.getInt(1, 4);
            bgGroup = a.getInt(0, NORMAL);
            // Recycled after the last read; the TypedArray must not be used afterwards.
            a.recycle();
        }

        // 是否支持Emoji
        mInputContent.setSupportEmoji(supportEmoji);
        // 单个Emoji的size
        mInputContent.setEmojiSize(emojiSize);

        // 将输入框的四个方向增加触控范围
        if (null != mInputContent) {
            final View parent;
            final Class<View> superClass = View.class;
            final ViewParent tempParent = mInputContent.getParent();
            // A touch delegate can only be installed on a parent that is a View; with any other
            // ViewParent the touch area is not enlarged.
            if (superClass.isInstance(tempParent)) {
                parent = (View) tempParent;
                // Posted to the parent's queue so the hit rectangle is read after layout has given
                // the edit text its bounds; read during construction it would still be empty.
                parent.post(new Runnable() {

                    @Override
                    public void run() {
                        final Rect hitRect = new Rect();
                        mInputContent.setEnabled(true);
                        // 获取输入框的点击区域并扩大
                        mInputContent.getHitRect(hitRect);
                        // Enlarges the touch target, in pixels in the parent's coordinates: 100
                        // above, 100 below, 200 to the left and 100 to the right. For example, a
                        // box from (50,20) to (350,80) gets a hit rect from (-150,-80) to
                        // (450,180).
                        hitRect.top -= 100;
                        hitRect.bottom += 100;
                        hitRect.left -= 200;
                        hitRect.right += 100;
                        final TouchDelegate delegate = new TouchDelegate(hitRect, mInputContent);
                        // A view holds a single touch delegate, so this replaces any delegate the
                        // parent already had.
                        parent.setTouchDelegate(delegate);
                    }
                });
            }
        }

        // ------初始化属性控件---------------
        setInputName(inputNameText);
        setInputNameTextSize(inputNameTextSize);
        setInputTextSize(inputTextSize);

        if (textColorStateList != null) {
            mInputContent.setTextColor(textColorStateList);
        } else {
            mInputContent.setTextColor(Color.BLACK);
        }

        if (inputNameColorStateList != null) {
            inputName.setTextColor(inputNameColorStateList);
        }

        setInputType(inputType);
        // 设置最大长度
        setLength(maxLength);
        setHint(hintText);
        setHintTextColor(hintColor);
        setApprerance(isBold);
        // Added during construction, ahead of watchers added later through addTextChangedListener,
        // so its clear-button refresh and formatting run before theirs.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the clear button on every edit: typing the first character while
                // focused shows it, and deleting the last one hides it.
                onInputTextStatusChanged(s.length() == 0, mInputContent.hasFocus());
                // 设置了格式化类才进行处理
                if (null == textFormatter) {
                    return;
                }

                // The current filters are captured before they are cleared below, so they can be
                // restored after formatting.
                InputFilter[] filters = s.getFilters();

                if (null != filters && filters.length > 0) {
                    // For each LengthFilter, the first field declared on the formatter's own class
                    // whose type name starts with InputFilter receives a one-element array holding
                    // that filter. Inherited fields are not searched, and with several
                    // LengthFilters the last one wins.
                    for (InputFilter filter : filters) {
                        // 只取LengthFilter
                        if (!(filter instanceof InputFilter.LengthFilter)) {
                            continue;
                        }

                        try {
                            // 得到formatter中声明的字段
                            Field[] fields = textFormatter.getClass().getDeclaredFields();
                            // 利用反射机制把filter数组设到APFormatter中
                            for (Field field : fields) {
                                if (field.getType().getSimpleName().startsWith("InputFilter")) {
                                    field.setAccessible(true);
                                    field.set(textFormatter, new InputFilter[] { filter });
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // 格式化前临时清空filter，格式化后恢复
                s.setFilters(new InputFilter[] {});
                // Runs with no filters so that text the formatter inserts, such as separators, is
                // not cut by the length limit; the original array is put back right after, so
                // later typing is limited again.
                textFormatter.format(s);
                s.setFilters(filters);
            }
        });
        // The caller's listener runs after the text is emptied, so it sees an empty field.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 清空输入框
                mInputContent.setText("");
                clearButton.setVisibility(View.GONE);
                // 如果有其他业务逻辑，在此回调
                if (null != cleanButtonListener) {
                    cleanButtonListener.onClick(clearButton);
                }
            }
        });

        // Maps the attribute value to a position style: 1 to 17, 2 to 19, 3 to 18, 5 to 20, and
        // anything else, including the default 4, to 16; setItemPositionStyle then picks the
        // background.
        switch (bgType) {
            case 1:
                setItemPositionStyle(17);
                break;
            case 2:
                setItemPositionStyle(19);
                break;
            case 3:
                setItemPositionStyle(18);
                break;
            case 5:
                setItemPositionStyle(20);
                break;
            default:
                setItemPositionStyle(16);
                break;
        }

        // 默认需要校验输入框焦点变化情况，处理显示删除按钮
        mInputContent.setOnFocusChangeListener(this);

        // Touches on the row itself go to onInputLayputTouchEvent, and the touch is consumed only
        // when that method returns true.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onInputLayputTouchEvent();
            }
        });
    }

    /**
     * Sets the edit text's left margin to one of two dimensions depending on whether the label is
     * shown, and returns unchanged if the edit text, its params, the label or the context is
     * missing. setInputName does not call this, so it must be called after the label's visibility
     * changes.
     */
    protected void initInputContent() {
        if (mInputContent == null) {
            return;
        }
        // The cast requires the edit text to sit directly in a RelativeLayout; other layout params
        // would throw ClassCastException.
        RelativeLayout.LayoutParams et = (RelativeLayout.LayoutParams) mInputContent
            .getLayoutParams();
        if (et == null || inputName == null || getContext() == null) {
            return;
        }
        if (inputName.getVisibility() == View.GONE) {
            et.leftMargin = (int) getContext().getResources().getDimension(
                2131165660);
        } else {
            et.leftMargin = (int) getContext().getResources().getDimension(
                2131165661);
        }
        mInputContent.setLayoutParams(et);
    }

    /**
     * 设置每个 emoji 的size
     *
     * @param size
     */
    public void setEmojiSize(int size) {
        emojiSize = size;
        mInputContent.setEmojiSize(size);
    }

    /**
     * 是否支持 Emoji
     *
     * @param supportEmoji
     */
    public void setSupportEmoji(boolean supportEmoji) {
        this.supportEmoji = supportEmoji;
        mInputContent.setSupportEmoji(supportEmoji);
    }

    /**
     * 加载布局
     *
     * @param context
     */
    protected void inflateLayout(Context context) {
        // Attaches the inflated children to this layout; the constructor looks up the input, label
        // and clear button right after, so an override must supply views with those ids and types.
        LayoutInflater.from(context).inflate(2131558620, this, true);
    }

    /**
     * 设置输入框异常样式
     * 
     * @param isSelected 是否为异常状态
     */
    public void setInputErrorState(boolean isSelected) {
        // Switches only the label's color between two resource colors; the input text color is
        // left as it is.
        if (isSelected) {
            inputName.setTextColor(getResources().getColor(2131100112));
        } else {
            inputName.setTextColor(getResources().getColor(2131100107));
        }
    }

    /**
     * Returns true, consuming the touch, only when the edit text lacked focus and is a
     * password-type field; the safe keyboard is then shown and told whether text already exists.
     * Otherwise focus is still requested when missing, and false lets normal touch handling
     * continue.
     */
    protected boolean onInputLayputTouchEvent() {
        boolean hasFocused = mInputContent.hasFocus();
        if (!hasFocused) {
            requestFocus();
            if (mInputContent instanceof APSafeEditText && mInputContent.isPasswordType()) {
                if (mInputContent.getSafeText() != null) {
                    mInputContent.setOnShowEnableOk(mInputContent.getSafeText().length() > 0);
                }
                mInputContent.showSafeKeyboard();
                return true;
            }
        }

        return false;

    }

    /**
     * @param ift 文本格式化类，可在输入过程中对文本进行格式化(例如货币输入场景，每三位数字加一个英文逗号)
     *              
     */
    public void setTextFormatter(APFormatter ift) {
        // The formatter is read on each text change, so setting or clearing it takes effect with
        // the next edit and does not reformat the current text.
        this.textFormatter = ift;
    }

    /**
     * 如果需要未输入内容的输入框，输入字体加粗，这可用这个
     * 
     * @param isBold 是否字体加粗
     */
    public void setApprerance(boolean isBold) {
        // Keeps the current typeface family and changes only its style; false returns it to normal
        // weight.
        Typeface tf = mInputContent.getTypeface();
        if (isBold) {
            mInputContent.setTypeface(tf, Typeface.BOLD);
        } else {
            mInputContent.setTypeface(tf, Typeface.NORMAL);
        }
    }

    /**
     * 设置键盘回车动作事件监听
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        if (mInputContent != null) {
            mInputContent.setOnEditorActionListener(listener);
        }
    }

    /**
     * 添加输入框文本变化监听
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (mInputContent != null) {
            mInputContent.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 设置焦点变化事件监听
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        if (mInputContent != null) {
            // Stored rather than registered: the edit text's focus listener is this object, which
            // forwards to the stored callback after refreshing the clear button, and null stops
            // the forwarding.
            this.focusChangeListener = l;
        }
    }

    /**
     * 设置输入框清空按钮监听事件
     */
    public void setCleanButtonListener(OnClickListener l) {
        this.cleanButtonListener = l;
    }

    /**
     * 直接设置文本内容
     * 
     * @param cs
     */
    public void setText(CharSequence cs) {
        // Setting text runs the text watchers, which refresh the clear button; the cursor then
        // moves to the end, so after setText("123") the selection sits at 3.
        mInputContent.setText(cs);
        CharSequence charSequence = mInputContent.getSafeText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * 获取输入的内容
     * 
     * @return 输入的内容
     */
    public String getInputedText() {
        return mInputContent.getSafeText().toString();
    }

    /**
     * 获取输入框控件
     * 
     * @return 输入框控件
     */
    public APEditText getEtContent() {
        return mInputContent;
    }

    /**
     * 获取输入框控件
     *
     * @return 输入框控件
     */
    public APSafeEditText getSafeEtContent() {
        return mInputContent;
    }

    /**
     * 设置输入框内容
     *
     * @param inputName      输入框内容
     * @param inputNameLength 最少占位长度
     */
    public void setInputName(String inputName, int inputNameLength) {
        String name = inputName;
        // Non-empty names are trimmed and then padded with full-width spaces up to the minimum
        // length: with length 4 "ID" gains two full-width spaces. A name of only spaces trims to
        // empty and is then padded, leaving a visible blank label, while null or "" clears and
        // hides the label.
        if (name != null && !"".equals(name)) {
            name = name.trim();
            while (name.length() < inputNameLength) {
                name = name + '　'; // 用全角空格补足占位长度
            }
            this.inputName.setText(name);
            this.inputName.setVisibility(View.VISIBLE);
        } else {
            this.inputName.setText("");
            this.inputName.setVisibility(View.GONE);
        }
    }

    /**
     * 设置输入框内容，使用默认的最少占位长度
     *
     * @param inputName 输入框内容
     */
    public void setInputName(String inputName) {
        setInputName(inputName, inputNameLength);
    }

    /**
     * 设置默认内容占位长度
     * @param inputNameLength
     */
    public void setInputNameLength(int inputNameLength) {
        this.inputNameLength = inputNameLength;
    }

    /**
     * 获取输入框左边内容控件
     *
     * @return 输入框左边内容控件
     */
    public APTextView getInputName() {
        return this.inputName;
    }

    /**
     * 设置左边输入框字体大小
     * 
     * @param size 字体大小
     */
    public void setInputNameTextSize(float size) {
        // Non-positive sizes are ignored and the current size is kept; the value is taken in
        // pixels.
        if (size > 0) {
            inputName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置右边输入框字体大小
     * 
     * @param size 字体大小
     */
    public void setInputTextSize(float size) {
        // Same rule as the label: the size is in pixels, and zero or negative values are ignored.
        if (size > 0) {
            mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置输入框字体颜色
     * 
     * @param color 字体颜色
     */
    public void setInputTextColor(int color) {
        mInputContent.setTextColor(color);
    }

    /**
     * 设置输入类型,同EditText的inputType
     * 
     * @param inputType 输入类型
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        mInputContent.setInputType(inputType);
    }

    /**
     * 设置文本框hint
     * 
     * @param hint 提示内容
     */
    public void setHint(String hint) {
        // Null or empty hints are ignored, so this cannot clear a hint that was already set.
        if (hint != null && !"".equals(hint)) {
            mInputContent.setHint(hint);
        }
    }

    /**
     * 设置文本框hint文本颜色
     * 
     * @param hintColor 提示内容颜色
     */
    public void setHintTextColor(int hintColor) {
        mInputContent.setHintTextColor(hintColor);
    }

    /**
     * 设置文本框最大输入长度
     * 
     * @param maxLength 最大长度
     */
    public void setLength(int maxLength) {
        // Replaces every filter on the edit text: a value of 0 or more installs only a
        // LengthFilter (0 blocks all input), and a negative value removes all filters.
        if (maxLength >= 0) {
            mInputContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        } else {
            mInputContent.setFilters(new InputFilter[] {});
        }
    }

    /**
     * 当输入框内容状态发生变化时执行的逻辑
     * 
     * @param isEmpty 输入框内容是否为空
     * @param hasFocused 输入框是否获取到焦点
     */
    protected void onInputTextStatusChanged(boolean isEmpty, boolean hasFocused) {
        // Shows the clear button only for non-empty text while the field is focused; every other
        // combination hides it.
        if (isEmpty || !hasFocused) {
            setClearButtonVisiable(false);
        } else {
            // 是否真正显示还取决于needShowClearButton
            setClearButtonVisiable(true);
        }
    }

    /**
     * 设置是否显示删除按钮，true:显示，false:不显示<br>
     * 只有needShowClearButton为true时才会显示<br>
     * @param visiable 是否显示
     */
    protected void setClearButtonVisiable(boolean visiable) {
        if (visiable && needShowClearButton) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取清除按钮，外部调用，可进行详细的设置
     * 
     * @return clearButton
     */
    public APImageButton getClearButton() {
        return clearButton;
    }

    /**
     * 获取是否需要显示清除按钮
     * @return true：需要显示，false：不需要显示
     */
    public boolean isNeedShowClearButton() {
        return needShowClearButton;
    }

    /**
     * 设置是否需要显示清除按钮
     * 如果输入框为“已填充/未填充“两种样式时，设置未填充样式时，可设置为false，可以防止在输入过程中，清除按钮的状态闪动
     * @param needShowClearButton 要显示清除按钮，请设置为true
     */
    public void setNeedShowClearButton(boolean needShowClearButton) {
        // Takes effect at the next text or focus change; setting false does not hide a button that
        // is already visible.
        this.needShowClearButton = needShowClearButton;
    }

    /**
     * Called for the edit text's focus changes because the constructor registers this object on
     * it; on gaining focus while both this layout and the edit text are visible, the edit text is
     * made focusable and asked for focus again.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 根据内容和焦点刷新清除按钮
        onInputTextStatusChanged(mInputContent.getSafeText().length() == 0, hasFocus);
        // 设置输入框可编辑
        if (hasFocus && getEtContent().isFocusable() && getVisibility() == VISIBLE && getEtContent().getVisibility() == VISIBLE) {
            getEtContent().setFocusable(true);
            getEtContent().requestFocus();
        }
        // 回调外部焦点监听
        if (null != focusChangeListener) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void setVisualStyle(int type) {

    }

    @Override
    public void setItemPositionStyle(int style) {
        // The background changes only for the NORMAL and DARK groups, and any other group keeps
        // the current one; styles 17 to 20 each have their own drawable, and any other value uses
        // the default.
        if (NORMAL == bgGroup || DARK == bgGroup) {
            switch (style) {
                case 17:
                    setBackgroundResource(2131232810);
                    break;
                case 18:
                    setBackgroundResource(2131232807);
                    break;
                case 19:
                    setBackgroundResource(2131232808);
                    break;
                case 20:
                    setBackgroundResource(2131232147);
                    break;
                default:
                    setBackgroundResource(2131232809);
                    break;
            }
        }
    }

    /**
     * 添加校验器（相关逻辑请参考APValidator实现）
     * @param validator
     */
    public void addValidator(APValidator validator) {
        // Duplicates are kept, so a validator added twice runs twice.
        validators.add(validator);
    }

    /**
     * 清除校验器
     */
    public void clearValidator() {
        validators.clear();
    }

    /**
     * 执行校验逻辑
     * @return 校验是否成功，true：成功，false：失败
     */
    public boolean validate() {
        // Stops at the first validator that rejects the text, and with no validators the result is
        // true; the text is read again for each validator.
        for (APValidator validator : validators) {
            if (!validator.validate(getInputedText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * This returns the type read in the constructor (the attribute, or TYPE_CLASS_TEXT), or the
     * last one passed to setInputType.
     */
    public int getInputType() {
        return inputType;
    }

}
