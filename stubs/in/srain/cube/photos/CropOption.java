/* Stand-in for the cube-sdk photo picker's CropOption (outside library, not in the served cube-sdk 1.0.44):
   the size in pixels that a picked photo is cropped to. */
package in.srain.cube.photos;

public class CropOption {

    public int outputX;
    public int outputY;
}
