/*
 * Supplies the share-channel targets and extra action targets for a share panel.
 */
package com.taobao.android.interactive.shortvideo.share;

import java.util.List;

public interface IShareableTargetCreator {


    List<ShortVideoShareableTarget> createTargets();


    List<ShortVideoShareableTarget> createAdditions();
}
