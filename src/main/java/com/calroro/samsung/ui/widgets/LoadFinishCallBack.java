/*
 * Signals that a load has finished, with an optional payload object.
 */
package com.calroro.samsung.ui.widgets;

public interface LoadFinishCallBack {
    void loadFinish(Object o);
}
