package com.taobao.message.tree.facade;

import static org.junit.Assert.assertEquals;

import com.taobao.message.tree.core.model.NodeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The list behind a conversation section: newest node first, and a node that changes moves instead of doubling. */
@RunWith(RobolectricTestRunner.class)
public class NodeDataProviderTest {

    @Test
    public void nodesAreListedNewestFirstAndAnUpdateMovesTheNode() {
        NodeDataProvider<NodeDataProvider.INeedContentNode> provider = new NodeDataProvider<>("4101");
        provider.setInitData(Arrays.asList(node("a", 100L), node("b", 300L), node("c", 200L)));
        assertEquals(Arrays.asList("b", "c", "a"), ids(provider));

        // a new message in "a" makes it the newest: it moves to the top, still once
        provider.updateData(Collections.singletonList(node("a", 400L)));
        assertEquals(Arrays.asList("a", "b", "c"), ids(provider));
    }

    private static NodeDataProvider.INeedContentNode node(String id, long lastTime) {
        NodeImpl node = new NodeImpl(id, "1", "conversation", null, id, null);
        Map<String, Object> computed = new HashMap<>();
        computed.put("var.lastTime", lastTime);
        node.setComputedData(computed);
        return () -> node;
    }

    private static List<String> ids(NodeDataProvider<NodeDataProvider.INeedContentNode> provider) {
        List<String> ids = new ArrayList<>();
        for (NodeDataProvider.INeedContentNode item : provider.getListData()) {
            ids.add(item.getContentNode().getNodeId());
        }
        return ids;
    }
}
