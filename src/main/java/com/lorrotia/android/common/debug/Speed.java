/*
 * Named stopwatches for startup, recognition and focus timing; each enum constant keeps its own
 * reset and checkpoint times, shared process-wide.
 */
package com.lorrotia.android.common.debug;

@SuppressWarnings("SameParameterValue")
public class Speed {
    private static final String TAG = Speed.class.getSimpleName();

    public enum Timer {
        STARTUP,
        RECOGNITION,
        FOCUS;

        private long m_start_time = System.currentTimeMillis();
        private long m_last_time = System.currentTimeMillis();
    }

    public static void reset(Timer timer_type) {
        timer_type.m_last_time = timer_type.m_start_time = System.currentTimeMillis();
        Dbg.d(TAG + timer_type.toString(), "Reset");
    }

    /**
     * Logs time since the previous check and since reset, and repeats the line as an error when
     * the step exceeds 500 ms: reset at 0, then checks at 200 and 900 give "200ms / 200ms", then
     * "700ms / 900ms" as an error.
     */
    public static void check(Timer timerType, String message) {
        long current_time = System.currentTimeMillis();
        String speed_msg = (message == null ? "" : message) + ", Elapsed: " +
                (current_time - timerType.m_last_time) + "ms / " +
                (current_time - timerType.m_start_time) + "ms";
        Dbg.d(TAG + timerType.toString(), speed_msg);

        if(current_time - timerType.m_last_time > 500) {
            Dbg.e(TAG + timerType.toString(), speed_msg);
        }

        timerType.m_last_time = current_time;
    }

}
