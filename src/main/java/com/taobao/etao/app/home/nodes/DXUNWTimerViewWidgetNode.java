/*
 * Binds a countdown view in a DinamicX template to three string attributes: an end time, a
 * background color and a text color. Attribute setters and onClone store the strings on the node.
 * onCreateView inflates a layout resource, and each onRenderView parses the end time and passes it
 * with the colors to the NewCountDownView found as the root's first child. onMeasure sets the
 * width from the whole days left until the end time, read from the clock at measure time, so a
 * later measure can give a different width.
 */
package com.taobao.etao.app.home.nodes;

import telnenor.com.unwbase.tools.ConvertUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.etao.R;
import com.taobao.etao.app.home.view.NewCountDownView;
import com.taobao.sns.utils.LocalDisplay;

public class DXUNWTimerViewWidgetNode extends DXWidgetNode{
    public static final long DXUNWTIMERVIEW_ENDTIME = 4804791587207965005L;

    public static final long DXUNWTIMERVIEW_COUNTDOWNBGCOLOR = -2027508915478891911L;

    public static final long DXUNWTIMERVIEW_COUNTDOWNTEXTCOLOR = 9147716700815565175L;

    public static final long DXUNWTIMERVIEW_UNWTIMERVIEW = -6966266857410495070L;

    private String endTime;
    private String countDownBgColor;
    private String countDownTextColor;
    private NewCountDownView mCountDown;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXUNWTimerViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean recursive) {
        // A null node or a node of another type leaves this node unchanged, and super.onClone is
        // skipped as well.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXUNWTimerViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, recursive);
        DXUNWTimerViewWidgetNode node = (DXUNWTimerViewWidgetNode) dxWidgetNode;
        this.endTime = node.endTime;
        this.countDownTextColor = node.countDownTextColor;
        this.countDownBgColor = node.countDownBgColor;
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lm, null);
        mCountDown = (NewCountDownView)view.findViewById(R.id.v8);
        return view;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        render(view);
    }

    private void render(final View view) {
        long endTimeCountDown = ConvertUtils.getSafeLongValue(endTime,0);
        // Only a RelativeLayout root whose first child is a NewCountDownView is updated; any other
        // view passed in is left as it is.
        if(view instanceof RelativeLayout){
            View v = ((RelativeLayout) view).getChildAt(0);
            if(v instanceof NewCountDownView){
                NewCountDownView newCountDownView = (NewCountDownView) v;
                newCountDownView.notifyData(endTimeCountDown,countDownBgColor,countDownTextColor);
            }
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    @Override
    public void onMeasure(int dxMeasureSpec, int dxHeightMeasureSpec) {
        // The width is the dp value from getMesureWidth converted to pixels; the height comes from
        // getDefaultSize with the suggested minimum height and the given height spec.
        setMeasuredDimension(LocalDisplay.dp2px(getMesureWidth()),getDefaultSize(getSuggestedMinimumHeight(),dxHeightMeasureSpec));
    }

    // Width in dp grows with the number of digits of the remaining days
    private int getMesureWidth(){
        long endTimeCountDown = ConvertUtils.getSafeLongValue(endTime,0);
        long dt = 0;
        if(endTimeCountDown > 0){
            dt =  endTimeCountDown - System.currentTimeMillis();
            // An end time already past leaves dt negative, which falls through to 66 dp. For
            // example, an end time 12 days ahead gives dt 12 after integer division, so 91 dp; 20
            // hours ahead gives 0, so 66 dp.
            if(dt > 0){
                dt = dt/ (24*3600*1000);
            }
        }
        if(dt >= 100L){
            return  96;
        }else if(dt >= 10L){
            return  91;
        }else if(dt > 0){
            return  86;
        }else{
            return  66;
        }

    }

    @Override
    public void onSetStringAttribute(long index,
                                        String value) {
        // index is matched against the attribute ids above, and any other id is passed to super.
        if (DXUNWTIMERVIEW_COUNTDOWNBGCOLOR == index) {
            this.countDownBgColor = value;
        } else if (DXUNWTIMERVIEW_COUNTDOWNTEXTCOLOR == index) {
            this.countDownTextColor = value;
        } else if (DXUNWTIMERVIEW_ENDTIME == index) {
            this.endTime = value;
        } else{
            super.onSetStringAttribute(index, value);
        }
    }



    /**
     * Creates a new node on each call and ignores its argument, the same as build above.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXUNWTimerViewWidgetNode();
        }
    }
}
