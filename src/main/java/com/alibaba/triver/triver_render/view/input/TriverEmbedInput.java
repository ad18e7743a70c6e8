/*
 * Backs a single-line text input embedded in a web page. Params from the page are parsed into
 * fields, applied to a native edit text, and edits and focus changes are sent back to the page as
 * events. onCreate captures the app context and parses the creation map. getView builds the edit
 * text, applies every field through initEditText, and only then attaches this object as text
 * watcher. Later render messages reparse JSON params and reapply everything, while focus and blur
 * messages move focus and the soft keyboard. Every method first checks the static $ipChange hook
 * and, when it is set, forwards its call there instead of running its own body.
 */
package com.alibaba.triver.triver_render.view.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.view.TBEditText;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * Acts as its own text watcher, click listener and editor-action listener, so one instance both
 * configures the view and reacts to it. Its whole config lives in the fields below, and each
 * parseParam call overwrites all of them at once.
 */
public class TriverEmbedInput extends BaseEmbedView implements TextWatcher, View.OnClickListener,
    TextView.OnEditorActionListener {
    /**
     * When non-null, each method passes a signature string and an argument array to ipc$dispatch
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Sent as the "type" field of every event payload, and equal to what getType returns.
     */
    public static final String TYPE = "input";
    /**
     * Param key for the confirm key kind, read into confirmType.
     */
    private static final String TEXT_RETURN_TYPE = "returnType";
    public static final String TAG = "InputEmbed";
    /**
     * Null until getView runs with a context. The helpers that touch it unchecked are reached only
     * through initEditText or handleFocus, after a null check.
     */
    public TBEditText editText;
    private String value;
    private String placeHolder;
    private String placeHolderStyle;
    private String placeHolderColor;
    private String placeHolderClass;
    private String placeHolderSize;
    private String confirmType = "done";
    private String name;
    private String backgroundColor;
    private String color;
    private String fontSize;
    private String inputType;
    private Context context;
    /**
     * Last line count reported. onTextChanged sends "linechange" whenever the view's count differs
     * from it, then stores the new count.
     */
    private int textLineCount = 1;
    private boolean disable;

    /**
     * Defaults to 140 chars. A negative value installs no length filter at all.
     */
    private int maxLength = 140;
    /**
     * Starts true, but each parseParam sets it to false unless the params carry "focus" as "true".
     */
    private boolean focus = true;

    private boolean password;
    private boolean confirmHold = false;
    /**
     * Applied only when strictly between 0 and the text length.
     */
    private int cursor = 0;

    /**
     * -1 means unset. A selection is applied only when both ends are set.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;

    private boolean randomNumber = false;

    private boolean controlled = false;

    /**
     * Only the JSON parseParam writes this field; the map-based one leaves it as it was.
     */
    private String keyboard = "text";

    @Override
    public void onCreate(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Ljava/util/Map;)V", new Object[]{this, params});
        } else {
            super.onCreate(params);
            // Without an app context, context stays null and getView later returns no view.
            if (null != mOuterApp && null != mOuterApp.getAppContext()) {
                context = mOuterApp.getAppContext().getContext();
            }
            parseParam(params);
        }
    }

    @Override
    public View getView(int width, int height, String subTag, String parentTag, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.(IILjava/lang/String;Ljava/lang/String;Ljava/util/Map;)Landroid/view/View;", new Object[]{this, new Integer(width), new Integer(height), subTag, parentTag, args});
        }
        log(args.toString());
        // The view args replace every field set in onCreate, and any missing key falls back to its
        // default.
        parseParam(args);
        if (null != context) {
            editText = new TBEditText(context);
            editText.setWidth(width);
            editText.setHeight(height);
            initEditText();
            // The watcher is attached after initEditText, so the initial setText fires no input
            // events. Later setText calls from onReceivedRender do reach onTextChanged.
            editText.addTextChangedListener(this);
            return editText;
        }
        // With no context there is nothing to build.
        return null;
    }

    /**
     * Applies every parsed field to the view and may run repeatedly. Each call resets text, hint,
     * filters, colors, confirm key and listeners from the current fields.
     */
    private void initEditText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initEditText.()V", new Object[]{this});
        } else if (null != editText) {
            editText.setPadding(0, 0, 0, 0);
            editText.setMaxLines(1);
            changeInputType();
            editText.setText(value);
            editText.setHint(placeHolder);
            // A disabled view loses its click listener, so clicks no longer route to handleFocus.
            if (disable) {
                editText.setEnabled(false);
                editText.setOnClickListener(null);
            } else {
                editText.setEnabled(true);
                editText.setOnClickListener(this);
            }
            // For example, maxlength "10" gives a 10-char filter, while "-1" gives an empty filter
            // array, which also clears a limit set by an earlier render.
            editText.setFilters(maxLength < 0 ? new InputFilter[0] : new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            editText.setFocusable(focus);
            changeColor();
            changeSize();
            changeConfirmType();
            // When the keyboard hides, the view only loses focus. No "blur" event goes out from
            // this path, unlike handleBlur.
            editText.setKeyBordHideListener(new TBEditText.OnKeyBordHideListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onKeyBordHide() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onKeyBordHide.()V", new Object[]{this});
                    } else {
                        editText.clearFocus();
                    }
                }
            });
        }

    }

    /**
     * Maps confirmType to an IME action only when inputType is "text" in any case. The map parser
     * defaults inputType to "", so no action is set without a "type" param, whereas the JSON
     * parser defaults it to "text". Unknown values leave the IME options as they were.
     */
    private void changeConfirmType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeConfirmType.()V", new Object[]{this});
        } else if (confirmType == null) {
        } else if (!"text".equalsIgnoreCase(this.inputType)) {
        } else {
            switch (confirmType) {
                case "done":
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
                case "go":
                    editText.setImeOptions(EditorInfo.IME_ACTION_GO);
                    break;
                case "next":
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    break;
                case "search":
                    editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case "send":
                    editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Sets the text size in sp from fontSize; for example, "16px" gives 16.
     */
    private void changeSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeSize.()V", new Object[]{this});
        } else {
            float size = parseFontSize(fontSize);
            parseFontSize(placeHolderSize);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Each color falls back to its default when its string is empty or cannot be parsed: white for
     * the background, black for text and hint.
     */
    private void changeColor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeColor.()V", new Object[]{this});
        } else {
            int bgColor = parseColor(backgroundColor, Color.rgb(255, 255, 255));
            int placeHolderColor = parseColor(this.placeHolderColor, Color.rgb(0, 0, 0));
            int textColor = parseColor(this.color, Color.rgb(0, 0, 0));
            editText.setHintTextColor(placeHolderColor);
            editText.setTextColor(textColor);
            editText.setBackgroundColor(bgColor);
        }
    }

    /**
     * Cursor 0 and a cursor equal to the length are both skipped. With "hello" (length 5), only
     * positions 1 to 4 move the caret.
     */
    private void changeCursor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeCursor.()V", new Object[]{this});
        } else if (cursor > 0 && cursor < editText.getText().length()) {
            editText.setSelection(cursor);
        }
    }

    /**
     * Both ends must be set and no greater than the text length. For "abc", start 1 and end 3
     * selects "bc", while end 4 leaves the selection unchanged.
     */
    private void changeSelectionStartEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeSelectionStartEnd.()V", new Object[]{this});
        } else if (selectionStart != -1 && selectionStart <= editText.getText().length()) {
            if (selectionEnd != -1 && selectionEnd <= editText.getText().length()) {
                editText.setSelection(selectionStart, selectionEnd);
            }
        }
    }

    /**
     * Password takes precedence over keyboard: it sets the text class with the password variation
     * and ignores the keyboard value. An empty or unknown keyboard leaves the input type as it
     * was.
     */
    private void changeInputType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeInputType.()V", new Object[]{this});
        } else if (password) {
            int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            editText.setInputType(type);
        } else if (!TextUtils.isEmpty(this.keyboard)) {
            switch (keyboard) {
                case "text":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "digit":
                case "numberpad":
                case "number": {
                    // Number keyboards set the number class first, then switch the raw type to the
                    // phone class. A digits listener then limits typed chars to 0-9 and '.'.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    int isShow = InputType.TYPE_CLASS_PHONE;
                    editText.setRawInputType(isShow);
                    String keyListener = "0123456789.";
                    editText.setKeyListener(DigitsKeyListener.getInstance(keyListener));
                    break;
                }
                case "idcardpad":
                case "idcard": {
                    // ID card keyboards accept digits plus X or x. setKeyListener also adopts this
                    // listener's input type, the plain text class.
                    editText.setKeyListener(new NumberKeyListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public char[] getAcceptedChars() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return (char[]) ipChange.ipc$dispatch("getAcceptedChars.()[C", new Object[]{this});
                            } else {
                                return "0123456789Xx".toCharArray();
                            }
                        }

                        @Override
                        public int getInputType() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return ((Number) ipChange.ipc$dispatch("getInputType.()I", new Object[]{this})).intValue();
                            } else {
                                return InputType.TYPE_CLASS_TEXT;
                            }
                        }
                    });
                    break;
                }
            }
        }


    }

    /**
     * Every non-empty action first reparses params, so keys absent from the message reset their
     * fields to defaults. Only focus and blur actually act on the view.
     */
    @Override
    public void onReceivedMessage(String action, JSONObject params, final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedMessage.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, action, params, callback});
        } else {
            log("action is " + action);
            // An empty action gets no reply at all.
            if (TextUtils.isEmpty(action)) {
            } else {
                parseParam(params);
                if (action.equalsIgnoreCase("focus")) {
                    handleFocus();
                } else if (action.equalsIgnoreCase("blur")) {
                    handleBlur(false);
                }

                // Every non-empty action, known or not, is answered with success as the string
                // "true".
                JSONObject result = new JSONObject();
                result.put("success", "true");
                callback.sendJSONResponse(result);
            }
        }
    }

    @Override
    public void onReceivedRender(JSONObject params, final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedRender.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, params, callback});
        } else {
            log("onReceiveRender : " + params);
            // Reparses and then reapplies every field to the view. Because the watcher is
            // attached, the reset text can fire input events.
            parseParam(params);
            initEditText();
        }
    }

    /**
     * Builds the event payload: key code, key string, extra data, current text, this view's id and
     * type "input". An empty event name sends nothing, and editText must already exist.
     */
    public void sendEvent(String event, int keyCode, String keyStrCode, String extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendEvent.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, event, new Integer(keyCode), keyStrCode, extra});
        } else if (TextUtils.isEmpty(event)) {
        } else {
            JSONObject params = new JSONObject();
            params.put("keyCode", keyCode);
            params.put("strKey", keyStrCode);
            params.put("extData", extra);
            params.put("value", editText.getText().toString());
            params.put("element", mViewId);
            params.put("type", TYPE);
            // The response callback does nothing with the reply unless the hook is set.
            super.sendEvent(event, params, new IEmbedCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResponse(JSONObject response) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onResponse.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, response});
                    }
                }
            });
        }
    }

    @Override
    public void onWebViewResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onWebViewResume.()V", new Object[]{this});
        } else {
            log("Resume");
        }
    }

    @Override
    public void onWebViewPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onWebViewPause.()V", new Object[]{this});
        } else {
            log("Pause");
        }
    }

    @Override
    public void onAttachedToWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWebView.()V", new Object[]{this});
        } else {
            log("attached");
        }
    }

    @Override
    public void onDetachedToWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedToWebView.()V", new Object[]{this});
        } else {
            log("detached");
        }
    }

    /**
     * Every log line, even routine ones, goes out at error level under TAG.
     */
    private void log(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("log.(Ljava/lang/String;)V", new Object[]{this, message});
        } else {
            RVLogger.e(TAG, message);
        }
    }

    /**
     * A null map changes nothing. Otherwise every field is reset, and absent keys take defaults
     * such as placeholder "text", confirm type "done", max length 140 and selection -1. Flags are
     * true only for the string "true" in any case.
     */
    private void parseParam(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseParam.(Ljava/util/Map;)V", new Object[]{this, params});
        } else if (params == null) {
        } else {
            value = params.containsKey("value") ? params.get("value") : "";
            name = params.containsKey("name") ? params.get("name") : "";
            inputType = params.containsKey("type") ? params.get("type") : "";
            placeHolder = params.containsKey("placeHolderValue") ? params.get("placeHolderValue") : "text";
            placeHolderStyle = params.containsKey("placeHolderStyle") ? params.get("placeHolderStyle") : "";
            placeHolderClass = params.containsKey("placeHolderClass") ? params.get("placeHolderClass") : "";
            confirmType = params.containsKey(TEXT_RETURN_TYPE) ? params.get(TEXT_RETURN_TYPE) : "done";
            placeHolderColor = params.containsKey("placeHolderColor") ? params.get("placeHolderColor") : "";
            color = params.containsKey("color") ? params.get("color") : "";
            backgroundColor = params.containsKey("backgroundColor") ? params.get("backgroundColor") : "";
            fontSize = params.containsKey("fontSize") ? params.get("fontSize") : "";
            placeHolderSize = params.containsKey("placeHolderSize") ? params.get("placeHolderSize") : "";
            password = params.containsKey("password") && params.get("password").equalsIgnoreCase("true");
            disable = params.containsKey("disabled") && params.get("disabled").equalsIgnoreCase("true");
            focus = params.containsKey("focus") && params.get("focus").equalsIgnoreCase("true");
            confirmHold = params.containsKey("confirmHold") && params.get("confirmHold").equalsIgnoreCase("true");
            randomNumber = params.containsKey("randomNumber") && params.get("randomNumber").equalsIgnoreCase("true");
            controlled = params.containsKey("controlled") && params.get("controlled").equalsIgnoreCase("true");
            // A value that fails to parse also yields the default; for example, "abc" gives 140.
            maxLength = params.containsKey("maxlength") ? getIntDataSafely(params, "maxlength", 140) : 140;
            cursor = params.containsKey("cursor") ? getIntDataSafely(params, "cursor", 0) : 0;
            selectionStart = params.containsKey("selectionStart") ? getIntDataSafely(params, "selectionStart", -1) : -1;
            selectionEnd = params.containsKey("selectionEnd") ? getIntDataSafely(params, "selectionEnd", -1) : -1;
        }

    }

    /**
     * Performs the same full reset as the map version, but also reads keyboard. Defaults differ
     * here: type becomes "text" and placeholder "".
     */
    private void parseParam(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseParam.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, params});
        } else if (params == null) {
        } else {
            keyboard = params.containsKey("keyboard") ? params.getString("keyboard") : "text";
            value = params.containsKey("value") ? params.getString("value") : "";
            name = params.containsKey("name") ? params.getString("name") : "";
            inputType = params.containsKey("type") ? params.getString("type") : "text";
            placeHolder = params.containsKey("placeHolderValue") ? params.getString("placeHolderValue") : "";
            placeHolderStyle = params.containsKey("placeHolderStyle") ? params.getString("placeHolderStyle") : "";
            placeHolderClass = params.containsKey("placeHolderClass") ? params.getString("placeHolderClass") : "";
            confirmType = params.containsKey(TEXT_RETURN_TYPE) ? params.getString(TEXT_RETURN_TYPE) : "done";
            placeHolderColor = params.containsKey("placeHolderColor") ? params.getString("placeHolderColor") : "";
            color = params.containsKey("color") ? params.getString("color") : "";
            backgroundColor = params.containsKey("backgroundColor") ? params.getString("backgroundColor") : "";
            fontSize = params.containsKey("fontSize") ? params.getString("fontSize") : "";
            placeHolderSize = params.containsKey("placeHolderSize") ? params.getString("placeHolderSize") : "";
            password = params.containsKey("password") && params.getString("password").equalsIgnoreCase("true");
            disable = params.containsKey("disabled") && params.getString("disabled").equalsIgnoreCase("true");
            focus = params.containsKey("focus") && params.getString("focus").equalsIgnoreCase("true");
            confirmHold = params.containsKey("confirmHold") && params.getString("confirmHold").equalsIgnoreCase("true");
            randomNumber = params.containsKey("randomNumber") && params.getString("randomNumber").equalsIgnoreCase("true");
            controlled = params.containsKey("controlled") && params.getString("controlled").equalsIgnoreCase("true");
            maxLength = params.containsKey("maxlength") ? getIntDataSafely(params, "maxlength", 140) : 140;
            cursor = params.containsKey("cursor") ? getIntDataSafely(params, "cursor", 0) : 0;
            selectionStart = params.containsKey("selectionStart") ? getIntDataSafely(params, "selectionStart", -1) : -1;
            selectionEnd = params.containsKey("selectionEnd") ? getIntDataSafely(params, "selectionEnd", -1) : -1;
        }

    }

    /**
     * Parses in base 10. A null value, or text like "12px", throws; the default is then returned
     * after a warning.
     */
    private int getIntDataSafely(Map<String, String> params, String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getIntDataSafely.(Ljava/util/Map;Ljava/lang/String;I)I", new Object[]{this, params, key, new Integer(defaultValue)})).intValue();
        } else {
            try {
                defaultValue = Integer.parseInt(params.get(key), 10);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return defaultValue;
        }
    }

    /**
     * getString turns a JSON number into text first, so a JSON 20 and the string "20" both give
     * 20.
     */
    private int getIntDataSafely(JSONObject params, String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getIntDataSafely.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;I)I", new Object[]{this, params, key, new Integer(defaultValue)})).intValue();
        } else {
            try {
                defaultValue = Integer.parseInt(params.getString(key), 10);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return defaultValue;
        }
    }

    /**
     * Drops the last two chars as a unit suffix and parses the rest. "16px" gives 16 and "14.5px"
     * gives 14.5, while empty, unparsable or two-char strings like a bare "16" give 18.
     */
    private float parseFontSize(String fontSize) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("parseFontSize.(Ljava/lang/String;)F", new Object[]{this, fontSize})).floatValue();
        } else {
            float val = 18;
            try {
                if (!TextUtils.isEmpty(fontSize) && fontSize.length() > 2) {
                    val = Float.parseFloat(fontSize.substring(0, fontSize.length() - 2));
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return val;
        }

    }

    /**
     * Reads only rgba(...) and rgb(...) strings. Any other form logs an error and returns
     * defColor.
     */
    private int parseColor(String color, int defColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("parseColor.(Ljava/lang/String;I)I", new Object[]{this, color, new Integer(defColor)})).intValue();
        } else {
            try {
                if (!TextUtils.isEmpty(color)) {
                    // rgba is tested before rgb because "rgba" also starts with "rgb".
                    if (color.startsWith("rgba")) {
                        // 40 and 41 are the char codes of '(' and ')'. lastIndexOf keeps
                        // everything up to the final ')'.
                        int sta = color.indexOf(40);
                        int end = color.lastIndexOf(41);
                        if (-1 != sta && -1 != end && end > sta) {
                            String[] rgba = color.substring(sta + 1, end).split(",");
                            // For example, "rgba(255,0,0,128)" gives alpha 128 and red 255. Parts
                            // are parsed as they stand, so a space after a comma or a fractional
                            // alpha such as "0.5" throws, and the default is kept.
                            if (rgba.length == 4) {
                                int red = Integer.parseInt(rgba[0]);
                                int green = Integer.parseInt(rgba[1]);
                                int blue = Integer.parseInt(rgba[2]);
                                int alpha = Integer.parseInt(rgba[3]);
                                defColor = Color.argb(alpha, red, green, blue);
                            }
                        }
                    } else if (color.startsWith("rgb")) {
                        int sta = color.indexOf(40);
                        int end = color.lastIndexOf(41);
                        if (-1 != sta && -1 != end && end > sta) {
                            String[] rgb = color.substring(sta + 1, end).split(",");
                            // Exactly three parts are needed; "rgb(1,2)" keeps the default without
                            // an error.
                            if (rgb.length == 3) {
                                int red = Integer.parseInt(rgb[0]);
                                int green = Integer.parseInt(rgb[1]);
                                int blue = Integer.parseInt(rgb[2]);
                                defColor = Color.rgb(red, green, blue);
                            }
                        }
                    } else {
                        RVLogger.e(TAG, "Parse unsupported color string : " + color);
                    }
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
                RVLogger.e(TAG, "Parse color exception happened : " + e.getMessage());
            }
            return defColor;
        }

    }

    /**
     * Acts only when the view exists and is not already focused, so repeated focus messages send
     * just one "focus" event.
     */
    private void handleFocus() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleFocus.()V", new Object[]{this});
        } else if (null != editText) {
            if (!editText.hasFocus()) {
                // Focusability is turned on first, since initEditText may have made the view
                // non-focusable when focus was false.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);

                // Cursor runs before selection, so a valid selection overrides the cursor
                // position.
                changeCursor();
                changeSelectionStartEnd();

                sendEvent("focus", 0, "0", "");
            }
        }
    }

    /**
     * Mirrors handleFocus: only a focused view is cleared, the keyboard is hidden through the app
     * context, and one "blur" event is sent. strKey is "r" when byClick is true, otherwise "0".
     */
    private void handleBlur(boolean byClick) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleBlur.(Z)V", new Object[]{this, new Boolean(byClick)});
        } else if (null != editText) {
            if (editText.hasFocus()) {
                editText.clearFocus();
                // A failure while hiding the keyboard is logged and does not stop the blur event.
                try {
                    if (null != mOuterApp && null != mOuterApp.getAppContext()) {
                        ((InputMethodManager) mOuterApp.getAppContext().getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            editText.getWindowToken(), 0);
                    }

                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }

                sendEvent("blur", 0, byClick ? "r" : "0", "");
            }

        }
    }

    /**
     * initEditText wires clicks only on enabled views, and a click only asks for focus.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            handleFocus();
        }
    }

    /**
     * Turns each edit into page key events; count is the number of chars inserted at start. Typing
     * "b" after "a" gives start 1 and count 1, so keydown, keyup and input carry "b". Several
     * chars, as from a paste, send only input with the whole run.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, new Integer(start), new Integer(before), new Integer(count)});
        } else {
            try {
                String inputStr = s.toString();
                int keyCode = -1;
                String changed;
                if (count == 0) {
                    // nothing added: reported as a delete key press (key code 46)
                    sendEvent("keydown", 46, "", "");
                    sendEvent("keyup", 46, "", "");
                    sendEvent("input", 46, "", "");
                    changed = "";
                    keyCode = 46;
                } else if (count == 1) {
                    changed = String.valueOf(inputStr.charAt(start));
                    sendEvent("keydown", -1, changed, "");
                    sendEvent("keyup", -1, changed, "");
                    sendEvent("input", -1, changed, "");
                } else if (count > 1) {
                    changed = inputStr.substring(start, start + count);
                    sendEvent("input", -1, changed, "");
                } else {
                    changed = "";
                }

                // A line count change adds a "linechange" event whose extra data is a JSON string
                // with lineCount and the view height. keyCode is 46 only when the edit inserted
                // nothing.
                if (null != editText && textLineCount != editText.getLineCount()) {
                    JSONObject params = new JSONObject();
                    textLineCount = editText.getLineCount();
                    params.put("lineCount", textLineCount);
                    params.put("height", editText.getHeight());
                    sendEvent("linechange", keyCode, changed, params.toString());
                }
            } catch (Exception e) {
                // Any failure is only logged, so event errors do not propagate out of the watcher.
                RVLogger.w(Log.getStackTraceString(e));
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, s});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, new Integer(start), new Integer(count), new Integer(after)});
        }
    }

    /**
     * No snapshot is provided: the result is null unless the hook supplies one.
     */
    @Override
    public Bitmap getSnapshot() {
        IpChange ipChange = $ipChange;
        return (Bitmap) (ipChange instanceof IpChange ? ipChange.ipc$dispatch("getSnapshot.()Landroid/graphics/Bitmap;", new Object[]{this}) : null);
    }

    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this}) : "input";
    }

    /**
     * Returning false leaves the editor action unconsumed, so the view's default handling applies.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onEditorAction.(Landroid/widget/TextView;ILandroid/view/KeyEvent;)Z", new Object[]{this, textView, new Integer(i), keyEvent})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEmbedViewVisibilityChanged.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestPermissionResult.(I[Ljava/lang/String;[I)V", new Object[]{this, new Integer(i), strings, ints});
        }
    }
}
