package com.soldador.app.view.progress.callback;

/**
 * 重新绘制View的回调接口
 */

public interface InvalidateListener {

    /**
     * 重新绘制
     */
    void reDraw();
}
