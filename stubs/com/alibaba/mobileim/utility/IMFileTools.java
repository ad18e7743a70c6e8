/* Stand-in for the older IM kit's file helpers (outside SDK): makes a new, uniquely named picture file in a folder. */
package com.alibaba.mobileim.utility;

import java.io.File;
import java.io.IOException;

public class IMFileTools {

    /** A new empty .jpg file in the folder, or null when it cannot be made. */
    public static File createImageFile(String dirPath) {
        if (dirPath == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try {
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            return file.createNewFile() || file.exists() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
