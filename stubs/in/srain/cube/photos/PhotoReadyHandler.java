/* Stand-in for the cube-sdk photo picker's PhotoReadyHandler (outside library, not in the served cube-sdk
   1.0.44): told where the picked (and cropped) photo was saved, and from which source it came. */
package in.srain.cube.photos;

public interface PhotoReadyHandler {

    void onPhotoReady(int from, String imgPath);
}
