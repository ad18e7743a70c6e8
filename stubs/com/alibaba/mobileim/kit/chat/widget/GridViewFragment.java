/* Stand-in for the older IM kit's reply bar plug-in grid (outside SDK): the fragment that shows the chat page's
 * plug-in items; the plug-ins start their screens from it. After the camera, the picture just taken (the path the
 * camera flow keeps under "imageTempFile") is shown in the system viewer. */
package com.alibaba.mobileim.kit.chat.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.io.File;

public class GridViewFragment extends Fragment {

    public static void startShowImgActivity(Activity activity, boolean fromAlbum, UserContext userContext,
                                            boolean roundImage, float roundRadius) {
        String path = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "imageTempFile");
        if (activity == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("user_context", userContext);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no viewer on this device
        }
    }
}
