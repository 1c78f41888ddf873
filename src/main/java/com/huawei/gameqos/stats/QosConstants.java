/*
 * Shared limits: RTT bucket bounds in milliseconds (60, 160, 260, 400), lost-packet bucket bounds,
 * window-length multipliers per level and the cap on window level.
 */
package com.huawei.gameqos.stats;

public interface QosConstants {

    int SHORT_WINDOW_FACTOR=30;
    int MEDIUM_WINDOW_FACTOR=60;
    int LONG_WINDOW_FACTOR=120;

    double RTT_THRESHOLD_1_MS = 60;
    double RTT_THRESHOLD_2_MS = RTT_THRESHOLD_1_MS * 2 + 40;
    double RTT_THRESHOLD_3_MS = RTT_THRESHOLD_2_MS + 100;
    double RTT_THRESHOLD_4_MS = RTT_THRESHOLD_3_MS + 140;

    int LOSS_LEVEL_1 = 1;
    int LOSS_LEVEL_2 = 2;
    int LOSS_LEVEL_3 = 3;
    int LOSS_LEVEL_5 = 5;
    int LOSS_LEVEL_4 = 4;
    int DELAY_LEVEL_5 = 5;
    int MAX_WINDOW_INDEX = 4;
}
