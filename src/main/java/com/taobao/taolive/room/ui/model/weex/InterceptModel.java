package com.taobao.taolive.room.ui.model.weex;

import java.util.List;

/**
 * A click handed to the dynamic page: the scene ("name#part#event") and the actions to run.
 */
public class InterceptModel {
    public String sceneId;
    public List<Action> actions;
}
