/*
 * Keeps one process-wide BarrageConfigPool in an enum singleton. set replaces the stored pool, get
 * returns it and may return null, and clear empties the pool before dropping it.
 */
package com.taobao.android.interactive.shortvideo.base.presentation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 弹幕配置持有信息，但是这里并不关注是否也许需要更新
 */
public class BarrageConfigHolder {

    /**
     * The single enum constant gives one instance, which the JVM creates when the enum class is
     * initialized.
     */
    private enum Holder {
        INS;

        private BarrageConfigPool barrageConfigPool;

        public void set(BarrageConfigPool barrageConfigPool) {
            this.barrageConfigPool = barrageConfigPool;
        }

        public BarrageConfigPool get() {
            return barrageConfigPool;
        }
    }

    private BarrageConfigHolder() {
    }

    public static void set(@NonNull BarrageConfigPool barrageConfigPool) {
        Holder.INS.set(barrageConfigPool);
    }

    /**
     * The pool is emptied before it is detached, so code still holding a reference to it sees no
     * configs.
     */
    public static void clear() {
        BarrageConfigPool barrageConfigPool = Holder.INS.get();
        if (barrageConfigPool != null) {
            barrageConfigPool.clear();
            Holder.INS.set(null);
        }
    }

    @Nullable
    public static BarrageConfigPool get() {
        return Holder.INS.get();
    }
}
