/*
 * Saves one namespace's ad bundle as a serialized Java object in the o2o_cpm folder under the
 * app's files directory, and, when asked, each ad's bitmap as a PNG beside it. load reads that
 * object back and attaches any PNG it finds for each ad's pid. The two methods share only the file
 * naming, so load finds the images that write stored with saveImages set.
 */
package com.o2o.ad.cpm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 广告的本地缓存：每个命名空间一个文件（files/o2o_cpm/&lt;namespace&gt;），需要时每个广告位的图片另存为 PNG。
 */
public class AdLocalCache {

    private final String namespace;

    public AdLocalCache(String namespace) {
        this.namespace = namespace;
    }

    private File dir(Context context) {
        return new File(context.getFilesDir(), "o2o_cpm");
    }

    private File imageFile(Context context, String pid) {
        return new File(dir(context), namespace + "_" + pid + ".png");
    }

    /** 读回缓存的广告（及已存的图片）；没有或读不了时为 null */
    public CpmAdvertiseBundle load(Context context) {
        // The bundle's file is named by the namespace alone; if no regular file is there, null
        // comes back before any stream opens.
        File file = new File(dir(context), namespace);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any failure here, such as an unreadable file or a stored object of another class, is
            // caught below and gives null.
            CpmAdvertiseBundle bundle = (CpmAdvertiseBundle) in.readObject();
            if (bundle.advertises != null) {
                for (CpmAdvertise advertise : bundle.advertises.values()) {
                    // The image name joins namespace and pid, e.g. namespace "home" and pid "42"
                    // give home_42.png, so two namespaces never share an image.
                    File image = imageFile(context, advertise.pid);
                    if (image.isFile()) {
                        advertise.bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                    }
                }
            }
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean write(Context context, CpmAdvertiseBundle cpmData, boolean saveImages) {
        if (cpmData == null) {
            return false;
        }
        File dir = dir(context);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // fails and write returns false.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, namespace)))) {
            out.writeObject(cpmData);
        } catch (Exception e) {
            return false;
        }
        // Images are written after the object file, so a failed image returns false while the
        // object file and the images already written stay on disk.
        if (saveImages && cpmData.advertises != null) {
            for (CpmAdvertise advertise : cpmData.advertises.values()) {
                if (advertise.bitmap == null) {
                    continue;
                }
                try (FileOutputStream out = new FileOutputStream(imageFile(context, advertise.pid))) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    advertise.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }
}
