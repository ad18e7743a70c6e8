/*
 * Builds an in-memory tree of a root and two children that share the link key k, then removes one
 * child by id. It checks that the other child remains both as a child of root and as the node
 * found by k.
 */
package com.taobao.message.tree.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.taobao.message.tree.core.model.NodeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The in-memory tree (used where SQLite cannot load): removing a node takes out that node and no other. */
@RunWith(RobolectricTestRunner.class)
public class TreeImplTest {

    @Test
    public void removingOneOfTwoNodesWithTheSameKeyKeepsTheOther() {
        TreeImpl tree = new TreeImpl("1", "4301");
        NodeImpl first = new NodeImpl("a", "root", "conversation", null, "k", null);
        NodeImpl second = new NodeImpl("b", "root", "conversation", null, "k", null);
        // The root's parent id is the string "null", and both children name root as their parent.
        tree.build("1", Arrays.asList(new NodeImpl("root", "null", "root", null, "root", null), first, second), null, null);

        tree.removeNode(Collections.singletonList("a"));

        assertEquals(Collections.singletonList(second), tree.getChildNodeList("root"));
        // assertSame: the key must still lead to the very object that remains, so removing a by id
        // must not drop the entry that k shares with b.
        assertSame(second, tree.getLinkNode("k"));
    }
}
