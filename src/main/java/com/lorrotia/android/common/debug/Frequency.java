/*
 * Times repeated start and stop intervals and logs, at info level, the latest interval and the
 * running mean in milliseconds; for intervals of 30 and 50 ms the mean is 40.
 */
package com.lorrotia.android.common.debug;

public class Frequency {
    private static final String TAG = Frequency.class.getSimpleName();

    private long m_last_time = System.currentTimeMillis();
    private long m_total_time = 0;
    private long m_attempts = 0;

    public synchronized void  start() {
        m_last_time = System.currentTimeMillis();
    }

    public synchronized void  stop(String message) {
        long current_time = System.currentTimeMillis();
        m_total_time += current_time - m_last_time;
        m_attempts ++;
        Dbg.i(TAG, message + ": last = " + (current_time-m_last_time) + ": mean = " + m_total_time/m_attempts);
    }


}
