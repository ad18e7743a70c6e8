/*
 * Resizer that adds nothing to DefaultImageResizer and serves as the resizer type for the loaders.
 */
package com.cyrarex.mobile.common.image;

import in.srain.cube.image.impl.DefaultImageResizer;

public class EtaoImageResizer extends DefaultImageResizer {

}
