/*
 * Builds the whole view tree once, in the constructor, from the config fields as they are at that
 * moment; only showCallback is read again later, when the dialog appears. initView lays out a
 * white rounded column of title, content and a button row, and addButton fills that row. The row's
 * orientation must be set before addButton runs, since addButton picks each button's size from it.
 * The window gets a transparent background and 80% of the screen width.
 */
package telnenor.com.unwlottiedialog.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;

/**
 * The app's plain message dialog, built from a UNWDialogConfig: a title, a content text and up
 * to two buttons, side by side or one above the other. A tapped button closes the dialog and
 * then runs its callback; the back key does not close it.
 */
public class UNWSysDialog extends UNWAbstractDialog implements DialogInterface.OnShowListener {
    /**
     * Never null, because a null config is replaced by an empty one; its fields may still be null.
     */
    private final UNWDialogConfig mConfig;

    public UNWSysDialog(Context context, UNWDialogConfig config) {
        super(context);
        mConfig = config == null ? new UNWDialogConfig() : config;
        // Runs after mConfig is set, because initView reads it.
        initView();
    }

    private void initView() {
        Context context = getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Turns dp into pixels: at density 3, a 12 dp corner radius becomes 36 px.
        float density = metrics.density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);
        int padding = (int) (20 * density);
        // 20 dp on three sides and 8 dp at the bottom; at density 2.5 that is (int)(20*2.5)=50 px
        // and (int)(8*2.5)=20 px.
        root.setPadding(padding, padding, padding, (int) (8 * density));

        // Title and content are each skipped when null or empty, so with neither of them the
        // dialog holds only the button row.
        if (!TextUtils.isEmpty(mConfig.title)) {
            TextView title = new TextView(context);
            title.setText(mConfig.title);
            title.setTextSize(17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#333333"));
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(mConfig.content)) {
            TextView content = new TextView(context);
            content.setText(mConfig.content);
            content.setTextSize(14);
            content.setTextColor(Color.parseColor("#666666"));
            content.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 12 dp gap is added even when there is no title above the content.
            params.topMargin = (int) (12 * density);
            root.addView(content, params);
        }

        LinearLayout buttons = new LinearLayout(context);
        // Set before the buttons are added, because addButton reads this orientation to choose
        // each button's layout.
        buttons.setOrientation(mConfig.isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = (int) (16 * density);
        // The row is added even when both button texts are empty, which leaves an empty row under
        // a 16 dp margin.
        root.addView(buttons, buttonsParams);
        addButton(buttons, mConfig.leftText, mConfig.leftCallback, Color.parseColor("#666666"), density);
        // The left button is added first, so it sits on the left in a row or on top in a column.
        addButton(buttons, mConfig.rightText, mConfig.rightCallback, Color.parseColor("#FF5000"), density);

        setContentView(root);
        // The back key and touches outside the dialog are both ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the window's own background would show
            // around the rounded corners.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // On a 1080 px wide screen the dialog is (int)(1080*0.8)=864 px wide.
            window.setLayout((int) (metrics.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(LinearLayout parent, String text, final UNWDialogConfig.CallBack callBack, int color, float density) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        int height = (int) (44 * density);
        // In a row each button gets width 0 and weight 1, so two buttons split the width equally
        // and a single one fills it. In a column each button takes the full width. Both ways a
        // button is 44 dp tall.
        LinearLayout.LayoutParams params = parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, height, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        parent.addView(button, params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog or ends the activity finds this one already closed.
                dismiss();
                if (callBack != null) {
                    callBack.callback();
                }
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mConfig.showCallback != null) {
            mConfig.showCallback.callback();
        }
    }
}
