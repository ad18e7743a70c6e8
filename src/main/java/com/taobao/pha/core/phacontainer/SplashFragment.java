/*
 * Builds a white, vertically centred splash column from the fragment's arguments: an icon loaded
 * from the first entry of the icons list, with the name as a title below it. Each part is left out
 * when its argument is missing.
 */
package com.taobao.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.ArrayList;

/**
 * The splash shown over a PHA app while it loads: the app's icon (the first of its icons) and name on white.
 */
public class SplashFragment extends Fragment {
    /**
     * Argument keys: the name is read as a String, and the icons as a serializable ArrayList whose
     * first element is turned into the image url with String.valueOf.
     */
    public static final String KEY_NAME = "pha_container_splash_view_name";
    public static final String KEY_ICONS = "pha_container_splash_view_icons";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // the splash takes the touches so that the page under it is not used before it shows
        root.setClickable(true);
        Bundle arguments = getArguments();
        String name = arguments != null ? arguments.getString(KEY_NAME) : null;
        // Icons stored as any other serializable type count as absent, so no icon is shown.
        ArrayList<?> icons = arguments != null && arguments.getSerializable(KEY_ICONS) instanceof ArrayList
                ? (ArrayList<?>) arguments.getSerializable(KEY_ICONS) : null;
        // The icon also needs the adapter's image loader; without it only the title shows, and
        // with neither the splash is a blank white screen.
        if (icons != null && !icons.isEmpty() && PHASDK.adapter() != null && PHASDK.adapter().getImageLoader() != null) {
            ImageView icon = new ImageView(inflater.getContext());
            // The icon is a 64dp square; the title below it gets 12dp of top padding to keep the
            // two apart.
            int size = CommonUtils.dp2px(64);
            root.addView(icon, new LinearLayout.LayoutParams(size, size));
            PHASDK.adapter().getImageLoader().setImageUrl(icon, String.valueOf(icons.get(0)));
        }
        if (!TextUtils.isEmpty(name)) {
            TextView title = new TextView(inflater.getContext());
            title.setText(name);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(0, CommonUtils.dp2px(12), 0, 0);
            root.addView(title);
        }
        return root;
    }
}
