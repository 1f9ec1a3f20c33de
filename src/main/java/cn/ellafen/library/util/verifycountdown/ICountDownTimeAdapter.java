package cn.ellafen.library.util.verifycountdown;

/**
 * Texts and timing of a RemainTime countdown; Integer texts are string resource ids,
 * the running text is a format taking the remaining seconds.
 */
public interface ICountDownTimeAdapter<T> {
    boolean isGlobalCount();

    T countDownRunningText();

    T countDownCompleteText();

    T countDownNotStartText();

    long millisInFuture();

    long countDownInterval();
}
