/*
 * Single callback hook for a click on a DX cell.
 */
package com.taobao.taolive.room.ui.shop;

public interface ISwipeEvent {
    void onDxCellClick();
}
