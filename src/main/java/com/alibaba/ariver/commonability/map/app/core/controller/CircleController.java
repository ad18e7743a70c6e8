/*
 * Keeps the circles drawn on a map in step with a list of circle data. setCircles first calls
 * clear, which removes every circle this controller added earlier. It then builds options for each
 * Circle (center, converted stroke and fill colors, radius, and a dp-converted stroke width when
 * one is given) and adds it to the map. Each returned RVCircle goes into a shared list, which is
 * what clear later walks to remove them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Circle;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CircleController extends H5MapController {
    public static transient volatile IpChange $ipChange;

    /**
     * The copy-on-write list lets the loop in clear iterate over a snapshot even if the list
     * changes at the same time.
     */
    private List<RVCircle> mAllCircles = new CopyOnWriteArrayList<>();

    public CircleController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void clear() {
        IpChange change = $ipChange;
        // When $ipChange is set, the call goes to it with the method signature and arguments, and
        // the body below is skipped.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("clear.()V", new Object[]{this});
            return;
        }
        if (mAllCircles.size() == 0) {
            return;
        }
        for (RVCircle rvCircle : mAllCircles) {
            // Each circle is removed from the map before the list is emptied; dropping the
            // references alone would leave them drawn.
            rvCircle.remove();

        }
        mAllCircles.clear();
    }

    public void setCircles(RVAMap RVAMap, List<Circle> circles) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCircles.(Lcom/alibaba/ariver/commonability/map/sdk/api/RVAMap;Ljava/util/List;)V",
                    new Object[]{this, RVAMap, circles});
            return;
        }
        // Because clearing comes first, a null or empty list leaves the map with none of this
        // controller's circles.
        clear();

        if (circles == null) {
            return;
        }
        for (Circle circle : circles) {
            RVCircleOptions circleOptions = new RVCircleOptions(RVAMap).center(new RVLatLng(RVAMap, circle.latitude, circle.longitude));
            circleOptions.strokeColor(H5MapUtils.convertRGBAColor(circle.color));
            circleOptions.fillColor(H5MapUtils.convertRGBAColor(circle.fillColor));
            // -1 means no stroke width was given
            if (circle.strokeWidth != -1.0) {
                // The width is given in dp and is converted through the container's metrics before
                // it is set.
                circleOptions.strokeWidth((float) mMapContainer.metricsController.convertDp(circle.strokeWidth));
            }
            circleOptions.radius(circle.radius);

            RVCircle rvCircle = RVAMap.addCircle(circleOptions);
            mAllCircles.add(rvCircle);
        }
        RVLogger.d("RVEmbedMapView", "setCircles");

    }

    /**
     * No method key matches here, so every call ends in an InstantReloadException that names the
     * key and its hash code.
     */
    public static Object ipc$super(CircleController controller, String methodKey, Object... args) {
        try {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()),
                    "com/alibaba/ariver/commonability/map/app/core/controller/CircleController"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the generic type lets any Throwable, checked or not, be thrown without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
