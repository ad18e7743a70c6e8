/*
 * Registers text-specific attribute handlers on top of the generic view handlers inherited from
 * ViewSync, so one TextView answers to both sets of names. Each handler re-reads the attribute
 * from the view model through AttributeUtil.getAttrValue rather than using the passed value
 * argument. Each one leaves the view unchanged when that lookup yields null. Every handler casts
 * the target view to TextView, so these bindings only work on TextView instances or subclasses.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

public class TextViewSync extends ViewSync {
    public static final String TAG = "TextViewSync";

    @Override
    public void buildSyncs() {
        // Runs first so the inherited names (enable, visibility, background, alpha and the rest)
        // are registered before the text-specific ones are chained on.
        super.buildSyncs();
        bind("drawableLeft", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                // An Integer is applied as a drawable resource id and a Drawable is applied
                // directly; any other type is ignored without logging.
                Object attrValue = AttributeUtil.getAttrValue(attrName, preModel);
                if (attrValue == null) {
                    return;
                }
                TextView textView = (TextView) view;
                if (attrValue instanceof Integer) {
                    // Passing 0 for top, right and bottom clears any drawables on those sides, so
                    // only the left one remains.
                    textView.setCompoundDrawablesWithIntrinsicBounds((Integer) attrValue, 0, 0, 0);
                } else if (attrValue instanceof Drawable) {
                    textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) attrValue, null, null, null);
                }
            }
        }).bind("text", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                // Non-CharSequence values are shown through toString, so an Integer 42 displays as
                // "42" rather than being treated as a string resource id.
                Object object = AttributeUtil.getAttrValue(attrName, preModel);
                if (object == null) {
                    return;
                }
                TextView textView = (TextView) view;
                if (object instanceof CharSequence) {
                    textView.setText((CharSequence) object);
                } else {
                    textView.setText(object.toString());
                }
            }
        })
                .bind("hint", new ISyncToView() {
                    @Override
                    public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                        // Mirrors the text handler but targets the hint, using the same
                        // CharSequence-or-toString rule.
                        Object object = AttributeUtil.getAttrValue(attrName, preModel);
                        if (object == null) {
                            return;
                        }
                        TextView textView = (TextView) view;
                        if (object instanceof CharSequence) {
                            textView.setHint((CharSequence) object);
                        } else {
                            textView.setHint(object.toString());
                        }
                    }
                }).bind("textColor", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                // Checked in order: any value whose toString starts with "#" is parsed as a hex
                // color first, then ColorStateList, then Integer. A string without "#" falls to
                // the warning branch.
                Object object = AttributeUtil.getAttrValue(attrName, preModel);
                if (object == null) {
                    return;
                }
                TextView textView = (TextView) view;
                if (object.toString().startsWith("#")) {
                    // Color.parseColor throws IllegalArgumentException for malformed strings such
                    // as "#XYZ". Nothing here catches it, so it reaches the caller.
                    textView.setTextColor(Color.parseColor(object.toString()));
                } else if (object instanceof ColorStateList) {
                    textView.setTextColor((ColorStateList) object);
                } else if (object instanceof Integer) {
                    try {
                        // The Integer goes through toString and back. An ARGB value such as
                        // 0xFFFF0000 is -16711680 as an int, prints as "-16711680" and parses back
                        // to the same color.
                        textView.setTextColor(Integer.parseInt(object.toString()));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "you have set a unformatable value to bind a color", e);
                    }
                } else {
                    Log.w(TAG, "you have set a unrecognized value");
                }
            }
        }).bind("hintColor", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                // Same three-way color resolution as textColor, applied to the hint text color
                // instead.
                Object object = AttributeUtil.getAttrValue(attrName, preModel);
                if (object == null) {
                    return;
                }
                TextView textView = (TextView) view;
                if (object.toString().startsWith("#")) {
                    textView.setHintTextColor(Color.parseColor(object.toString()));
                } else if (object instanceof ColorStateList) {
                    textView.setHintTextColor((ColorStateList) object);
                } else if (object instanceof Integer) {
                    try {
                        textView.setHintTextColor(Integer.parseInt(object.toString()));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "you have set a unformatable value to bind a color", e);
                    }
                } else {
                    Log.w(TAG, "you have set a unrecognized value");
                }
            }
        });
    }
}
