package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.AnimatorSet;
import android.widget.ImageView;

/**
 * One logo piece: its image, the halo over it (the tap target), its show and halo animations and
 * where it stands (status: 0 new, 1 built, 2 playing, 3 shown, 4 hidden).
 */
public class DWLogoInfo {
    public ImageView logoImg;
    public ImageView maskImg;
    public AnimatorSet animatorSet;
    public AnimatorSet maskSet;
    public int status;
    public boolean hasCollected;
    public int index;
}
