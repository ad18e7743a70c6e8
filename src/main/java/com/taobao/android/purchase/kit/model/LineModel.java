/*
 * Holds one line: its height, color and left and right margins, all fixed at construction and
 * exposed only through getters. The two-argument constructor leaves both margins at 0, while the
 * four-argument one sets them. Each getter first checks the static $ipChange hook and, when it is
 * set, returns the hook's result unboxed from a Number instead of the field.
 */
package com.taobao.android.purchase.kit.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

public class LineModel extends Component {

    public static transient volatile IpChange $ipChange;

    /**
     * Margins keep their int default of 0; the bold, bottom and white components all build their
     * lines with this form.
     */
    public LineModel(int height, int color) {
        this.type = ComponentType.SYNTHETIC;
        this.height = height;
        this.color = color;
    }

    /**
     * Both margins sit between height and color, e.g. NormalGrayLineComponent passes (1, left,
     * right, color).
     */
    public LineModel(int height, int leftMargin, int rightMargin, int color) {
        this.type = ComponentType.SYNTHETIC;
        this.height = height;
        this.color = color;
        this.marginLeft = leftMargin;
        this.marginRight = rightMargin;
    }

    /**
     * No setters exist, so these values change only through the constructors.
     */
    private int height;
    private int color;
    private  int marginLeft;
    private  int marginRight;

    public int getHeight() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            // A hook result that is not a Number throws ClassCastException, and a null result
            // throws NullPointerException on intValue.
            return ((Number)ipChange.ipc$dispatch("getHeight.()I", new Object[]{this})).intValue();
        } else {
            return height;
        }
    }

    public int getColor() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getColor.()I", new Object[]{this})).intValue();
        } else {
            return color;
        }
    }

    public int getMarginLeft() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getMarginLeft.()I", new Object[]{this})).intValue();
        } else {
            return marginLeft;
        }
    }

    public int getMarginRight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getMarginRight.()I", new Object[]{this})).intValue();
        } else {
            return marginRight;
        }
    }

    @Override
    public String getTopic() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTopic.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "synthetic";
        }
    }

    public static Object ipc$super(LineModel model, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/LineModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Used by ipc$super to throw the caught exception without wrapping it or declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
