package com.taobao.message.chat.facade;

import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.tree.facade.TreeOpFacade;

import io.reactivex.Observable;

/**
 * Builds the message-center category tree of an identifier.
 */
public class CategoryManager {

    private static final CategoryManager sInstance = new CategoryManager();

    public static CategoryManager getInstance() {
        return sInstance;
    }

    private CategoryManager() {
    }

    /**
     * Initialises the category tree (id {@link ModelCategory#TREE_ID}) of the identifier; the
     * observable emits whether it worked once subscribed.
     */
    public Observable<Boolean> initTree(String identifier) {
        return TreeOpFacade.identifier(identifier).initTree(ModelCategory.TREE_ID);
    }
}
