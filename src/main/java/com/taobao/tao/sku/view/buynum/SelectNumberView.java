/*
 * Lets the user pick a quantity either from a row of preset items or by typing into an input box,
 * and reports the chosen number to the presenter through updateBuyNumber. setNumberList must run
 * first: it inflates the layout, builds the wrapping item row, preselects the first item, and adds
 * a divider and the layout to the parent. mLastSelectedView and isInputViewSelected track which
 * choice is active, and updateViewStyle moves selection between an item and the box. Deselecting
 * the box clears its text and hides the keyboard, and a typed value the presenter judges too large
 * is replaced by its maximum.
 */
package com.taobao.tao.sku.view.buynum;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.ItemNode;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.presenter.buynum.ISelectNumberPresenter;
import com.taobao.tao.sku.view.base.BaseSkuView;
import com.taobao.tao.sku.view.buynum.widget.SelectNumberItemView;
import com.taobao.tao.sku.widget.AutoWrapLineLayout;

import java.util.List;

/**
 * 购买数量选择
 */
public class SelectNumberView extends BaseSkuView<ISelectNumberPresenter> implements TextWatcher, View.OnClickListener, View.OnTouchListener, ISelectNumberView {
    /**
     * True while the input box holds the selection, so further touches on it do not reset the
     * number.
     */
    private boolean isInputViewSelected = false; //false表示其他view已选择
    private Context mContext;

    private ViewGroup mContainer;

    private LinearLayout numberContent;

    private EditText inputNumber;

    /**
     * Holds either a preset item or the input box, and is null until setNumberList has added at
     * least one item.
     */
    private View mLastSelectedView = null;

    /**
     * Only stores the context and parent; nothing is added to the parent until setNumberList, and
     * the parent itself is the root view.
     */
    public SelectNumberView(Context context, ViewGroup parent) {
        mContext = context;
        mContainer = parent;
    }

    @Override
    public void setNumberList(List<ItemNode.MultipleCountItem> numbers) {
        View numberView = LayoutInflater.from(mContext).inflate(R.layout.sku_number_select, null);
        numberContent = (LinearLayout) numberView.findViewById(R.id.number_list_content);

        inputNumber = (EditText) numberView.findViewById(R.id.select_input);
        inputNumber.setOnTouchListener(this);
        inputNumber.addTextChangedListener(this);

        // The first item's value reaches the presenter here only if mPresenter is already set,
        // since a failure inside createNumberView's try is ignored.
        numberContent.addView(createNumberView(numbers));

        // The divider goes in first, so the parent shows the line above the number layout.
        mContainer.addView(addHorizontalDivider());
        mContainer.addView(numberView);
    }

    private LinearLayout createNumberView(List<ItemNode.MultipleCountItem> mNumbers) {
        AutoWrapLineLayout autoWrapLineLayout = new AutoWrapLineLayout(mContext);
        autoWrapLineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        autoWrapLineLayout.setItemSpacing(CommonUtils.SIZE_12);
        autoWrapLineLayout.setLineGravity(Gravity.BOTTOM);
        // Nine density-independent pixels converted to pixels, e.g. 18 at a density of 2.0.
        autoWrapLineLayout.setLineSpacing((int) (9 * CommonUtils.screen_density));
        // An empty list adds no items, leaving mLastSelectedView null.
        for (int i = 0; i < mNumbers.size(); i++) {
            SelectNumberItemView  sdk = new SelectNumberItemView (mContext);
            sdk.setText(mNumbers.get(i).name);
            sdk.setValue(mNumbers.get(i).value);
            sdk.setOnClickListener(this);
            // The first item is selected and its value reported; a non-numeric value is ignored
            // but the item stays selected.
            if(i == 0){
                mLastSelectedView = sdk;
                sdk.setSelected(true);
                try{
                    mPresenter.updateBuyNumber(Long.valueOf(mNumbers.get(i).value));
                }catch (Exception e){
                }
            }else{
                sdk.setSelected(false);
            }
            autoWrapLineLayout.addView(sdk);
        }
        LinearLayout numberItemContainer = makeNumberItemContainer();
        numberItemContainer.addView(autoWrapLineLayout);
        return numberItemContainer;
    }

    private LinearLayout makeNumberItemContainer() {
        LinearLayout itemContainer = new LinearLayout(mContext);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemContainer;
    }

    private View addHorizontalDivider() {
        ImageView horizontalLineView = new ImageView(mContext);
        horizontalLineView.setBackgroundResource(R.drawable.sku_dark_grey_background);
        horizontalLineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return horizontalLineView;
    }

    @Override
    public View getRootView() {
        return mContainer;
    }
    //TextChanged方法
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text, as left when the box is cleared, reports nothing and leaves the presenter's
        // number unchanged.
        long l = 0;
        if(!TextUtils.isEmpty(editable.toString())){
            try{
                // Plain digits such as "12" parse to 12.
                l =  Long.valueOf(TextUtils.isEmpty(editable.toString()) ? "0" : editable.toString());
                // An oversized value is replaced by the maximum and the box is rewritten; that
                // rewrite fires afterTextChanged again with the maximum as its text.
                if(mPresenter.isInputNumberExceed(l)){
                    l = mPresenter.getMaxDonateNumber();
                    resetInput();
                }
            }catch (Exception e){
                // Any exception, such as digits too large for a long, is handled like an oversized
                // value.
                l = mPresenter.getMaxDonateNumber();
                resetInput();
            }finally{
                // Runs in every non-empty case, so the presenter always receives either the parsed
                // value or the maximum.
                mPresenter.updateBuyNumber(l);
            }
        }
    }

    private void resetInput(){
        // The maximum is divided by 10000.0 for the message, e.g. 50000 shows as 5.0.
        CommonUtils.showToast("单笔最大捐赠金额为 " + mPresenter.getMaxDonateNumber()/10000.0 +"万元");
        inputNumber.setText(String.valueOf(mPresenter.getMaxDonateNumber()));
        // Puts the cursor after the rewritten digits so typing continues at the end.
        inputNumber.setSelection(inputNumber.getText().length());
    }

    //click方法
    @Override
    public void onClick(View v) {
        // Clicks from anything other than a preset item are ignored.
        if(v instanceof SelectNumberItemView){
            try{
                // A non-numeric item value stops here, before the box or any style changes.
                long value = Long.valueOf(((SelectNumberItemView) v).getValue());
                // The box is cleared next. afterTextChanged ignores the empty text, so only the
                // item's value reaches the presenter.
                if(isInputViewSelected){
                    clearInputIfHave();
                }
                mPresenter.updateBuyNumber(value);
                // Runs only after a successful parse, so a bad value leaves the selection
                // untouched.
                updateViewStyle(v);
            }catch (Exception e){
            }
        }
    }


    //Touch方法
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touch on the box selects it and reports 0 until digits are typed; returning
        // false lets the EditText still take focus and show the keyboard.
        if (!isInputViewSelected) {
            mPresenter.updateBuyNumber(0L);
            updateViewStyle(v);
        }
        return false;
    }

    private void clearInputIfHave(){
        inputNumber.setText("");
    }

    /**
     * @Directions 每次选择或点击后视图展示效果变化
     * @param view
     */
    private void updateViewStyle(View view) {
        // The old choice is deselected before the new one is selected; when the old choice was the
        // box, deselecting it also clears its text.
        updateLastViewStyle();
        if (mLastSelectedView != null) {
            mLastSelectedView.clearFocus();
        }
        view.requestFocus();
        mLastSelectedView = view;
        updateCurViewStyle(view);
    }

    /**
     * 更新上一个选择状态
     */
    private void updateLastViewStyle() {
        // Anything other than a preset item, including null, is treated as the input box.
        if(mLastSelectedView != null && mLastSelectedView instanceof  SelectNumberItemView){
            ((SelectNumberItemView) mLastSelectedView).setSelected(false);
        }else{
            setInputViewSelected(false);
        }
    }

    /**
     * 更新当前选择状态
     * @param mLastSelectedView
     */
    private void updateCurViewStyle(View mLastSelectedView) {
        if(mLastSelectedView != null && mLastSelectedView instanceof SelectNumberItemView){
            ((SelectNumberItemView) mLastSelectedView).setSelected(true);
        }else{
            setInputViewSelected(true);
        }
    }


    /**
     * 输入框状态更新
     * @param inputViewSelected 输入框state
     */
    private void setInputViewSelected(boolean inputViewSelected) {
        // The flag and the box background are changed together so they stay in step.
        isInputViewSelected = inputViewSelected;
        updateInputViewState(inputViewSelected);
    }

    /**
     * 输入框状态更新
     * @param selected
     */
    private void updateInputViewState(boolean selected) {
        if(selected){
            inputNumber.setBackgroundResource(R.drawable.sku_white_input_select);
        }else{
            inputNumber.setBackgroundResource(R.drawable.sku_white_input_unselect);
            // Clearing the text fires afterTextChanged with empty text, which reports nothing.
            inputNumber.setText("");
            hideKeyBoard();
        }
    }

    @Override
    public void onViewVisible() {

    }

    @Override
    public void onViewInvisible() {
        // Hides the keyboard when the view is hidden, in case the box still had focus.
        hideKeyBoard();
    }

    public void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input box's window token; flag 0 asks for no special hiding behaviour.
        imm.hideSoftInputFromWindow(inputNumber.getWindowToken(), 0);
    }
}
