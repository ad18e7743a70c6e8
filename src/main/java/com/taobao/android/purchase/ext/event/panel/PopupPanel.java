/*
 * getContainer builds the view tree (the inflated content inside a dimmed, bottom-aligned
 * LinearLayout inside a focusable FrameLayout) and creates the four animations. It must run before
 * show or dismiss, which use those fields. show starts the fade-in and slide-up before the base
 * class shows the window. dismiss only starts the fade-out and slide-down, and the fade-out's end
 * closes popupWindow. confirm runs on a posted message after dismiss has started.
 */
package com.taobao.android.purchase.ext.event.panel;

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

import com.taobao.etao.R;

/**
 * A panel that rises from the bottom over a dimmed page and takes 60% of the screen's height. Its content may hold a
 * title (tv_title), a cancel button (tv_cancel) and an OK button (bx7): cancel, a tap on the dimmed part or back
 * closes it; OK closes it and then confirms.
 */
public abstract class PopupPanel<T> extends AbsPanel<T> {
    /**
     * Fade and slide share this length, so the window closes at the end of the fade-out just as
     * the content finishes leaving.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * Set by getContainer from inflate(); null until then.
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

    /**
     * Each button disables itself on its first tap, so taps during the 200 ms exit cannot dismiss
     * or confirm twice. A button that is absent from the layout gets no listener.
     */
    protected void initBottomBar() {
        final View tvCancel = vContent.findViewById(R.id.tv_cancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvCancel.setEnabled(false);
                    dismiss();
                }
            });
        }
        final View tvOK = vContent.findViewById(R.id.bx7);
        if (tvOK != null) {
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvOK.setEnabled(false);
                    dismiss();
                    // The Handler is bound to the looper of the thread handling the click, so
                    // confirm runs after this click handling returns and the exit animation has
                    // started.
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

    @Override
    public void show(T data) {
        // The animations start before the base show, so the first frame is drawn from the start
        // values: fully transparent and one content height below.
        llMediator.startAnimation(alphaAnimationIn);
        vContent.startAnimation(translateAnimationIn);
        super.show(data);
    }

    /** The window closes when the exit animation ends. */
    @Override
    public void dismiss() {
        // The window stays open until alphaAnimationOut ends. Calling this before getContainer
        // fails, because the views and animations are still null.
        llMediator.startAnimation(alphaAnimationOut);
        vContent.startAnimation(translateAnimationOut);
    }

    @Override
    public void setTitle(String title) {
        // The content's layout may lack tv_title, in which case the title is dropped.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public View getContainer() {
        vContent = inflate();
        // Making the content clickable consumes taps on it, so they do not reach llMediator's
        // listener, which would dismiss the panel.
        vContent.setClickable(true);
        tvTitle = (TextView) vContent.findViewById(R.id.tv_title);
        initBottomBar();

        // For example, a 2400 px tall screen gives a 1440 px panel, whatever height the layout
        // declared.
        int neededHeight = (int) (vContent.getResources().getDisplayMetrics().heightPixels * 0.6);
        ViewGroup.LayoutParams params = vContent.getLayoutParams();
        // An inflated view with no params gets new ones. In both cases width and height are
        // overwritten before addView, which makes the content take them.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, neededHeight);
            vContent.setLayoutParams(params);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = neededHeight;

        Context context = vContent.getContext();
        llMediator = new LinearLayout(context);
        llMediator.setGravity(Gravity.BOTTOM);
        // Black with alpha 0x7F (127 of 255), which dims the page to about half.
        llMediator.setBackgroundColor(Color.parseColor("#7F000000"));
        llMediator.addView(vContent);
        llMediator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the mediator keeps repeated taps on the dim area from restarting the
                // exit animation.
                llMediator.setEnabled(false);
                dismiss();
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(llMediator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        alphaAnimationIn = new AlphaAnimation(0f, 1f);
        alphaAnimationIn.setDuration(ANIMATION_DURATION);
        alphaAnimationOut = new AlphaAnimation(1f, 0f);
        alphaAnimationOut.setDuration(ANIMATION_DURATION);
        alphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Moves from one own height below (Y = 1 relative to self) to the resting place; the out
        // animation does the reverse.
        translateAnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimationIn.setDuration(ANIMATION_DURATION);
        translateAnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimationOut.setDuration(ANIMATION_DURATION);

        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(true);
        frameLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false even for back, so the key event is not consumed and other handlers
                // still see it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        return frameLayout;
    }
}
