/*
 * Declares an empty public class in the header package with no members.
 */
package in.srain.cube.views.ptr.header;

public class RotateViewHeader {
}
