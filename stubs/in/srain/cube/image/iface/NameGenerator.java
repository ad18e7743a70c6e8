/* Stand-in for the newer cube-sdk form of NameGenerator (outside library; the served cube-sdk 1.0.44 names
   images from an ImageTask): gives the identity (cache name) of an image from its load request. */
package in.srain.cube.image.iface;

import in.srain.cube.image.ImageLoadRequest;

public interface NameGenerator {

    String generateIdentityUrlFor(ImageLoadRequest request);
}
