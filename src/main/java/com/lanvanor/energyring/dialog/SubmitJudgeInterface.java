/*
 * Contract for form checks: rules() yields an error code, and notice() gives its message.
 */
package com.lanvanor.energyring.dialog;

public interface SubmitJudgeInterface {
    /**
     * 通过自己设置的规则，进行判断，默认不报错是为-1
     */
    int rules();

    /**
     * 根据返回的规则，给题示语
     */
    String notice(int rules);
}
