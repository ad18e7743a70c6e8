/*
 * Holds four integer buffer settings, two levels plus a maximum buffered time and a maximum
 * buffered byte count, in a @Keep bean with hook-aware getters and setters.
 */
package com.taobao.message.launcher.upload.taopai;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class PlayerBufferSetting {
    public transient static volatile IpChange $ipChange;

    /**
     * All four fields default to 0 and take any int, negatives included; no setter checks a range
     * or relates maxLevel to currentLevel.
     */
    private int maxLevel;
    private int currentLevel;
    /**
     * No unit is applied or converted here; the number is stored exactly as given.
     */
    private int avdataBufferedMaxTime;
    private int avdataBufferedMaxBytes;

    public PlayerBufferSetting() {
    }

    public void setMaxLevel(int maxLevel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The int is boxed into an Integer for the Object array, matching the (I)V descriptor
            // of one int parameter and a void return.
            ipChange.ipc$dispatch("setMaxLevel.(I)V", new Object[]{this, new Integer(maxLevel)});
        } else {
            this.maxLevel = maxLevel;
        }
    }

    public int getMaxLevel() {
        IpChange ipChange = $ipChange;
        // The hook result is read as a Number, so a Long 7L would come back as 7; a value past the
        // int range would be truncated by intValue().
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getMaxLevel.()I", new Object[]{this})).intValue() : this.maxLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurrentLevel.(I)V", new Object[]{this, new Integer(currentLevel)});
        } else {
            this.currentLevel = currentLevel;
        }
    }

    public int getCurrentLevel() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getCurrentLevel.()I", new Object[]{this})).intValue() : this.currentLevel;
    }

    public void setAvdataBufferedMaxTime(int avdataBufferedMaxTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAvdataBufferedMaxTime.(I)V", new Object[]{this, new Integer(avdataBufferedMaxTime)});
        } else {
            this.avdataBufferedMaxTime = avdataBufferedMaxTime;
        }
    }

    public int getAvdataBufferedMaxTime() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getAvdataBufferedMaxTime.()I", new Object[]{this})).intValue() : this.avdataBufferedMaxTime;
    }

    public void setAvdataBufferedMaxBytes(int avdataBufferedMaxBytes) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAvdataBufferedMaxBytes.(I)V", new Object[]{this, new Integer(avdataBufferedMaxBytes)});
        } else {
            // Setting this does not touch the other three fields.
            this.avdataBufferedMaxBytes = avdataBufferedMaxBytes;
        }
    }

    public int getAvdataBufferedMaxBytes() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getAvdataBufferedMaxBytes.()I", new Object[]{this})).intValue() : this.avdataBufferedMaxBytes;
    }
}
