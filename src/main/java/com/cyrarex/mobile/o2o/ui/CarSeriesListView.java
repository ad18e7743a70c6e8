/*
 * Shows the series list from an AllCarSeriesInfo response and opens OtherTypeActivity for a tapped
 * row. notifyDataCome replaces the adapter's rows wholesale, and the holder binds only the name. A
 * click reads the row at the same position from the adapter's list and passes type 2 with that
 * row's propertyId, valueId and name. All three constructors funnel into the three-argument one,
 * so initView runs once per instance.
 */
package com.cyrarex.mobile.o2o.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.o2o.OtherTypeActivity;
import com.cyrarex.mobile.o2o.model.AllCarSeriesInfo;
import com.cyrarex.mobile.o2o.model.AllCarSeriesInfo.CarSeriesInfo;
import com.taobao.etao.R;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

public class CarSeriesListView extends ListView {

    /**
     * Created in initView; its data list is the one row store read by both binding and click
     * handling.
     */
    private ListViewDataAdapter<CarSeriesInfo> mAdapter;

    private class ListViewHolder extends ViewHolderBase<CarSeriesInfo> {

        private LinearLayout mTitleLayout;
        private TextView mTitle;
        private RelativeLayout mNameLayout;
        private TextView mName;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            LinearLayout convertView = (LinearLayout) layoutInflater.inflate(
                    R.layout.car_series_list_item, null);
            mTitleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            mTitle = (TextView) convertView.findViewById(R.id.title);
            mNameLayout = (RelativeLayout) convertView.findViewById(R.id.name_item_layout);
            mName = (TextView) convertView.findViewById(R.id.name);

            return convertView;
        }

        @Override
        public void showData(int position, CarSeriesInfo itemData) {
            mNameLayout.setVisibility(View.VISIBLE);
            mName.setText(itemData.name);
        }
    }

    public CarSeriesListView(Context context) {
        this(context, null);
    }

    public CarSeriesListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarSeriesListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public void notifyDataCome(RequestSuccessEvent succEvent) {
        AllCarSeriesInfo carInfo = (AllCarSeriesInfo) succEvent.etaoMtopResult.getData();

        // Clearing before addAll replaces rather than appends, so a repeated response does not
        // duplicate rows; notifyDataSetChanged is what makes the list redraw.
        mAdapter.getDataList().clear();
        mAdapter.getDataList().addAll(carInfo.carSeriesInfoList);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        ViewHolderCreator<CarSeriesInfo> listViewHolderCreator = new ViewHolderCreator<CarSeriesInfo>() {
            @Override
            public ViewHolderBase<CarSeriesInfo> createViewHolder() {
                return new ListViewHolder();
            }
        };

        mAdapter = new ListViewDataAdapter<CarSeriesInfo>(listViewHolderCreator);
        setAdapter(mAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CarSeriesInfo info = mAdapter.getDataList().get(position);
                // A null entry is ignored instead of opening the next screen.
                if (info != null) {
                    // 2: car type bar
                    OtherTypeActivity.start(2, info.propertyId, info.valueId,
                            info.name);
                }
            }
        });

    }

}
