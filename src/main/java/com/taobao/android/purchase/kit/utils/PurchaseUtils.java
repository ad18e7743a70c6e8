/*
 * Provides static helpers for the purchase screen: conversions between dp and pixels, screen size
 * and density lookups, and storage of a contact phone number in the default SharedPreferences. The
 * number is stored under a key made of the user id plus a fixed suffix. saveCellPhoneNum reads the
 * pending number from the static InputViewHolder.cellPhoneNum and then clears it.
 * populateDefaultCellPhoneNum reads the stored number back into empty contact inputs. addLine
 * picks the divider row to place after a component, based on its view type and that of the next
 * visible component. dismissKeyboard hides the soft keyboard.
 */
package com.taobao.android.purchase.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taobao.android.purchase.kit.model.BoldGrayLineComponent;
import com.taobao.android.purchase.kit.model.BottomGrayLineComponent;
import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.kit.model.NormalGrayLineComponent;
import com.taobao.android.purchase.kit.model.WhiteLineComponent;
import com.taobao.android.purchase.kit.view.PurchaseViewFactory;
import com.taobao.android.purchase.kit.view.holder.InputViewHolder;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.android.purchase.protocol.inject.wrapper.MiscInfoWrapper;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;

import java.util.List;

public class PurchaseUtils {
    /**
     * Convert dip to pix
     *
     * @param context 上下文
     * @param dpValue Dip dpValue
     * @return Pixels
     */
    public static int dp2px(Context context, float dpValue) {
        // A null context yields 0 instead of an exception. The product is truncated, not rounded:
        // at density 2.75, 10dp gives 27.5, which becomes 27.
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    /**
     * Convert pix to dip
     *
     * @param context 上下文
     * @param pxValue Pixels
     * @return Dip
     */
    public static int px2dp(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // This also truncates: at density 2.75, 30px gives 10.9, which becomes 10.
        return (int) (pxValue / scale);
    }

    //获取屏幕宽度
    public static int screenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // In portrait the width pixels are returned, and in any other orientation the height
        // pixels. screenHeight mirrors this.
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            return screenWidth;
        } else {
            return screenHeight;
        }
    }

    //获取屏幕高度
    public static int screenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            return screenHeight;
        } else {
            return screenWidth;
        }
    }

    //获取屏幕密度
    public static int screenDensity(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The fractional density is truncated, so 1.5 gives 1 and 2.75 gives 2.
        return (int)metrics.density;
    }

    public static String getCellPhoneNum(Context context) {
        String userId = MiscInfoWrapper.getUserId();
        if (userId == null) {
            userId = "";
        }
        // A null user id becomes an empty prefix, so the key is just the suffix. If nothing is
        // stored, the result is an empty string, never null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(userId + "purchaseCellPhoneNum", "");
    }

    public static void populateDefaultCellPhoneNum(Context context, Component component) {
        if (component.getType() != ComponentType.INPUT) {
            return;
        }
        InputComponent inputComponent = (InputComponent)component;
        // Only INPUT components with the CONTACTS plugin and no value yet are filled. A value
        // already entered is never overwritten. An empty stored number leaves the value null.
        if (inputComponent.getPlugin() == InputComponentPlugin.CONTACTS && inputComponent.getValue() == null) {
            String cellPhoneNum = getCellPhoneNum(context);
            if (cellPhoneNum.isEmpty()) {
                return;
            }
            inputComponent.setValue(cellPhoneNum);
        }
    }

    public static void saveCellPhoneNum(Context context) {
        String userId = MiscInfoWrapper.getUserId();
        if (userId == null) {
            userId = "";
        }
        // The number comes from the static field that InputViewHolder holds, not from the context.
        // A null value means there is nothing new to save.
        String cellPhoneNum = InputViewHolder.cellPhoneNum;
        if (cellPhoneNum == null) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // This uses the same user id prefix rule as getCellPhoneNum, so reading and writing agree
        // on the key.
        editor.putString(userId + "purchaseCellPhoneNum", cellPhoneNum);
        editor.apply();
        // apply writes asynchronously. Clearing the field afterwards means a second call, with no
        // new input in between, writes nothing.
        InputViewHolder.cellPhoneNum = null;
    }

    public static void addLine(Context context, int position, List<Component> components, List<Component> targetComponents) {

        Component current = components.get(position);
        Component next = null;
        int nextPosition = position + 1;
        int nextType = 0;
        // This scans forward past hidden rows and past type-33 rows that are not expanded,
        // matching filter's visibility test, to find the next row that will actually be shown.
        for (int i = nextPosition, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component.getStatus() == ComponentStatus.HIDDEN) {
                continue;
            }
            int viewType = PurchaseViewFactory.getItemViewType(component);
            if (viewType != 33 || ComponentRuleSetting.isExpandComponent(component)) {
                next = component;
                nextType = viewType;
                break;
            }
        }
        // When no visible row follows, the bottom gray line closes the list, whatever the current
        // row's type.
        if (next == null) {
            targetComponents.add(new BottomGrayLineComponent(context));
            return;
        }

        // the divider after the current row depends on its view type and on the next visible row
        int currentType = PurchaseViewFactory.getItemViewType(current);
        // A type-11 row must be an ItemSyntheticComponent for the cast below to succeed. Two
        // consecutive type-11 rows get a white line between them. Otherwise a bold gray line is
        // added only when the inner item component is not valid, and a valid item gets no divider.
        if (currentType == 11) {
            if (nextType == currentType) {
                targetComponents.add(new WhiteLineComponent(context));
                return;
            }
            if (!((ItemSyntheticComponent) current).itemComponent.isValid()) {
                targetComponents.add(new BoldGrayLineComponent(context));
                return;
            }
            return;
        } else if (currentType == 9) {
            targetComponents.add(new BoldGrayLineComponent(context));
            return;
        } else if (currentType == 15) {
            targetComponents.add(new BoldGrayLineComponent(context));
            return;
        } else if (currentType == 22) {
            targetComponents.add(new BoldGrayLineComponent(context));
            return;
        } else if (currentType == 24) {
            // For type 24, a gray line is added only when an installment toggle is followed by
            // something other than an installment picker. A toggle directly followed by its
            // picker, or any other type-24 row, gets no divider.
            if (current instanceof InstallmentToggleComponent && !(next instanceof InstallmentPickerComponent)) {
                targetComponents.add(new NormalGrayLineComponent(context));
                return;
            }
            return;
        } else {
            // All other types get a normal gray line unless the next visible row is type 11.
            if (nextType != 11) {
                targetComponents.add(new NormalGrayLineComponent(context));
            }
        }

    }

    public static void dismissKeyboard(Context c) {
        // Non-Activity contexts do nothing. A window token is needed from the focused view, so
        // with no focus nothing is hidden.
        if (c instanceof Activity) {
            Activity activity = (Activity)c;
            View v = activity.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
