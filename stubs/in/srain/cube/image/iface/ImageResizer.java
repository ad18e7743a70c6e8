/* Stand-in for the oldest cube-sdk form's resizer interface (outside library): the served cube-sdk 1.0.44 calls
   it ImageReSizer; this name stands for the same contract. */
package in.srain.cube.image.iface;

public interface ImageResizer extends ImageReSizer {
}
