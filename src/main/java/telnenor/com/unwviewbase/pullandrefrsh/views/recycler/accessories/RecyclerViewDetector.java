/*
 * Reports a RecyclerView's scroll orientation from its layout manager. Linear managers, including
 * their grid subclass, and staggered grid managers give their own setting. Any other manager, or
 * none, counts as vertical.
 */
package telnenor.com.unwviewbase.pullandrefrsh.views.recycler.accessories;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewDetector {
    public static int getLayoutOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).getOrientation();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getOrientation();
        }
        return RecyclerView.VERTICAL;
    }
}
