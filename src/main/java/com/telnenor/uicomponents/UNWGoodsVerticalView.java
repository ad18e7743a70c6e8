/*
 * Builds a vertical goods card entirely in code: a square image on top, then a padded column with
 * the title and its tag strip, discount, a price row, rebate, a sold/delivery/icon row and a
 * coupon row. Each view to be filled gets a generated id, and the ids go to UNWGoodsViewBinder,
 * which fills those views from a UNWGoodsViewModel. As a Tangram cell, the card takes the cell as
 * its click listener on init. After each bind it parses the cell's extras with the ViewModelParser
 * found on the cell's service manager; without that service or extras it binds nothing.
 */
package com.telnenor.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenor.uicomponents.viewmodel.UNWGoodsViewModel;
import com.telnenor.unionwl.base.etaodrawee.EtaoDraweeView;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

/**
 * 竖排商品卡片：上方方形商品图，下面依次为标题（可带标签）、折扣、到手价与原价、返利、
 * 销量与包邮、优惠券。作为动态布局的单元格时，用引擎注册的 {@link ViewModelParser} 解析单元格数据。
 */
public class UNWGoodsVerticalView extends LinearLayout implements ITangramViewLifeCycle {

    /**
     * 把单元格的 JSON 解析成商品数据
     */
    public interface ViewModelParser {
        /**
         * postBindView only calls this with non-null cell extras.
         */
        UNWGoodsViewModel parseModel(@NonNull JSONObject json);
    }

    /**
     * Made once in the constructor from the child views' ids and reused for every bind.
     */
    private final UNWGoodsViewBinder mBinder;

    public UNWGoodsVerticalView(Context context) {
        this(context, null);
    }

    public UNWGoodsVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // Added before the info column, so the image sits at the top of the card.
        int imageId = addSquareImage(context);

        int padding = dp(8);
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        // Half the side padding on top: with 8dp, the sides and bottom get 8dp and the top gets
        // 4dp.
        info.setPadding(padding, padding / 2, padding, padding);
        addView(info, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout titleFrame = new FrameLayout(context);
        TextView title = text(context, 13, 0xFF333333);
        // Must come after text(): its setSingleLine(false) for 13sp text resets the maximum line
        // count, so setting this earlier would be undone.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titleFrame.addView(title);
        LinearLayout titleTags = new LinearLayout(context);
        titleTags.setOrientation(HORIZONTAL);
        // The tag strip is 14dp tall and lies over the title's top-left corner, because a
        // FrameLayout stacks its children there.
        titleFrame.addView(titleTags, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(14)));
        info.addView(titleFrame);

        TextView discount = text(context, 11, 0xFFFF5000);
        info.addView(discount);

        LinearLayout priceRow = row(context);
        TextView estPrice = text(context, 15, 0xFFFF5000);
        priceRow.addView(estPrice);
        TextView origPrice = text(context, 11, 0xFF999999);
        // OR adds the strikethrough while keeping the paint flags already set.
        origPrice.setPaintFlags(origPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        origPrice.setPadding(dp(4), 0, 0, 0);
        priceRow.addView(origPrice);
        info.addView(priceRow);

        TextView rebate = text(context, 11, 0xFFFF5000);
        info.addView(rebate);

        LinearLayout soldRow = row(context);
        TextView sold = text(context, 11, 0xFF999999);
        soldRow.addView(sold);
        TextView freeDelivery = text(context, 11, 0xFF999999);
        freeDelivery.setPadding(dp(4), 0, 0, 0);
        soldRow.addView(freeDelivery);
        LinearLayout iconFlags = row(context);
        soldRow.addView(iconFlags);
        info.addView(soldRow);

        LinearLayout coupons = row(context);
        info.addView(coupons);

        mBinder = new UNWGoodsViewBinder(this)
                .goodsImageView(imageId)
                .titleView(id(title))
                .titleFlagsContainer(id(titleTags))
                .discountView(id(discount))
                .estBuyPriceText(id(estPrice))
                .originBuyPriceText(id(origPrice))
                .rebateText(id(rebate))
                .soldText(id(sold))
                .freeDelivery(id(freeDelivery))
                .iconFlagsContainer(id(iconFlags))
                .couponContainer(id(coupons));
    }

    private int addSquareImage(Context context) {
        FrameLayout square = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height makes the frame as tall as it is wide, and
                // the MATCH_PARENT image fills that square.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        EtaoDraweeView image = new EtaoDraweeView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        square.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(square, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return id(image);
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(2), 0, 0);
        return row;
    }

    private TextView text(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        // Only 13sp text, which is the title here, may wrap; every other text stays on one line.
        textView.setSingleLine(sp != 13);
        return textView;
    }

    private static int id(View view) {
        // The binder finds its views by these ids. generateViewId gives ids that do not clash with
        // resource ids.
        int id = View.generateViewId();
        view.setId(id);
        return id;
    }

    private int dp(int dp) {
        // The cast truncates the result: at density 2.75, dp(2) is 5.5 and becomes 5px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void bindView(UNWGoodsViewModel model) {
        // A null model leaves the views showing whatever was bound before.
        if (model == null) {
            return;
        }
        mBinder.bindView(model);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Either the service manager or the parser may be missing; then the card keeps its
        // previous content.
        ViewModelParser parser = cell.serviceManager == null ? null : cell.serviceManager.getService(ViewModelParser.class);
        if (parser != null && cell.extras != null) {
            bindView(parser.parseModel(cell.extras));
        }
    }

    /**
     * Nothing is cleared here; the next postBindView overwrites the views.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
