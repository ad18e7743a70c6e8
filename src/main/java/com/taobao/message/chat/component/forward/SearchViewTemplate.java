/*
 * A search bar layout that inflates its own children, filters grouped data from a BaseController
 * as the user types and reports matches through TextSearchListener. Each text change on an enabled
 * field calls doSearchAction, which fills mapForSearchResult through getSearchResultDataMap and
 * then calls onSearchCompleted. The controller and listener should be set before the user types;
 * without a controller each search reports an empty map. The context must be an Activity, because
 * the keyboard helpers cast it. Touch or click shows the clear and cancel buttons, and cancel
 * hides them again.
 */
package com.taobao.message.chat.component.forward;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.Pinyin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SearchViewTemplate extends RelativeLayout {
    private final String TAG = "SearchViewTemplate";
    public EditText mSearchText;
    /**
     * Set in afterTextChanged and read in onTextChanged, which runs first for the same edit, so
     * during onTextChanged it still holds the text from the previous edit; it is null before the
     * first edit.
     */
    public String lastSearchText;
    public View clearTextView;
    public View cancelSearchView;
    public View mSearchIcon;

    public interface TextSearchListener<T> {

        public void onTextChanged(String s);

        public void afterTextChanged(String s);

        public void onSearchClick(View v);

        public void onSearchCompleted(ConcurrentHashMap<String, List<T>> resultMap);

        public void onSearchCancel();
    }

    /**
     * Stored as a raw type and checked for null before each call, so the view works without a
     * listener.
     */
    public TextSearchListener mTextSearchListener;

    /**
     * Cast to Activity in both keyboard helpers; the cast sits before the try block, so a context
     * that is not an Activity throws there.
     */
    private Context mContext;

    public SearchViewTemplate(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    /**
     * Only the constructors that receive attributes call setupAttrs; the single-argument one keeps
     * the field enabled and the layout's own hint.
     */
    public SearchViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
        setupAttrs(context, attrs, 0);
    }

    @TargetApi(14)
    public SearchViewTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
        setupAttrs(context, attrs, defStyle);
    }

    /**
     * Flat list of matches across all groups for one search; it is sliced per group into
     * mapForSearchResult.
     */
    private ArrayList<Object> mSearchResultList;
    /**
     * The same map instance is cleared and refilled on every search, so a listener that keeps the
     * map from onSearchCompleted sees it change on the next keystroke.
     */
    private ConcurrentHashMap<String, List<Object>> mapForSearchResult;

    private BaseController mControllerNew;

    public BaseController getControllerNew() {
        return mControllerNew;
    }

    public void setControllerNew(BaseController controllerNew) {
        this.mControllerNew = controllerNew;
    }

    private void setupAttrs(Context context, AttributeSet attrs, int defStype) {
        // The order of this array sets the indexes read below: 0 is the searchable flag and 1 is
        // the hint.
        int[] lbs = new int[] { R.attr.wj, R.attr.wk };
        TypedArray a = context.obtainStyledAttributes(attrs, lbs);
        if (null != a) {
            // Defaults to true, so the field stays enabled when the attribute is absent; a
            // disabled field makes the text watcher return before any callback or search.
            boolean searchable = a.getBoolean(0, true);
            String searchHint = a.getString(1);
            mSearchText.setEnabled(searchable);
            if (null != searchHint) {
                mSearchText.setHint(searchHint);
            }
        }
        a.recycle();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Inflated with this layout as parent, so the children are attached here and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.w6, this);
        mSearchIcon = findViewById(R.id.w);
        mSearchText = (EditText) findViewById(R.id.x);
        clearTextView = findViewById(R.id.r2);
        cancelSearchView = findViewById(R.id.no);

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                return false;
            }
        });

        mSearchText.setFocusable(true);

        // Returning false lets the EditText still handle the touch for focus and the cursor; the
        // listener runs on each motion event, so performSearchClick can run several times per
        // gesture.
        mSearchText.setOnTouchListener(
            new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    performSearchClick();
                    return false;
                }

            });
        mSearchText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mTextSearchListener != null) {
                    mTextSearchListener.onSearchClick(v);
                }

                // Runs after the listener's onSearchClick, so the listener sees the views before
                // the buttons are shown.
                performSearchClick();
            }

        });

        mSearchText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mSearchText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;

            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String text = mSearchText.getText().toString();
                if (!mSearchText.isEnabled())
                    return;

                if (mTextSearchListener != null) {
                    mTextSearchListener.onTextChanged(text);
                }

                // Skip searching again when the text has not changed since the last edit
                if (text.equals(lastSearchText)) {
                    return;
                }

                // For example, typing "b" after "a" gives text "ab" against lastSearchText "a", so
                // a new search runs for "ab".
                doSearchAction(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextSearchListener != null) {
                    mTextSearchListener.afterTextChanged(mSearchText.getText().toString());
                }
                // Updated only after the listener has been told, so the next onTextChanged
                // compares against this edit's text.
                lastSearchText = s.toString();
            }

        });

        clearTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which searches for "", and every item with a
                // non-empty search name contains the empty string, so all of them match.
                mSearchText.setText("");
            }
        });
        cancelSearchView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing the text starts an empty search whose doSearchAction shows the keyboard
                // again; hideContactsKeyboard is called after it so the keyboard ends hidden.
                mSearchText.setText("");
                clearTextView.setVisibility(View.GONE);
                cancelSearchView.setVisibility(View.GONE);
                hideContactsKeyboard(mSearchText);
                mSearchIcon.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Puts the bar in its active state, which the cancel button reverses: it shows the keyboard,
     * hides the search icon and shows the clear and cancel buttons.
     */
    public void performSearchClick() {
        mSearchText.setCursorVisible(true);
        showContactsKeyboard(mSearchText);
        mSearchIcon.setVisibility(View.GONE);
        clearTextView.setVisibility(View.VISIBLE);
        cancelSearchView.setVisibility(View.VISIBLE);
    }

    private void showContactsKeyboard(View view) {
        Activity activity = (Activity) mContext;
        try {
            if (null != view) {
                // The view takes focus before showSoftInput, because the input method only opens
                // for the focused view.
                view.requestFocus();
                InputMethodManager inputManger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputManger) {
                    inputManger.showSoftInput(
                        view, 0);
                } else {
                    MessageLog.e(TAG, "showContactsKeyboard: inputManger is null!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "showContactsKeyboard", e);
        }

    }

    public void hideContactsKeyboard(View v) {
        Activity activity = (Activity) mContext;
        try {
            if (null != v) {
                // Clears focus first, then hides the keyboard using the window token of the same
                // view.
                v.clearFocus();
                InputMethodManager inputManger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputManger) {
                    inputManger.hideSoftInputFromWindow(
                        v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doSearchAction(String text) {

        // The map is reused rather than replaced, so listeners holding it from earlier searches
        // see it emptied here.
        if (mapForSearchResult == null) {
            mapForSearchResult = new ConcurrentHashMap<String, List<Object>>();
        } else {
            mapForSearchResult.clear();
        }

        // Lowercased with the default locale, the same way the names are lowercased before
        // comparison, so matching ignores case.
        text = text.toLowerCase();
        if (getControllerNew() != null) {
            getSearchResultDataMap(
                getControllerNew().getDataForSearch(), text);
        }

        // Shown on every search, including the empty one caused by the clear and cancel buttons.
        showContactsKeyboard(mSearchText);
        if (mTextSearchListener != null) {
            mTextSearchListener.onSearchCompleted(mapForSearchResult);
        }

    }

    // Groups are keyed "0".."n-1"; the matches of each group are stored under the same key
    private void getSearchResultDataMap(ConcurrentHashMap<String, List<Object>> dataManagerMap, String keyword) {

        // Each call clears this list, so results never carry over from the previous keyword.
        if (mSearchResultList == null) {
            mSearchResultList = new ArrayList<Object>();
        } else {
            mSearchResultList.clear();
        }

        if (dataManagerMap != null) {

            int start = 0;
            // Only keys "0" through "size-1" are read; a map with keys "0" and "2" has size 2, so
            // group "2" is never searched.
            for (int i = 0; i < dataManagerMap.size(); i++) {

                // Group values must be ArrayList instances, or the cast throws.
                ArrayList<Object> fieldDataList = (ArrayList<Object>) dataManagerMap.get("" + i);
                // A null or empty group gets no entry in the result map, and start stays where it
                // was.
                if (fieldDataList == null || fieldDataList.size() <= 0) {
                    continue;
                }
                int curN = fieldDataList.size();
                for (int j = 0; j < curN; j++) {
                    if (fieldDataList.get(j) instanceof SearchBaseTitleObject) {
                        // titles are never part of the results
                    } else if (fieldDataList.get(j) instanceof SearchBaseDataObject) {
                        SearchBaseDataObject personData = (SearchBaseDataObject) fieldDataList.get(j);
                        // An item matches only if its search name is non-empty and the keyword
                        // appears in the lowercased name, in the lowercased string
                        // Pinyin.getSimplePinyin returns for it, or in either form of a non-null
                        // nickname; an item with an empty name never matches, even on its
                        // nickname.
                        if (!TextUtils.isEmpty(personData.getSearchName()) &&
                            (personData.getSearchName().toLowerCase().contains(keyword) ||
                                Pinyin.getSimplePinyin(personData.getSearchName()).toLowerCase().contains(keyword) ||
                                (personData.getSearchNickName() != null &&

                                    (personData.getSearchNickName().toLowerCase().contains(keyword) ||
                                        Pinyin.getSimplePinyin(personData.getSearchNickName()).toLowerCase().contains(keyword))))) {
                            mSearchResultList.add(personData);
                        }
                    }

                }
                // Copies this group's slice of the flat list. If group 0 adds two matches, start
                // becomes 2, and if group 1 then adds three, this slice is indices 2 to 5. The
                // copy keeps the stored list unchanged when the flat list is added to or cleared
                // later.
                List<Object> sub = new ArrayList<Object>(
                    mSearchResultList.subList(start, mSearchResultList.size()));
                // A non-empty group with no matches still gets an empty list under its key.
                mapForSearchResult.put(String.valueOf(i), sub);

                start = mSearchResultList.size();
            }
        }
    }

    public void setTextSearchListener(TextSearchListener textSearchListener) {
        mTextSearchListener = textSearchListener;
    }

}
