package com.telnenor.unionwl.base.etaodrawee;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Contract for image views: load from a URI, optionally with a caller context, and round corners
 * uniformly or per corner. The per-corner overload takes radii clockwise from top-left.
 */
public interface AImageViewBasicAction {

    /**
     * Sets the URI of the image to display.
     */
    public void setAnyImageURI(Uri uri);

    /**
     * Sets the URI of the image to display, with a caller context.
     *
     * @param callerContext calling subsystem, may be null
     */
    public void setAnyImageURI(Uri uri, @Nullable Object callerContext);

    /**
     * Sets the same radius for all image corners.
     *
     * @param radius the corner radius
     */
    public void setRoundedCorners(float radius);

    /**
     * Sets the radius for each image corner.
     *
     * @param topLeft     the top-left corner radius
     * @param topRight    the top-right corner radius
     * @param bottomRight the bottom-right corner radius
     * @param bottomLeft  the bottom-left corner radius
     */
    public void setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft);
}
