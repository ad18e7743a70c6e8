/*
 * Shows an error dialog for a product the server could not find, displaying the title passed to
 * newInstance. Every lifecycle step from onCreate to onDestroy reports the same fixed page name to
 * UserTrackHelper, so page tracking starts and ends with the dialog itself.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.taobao.etao.R;

public class KakaLibProductNotInServerErrorDialogFragment extends KaDialogFragment {

    /**
     * One page name shared by all four tracking calls; changing it renames the page in every
     * tracking event.
     */
    private String pageName="huoyansdk_barcode_nosearch";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserTrackHelper.onCreatePage(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserTrackHelper.onResumePage(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        UserTrackHelper.onPausePage(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserTrackHelper.onDestroyPage(pageName);
    }

    public static KakaLibProductNotInServerErrorDialogFragment newInstance(String title, String productCode) {
        KakaLibProductNotInServerErrorDialogFragment kakaLibProductMsgDialogFragment = new KakaLibProductNotInServerErrorDialogFragment();
        Bundle bundle = new Bundle();
        // The key "Title", with a capital T, must match the lookup in onCreateView, or the title
        // read there comes back null.
        bundle.putString("Title", title);
        bundle.putString("productCode", productCode);
        kakaLibProductMsgDialogFragment.setArguments(bundle);
        return kakaLibProductMsgDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = getArguments().getString("Title");
        View v = null;
        v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_not_in_server_dialog", R.layout.auction_detail_compare), container, false);
        TextView textViewProductTitle = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductTitle", R.id.textViewProductTitle));
        // The title is shown exactly as passed to newInstance.
        textViewProductTitle.setText(title);
        return v;
    }
}
