/*
 * Callback a caller implements to receive the ExitResult when the game is exited.
 */
package com.valvavo.lx_library.common.listener;

import com.valvavo.lx_library.model.result.ExitResult;

public interface ExitCallback {
    /**
     * 退出游戏回调
     * @param exitResult 退出游戏所需参数
     */
    void onExitResult(ExitResult exitResult);
}
