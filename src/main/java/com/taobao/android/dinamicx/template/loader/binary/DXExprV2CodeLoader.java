/*
 * Copies one span of expression bytecode out of a reader. Callers set the start position and
 * length first, then loadFromBuffer seeks there and reads that many bytes into exprBytes, which
 * getExprBytes returns.
 */
package com.taobao.android.dinamicx.template.loader.binary;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.log.DXLog;

/**
 * 表达式代码V2结构
 */
public class DXExprV2CodeLoader {
    /**
     * When this holds an IpChange, every method sends its name, signature and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;

    // 表达式代码在chunk中的起始位置
    private int startPos;
    // 表达式代码字节长度
    private int length;
    // 实际表达式字节码
    public byte[] exprBytes;
    private static final String TAG = "DXExprScriptCodeLoader";

    public void setStartPos(int startPos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStartPos.(I)V", new Object[]{this, new Integer(startPos)});
        } else {
            this.startPos = startPos;
        }
    }

    public void setLength(int length) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLength.(I)V", new Object[]{this, new Integer(length)});
        } else {
            this.length = length;
        }
    }

    public boolean loadFromBuffer(DXCodeReader reader, DXRuntimeContext context) {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("loadFromBuffer.(Lcom/taobao/android/dinamicx/template/loader/binary/DXCodeReader;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Z", new Object[]{this, reader, context})).booleanValue();
        }
        // A negative length cannot size an array, so it is logged and rejected. A length of zero
        // yields an empty array and true.
        if (this.length < 0) {
            DXLog.e("读取新表达式相关逻辑失败");
            return false;
        }
        this.exprBytes = new byte[this.length];
        // Without an earlier setStartPos call this seeks to 0.
        reader.seek(this.startPos);
        while (i < this.length) {
            this.exprBytes[i] = reader.readByte();
            i++;
        }
        return true;
    }

    /**
     * Stays null until loadFromBuffer succeeds.
     */
    public byte[] getExprBytes() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (byte[]) ipChange.ipc$dispatch("getExprBytes.()[B", new Object[]{this}) : this.exprBytes;
    }
}
