/*
 * Checked exception whose fixed message states that the pulse count must lie between two and six.
 */
package com.soldador.app.view.progress.exception;

/**
 * 配置脉冲点的自定义异常类
 */

public class InvalidNumberOfPulseException extends Exception {

    @Override
    public String getMessage() {
        return "The number of pulse must be between 2 and 6";
    }
}
