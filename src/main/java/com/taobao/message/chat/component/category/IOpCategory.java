package com.taobao.message.chat.component.category;

import com.taobao.message.chat.component.category.model.CategoryModel;

import java.util.List;

/**
 * What the user can do with an entry of the message-center list.
 */
public interface IOpCategory {

    void remove(String identifier, CategoryModel model);

    void setRead(String identifier, List<CategoryModel> models);

    void setRead(String identifier, CategoryModel model);

    void pin(String identifier, CategoryModel model, boolean isPin);

    void remind(String identifier, CategoryModel model, int remind);
}
