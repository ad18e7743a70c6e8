/* Stand-in for the image module's view factory service (outside SDK): the app registers one so that image
   views are created by its own image view class. */
package telnenor.com.unwimage.interfaces;

import android.content.Context;
import android.view.View;

public interface IImageViewCreater {
    View createImageView(Context context);
}
