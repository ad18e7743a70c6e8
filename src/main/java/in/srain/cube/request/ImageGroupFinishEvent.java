/*
 * Empty type with no fields or methods; carries no data.
 */
package in.srain.cube.request;

public class ImageGroupFinishEvent {
}
