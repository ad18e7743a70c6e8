/*
 * Contract for a header that exposes a view to rotate and reacts when a touch drag crosses the
 * rotate line in either direction.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface IRotatableHeader {

    public View getRotateView();

    public void crossRotateLineFromTopUnderTouch(PtrRotateHeaderFrame frame);

    public void crossRotateLineFromBottomUnderTouch(PtrRotateHeaderFrame frame);

}
