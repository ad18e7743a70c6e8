package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

/**
 * The side of the bubble its arrow sits on; the CENTER kinds keep the arrow in the middle of that
 * side. The values are those of the layout attribute.
 */
public enum WXBubbleArrowDirection {
    LEFT(0x00),
    RIGHT(0x01),
    TOP(0x02),
    BOTTOM(0x03),
    LEFT_CENTER(0x04),
    RIGHT_CENTER(0x05),
    TOP_CENTER(0x06),
    BOTTOM_CENTER(0x07);

    private final int value;

    WXBubbleArrowDirection(int value) {
        this.value = value;
    }

    /** The direction of the value; LEFT for an unknown one. */
    public static WXBubbleArrowDirection fromInt(int value) {
        for (WXBubbleArrowDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return LEFT;
    }

    public int getValue() {
        return value;
    }

    boolean isLeft() {
        return this == LEFT || this == LEFT_CENTER;
    }

    boolean isRight() {
        return this == RIGHT || this == RIGHT_CENTER;
    }

    boolean isTop() {
        return this == TOP || this == TOP_CENTER;
    }

    boolean isBottom() {
        return this == BOTTOM || this == BOTTOM_CENTER;
    }
}
