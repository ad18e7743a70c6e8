/*
 * Factory that builds the view used to show an image in a context.
 */
package telnenor.com.unwimage.interfaces;

import android.content.Context;
import android.view.View;

public interface IImageViewCreater {
    View createImageView(Context context);
}
