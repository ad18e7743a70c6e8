/*
 * Shows a subclass's content as a bottom sheet over a dimmed backdrop. getContainer inflates the
 * content, wires the title and the cancel and OK buttons, and sets the height to 60% of the
 * screen. It then wraps the content in a dim LinearLayout inside a FrameLayout and builds the fade
 * and slide animations. show starts the fade-in and slide-up before the base show. dismiss only
 * starts the reverse animations, and the fade-out's end listener closes popupWindow. getContainer
 * must run before show, dismiss or setTitle, because they use the views and animations it creates.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.etao.R;

/**
 * 弹窗panel
 */
public abstract class PopupPanel<T> extends AbsPanel<T> {

    /**
     * Set in getContainer from the subclass's inflate and read by the title and button setup
     * methods.
     */
    protected View vContent;
    private TextView tvTitle;
    private LinearLayout llMediator;

    private AlphaAnimation alphaAnimationIn;
    private AlphaAnimation alphaAnimationOut;
    private TranslateAnimation translateAnimationIn;
    private TranslateAnimation translateAnimationOut;


    public PopupPanel(Activity activity) {
        super(activity);
    }

    protected void initBottomBar() {
        initTvCancel();
        initTvOK();
    }

    /**
     * 关闭按钮
     */
    protected void initTvCancel() {
        // If the layout has no view with id bvo, no cancel listener is set.
        final TextView tvCancel = (TextView) vContent.findViewById(R.id.bvo);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button stops further taps from starting dismiss again during
                    // the 200 ms exit animation.
                    tvCancel.setEnabled(false);
                    dismiss();
                }
            });
        }
    }

    protected void initTvOK() {
        final TextView tvOK = (TextView) vContent.findViewById(R.id.bva);
        if (tvOK != null) {
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvOK.setEnabled(false);
                    dismiss();
                    // confirm is posted to the current thread's looper, so it runs after this
                    // click handler returns and after the exit animation has started.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            confirm();
                        }
                    });
                }
            });
        }
    }

    protected void initTitle() {
        tvTitle = (TextView) vContent.findViewById(R.id.tv_title);
    }


    @Override
    public void show(T data) {
        // llMediator and the animations are null until getContainer has run.
        llMediator.startAnimation(alphaAnimationIn);
        vContent.startAnimation(translateAnimationIn);
        super.show(data);
    }

    @Override
    public void dismiss() {
        // super.dismiss is not called here; the window closes when alphaAnimationOut ends.
        llMediator.startAnimation(alphaAnimationOut);
        vContent.startAnimation(translateAnimationOut);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public View getContainer() {
        vContent = inflate();

        // 初始化 title
        vContent.setClickable(true);
        initTitle();
        initBottomBar();
        // 设置主内容view 的 params
        int sysHeight = PurchaseUtils.screenHeight(vContent.getContext());
        // Sixty percent of the screen height; for example, a 1920 px screen gives 1152 px.
        int neededHeight = (int) (sysHeight * 0.6);

        ViewGroup.LayoutParams params = vContent.getLayoutParams();
        if (params == null) {
            // The placeholder is attached only when the inflated root has none. Its size does not
            // matter, because both dimensions of params are overwritten just below.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (neededHeight * 0.6));
            vContent.setLayoutParams(params);
        }
        // This edits the params object the view already holds, so the new size takes effect
        // without another setLayoutParams call.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = neededHeight;


        // 设置中介view
        Context context = vContent.getContext();
        llMediator = new LinearLayout(context);
        // BOTTOM gravity pins the content to the lower edge, making it a bottom sheet.
        llMediator.setGravity(Gravity.BOTTOM);
        llMediator.setBackgroundColor(Color.parseColor("#7F000000"));
        llMediator.addView(vContent);
        // Tapping the dim area dismisses the panel. vContent was made clickable above, so taps
        // inside the content are consumed and never reach this listener.
        llMediator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llMediator.setEnabled(false);
                dismiss();
            }
        });


        // 设置最外层布局 view
        ViewGroup.LayoutParams matchLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Context context1 = vContent.getContext();
        FrameLayout frameLayout = new FrameLayout(context1);
        frameLayout.addView(llMediator, matchLayoutParams);


        // 为panel 各个元素包装动画的初始化
        alphaAnimationIn = new AlphaAnimation(0f, 1f);
        alphaAnimationIn.setDuration(200);

        alphaAnimationOut = new AlphaAnimation(1f, 0f);
        alphaAnimationOut.setDuration(200);

        alphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // popupWindow is closed only after the fade-out finishes, so the exit animation
                // stays visible.
                popupWindow.dismiss();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });

        // Slides the content from one full height below its place up into view;
        // translateAnimationOut runs the reverse.
        translateAnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation
                .RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimationIn.setDuration(200);

        translateAnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation
                .RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimationOut.setDuration(200);



        // 设置key listener
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(true);
        // The frame is made focusable so it receives key events. Back is handled on key-down only,
        // and returning false leaves the event unconsumed.
        frameLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }

                return false;
            }
        });

        return frameLayout;
    }
}
