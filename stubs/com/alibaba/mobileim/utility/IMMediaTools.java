/* Stand-in for the older IM kit's media helpers (outside SDK): starts the system camera to take a picture into a
 * file, the result going to the fragment. */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class IMMediaTools {

    public static void startCameraActivity(Activity activity, Fragment fragment, File imageFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no camera screen on this device
        }
    }
}
