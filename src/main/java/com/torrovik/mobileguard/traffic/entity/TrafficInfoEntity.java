package com.torrovik.mobileguard.traffic.entity;

/**
 * One refresh of the mobile traffic count: the day it is filed under, the month's and the day's
 * use, and the day's received and sent bytes, at night and by network generation.
 */
public class TrafficInfoEntity {
    public final long startDate;
    public final long usedGprsForMonth;
    public final long usedGprsForDay;
    public final long usedGprsForRx;
    public final long usedGprsForTx;
    public final long usedNightRx;
    public final long usedNightTx;
    public final long usedGprsForRx2g;
    public final long usedGprsForTx2g;
    public final long usedGprsForRx3g;
    public final long usedGprsForTx3g;
    public final long usedGprsForRx4g;
    public final long usedGprsForTx4g;

    public TrafficInfoEntity(long startDate, long usedGprsForMonth, long usedGprsForDay, long usedGprsForRx,
            long usedGprsForTx, long usedNightRx, long usedNightTx, long usedGprsForRx2g, long usedGprsForTx2g,
            long usedGprsForRx3g, long usedGprsForTx3g, long usedGprsForRx4g, long usedGprsForTx4g) {
        this.startDate = startDate;
        this.usedGprsForMonth = usedGprsForMonth;
        this.usedGprsForDay = usedGprsForDay;
        this.usedGprsForRx = usedGprsForRx;
        this.usedGprsForTx = usedGprsForTx;
        this.usedNightRx = usedNightRx;
        this.usedNightTx = usedNightTx;
        this.usedGprsForRx2g = usedGprsForRx2g;
        this.usedGprsForTx2g = usedGprsForTx2g;
        this.usedGprsForRx3g = usedGprsForRx3g;
        this.usedGprsForTx3g = usedGprsForTx3g;
        this.usedGprsForRx4g = usedGprsForRx4g;
        this.usedGprsForTx4g = usedGprsForTx4g;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getUsedGprsForDay() {
        return usedGprsForDay;
    }

    public long getUsedGprsFotMonth() {
        return usedGprsForMonth;
    }
}
