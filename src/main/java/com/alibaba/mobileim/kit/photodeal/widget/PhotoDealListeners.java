package com.alibaba.mobileim.kit.photodeal.widget;

import android.graphics.RectF;

import java.util.List;

/**
 * How the picture editor's parts talk to each other: the colour and mosaic pickers, the text entry,
 * the text stickers, the crop frame and the picture itself.
 */
public final class PhotoDealListeners {

    private PhotoDealListeners() {
    }

    /** One text on the picture, at a point of the view it is placed in. */
    public static class TextSticker {
        public String text;
        public int color;
        public float x;
        public float y;
        public float textSize;
    }

    public interface ColorPickListener {
        void onColorPick(int color);
    }

    public interface MasicSizePickListener {
        void onMasicSizePick(int size);
    }

    /** Asks for the text of a new sticker. */
    public interface BeginAddTextListener {
        void onBeginAddText(String text, int color);
    }

    /** Gets the typed text of a new sticker. */
    public interface StopAddTextListener {
        void onStopAddText(String text, int color);
    }

    /** The picture, told of the stickers to draw in. */
    public interface TextsControlListener {
        void onTextsCommit(List<TextSticker> stickers);
    }

    /** The picture's area on screen, where stickers may go. */
    public interface CurrentRotateRectQuery {
        RectF getRealCurrentRotateRectF();
    }

    /** Told when a text step is taken back. */
    public interface BackTextActionListener {
        void onBackText();
    }

    /** Told of the picture's new area on screen after a crop. */
    public interface CropActionListener {
        void onCrop(RectF displayRect);
    }

    /** The texts placed but not yet drawn in, which the output must include. */
    public interface TextActionCacheQuery {
        List<TextSticker> getTextCache();
    }
}
