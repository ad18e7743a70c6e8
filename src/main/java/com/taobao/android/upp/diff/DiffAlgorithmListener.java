package com.taobao.android.upp.diff;

/**
 * Told when a diff starts and when it ends.
 */
public interface DiffAlgorithmListener {

    void diffStart();

    void diffEnd();
}
