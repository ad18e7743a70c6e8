package com.taobao.taolive.room.business.pk;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * A PK game's settings, parsed from PKGameModel.gameConfig: the score one tap or cart add is worth.
 */
public class PKGameConfig implements INetDataObject {
    public int score;
}
