/*
 * Shows a full-screen promotional pop-up dialog built from a PopUpActivityDataEvent. tryToShow
 * first preloads the event's picture at screen width and the item's height. When that preload
 * finishes, it queues a ShowPopUpDialogAction on the shared ShowDialogActionQueue. When the action
 * runs, a fresh render calls show, which builds a DialogView, inflates and binds its layout, fills
 * it from the item data and opens the dialog. The close button and a tap on the container record
 * the item as popped, and show checks that record before displaying any item whose type is not
 * "1".
 */
package com.taobao.sns.app.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taobao.etao.R;
import com.taobao.sns.image.ISImageReSizer;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.dialog.ISDialog;
import com.taobao.sns.views.dialog.ShowDialogActionQueue;

import in.srain.cube.actionqueque.ActionQueue;
import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoadRequest;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.util.LocalDisplay;

public class PopUpActivityDialogRender {

    /**
     * Set by the first show call and cleared when that dialog is dismissed, so another show on the
     * same instance while the dialog is up returns at once.
     */
    private boolean mLock = false;

    private Context mContext;

    public PopUpActivityDialogRender(Context context) {
        mContext = context;
    }

    public void show(ImageLoader imageLoader, final PopUpActivityDataEvent event) {
        if (mLock) {
            return;
        }
        mLock = true;

        // Type "1" items are shown every time; other types are shown only while
        // PopUpActivityDataModel.canPopped allows their key.
        if ("1".equals(event.itemData.type) || PopUpActivityDataModel.canPopped(event.itemData.key)) {
            final DialogView dialogView = new DialogView(mContext);
            dialogView.createView();
            dialogView.display(imageLoader, event);
            dialogView.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLock = false;
                }
            });

            // A tap on the root layout dismisses without marking the item popped. Taps inside
            // mContainer go to the listener below instead, because the innermost clickable view
            // receives the touch.
            dialogView.mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.mDialog.dismiss();
                }
            });

            dialogView.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the item before dismissing and navigating lets canPopped refuse it
                    // on a later event.
                    PopUpActivityDataModel.setPopped(event.itemData.type, event.itemData.key);
                    dialogView.mDialog.dismiss();
                    PageRouter.getInstance().gotoPage(event.itemData.jumpUrl);
                }
            });
        }
    }

    static class DialogView {

        @Bind(R.id.dialog_pop_up_activity)
        View frameLayout;

        @Bind(R.id.dialog_pop_up_activity_image)
        CubeImageView mImageView;

        @Bind(R.id.dialog_pop_up_activity_rule_list_container)
        LinearLayout mRuleContainerView;

        @Bind(R.id.dialog_pop_up_activity_title)
        TextView mTitle;

        @Bind(R.id.dialog_pop_up_activity_contaner)
        View mContainer;

        private Dialog mDialog;
        private Context mContext;
        private View mContentView;
        private PopUpActivityDataEvent.ItemData mItemData;

        private DialogView(Context context) {
            mContext = context;
        }

        /**
         * Unlike a tap on the backdrop, closing with this button records the item as popped.
         */
        @OnClick(R.id.dialog_pop_up_activity_close)
        public void close() {
            PopUpActivityDataModel.setPopped(mItemData.type, mItemData.key);
            mDialog.dismiss();
        }

        @OnClick(R.id.dialog_pop_up_activity_toggle_rule)
        public void toggleRule() {
            // The tag is the Boolean stored by display, so display must run before any toggle.
            // Without a tag, the unboxing cast would fail.
            final boolean enableToggle = (boolean) mRuleContainerView.getTag();
            if (enableToggle) {
                if (mRuleContainerView.getVisibility() != View.GONE) {
                    mRuleContainerView.setVisibility(View.GONE);
                } else {
                    mRuleContainerView.setVisibility(View.VISIBLE);
                }
            }
        }

        void createView() {
            final View frameLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_pop_up_activty, null);
            ButterKnife.bind(this, frameLayout);
            mContentView = frameLayout;
        }

        public void display(ImageLoader imageLoader, final PopUpActivityDataEvent event) {
            mItemData = event.itemData;

            // Width is the full screen width in pixels and height comes straight from the item
            // data, matching the size of the preload request in tryToShow.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, event.itemData.height);
            mImageView.setLayoutParams(layoutParams);
            mImageView.loadImage(imageLoader, event.itemData.picUrl);

            final LinearLayout.LayoutParams ruleTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ruleTextLayoutParams.setMargins(0, 0, 0, LocalDisplay.dp2px(8));

            // Type "1" lists every rule as a bulleted white line and enables the toggle. Other
            // types show only the first rule as a title, or an empty title when the list is empty,
            // offset by the item's left and top values.
            if ("1".equals(event.itemData.type)) {
                mRuleContainerView.setTag(true);
                for (int i = 0; i < event.itemData.ruleList.size(); ++i) {
                    final String item = event.itemData.ruleList.get(i);
                    final TextView textView = new TextView(mContext);
                    // "&#8226;" is the HTML bullet entity. The rule text itself is also parsed as
                    // HTML.
                    textView.setText(Html.fromHtml("&#8226;" + item));
                    textView.setTextColor(0xFFFFFFFF);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setLayoutParams(ruleTextLayoutParams);
                    mRuleContainerView.addView(textView);
                }
            } else {
                mRuleContainerView.setTag(false);
                String title = "";
                if (event.itemData.ruleList.size() > 0) {
                    title = event.itemData.ruleList.get(0);
                }

                final RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                margin.setMargins(event.itemData.left, event.itemData.top, 0, 0);
                mTitle.setText(title);
                mTitle.setLayoutParams(margin);
            }

            // The dialog is created last, after every view has its content, so mDialog stays null
            // until display returns.
            createDialog();
        }

        private void createDialog() {
            // Theme_NoTitleBar, a MATCH_PARENT window size and a transparent background let the
            // inflated layout cover the whole screen.
            final Dialog materialDialog = new ISDialog(mContext, android.R.style.Theme_NoTitleBar);
            Window window = materialDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            materialDialog.setContentView(mContentView);
            materialDialog.show();
            materialDialog.setCancelable(true);
            mDialog = materialDialog;
        }
    }


    public static void tryToShow(final Context context, final PopUpActivityDataEvent event) {
        final ImageLoader preLoadImageLoader = ImageLoaderFactory.createStableImageLoader(context);

        // A null imageView here means the preload task added below, which has no view. Only then
        // is the show action queued, so the dialog opens after its picture has loaded.
        final DefaultImageLoadHandler handler = new DefaultImageLoadHandler(context) {
            @Override
            public void onLoadFinish(ImageTask imageTask, CubeImageView imageView, BitmapDrawable drawable) {
                super.onLoadFinish(imageTask, imageView, drawable);

                // 预加载完成后加入弹窗队列
                if (imageView == null) {
                    final ShowPopUpDialogAction action = new ShowPopUpDialogAction(event);
                    action.mImageLoader = preLoadImageLoader;
                    action.mContext = context;
                    ShowDialogActionQueue.getInstance().add(action);
                }
            }
        };
        preLoadImageLoader.setImageLoadHandler(handler);
        preLoadImageLoader.setImageReSizer(ISImageReSizer.getInstance());
        preLoadImageLoader.tryToAttachToContainer(context);

        final ImageLoadRequest request = new ImageLoadRequest(event.itemData.picUrl);
        request.setLayoutSize(LocalDisplay.SCREEN_WIDTH_PIXELS, event.itemData.height);
        final ImageTask task = preLoadImageLoader.createImageTask(request);
        // The task is marked as a preload and added with a null view, so the image is fetched
        // without being drawn anywhere yet.
        task.setIsPreLoad();
        preLoadImageLoader.addImageTask(task, null);
    }


    static class ShowPopUpDialogAction extends ActionQueue.Action<PopUpActivityDataEvent> {

        private ImageLoader mImageLoader;
        private Context mContext;

        public ShowPopUpDialogAction(PopUpActivityDataEvent badge) {
            super(badge);
        }

        @Override
        public void onAction() {
            // Each action uses a new render, so that render's mLock starts cleared.
            final PopUpActivityDialogRender render = new PopUpActivityDialogRender(mContext);
            render.show(mImageLoader, getBadge());
        }
    }

}
