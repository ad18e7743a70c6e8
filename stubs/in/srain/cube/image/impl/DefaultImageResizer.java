/* Stand-in for the oldest cube-sdk form's default resizer (outside library): the served DefaultImageReSizer
   does the work under its newer name. */
package in.srain.cube.image.impl;

import in.srain.cube.image.iface.ImageResizer;

public class DefaultImageResizer extends DefaultImageReSizer implements ImageResizer {
}
