package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logos of shop kinds (userType) that the product screen has downloaded, kept in memory and as
 * files of the app's cache folder, so a later visit draws them without asking the network.
 */
public class AuctionUserLogoCache {

	private final Context context;
	private final Map<String, BitmapDrawable> logos = new HashMap<String, BitmapDrawable>();

	public AuctionUserLogoCache(Context context) {
		this.context = context;
	}

	private File fileOf(String userType) {
		return new File(context.getCacheDir(), "shop_logo_" + userType + ".png");
	}

	/** Keeps each entry's picture (maps with userType, logo and pic_data). */
	public synchronized void setData(List logoMaps) {
		for (Object o : logoMaps) {
			Map map = (Map) o;
			String userType = (String) map.get("userType");
			BitmapDrawable picture = (BitmapDrawable) map.get("pic_data");
			if (userType == null || picture == null || picture.getBitmap() == null) {
				continue;
			}
			logos.put(userType, picture);
			try {
				FileOutputStream out = new FileOutputStream(fileOf(userType));
				try {
					picture.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				fileOf(userType).delete();
			}
		}
	}

	/** The logo kept for userType, or null. */
	public synchronized BitmapDrawable getLogo(String userType, String logo) {
		BitmapDrawable picture = logos.get(userType);
		if (picture == null) {
			File file = fileOf(userType);
			Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
			if (bitmap != null) {
				picture = new BitmapDrawable(context.getResources(), bitmap);
				logos.put(userType, picture);
			}
		}
		return picture;
	}
}
