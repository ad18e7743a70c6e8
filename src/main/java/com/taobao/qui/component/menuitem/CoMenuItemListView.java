/*
 * Builds a vertical settings menu from a list of SettingsItem records, turning each record into
 * one child view chosen by its type and filling in its texts, icons, switch state and separator
 * lines. initSettingItems keeps a reference to the caller's list and builds all children from it.
 * notifyDataSetChanged rebuilds from that same list after the caller has added or removed items,
 * while notifyDataItemChanged refreshes one child in place unless that item's title or annotation
 * changed, since those fields decide the separator lines of neighbouring rows. Each child carries
 * its SettingsItem as a view tag, so the shared click handler can recover the record, copy a
 * switch's checked state back into it and report it with its list position to the registered
 * listener.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.qui.cell.CeDivider;

import java.util.List;

/**
 * Nav and switch rows register this container as their click listener, so one onClick serves all
 * of them.
 */
public class CoMenuItemListView extends LinearLayout implements View.OnClickListener {


    /**
     * Receives row clicks; while null, clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * The caller's own list, not a copy; the notify methods read it again, so edits to it reach
     * the views only after one of them is called.
     */
    private List<SettingsItem> settingsItemList;

    public CoMenuItemListView(Context context) {
        this(context, null);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Vertical orientation stacks one row per item in list order.
        setOrientation(VERTICAL);

    }

    /**
     * Must be called before either notify method, as both read the list stored here.
     */
    public void initSettingItems(List<SettingsItem> list) {
        settingsItemList = list;
        initItemViews(list);

    }

    /**
     * Removes all children, then appends one view per item in order, so child i always shows list
     * item i. Separator lines of nav and switch rows depend on the neighbouring items' type, title
     * and annotation, so they are decided here with the whole list in view.
     */
    private void initItemViews(List<SettingsItem> list) {
        removeAllViews();

        Context context = getContext();
        for (int i = 0; i < list.size(); i++) {
            View itemView = null;
            // Same value as list.size(); the first-row check compares against count - 1.
            int count = list.size();
            SettingsItem settingsItem = list.get(i);
            int type = settingsItem.getType();


            // Maps each of the four type constants to a view class; the branches below test the
            // view's class, not the item's type.
            switch (type) {
                case SettingsItem.TYPE_NAV:
                    itemView = new CoMenuNavView(context);
                    break;

                case SettingsItem.TYPE_NORMAL:
                    itemView = new CoMenuNormalView(context);

                    break;

                case SettingsItem.TYPE_SWITCH:
                    itemView = new CoMenuSwitchView(context);
                    break;

                case SettingsItem.TYPE_DIVIDER:
                    itemView = new CeDivider(context);

                    break;
            }

            // This tag is how onClick finds the record behind a clicked view.
            itemView.setTag(R.id.settings_item, settingsItem);

            // Only nav and switch views get content, lines and the click listener; a divider is
            // styled instead.
            if (itemView instanceof CoMenuNavView) {


                CoMenuNavView navView = (CoMenuNavView) itemView;
                // Both separator lines use the same colour resource; whether they show and whether
                // they are inset is decided per position below.
                navView.setTopLineColor(getResources().getColor(R.color.z2));
                navView.setBottomLineColor(getResources().getColor(R.color.z2));
                navView.setIconText(settingsItem.getIconFontText());
                navView.setIconTextColor(settingsItem.getIconFontTextColor());
                navView.setIconDrawable(settingsItem.getIcon());
                navView.setTitleText(settingsItem.getTitleText());

                navView.setText(settingsItem.getSettingText());

                // Bold is applied only when the flag is set; nothing here turns it off.
                if (settingsItem.isSettingTextBold()) {
                    navView.setTextBold();
                }

                navView.setSubText(settingsItem.getSettingSubText());
                navView.setRightTextLeftIcon(settingsItem.getSettingRightTextLeftIcon());
                navView.setRightTextLeftIconText(settingsItem.getSettingRightTextLeftIconFontText());
                navView.setRightTextLeftIconTextColor(settingsItem.getSettingRightTextLeftIconFontTextColor());
                navView.setRightText(settingsItem.getSettingRightText());
                navView.setRightImageDrawable(settingsItem.getSettingRightDrawable());

                navView.setRightTextBackground(settingsItem.getSettingRightTextBg());
                navView.setAnnotationText(settingsItem.getAnnotationText());

                // The item's flag is set by setSettingRightDrawable from whether the drawable is
                // null, unless needShowRightImage was called after it.
                navView.needShowRightImage(settingsItem.isNeedShowRightImage());

                // First row: no top line. A bottom line appears only when the next item is a
                // divider or has a title, and i + 1 < count - 1 also requires at least one more
                // item after that one; with four items and a divider second, 1 < 3 holds and the
                // line shows, while with two items 1 < 1 fails and it does not.
                if (i == 0 && settingsItem.getType() != SettingsItem.TYPE_DIVIDER) {
                    navView.setNeedTopLine(false);

                    if (i + 1 < count - 1
                            && (list.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(list.get(i + 1).getTitleText()))) {
                        navView.setNeedBottomLine(true);
                    } else {
                        navView.setNeedBottomLine(false);
                    }
                }

                // Middle rows only, so list.get(i + 1) and list.get(i - 1) below stay in range.
                if (i > 0 && i < list.size() - 1) {
                    navView.setNeedTopLine(true);

                    // The bottom line is dropped when the next row continues the group (not a
                    // divider, no title) and this row has no annotation; otherwise it is shown.
                    if ((list.get(i + 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(list.get(i + 1).getTitleText()))
                            && TextUtils.isEmpty(list.get(i).getAnnotationText())) {
                        navView.setNeedBottomLine(false);
                    } else {
                        navView.setNeedBottomLine(true);
                    }

                    // An inset top line is drawn between two plain rows: the previous row is
                    // neither a divider nor annotated, and this row has no title.
                    if ((list.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(list.get(i - 1).getAnnotationText()))
                            && TextUtils.isEmpty(settingsItem.getTitleText())) {
                        navView.needTopLineLeftMargin(true);
                    } else {
                        // After a divider or an annotated row, an untitled row shows no top line
                        // at all; a titled row keeps its top line without a left margin.
                        if ((list.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(list.get(i - 1).getAnnotationText()))
                                && TextUtils.isEmpty(list.get(i).getTitleText())) {
                            navView.setNeedTopLine(false);
                        }
                        navView.needTopLineLeftMargin(false);
                    }

                    // The two margin checks run in this order so this row's own title overrides
                    // the next row's: with both titled, the bottom line ends with no left margin.
                    if (!TextUtils.isEmpty(list.get(i + 1).getTitleText())) {
                        navView.needBottomLineLeftMargin(true);
                    }

                    if (!TextUtils.isEmpty(list.get(i).getTitleText())) {
                        navView.needBottomLineLeftMargin(false);
                    }

                }

                // Last row: both lines always shown, top inset only when the row above is a plain
                // row. In a one-item list the first-row block ran too, and this block overrides
                // its hidden top and bottom lines to shown; the i - 1 >= 0 guard then leaves the
                // inset off.
                if (i == list.size() - 1) {

                    navView.setNeedTopLine(true);

                    if (i - 1 >= 0 && list.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(list.get(i - 1).getAnnotationText())) {
                        navView.needTopLineLeftMargin(true);
                    } else {
                        navView.needTopLineLeftMargin(false);
                    }
                    navView.setNeedBottomLine(true);
                }



                // setOnClickListener makes a view clickable, so setClickable must come after it
                // for an item with clickable false to stay unclickable.
                itemView.setOnClickListener(this);
                itemView.setClickable(settingsItem.isClickable());
            } else if (itemView instanceof CoMenuSwitchView) {

                CoMenuSwitchView switchView = (CoMenuSwitchView) itemView;

                switchView.setTopLineColor(getResources().getColor(R.color.z2));
                switchView.setBottomLineColor(getResources().getColor(R.color.z2));
                switchView.setTitleText(settingsItem.getTitleText());
                switchView.setText(settingsItem.getSettingText());
                if (settingsItem.isSettingTextBold()) {
                    switchView.setTextBold();
                }
                // Shows the stored state; a tap may change it in the view, and onClick copies it
                // back.
                switchView.setChecked(settingsItem.isChecked());
                switchView.setAnnotationText(settingsItem.getAnnotationText());


                if (i == 0 && settingsItem.getType() != SettingsItem.TYPE_DIVIDER) {
                    switchView.setNeedTopLine(false);

                    // Unlike nav rows, only a following divider, not a following title, gives the
                    // first switch row a bottom line, under the same i + 1 < count - 1 limit.
                    if (i + 1 < count - 1 && list.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER) {
                        switchView.setNeedBottomLine(true);
                    } else {
                        switchView.setNeedBottomLine(false);
                    }
                }

                if (i > 0 && i < list.size() - 1) {
                    switchView.setNeedTopLine(true);

                    if ((list.get(i + 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(list.get(i + 1).getTitleText()))
                            && TextUtils.isEmpty(list.get(i).getAnnotationText())) {
                        switchView.setNeedBottomLine(false);
                    } else {
                        switchView.setNeedBottomLine(true);
                    }

                    if ((list.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(list.get(i - 1).getAnnotationText()))
                            && TextUtils.isEmpty(settingsItem.getTitleText())) {
                        switchView.needTopLineLeftMargin(true);
                    } else {
                        if ((list.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(list.get(i - 1).getAnnotationText()))
                                && TextUtils.isEmpty(list.get(i).getTitleText())) {
                            switchView.setNeedTopLine(false);
                        }
                        switchView.needTopLineLeftMargin(false);
                    }

                    // For switch rows the override below uses this row's annotation rather than
                    // its title: a titled next row insets the bottom line unless this row is
                    // annotated.
                    if (!TextUtils.isEmpty(list.get(i + 1).getTitleText())) {
                        switchView.needBottomLineLeftMargin(true);
                    }

                    if (!TextUtils.isEmpty(list.get(i).getAnnotationText())) {
                        switchView.needBottomLineLeftMargin(false);
                    }

                }

                if (i == list.size() - 1) {
                    switchView.setNeedTopLine(true);

                    if (i - 1 >= 0 && list.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(list.get(i - 1).getAnnotationText())) {
                        switchView.needTopLineLeftMargin(true);
                    } else {
                        switchView.needTopLineLeftMargin(false);
                    }
                    switchView.setNeedBottomLine(true);
                }


                itemView.setOnClickListener(this);
                itemView.setClickable(settingsItem.isClickable());
            } else if (itemView instanceof CeDivider) {
                // Dividers get a fixed background colour and a height from resources at full
                // width, and never take clicks or the listener.
                itemView.setBackgroundColor(getResources().getColor(R.color.a2o));
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.u8)));

                itemView.setClickable(false);
            }


           // Exactly one child per item, keeping child and list indices equal for
           // notifyDataItemChanged.
           this.addView(itemView);

        }


    }

    /**
     * Replaces any earlier listener; null stops callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {

        // Without a listener nothing runs, including the copy of a switch's state into its item.
        if (onItemClickListener != null) {

            SettingsItem settingsItem = (SettingsItem) view.getTag(R.id.settings_item);

            if (view instanceof CoMenuSwitchView) {
                // Writes the switch's current state into the record, so the listener and later
                // rebuilds see the toggled value rather than the old one.
                settingsItem.isChecked = ((CoMenuSwitchView) view).isChecked();
            }
            // indexOf matches by equals, which SettingsItem does not override, so this finds the
            // record itself and reports its first position in the stored list, or -1 if the list
            // no longer holds it.
            onItemClickListener.onItemClick(view, settingsItem, settingsItemList.indexOf(settingsItem));
        }


    }

    /**
     * position is the item's index in the list given to initSettingItems.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, SettingsItem settingsItem, int position);
    }

    /**
     * 删除数据或者插入数据，item的数量会变化，内部会重新initItemViews
     */
    public void notifyDataSetChanged() {
        // Rebuilds every row from the stored list, recomputing all separator lines.
        initItemViews(settingsItemList);
    }

    /**
     *
     * 数据源里某一项数据发生变化，不会重新initItemViews（标题或注释改变时除外）
     * 避免重新initItemViews引起不必要的布局和计算，提高性能
     *
     * @param changedIndex 发生变化的数据源下标索引
     */
    public void notifyDataItemChanged(int changedIndex) {
        // changedIndex indexes both the list and the children, which match one to one only while
        // the list has not been resized since the last rebuild.
        SettingsItem settingsItem = settingsItemList.get(changedIndex);
        //标题或注释改变时重新initItemViews
        if (settingsItem.titleOrAnnotationChanged) {
            // The flag is cleared only for this item; other items whose flags are still set take
            // the rebuild path when they are notified.
            notifyDataSetChanged();
            settingsItem.titleOrAnnotationChanged = false;
        } else {
            // Rewrites content but leaves separator lines and insets as they were; those depend on
            // neighbours' titles and annotations, and changes to either take the rebuild path
            // instead.
            View view = getChildAt(changedIndex);
            if (view instanceof CoMenuNavView) {

                CoMenuNavView navView = (CoMenuNavView) view;

                navView.setIconText(settingsItem.getIconFontText());
                navView.setIconTextColor(settingsItem.getIconFontTextColor());
                navView.setIconDrawable(settingsItem.getIcon());
                navView.setTitleText(settingsItem.getTitleText());

                navView.setText(settingsItem.getSettingText());
                if (settingsItem.isSettingTextBold()) {
                    navView.setTextBold();
                }
                navView.setSubText(settingsItem.getSettingSubText());
                navView.setRightTextLeftIconText(settingsItem.getSettingRightTextLeftIconFontText());
                navView.setRightTextLeftIconTextColor(settingsItem.getSettingRightTextLeftIconFontTextColor());
                navView.setRightTextLeftIcon(settingsItem.getSettingRightTextLeftIcon());
                navView.setRightText(settingsItem.getSettingRightText());
                navView.setRightImageDrawable(settingsItem.getSettingRightDrawable());
                navView.setRightTextBackground(settingsItem.getSettingRightTextBg());
                navView.setAnnotationText(settingsItem.getAnnotationText());
                navView.needShowRightImage(settingsItem.isNeedShowRightImage());


            } else if (view instanceof CoMenuSwitchView) {

                CoMenuSwitchView switchView = (CoMenuSwitchView) view;
                switchView.setTitleText(settingsItem.getTitleText());
                switchView.setText(settingsItem.getSettingText());
                if (settingsItem.isSettingTextBold()) {
                    switchView.setTextBold();
                }
                switchView.setChecked(settingsItem.isChecked());
                switchView.setAnnotationText(settingsItem.getAnnotationText());

            }

            // Runs for every child type, dividers included.
            view.setClickable(settingsItem.isClickable());

        }
    }


    /**
     * Mutable record describing one row; its setters return the item so calls can be chained,
     * except setClickable.
     */
    public static class SettingsItem {
        public static final int TYPE_SWITCH = 0;
        public static final int TYPE_NAV = 1;
        public static final int TYPE_NORMAL = 2;
        public static final int TYPE_DIVIDER = 3;
        /**
         * 用于标记标题或注释是否改变，若改变，notifyDataItemChanged会调用notifyDataSetChanged
         * 内部使用
         */
        public boolean titleOrAnnotationChanged;
        /**
         * The caller's own tags, separate from the view tag the list view attaches.
         */
        private Object tag;
        private SparseArray<Object> keyTags;
        private int id;
        /**
         * Defaults to 0, TYPE_SWITCH, so an item built without setType becomes a switch row.
         */
        private int type;
        private int iconFontTextColor;
        private Drawable icon;
        private CharSequence iconFontText;
        private CharSequence titleText;
        private CharSequence annotationText;
        private boolean isSettingTextBold = false;
        private CharSequence settingText;
        private CharSequence settingSubText;
        private Drawable settingRightTextLeftIcon;
        private CharSequence settingRightTextLeftIconFontText;
        private int settingRightTextLeftIconFontTextColor;
        private CharSequence settingRightText;
        private Drawable settingRightDrawable;

        private Drawable settingRightTextBg;

        private boolean needShowRightImage;
        private boolean clickable = true;
        /**
         * Public so onClick can write the switch state directly.
         */
        public boolean isChecked;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }


        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getIconFontText() {
            return iconFontText;
        }

        public CharSequence getTitleText() {
            return titleText;
        }

        public CharSequence getAnnotationText() {
            return annotationText;
        }

        public boolean isSettingTextBold() {
            return isSettingTextBold;
        }

        public CharSequence getSettingText() {
            return settingText;
        }

        public CharSequence getSettingSubText() {
            return settingSubText;
        }

        public Drawable getSettingRightTextLeftIcon() {
            return settingRightTextLeftIcon;
        }

        public CharSequence getSettingRightTextLeftIconFontText() {
            return settingRightTextLeftIconFontText;
        }

        public CharSequence getSettingRightText() {
            return settingRightText;
        }

        public Drawable getSettingRightDrawable() {
            return settingRightDrawable;
        }

        public Drawable getSettingRightTextBg() {
            return settingRightTextBg;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public int getIconFontTextColor() {
            return iconFontTextColor;
        }

        public int getSettingRightTextLeftIconFontTextColor() {
            return settingRightTextLeftIconFontTextColor;
        }

        public boolean isNeedShowRightImage() {
            return needShowRightImage;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * Keyed tags live in a SparseArray created on first use with room for two entries;
         * getTag(key) returns null until one is stored.
         */
        public void setTag(int key, Object tag) {
            if (keyTags == null) {
                keyTags = new SparseArray<>(2);
            }
            keyTags.put(key, tag);
        }

        public Object getTag() {
            return tag;
        }

        public Object getTag(int key) {
            return keyTags == null ? null : keyTags.get(key);
        }
        public SettingsItem setId(int id) {
            this.id = id;
            return this;
        }

        public SettingsItem setType(int type) {
            this.type = type;
            return this;
        }
        public SettingsItem setIconFontText(CharSequence iconFontText) {
            this.iconFontText = iconFontText;
            return this;
        }

        public SettingsItem setIconFontTextColor(int iconFontTextColor) {
            this.iconFontTextColor = iconFontTextColor;
            return this;
        }

        public SettingsItem setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }
        public SettingsItem setTitleText(CharSequence titleText) {
            // The flag only accumulates: TextUtils.equals compares contents and treats two nulls
            // as equal, so setting "A" over "A" leaves it unchanged, but "A" to "B" and back to
            // "A" leaves it set until notifyDataItemChanged clears it. A new item given any
            // non-null title starts flagged.
            titleOrAnnotationChanged = titleOrAnnotationChanged || !TextUtils.equals(titleText, this.titleText);
            this.titleText = titleText;
            return this;
        }
        public SettingsItem setAnnotationText(CharSequence annotationText) {
            // Same accumulation as for the title, so either change sends notifyDataItemChanged
            // down the rebuild path.
            titleOrAnnotationChanged = titleOrAnnotationChanged || !TextUtils.equals(annotationText, this.annotationText);
            this.annotationText = annotationText;
            return this;
        }

        /**
         * Bold can only be turned on; the field starts false and no setter clears it.
         */
        public SettingsItem setSettingsTextBold() {
            this.isSettingTextBold = true;
            return this;
        }

        public SettingsItem setSettingText(CharSequence settingText) {
            this.settingText = settingText;
            return this;
        }

        public SettingsItem setSettingSubText(CharSequence settingSubText) {
            this.settingSubText = settingSubText;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIcon(Drawable settingRightTextLeftIcon) {
            this.settingRightTextLeftIcon = settingRightTextLeftIcon;
            return this;
        }
        public SettingsItem setSettingRightTextLeftIconFontText(CharSequence settingRightTextLeftIconFontText) {
            this.settingRightTextLeftIconFontText = settingRightTextLeftIconFontText;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIconFontTextColor(int settingRightTextLeftIconFontTextColor) {
            this.settingRightTextLeftIconFontTextColor = settingRightTextLeftIconFontTextColor;
            return this;
        }

        public SettingsItem setSettingRightText(CharSequence settingRightText) {
            this.settingRightText = settingRightText;
            return this;
        }

        public SettingsItem setSettingRightDrawable(Drawable settingRightDrawable) {
            this.settingRightDrawable = settingRightDrawable;
            // Derives the show flag from the drawable: non-null shows, null hides. A later
            // needShowRightImage call overrides it, so call order decides the result.
            if(settingRightDrawable != null){
                needShowRightImage = true;
            } else {
                needShowRightImage = false;
            }
            return this;
        }

        public SettingsItem setChecked(boolean checked) {
            this.isChecked = checked;
            return this;
        }

        public SettingsItem setSettingRightTextBg(Drawable settingRightTextBg) {
            this.settingRightTextBg = settingRightTextBg;
            return this;
        }
        public SettingsItem needShowRightImage(boolean needShowRightImage) {
            this.needShowRightImage = needShowRightImage;
            return this;
        }

        public boolean isClickable() {
            return clickable;
        }

        /**
         * Returns void, unlike the other setters; reaches the view only after a rebuild or
         * notifyDataItemChanged.
         */
        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }

}
