/*
 * Lists saved shipping addresses in a pull-to-refresh list that has two modes, switched by the
 * right header button. In select mode, a tap makes an address the default or closes the page. In
 * edit mode, a tap opens the edit panel and a long press asks before deleting. Loads, updates and
 * deletes go through static HaitaoAddressDataModel calls. Their results return as bus events to
 * the handler bound in onCreate, which refills the adapter. The list reloads on every onResume.
 */
package com.cyrarex.mobile.haitao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.haitao.address.AddressItemViewHolder;
import com.cyrarex.mobile.haitao.address.HaitaoAddressDataModel;
import com.cyrarex.mobile.haitao.address.HaitaoAddressListItem;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.views.ETaoPtrFrame;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 收货地址列表页面，同时具有编辑与选择模式，通过{@link #mInEdit}来控制
 *
 */
public class HaitaoAddressListActivity extends TitleBaseActivity {

    private ETaoPtrFrame mPtrFrame;

    private boolean mInEdit = false;
    private ListViewDataAdapter<HaitaoAddressListItem> mListDataAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haitao_address_list);
        setHeaderTitle("选择收货地址");
        setRightText("管理");
        // mOnClickRightHandler is a field initializer, so it already exists when onCreate runs.
        mTitleHeaderBar.setRightOnClickListener(mOnClickRightHandler);

        findViewById(R.id.ht_address_list_create_new_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens panel 114 for a result with request code 2000 and an empty bundle.
                // onActivityResult checks for 2000 to invalidate the address cache.
                PanelManager.getInstance().switchPanelForResult(HaitaoAddressListActivity.this,
                        114, bundle, 2000);
                AutoUserTrack.HTDaigouAddressListPage.triggerNew();
            }
        });

        // The adapter is built here but is only attached to the list on the first successful list
        // event.
        mListDataAdapter = new ListViewDataAdapter<HaitaoAddressListItem>();
        mListDataAdapter.setViewHolderCreator(new ViewHolderCreator<HaitaoAddressListItem>() {
            @Override
            public ViewHolderBase<HaitaoAddressListItem> createViewHolder() {
                return new ViewHolder();
            }
        });

        mListView = (ListView) findViewById(R.id.haitao_address_list_list_view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only clicks whose row id falls within the adapter's count are handled, and the
                // item itself is fetched by position.
                if (id >= 0 && id < mListDataAdapter.getCount()) {
                    HaitaoAddressListItem item = mListDataAdapter.getItem(position);
                    if (null != item) {
                        if (mInEdit) {
                            Bundle bundle = new Bundle();
                            // The chosen address is passed to panel 114 through a static setter on
                            // the data model. This uses switchPanel with no result, so the cache
                            // invalidation in onActivityResult does not run for edits.
                            HaitaoAddressDataModel.setEditAddress(item);
                            PanelManager.getInstance().switchPanel(114, bundle,
                                    null);
                        } else {
                            if (null != item) {
                                // Picking the address that is already the default just closes the
                                // page. Any other address starts a default-setting update and
                                // waits for its event.
                                if (!item.isDefault()) {
                                    setToBeCurrent(item);
                                } else {
                                    finish();
                                }
                            }
                        }
                        // The select tracking fires in both modes, for any non-null item.
                        AutoUserTrack.HTDaigouAddressListPage.triggerSelect(item.getId());
                    }
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode this returns false, so the long press is left unhandled.
                boolean consumer = false;
                if (mInEdit) {
                    if (id >= 0 && id < mListDataAdapter.getCount()) {
                        final HaitaoAddressListItem item = mListDataAdapter.getItem(position);
                        if (null != item) {
                            deleteItem(item);
                            consumer = true;
                        }
                    }
                }
                return consumer;
            }
        });

        BusProvider.bindContextAndHandler(this, new SimpleEventHandler() {

            // This flag makes setAdapter run only once, on the first successful load.
            private boolean mFooterHasAdded = false;
            private boolean getListAfterUpdate = false;

            @Subscribe
            public void onAddressListDataEvent(HaitaoAddressDataModel.AddressListDataEvent event) {
                // Set by each update event to whether that update succeeded. The next list event then closes
                // the page with result 1, whether or not that load succeeded.
                if (getListAfterUpdate) {
                    // hideLoading runs in both branches, so the spinner from showLoading is always
                    // cleared once a list event arrives.
                    hideLoading();
                    setResult(1);
                    finish();
                } else {
                    hideLoading();
                    if (event.success) {
                        if (!mFooterHasAdded) {
                            mFooterHasAdded = true;
                            mListView.setAdapter(mListDataAdapter);
                        }
                        // Each successful load replaces the list's contents rather than appending
                        // to them. A failed load keeps the rows already shown.
                        mListDataAdapter.getDataList().clear();
                        mListDataAdapter.getDataList().addAll(event.addressListData.getAddressList());
                        mListDataAdapter.notifyDataSetChanged();
                    }
                    // The pull-to-refresh indicator is closed whether or not the load succeeded.
                    mPtrFrame.refreshComplete();
                }
            }

            @Subscribe
            public void onAddressUpdateEvent(HaitaoAddressDataModel.AddressUpdateDataEvent event) {
                // After a saved update, this reload produces the list event that finishes the page
                // above; after a failed one it only redraws the list.
                getListAfterUpdate = event.success;
                HaitaoAddressDataModel.getAddressList();
            }
        });

        mPtrFrame = (ETaoPtrFrame) findViewById(R.id.haitao_address_list_ptr_frame);
        mPtrFrame.setHandler(new ETaoPtrFrame.DefaultHandler() {
            @Override
            public void onRefresh(ETaoPtrFrame frame) {
                // A pull-to-refresh calls getAddressList(true), while every other load in this
                // class calls it with no argument.
                HaitaoAddressDataModel.getAddressList(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is turned off while the page is in edit mode.
                if (mInEdit) {
                    return false;
                }
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        mPtrFrame.setDataTag("HTBMFragmentActivityList");
        AutoUserTrack.HTDaigouAddressListPage.createForActivity(this);
    }

    private View.OnClickListener mOnClickRightHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label is read before the toggle, so entering edit mode logs "edit" and leaving
            // it logs "finish".
            AutoUserTrack.HTDaigouAddressListPage.triggerEdit(mInEdit ? "finish" : "edit");
            mInEdit = !mInEdit;
            if (mInEdit) {
                setRightText("完成");
                setHeaderTitle("编辑收货地址");
                // Both branches redraw the rows, so ViewHolder.showData shows or hides each edit
                // icon to match the new mode.
                mListDataAdapter.notifyDataSetChanged();
            } else {
                setRightText("管理");
                setHeaderTitle("选择收货地址");
                mListDataAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first start and the return from the edit or
        // create panel, so the list is refetched each time.
        HaitaoAddressDataModel.getAddressList();
    }

    private void setToBeCurrent(HaitaoAddressListItem item) {
        showLoading();
        // The item is marked as default locally before the update is sent. The resulting update
        // event then reloads the list.
        item.setIsDefault();
        HaitaoAddressDataModel.updateAddress(item);
    }

    private void deleteItem(final HaitaoAddressListItem item) {
        // Of the two listeners, only the second starts the delete; the first does nothing.
        CommonAlertDialog commitDialog = new CommonAlertDialog(this, "提示", "确定要删除此地址吗？", "嗯，删吧", "算了，不删了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /***do nothing**/
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The spinner stays up until the next list event, where it is hidden.
                        showLoading();
                        HaitaoAddressDataModel.deleteAddress(item);
                        AutoUserTrack.HTDaigouAddressListPage.triggerDelete();
                    }
                });
        commitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return from the create panel invalidates the
        // cache. The reload then happens in onResume, which runs after this method.
        if (requestCode == 2000) {
            HaitaoAddressDataModel.invalidateCache();
        }
    }

    @Override
    public int getPanelID() {
        return 113;
    }

    private class ViewHolder extends AddressItemViewHolder {
        @Override
        public void showData(int position, HaitaoAddressListItem itemData) {
            super.showData(position, itemData);
            // INVISIBLE keeps the icon's space in the layout, so rows do not shift when the mode
            // changes.
            mIconEdit.setVisibility(mInEdit ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
