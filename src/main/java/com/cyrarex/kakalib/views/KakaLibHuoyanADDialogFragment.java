/*
 * Shows a full-screen translucent dialog promoting the Huoyan app, with one button that either
 * opens that app or sends the user to a download page in the browser. onCreate sets the frameless
 * style before any view exists, and onCreateView inflates the layout. onResume runs each time the
 * dialog becomes visible: it checks whether the app is installed, picks the button label from that
 * check, and wires a click handler that dismisses the dialog before acting.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.taobao.etao.R;

public class KakaLibHuoyanADDialogFragment extends KaDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_huoyan_ad_layout",R.layout.activity_search_result), container, false);
        // Setting even a null listener makes the background view clickable, so taps on the
        // backdrop are consumed here and do not reach views behind it.
        v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "relativeLayoutHuoyanADBg", R.id.relativeLayoutHuoyanADBg)).setOnClickListener(null);
        return v;
    }

    @Override
    public void onResume() {
        Button huoyanDownloadButton = (Button) getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "buttonDownloadHuoyan", R.id.buttonDownloadHuoyan));
        // The install check is captured in a final local, so the click handler acts on the state
        // seen at this resume. Coming back from another app fires onResume again and refreshes
        // both the label and the handler.
        final boolean isHuoyanInstalled = KaKaLibUtils.isAppInstalled(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_kaka_package_name", R.color.cube_holo_green_light)));
        if (isHuoyanInstalled) {
            huoyanDownloadButton.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_huoyan_ad_open", R.color.blue));
        } else {
            huoyanDownloadButton.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_huoyan_ad_download", R.color.silver));
        }
        huoyanDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KakaLibLog.Logd("TAG", "huoyanDownloadButton  clicked,isHuoyanInstalled" + isHuoyanInstalled);
                // The dialog is dismissed on both paths, whether the app is opened or the download
                // page is shown.
                dismiss();
                if (isHuoyanInstalled) {
                    KaKaLibUtils.openApp(getActivity(), getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_kaka_package_name", R.color.cube_holo_green_light)));
                } else {
                    // Only the download path records a button-click tracking event.
                    UserTrackHelper.onButtonClick("huoyansdk_main_down");
                    KaKaLibUtils.openAnUrlByBrowser(getActivity(),getActivity().getString(KakaLibResourceUtil.getStringIdByName(getActivity(),"kakalib_url_huoyan_apk_download", R.color.cube_holo_blue_light)));
                }
            }
        });
        super.onResume();
    }

}
