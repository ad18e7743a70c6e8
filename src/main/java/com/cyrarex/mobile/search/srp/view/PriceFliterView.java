/*
 * Builds a price filter panel with two editable bounds and a grid of preset range buttons, all
 * backed by one SearchPriceDo. createSeekBar stores that object, builds the preset rows, sizes the
 * two input boxes and pre-fills them from its saved bounds. Preset clicks, the delete icons and
 * typing all write the bounds back into the same SearchPriceDo. Each of these paths ends in
 * judgeCancelChoose, which keeps the chosen preset highlighted only while both fields still match
 * its range. The text watchers write to searchPriceDo, so createSeekBar must run before either
 * field changes.
 */
package com.cyrarex.mobile.search.srp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.search.will.data.SearchPriceDo;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only for the two delete icons; each preset button gets its own
 * anonymous listener.
 */
public class PriceFliterView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private LinearLayout priceRecommendLayout;
    private EditText startPrice;
    private EditText endPrice;
    private RelativeLayout startPriceParent;
    private RelativeLayout endPriceParent;
    private ImageView startPriceDel;
    private ImageView endPriceDel;
    /**
     * Number of preset buttons per row, and the divisor used to slice mPricesRange into rows.
     */
    private final int RECOMMEND_SIZE = 3;
    private List<Map<String, String>> mPricesRange;
    /**
     * The currently chosen preset button, or null; only a second click on it clears it, editing
     * the fields never does.
     */
    private Button chooseButton;
    private SearchPriceDo searchPriceDo;

    public PriceFliterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PriceFliterView(Context context) {
        this(context, null);
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout to it, so headerView is this view
        // itself and the lookups search its children.
        LinearLayout headerView = (LinearLayout) layoutInflater.inflate(R.layout.price_filter, this);
        priceRecommendLayout = (LinearLayout) headerView.findViewById(R.id.price_recommend_layout);
        startPrice = (EditText) headerView.findViewById(R.id.start_price);
        endPrice = (EditText) headerView.findViewById(R.id.end_price);
        startPriceParent = (RelativeLayout) headerView.findViewById(R.id.start_price_parent);
        startPriceDel = (ImageView) headerView.findViewById(R.id.button_del_start_price);
        endPriceParent = (RelativeLayout) headerView.findViewById(R.id.end_price_parent);
        endPriceDel = (ImageView) headerView.findViewById(R.id.button_del_end_price);

        // The flag tells each watcher which bound of searchPriceDo it writes.
        startPrice.addTextChangedListener(new TextChangeListener(true));
        endPrice.addTextChangedListener(new TextChangeListener(false));
    }

    public void createSeekBar(SearchPriceDo oriSearchPriceDo) {
        searchPriceDo = oriSearchPriceDo;
        // Runs before the fields are filled, so chooseButton is already known when setText fires
        // the watchers and judgeCancelChoose.
        generateRecommendTag();
        String filterStartPricer = searchPriceDo.getFilterStartPrice();
        String filterEndPrice = searchPriceDo.getFilterEndPrice();
        int screenWidth = TaoApplication.ScreenWidth;
        int space = DensityUtil.dip2px(20);
        // Each box gets half the screen width less a 20dp gap; for example, if the screen is
        // 1080px and 20dp is 60px, each box gets (1080 - 60) / 2 = 510px.
        int width = (screenWidth - space) / 2;
        startPriceParent.getLayoutParams().width = width;
        endPriceParent.getLayoutParams().width = width;
        // setText fires the watcher, which writes the same value back to searchPriceDo; a null or
        // empty bound leaves the field untouched.
        if (filterStartPricer != null && filterStartPricer.length() > 0) {
            startPrice.setText(filterStartPricer);
        }
        if (filterEndPrice != null && filterEndPrice.length() > 0) {
            endPrice.setText(filterEndPrice);
        }
        startPriceDel.setOnClickListener(this);
        endPriceDel.setOnClickListener(this);
    }

    private void generateRecommendTag() {
        mPricesRange = searchPriceDo.getPricesRange();
        String filterStartPricer = searchPriceDo.getFilterStartPrice();
        String filterEndPrice = searchPriceDo.getFilterEndPrice();
        // Ceiling division into rows; for example, 7 ranges give 7 / 3 = 2, plus 1 for the
        // remainder, so 3 rows.
        int total = mPricesRange.size() / RECOMMEND_SIZE + (mPricesRange.size() % RECOMMEND_SIZE == 0 ? 0 : 1);
        for (int index = 0; index < total; index++) {
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.price_recommend_tag, null);
            // Every row gets exactly RECOMMEND_SIZE buttons of weight 1 so widths line up; slots
            // past the list end are made invisible but still hold their space.
            for (int start = 0; start < RECOMMEND_SIZE; start++) {
                Button button = new Button(getContext());
                button.setBackgroundResource(R.drawable.category_button);

                LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
                param.setMargins(0, 0, 10, 0);
                if (index * RECOMMEND_SIZE + start < mPricesRange.size()) {
                    Map<String, String> priceMap = mPricesRange.get(index * RECOMMEND_SIZE + start);
                    // Each range map must hold start and end entries. A preset whose bounds equal
                    // the saved filter starts highlighted, and if several match, the last one wins
                    // chooseButton.
                    if (priceMap.get("start").equals(filterStartPricer) && priceMap.get("end").equals(filterEndPrice)) {
                        button.setBackgroundResource(R.drawable.category_button_choosed);
                        chooseButton = button;
                    }

                    button.setText(priceMap.get("vname"));
                    button.setTag(priceMap);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A second click on the chosen button deselects it; clearing the
                            // fields fires the watchers, which store empty bounds.
                            if (v.equals(chooseButton)) {
                                chooseButton = null;
                                v.setBackgroundResource(R.drawable.category_button);
                                startPrice.setText("");
                                endPrice.setText("");
                            } else {
                                if (chooseButton != null) {
                                    chooseButton.setBackgroundResource(R.drawable.category_button);
                                }
                                chooseButton = (Button) v;
                                chooseButton.setBackgroundResource(R.drawable.category_button_choosed);
                                // The tag holds the range map attached when the button was built;
                                // setSelection puts the cursor after the new text.
                                Map<String, String> tempDataMap = (Map<String, String>) v.getTag();
                                String start = tempDataMap.get("start");
                                String end = tempDataMap.get("end");
                                startPrice.setText(start);
                                endPrice.setText(end);
                                startPrice.setSelection(start.length());
                                endPrice.setSelection(end.length());
                                // The watchers fired by setText have already stored these values,
                                // so these calls set the same bounds again.
                                searchPriceDo.setFilterStartPrice(start);
                                searchPriceDo.setFilterEndPrice(end);
                            }
                            judgeCancelChoose();
                        }
                    });
                } else {
                    button.setVisibility(View.INVISIBLE);
                }
                layout.addView(button, param);
            }
            LayoutParams priceParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a 5dp top gap.
            priceParam.setMargins(0, index == 0 ? 0 : DensityUtil.dip2px(5), 0, 0);
            priceRecommendLayout.addView(layout, priceParam);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two delete icons register this listener, in createSeekBar; clearing the field
        // also fires its watcher.
        if (v.getId() == R.id.button_del_start_price) {
            startPrice.setText("");
            searchPriceDo.setFilterStartPrice("");
        } else if (v.getId() == R.id.button_del_end_price) {
            endPrice.setText("");
            searchPriceDo.setFilterEndPrice("");
        }
    }

    /**
     * Watches one price field, trims it to two decimals and mirrors its text into the matching
     * bound of searchPriceDo.
     */
    class TextChangeListener implements TextWatcher {

        private boolean isStart = false;

        public TextChangeListener(boolean isMin) {
            isStart = isMin;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keep at most two digits after the decimal point
            if (s.toString().indexOf(".") != -1) {
                int dot_start = s.toString().indexOf(".");
                // The dot plus two digits makes three characters. For "12.345" the dot is at index
                // 2 and the tail ".345" has length 4, so everything from index 5 is cut, leaving
                // "12.34". The delete calls afterTextChanged again, and that pass finds nothing to
                // trim.
                if (s.toString().substring(dot_start).length() > 3) {
                    s.delete(dot_start + 3, s.toString().length());
                }
            }
            if (isStart) {
                searchPriceDo.setFilterStartPrice(s.toString());
            } else {
                searchPriceDo.setFilterEndPrice(s.toString());
            }
            // Runs after every edit, so typing away from a preset's range removes its highlight
            // and typing the range back restores it.
            judgeCancelChoose();
        }
    }

    /**
     * Only restyles chooseButton and never resets it to null, so the preset stays chosen even
     * while the fields no longer match it.
     */
    private void judgeCancelChoose() {
        String tempStart = startPrice.getText().toString();
        String tempEnd = endPrice.getText().toString();

        if (chooseButton != null) {
            Map<String, String> tempMap = (Map<String, String>) chooseButton.getTag();
            String start = tempMap.get("start");
            String end = tempMap.get("end");
            // Both fields must equal the preset as strings, so "10" and "10.0" count as different.
            if (tempStart.equals(start) && tempEnd.equals(end)) {
                chooseButton.setBackgroundResource(R.drawable.category_button_choosed);
            } else {
                chooseButton.setBackgroundResource(R.drawable.category_button);
            }
        }
    }
}
