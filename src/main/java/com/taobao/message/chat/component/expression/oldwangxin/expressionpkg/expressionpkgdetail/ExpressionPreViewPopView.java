/*
 * Shows an enlarged preview of an expression image in a popup placed above the view that was
 * pressed. A single PopupWindow is built on the first show call and reused after that. Each later
 * show either swaps the image in place, when the anchor's on-screen rectangle is unchanged, or
 * dismisses the popup and reopens it at the new spot. refreshView loads the image from a local
 * file or through the image library, and hides the progress bar once loading ends, fails or is
 * refused.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

public class ExpressionPreViewPopView implements IXExpressionPreViewPopView {

    private PopupWindow popupWindow;

    /**
     * Screen rectangle of the anchor for the current show call; oldRect keeps the previous one so
     * a repeat call on the same anchor can update the popup without moving it.
     */
    private Rect rect = new Rect();
    private Rect oldRect = new Rect();
    /**
     * Content last shown, compared in show to skip a reload when the same image is asked for
     * again.
     */
    private String lastUrl;
    private String lastPath;

    /**
     * Popup size in pixels, read from dimension resources when the instance is created, so the
     * application in Env must already be set.
     */
    private int popupWidth = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.la);
    private int popupHeight = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.l_);

    private int expression_popup_padding;

    public ExpressionPreViewPopView() {
        expression_popup_padding = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.l9);
    }


    @Override
    public void show(String url, String path, View v) {
        show(new ShowParam(url, path), v);
    }

    private void show(ShowParam showParam, View v) {
        // Nothing to preview when both sources are null; a ShowParam built from a resource id
        // alone always stops here.
        if (showParam.url == null && showParam.path == null) {
            return;
        }
        // A hidden or missing anchor has no usable visible rectangle to place the popup against.
        if(v == null || !v.isShown()){
            return;
        }

        if (popupWindow == null) {
            initPopWindow();
        }

        // Copy the previous rectangle before it is overwritten so the two can be compared below.
        oldRect.set(rect);
        v.getGlobalVisibleRect(rect);

        // Centre the popup over the anchor and put its bottom edge at the anchor's top; anchor
        // left 100 and width 80 with a popup 200 wide gives left = 100 + (80 - 200) / 2 = 40.
        int left = rect.left + (rect.width() - popupWidth) / 2;
        int top = rect.top - popupHeight;
        final int relativeLeft;
        // Rightmost allowed left edge: with screen width 1080, padding 20 and popup width 200 it
        // is 860. A centred left of 10 would be moved to 20, giving relativeLeft = -10, the shift
        // from the centred spot that the content layout receives.
        int maxWidth = DisplayUtil.getScreenWidth() - expression_popup_padding - popupWidth;
        if (left < expression_popup_padding) {
            int newLeft = expression_popup_padding;
            relativeLeft = left - newLeft;
            left = newLeft;
        } else if(left > maxWidth){
            int newLeft = maxWidth;
            relativeLeft = left - newLeft;
            left = newLeft;
        } else {
            relativeLeft = 0;
        }
        // An open popup over the same rectangle stays in place: it returns at once if either the
        // url or the path matches the last one, otherwise it swaps the image. A different
        // rectangle closes it so it can reopen at the new place.
        if (popupWindow.isShowing()) {
            if (rect.equals(oldRect)) {
                if ((showParam.url != null && showParam.url.equals(lastUrl))
                        || (showParam.path != null && showParam.path.equals(lastPath))) {
                    return;
                }
                lastUrl = showParam.url;
                lastPath = showParam.path;
                refreshView(popupWindow.getContentView(), showParam, relativeLeft);
                return;
            } else {
                popupWindow.dismiss();
            }
        }

        if(showParam.url != null && showParam.url.startsWith("res://")){
            return;
        }
        lastUrl = showParam.url;
        lastPath = showParam.path;
        refreshView(popupWindow.getContentView(), showParam, relativeLeft);
        // left and top come from global visible coordinates, matching the screen-relative offsets
        // used with top-left gravity.
        popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, left, top);
    }

    @Override
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * 初始化弹出窗口
     */
    private void initPopWindow() {
        // Fixed size from the dimension resources; being focusable and outside touchable, with a
        // background set, lets a touch outside close it.
        popupWindow = new PopupWindow(initView(), popupWidth, popupHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Every dismissal, whether from dismiss, a reshow or an outside touch, is forwarded to the
        // onDismiss hook.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ExpressionPreViewPopView.this.onDismiss();
            }
        });
    }

    /**
     * A new ViewHolder looks up the views on each call. A non-empty path that is not a network url
     * is loaded as a local file, but only if the file exists; a missing file leaves the progress
     * bar visible and the old image in place. Any other case loads the url through UiUtils, and a
     * posted runnable hides the progress bar on success, on failure, or when UiUtils reports that
     * it did not start the load.
     */
    private void refreshView(View contentView, ShowParam showParam, int releativeLeft) {
        final ViewHolder viewHolder = new ViewHolder(contentView);
        ExpressionPopViewFrameLayout divFrameLayout = (ExpressionPopViewFrameLayout) contentView.findViewById(R.id.agn);
        divFrameLayout.setRelativeLeft(releativeLeft);
        // Show the bar at the start of every refresh; dimissProgressBar sets indeterminate back to
        // true when it hides the bar.
        viewHolder.progressBar.setIndeterminate(false);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(showParam.path) && !URLUtil.isNetworkUrl(showParam.path)) {
            File file = new File(showParam.path);
            if (file.exists()) {
                viewHolder.gifImageView.setImageUrl(showParam.path);
                dimissProgressBar(viewHolder);
            }
        } else {
            viewHolder.gifImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    // Posting to the image view runs the progress bar change on that view's UI
                    // thread.
                    viewHolder.gifImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            dimissProgressBar(viewHolder);
                        }
                    });
                    return false;
                }
            });
            viewHolder.gifImageView.failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    viewHolder.gifImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            dimissProgressBar(viewHolder);
                        }
                    });
                    return false;
                }
            });

            boolean result = UiUtils.setImageUrl(viewHolder.gifImageView, showParam.url);
            if(!result){
                viewHolder.gifImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        dimissProgressBar(viewHolder);
                    }
                });
            }
        }
    }

    public void dimissProgressBar(ViewHolder viewHolder) {
        viewHolder.progressBar.setIndeterminate(true);
        viewHolder.progressBar.setVisibility(View.GONE);
    }


    /**
     * Inflated with the application context and no parent, so the layout's root parameters are not
     * applied; the PopupWindow sets the size instead.
     */
    private View initView() {
        View popLayout = LayoutInflater.from(Env.getApplication()).inflate(R.layout.alimp_content_expression_popview_layout, null);
        return popLayout;
    }


    /**
     * Called from the dismiss listener; empty here, so subclasses can override it to react to the
     * popup closing.
     */
    public void onDismiss() {

    }

    /**
     * Holds the url and path that show and refreshView choose between.
     */
    public static class ShowParam {
        public int resId;
        public String url;
        public String path;

        public ShowParam(String url, String path) {
            this.url = url;
            this.path = path;
        }

        public ShowParam(int resId) {
            this.resId = resId;
        }
    }

    /**
     * Wraps the progress bar and image view found in the popup's content layout.
     */
    public static class ViewHolder {
        public ProgressBar progressBar;
        public TUrlImageView gifImageView;


        public ViewHolder(View view) {
            progressBar = (ProgressBar) view.findViewById(R.id.jz);
            gifImageView = (TUrlImageView) view.findViewById(R.id.agd);
        }
    }

}
