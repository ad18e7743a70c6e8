/*
 * Maps attribute names to handlers that push view-model values onto any Android View, by
 * registering each handler through the chained bind calls of AbsAttributesSync. Every handler
 * fetches the value itself with AttributeUtil.getAttrValue(attrName, preModel) and ignores the
 * value parameter. A null value leaves the view untouched, except for visibility, where null hides
 * the view. Subclasses such as TextViewSync call this buildSyncs before adding their own names, so
 * the names here apply to every view type built on it.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

public class ViewSync extends AbsAttributesSync {
    public static final String TAG = "ViewSync";
    /**
     * String forms matched by the visibility handler; "invisible" and "gone" are compared exactly,
     * and any other string, including "visible", makes the view visible.
     */
    public static final String VISIBLE = "visible";
    public static final String INVISIBLE = "invisible";
    public static final String GONE = "gone";

    @Override
    public void buildSyncs() {
        bind("enable", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                Object object = AttributeUtil.getAttrValue(attrName, preModel);
                if (object == null) {
                    return;
                }
                // Only a toString of exactly "true" enables the view. Boolean true qualifies,
                // while "TRUE", "1" or Boolean false all disable it.
                if (object.toString().equals("true")) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
            }
        })
                .bind("visibility", new ISyncToView() {
                    @Override
                    public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                        Object object = AttributeUtil.getAttrValue(attrName, preModel);
                        // 值为null时隐藏view
                         if (object == null) {
                             view.setVisibility(View.GONE);
                             return;
                         }
                        if (object instanceof Boolean) {
                            // A Boolean false maps to GONE, not INVISIBLE, so the view gives up
                            // its layout space.
                            view.setVisibility((Boolean) object ? View.VISIBLE : View.GONE);
                        } else if (object instanceof Integer) {
                            // Only ints equal to the View constants return here. Any other
                            // Integer, for example 5, falls through to the string comparison
                            // below, where "5" matches neither name and makes the view VISIBLE.
                            if (View.VISIBLE == (int) object) {
                                view.setVisibility(View.VISIBLE);
                                return;
                            } else if (View.INVISIBLE == (int) object) {
                                view.setVisibility(View.INVISIBLE);
                                return;
                            } else if (View.GONE == (int) object) {
                                view.setVisibility(View.GONE);
                                return;
                            }
                        }

                        String attr = object.toString();
                        if (INVISIBLE.equals(attr)) {
                            view.setVisibility(View.INVISIBLE);
                        } else if (GONE.equals(attr)) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }).bind("selected", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                Object object = AttributeUtil.getAttrValue(attrName, preModel);
                if (object == null) {
                    return;
                }
                // Same exact-"true" rule as enable: any other non-null value clears the selected
                // state.
                if (object.toString().equals("true")) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        }).bind("background", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                Object object = AttributeUtil.getAttrValue(attrName, preModel);
                if (object == null) {
                    return;
                }
                // An Integer is treated as a drawable resource id, not a color; use
                // backgroundColor for ARGB ints. Other types are ignored.
                if (object instanceof Integer) {
                    view.setBackgroundResource((Integer) object);
                } else if (object instanceof Drawable) {
                    view.setBackgroundDrawable((Drawable) object);
                }
            }
        })
                .bind("backgroundColor", new ISyncToView() {
                    @Override
                    public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                        Object object = AttributeUtil.getAttrValue(attrName, preModel);
                        if (object == null) {
                            return;
                        }
                        // Strings starting with "#" are parsed as hex colors and Integers are
                        // taken as ARGB values. Anything else, such as a ColorStateList or a plain
                        // color name, leaves the background unchanged.
                        if (object.toString().startsWith("#")) {
                            view.setBackgroundColor(Color.parseColor(object.toString()));
                        } else if (object instanceof Integer) {
                            view.setBackgroundColor((int) object);
                        }
                    }
                }).bind("alpha", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel preModel, Object value) {
                Object object = AttributeUtil.getAttrValue(attrName, preModel);
                if (object == null) {
                    return;
                }
                // Every type goes through its string form, so Float 0.5f and the string "0.5" both
                // give alpha 0.5. An empty string is skipped, and an unparsable value such as
                // "half" is only logged as a warning.
                String alphaStr = object.toString();
                if (!TextUtils.isEmpty(alphaStr)) {
                    try {
                        view.setAlpha(Float.parseFloat(alphaStr));
                    } catch (Exception e) {
                        Log.w(TAG, "you have set a unrecognized value");
                    }

                }
            }
        });
    }
}
