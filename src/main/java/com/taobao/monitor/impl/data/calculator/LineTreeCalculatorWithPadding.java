/*
 * Estimates what fraction of a container's visible area is covered by a list of view rectangles,
 * each grown by its padding. calculate clips the container to the screen and turns each
 * overlapping view into two vertical edges, one at its left x and one at its right x. It sorts the
 * edges so that innerCalculate can sweep them from left to right. During the sweep a lazily built
 * segment tree over the container's rows tracks how many rows are covered, and each gap between
 * two x values adds its width times the covered height. Line objects come from a shared static
 * pool and go back to it once the sweep has read them.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LineTreeCalculatorWithPadding {

    private static final String TAG = "LineTreeCoveredCalculator";
    /**
     * doTreeAction treats true as adding an edge's rows, which is done for direction-0 (left)
     * edges; DELETE matches the false value used for right edges.
     */
    private static final boolean INSERT = true;
    private static final boolean DELETE = false;

    public float calculate(View container, List<ViewInfo> list, View rootView) {
        float ret = 0.0F;
        // A null or empty list yields 0 before any geometry is read.
        if (list != null && list.size() != 0) {
            int[] rect = ViewUtils.getAbsLocationInWindow(container, rootView);
            // The container box is clamped to the screen, so only its visible part is measured;
            // negative extents are turned into 0 just below.
            int top = Math.max(0, rect[1]);
            int bottom = Math.min(ViewUtils.screenHeight, rect[1] + container.getHeight());
            int left = Math.max(0, rect[0]);
            int right = Math.min(ViewUtils.screenWidth, rect[0] + container.getWidth());
            int width = right - left;
            int height = bottom - top;
            if (width <= 0) {
                width = 0;
            }

            if (height <= 0) {
                height = 0;
            }

            // total is the visible container area in pixels and the result's denominator; a zero
            // area returns 0 before anything is divided.
            int total = width * height;
            if (total == 0) {
                return 0.0F;
            } else {
                List<Line> lines = this.createLines(top, bottom, left, right, list);
                // No lines means no view overlapped the container's rows.
                if (lines.size() == 0) {
                    return 0.0F;
                } else {
                    // The sweep needs edges in ascending x; LineComparator decides ties.
                    Collections.sort(lines, new LineTreeCalculatorWithPadding.LineComparator());
                    int cov = this.innerCalculate(top, bottom, lines);
                    // Example: a visible container of 200 by 100 with cov 5000 gives 0.25.
                    ret = (float) cov * 1.0F / (float) total;
                    // Lines go back to the pool only after innerCalculate has finished reading
                    // them.
                    Iterator iterator = lines.iterator();

                    while (iterator.hasNext()) {
                        LineTreeCalculatorWithPadding.Line line = (LineTreeCalculatorWithPadding.Line) iterator.next();
                        if (line != null) {
                            line.recycle();
                        }
                    }


                    return ret;
                }
            }
        } else {
            return 0.0F;
        }
    }

    /**
     * Before each edge is applied, the strip between the previous x and this one is charged with
     * the rows the tree currently covers. totalLength counts rows inclusively, so one is taken off
     * to get a height. Example: a view on rows 100..200 from x 50 to 150 gives totalLength 101
     * after its left edge, so at x 150 the strip adds 100 * (101 - 1) = 10000 before the right
     * edge removes it.
     */
    private int innerCalculate(int top, int bottom, List<LineTreeCalculatorWithPadding.Line> lines) {
        int cov = 0;
        // The root spans the container's clamped rows and starts uncovered (count 0).
        LineTreeCalculatorWithPadding.Tree root = new LineTreeCalculatorWithPadding.Tree(0, top, bottom);
        int preX = 0;

        LineTreeCalculatorWithPadding.Line line;
        // The tree update sits in the loop's update clause, so it runs after the current gap has
        // been charged; direction 0 inserts and any other value deletes.
        for (Iterator iterator = lines.iterator(); iterator.hasNext(); doTreeAction(root, line, line.direction == 0 ? true : false)) {
            line = (LineTreeCalculatorWithPadding.Line) iterator.next();
            // Edges sharing an x add no area; preX starts at 0, but the tree is empty until the
            // first edge, so nothing is charged before it.
            if (line.x > preX) {
                if (root.totalLength > 1) {
                    cov += (line.x - preX) * (root.totalLength - 1);
                }

                preX = line.x;
            }
        }

        return cov;
    }

    /**
     * Each view is grown by its padding and clamped to the container, and a view whose padded rows
     * miss the container (t > b) is skipped. Example: with container top 0, a view at top 5 with
     * paddingTop 10 gets t = max(0, -5) = 0. A kept view adds its left edge (direction 0) and then
     * its right edge (direction 1).
     */
    private List<LineTreeCalculatorWithPadding.Line> createLines(int top, int bottom, int left, int right, List<ViewInfo> list) {
        List<LineTreeCalculatorWithPadding.Line> lines = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            ViewInfo c = (ViewInfo) iterator.next();
            int t = Math.max(top, c.top - c.paddingTop);
            int b = Math.min(bottom, c.bottom + c.paddingBottom);
            if (t <= b) {
                int act_left = c.left - c.paddingLeft;
                act_left = act_left >= left ? act_left : left;
                LineTreeCalculatorWithPadding.Line vline1 = LineTreeCalculatorWithPadding.Line.obtain(act_left, t, b);
                vline1.direction = 0;
                int act_right = c.right + c.paddingRight;
                act_right = act_right > right ? right : act_right;
                LineTreeCalculatorWithPadding.Line vline2 = LineTreeCalculatorWithPadding.Line.obtain(act_right, t, b);
                vline2.direction = 1;
                lines.add(vline1);
                lines.add(vline2);
            }
        }

        return lines;
    }

    /**
     * Adds (action true) or removes one edge's rows start..end in the segment tree, then
     * recomputes totalLength on each node it visits. A count above 0 means the node's whole range
     * is covered; otherwise the node's covered length is the sum of its children's.
     */
    private void doTreeAction(LineTreeCalculatorWithPadding.Tree tree, LineTreeCalculatorWithPadding.Line line, boolean action) {
        int ts = tree.start;
        int te = tree.end;
        int ls = line.start;
        int le = line.end;
        // The edge spans this node's whole range, so the count changes here and is also pushed
        // into any existing children to keep them in step.
        if (ls <= ts && le >= te) {
            if (action) {
                ++tree.count;
            } else {
                --tree.count;
            }

            if (tree.left != null) {
                this.doTreeAction(tree.left, line, action);
            }

            if (tree.right != null) {
                this.doTreeAction(tree.right, line, action);
            }

            if (tree.count > 0) {
                tree.totalLength = te - ts + 1;
            } else {
                tree.totalLength = 0;
                if (tree.left != null) {
                    tree.totalLength += tree.left.totalLength;
                }

                if (tree.right != null) {
                    tree.totalLength += tree.right.totalLength;
                }
            }

        } else {
            // On partial overlap the range splits at middle, and children are made on demand. A
            // new child inherits the parent's count, so rows the parent already covered stay
            // covered in the child.
            int middle = (ts + te) / 2;
            if (middle >= ls) {
                if (tree.left == null) {
                    tree.left = new LineTreeCalculatorWithPadding.Tree(tree.count, tree.start, middle);
                }

                this.doTreeAction(tree.left, line, action);
            }

            if (middle < le) {
                if (tree.right == null) {
                    tree.right = new LineTreeCalculatorWithPadding.Tree(tree.count, middle + 1, tree.end);
                }

                this.doTreeAction(tree.right, line, action);
            }

            // The node's count becomes the smaller of its children's, which is the number of edges
            // covering its entire range.
            tree.count = this.getMinOverDraw(tree);
            if (tree.count > 0) {
                tree.totalLength = te - ts + 1;
            } else {
                tree.totalLength = 0;
                if (tree.left != null) {
                    tree.totalLength += tree.left.totalLength;
                }

                if (tree.right != null) {
                    tree.totalLength += tree.right.totalLength;
                }
            }

        }
    }

    /**
     * A child that was never split off takes the node's own count in this comparison.
     */
    private int getMinOverDraw(LineTreeCalculatorWithPadding.Tree tree) {
        LineTreeCalculatorWithPadding.Tree left = tree.left;
        LineTreeCalculatorWithPadding.Tree right = tree.right;
        return Math.min(left != null ? left.count : tree.count, right != null ? right.count : tree.count);
    }

    /**
     * Orders edges by x, and at equal x puts left edges (direction 0) before right ones, so a
     * zero-width view is inserted before it is removed.
     */
    public static class LineComparator implements Comparator<LineTreeCalculatorWithPadding.Line> {
        private LineComparator() {
        }

        public int compare(LineTreeCalculatorWithPadding.Line lhs, LineTreeCalculatorWithPadding.Line rhs) {
            if (lhs.x < rhs.x) {
                return -1;
            } else if (lhs.x == rhs.x) {
                if (lhs.direction == rhs.direction) {
                    return 0;
                } else {
                    return lhs.direction == 0 ? -1 : 1;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * A node of the row segment tree over rows start..end inclusive: totalLength is how many of
     * those rows are covered, and count is how many edges cover all of them.
     */
    public static class Tree {
        public int totalLength;
        public int count;
        public int start;
        public int end;
        public LineTreeCalculatorWithPadding.Tree left = null;
        public LineTreeCalculatorWithPadding.Tree right = null;

        /**
         * A positive inherited count means the whole range is already covered, so totalLength
         * starts at full length; otherwise it stays 0.
         */
        public Tree(int count, int start, int end) {
            if (count > 0) {
                this.totalLength = end - start + 1;
            }

            this.count = count;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * A vertical edge at x over rows start..end, where direction is 0 for a view's left edge and 1
     * for its right edge.
     */
    public static class Line {

        private static final int LEFT = 0;
        private static final int RIGHT = 1;
        public int start;
        public int end;
        public int x;
        public int direction;
        private static final int POOL_SIZE = 100;
        private static Queue<LineTreeCalculatorWithPadding.Line> queue = new LinkedList();

        private Line() {
        }

        /**
         * Reuses a queued instance when there is one; direction is not reset, so callers set it,
         * as createLines does.
         */
        public static LineTreeCalculatorWithPadding.Line obtain(int x, int start, int end) {
            LineTreeCalculatorWithPadding.Line line = queue.poll();
            if (line == null) {
                line = new LineTreeCalculatorWithPadding.Line();
            }

            line.x = x;
            line.start = start;
            line.end = end;
            return line;
        }

        public void recycle() {
            // Past 100 queued instances the line is not kept, and its fields are not cleared.
            if (queue.size() < 100) {
                queue.add(this);
            }

        }
    }
}
