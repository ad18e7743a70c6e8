package com.taobao.message.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.chat.facade.CategoryManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The message SDK's account start starts the account's conversation tree, built from the config that ships with the app. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTreeTest {

    @Test
    public void theCategoryTreeThatTheImServiceAsksForHoldsItsNodes() {
        MessageSdkSetup.start(4201L);
        // as the IM service does once the SDK has started the account (UNWMsg.initDataSDK)
        String identifier = TaoIdentifierProvider.getIdentifier();
        assertTrue(CategoryManager.getInstance().initTree(identifier).blockingFirst());

        List<ContentNode> nodes = TreeOpFacade.identifier(identifier).listAll(ModelCategory.TREE_ID).blockingFirst();
        assertEquals(1, nodes.size());
        assertEquals("root", nodes.get(0).getNodeId());
    }
}
