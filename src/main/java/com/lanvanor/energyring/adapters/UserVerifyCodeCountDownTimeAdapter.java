/*
 * Configures the library's verify-code countdown as a global count with string resource ids for
 * the waiting, complete and not-started labels.
 */
package com.lanvanor.energyring.adapters;

import cn.ellafen.library.util.verifycountdown.ICountDownTimeAdapter;

import com.lanvanor.energyring.R;

public class UserVerifyCodeCountDownTimeAdapter implements ICountDownTimeAdapter<Integer> {

    @Override
    public boolean isGlobalCount() {
        return true;
    }

    @Override
    public Integer countDownRunningText() {
        return R.string.user_register_send_verify_code_waiting;
    }

    @Override
    public Integer countDownCompleteText() {
        return R.string.user_register_send_verify_code_complete;
    }

    @Override
    public Integer countDownNotStartText() {
        return R.string.user_register_send_verify_code_not_start;
    }

    @Override
    public long millisInFuture() {
        // 60_000 ms ticked at 1000 ms gives a 60-second countdown of 60 steps.
        return 60_000;
    }

    @Override
    public long countDownInterval() {
        return 1000;
    }
}
