/*
 * Builds ids as decimal strings from milliseconds since EPOCH shifted left 22 bits, WORKER from
 * bit 12 up, and a per-millisecond sequence in the low 12 bits. synchronized keeps lastTime and
 * sequence consistent across threads.
 */
package com.evvavio.util;

/**
 * 雪花算法id: 41位毫秒时间戳, 10位机器号, 12位序号
 */
public class SnowFlake {
    private static final long EPOCH = 1577836800000L;
    private static final long WORKER = 1;
    private static long lastTime = -1;
    private static long sequence;

    public static synchronized String getNextId() {
        long now = System.currentTimeMillis();
        if (now == lastTime) {
            // The mask wraps after 4096 ids in one millisecond. The loop then waits for a later
            // millisecond so that no id repeats.
            sequence = (sequence + 1) & 0xFFF;
            if (0 == sequence) {
                while (now <= lastTime) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        lastTime = now;
        return String.valueOf(((now - EPOCH) << 22) | (WORKER << 12) | sequence);
    }
}
