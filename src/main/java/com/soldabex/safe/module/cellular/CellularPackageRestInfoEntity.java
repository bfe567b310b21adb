/*
 * Holds the result of a mobile data quota query and derives display values from it. Once total,
 * used, usedDailyHistory and detailList are filled in, calcRest computes the remaining amount, the
 * days left in the current month, a daily allowance and how many days the remainder lasts. It then
 * tags, sorts and labels the detail entries so that they display as groups. The class is
 * Serializable, so instances can be written with Java serialization.
 */
package com.soldabex.safe.module.cellular;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DateUtils;

/**
 * 流量余量信息
 */
public class CellularPackageRestInfoEntity implements Serializable {
    /** 异常表示码 */
    public int queryCode;

    /** 异常信息表示 */
    public String msg;

    /** 查询手机号 */
    public String phone;

    /** 查询时间  */
    public long queryDate;

    /** 总流量    */
    public long total;

    /** 已使用    */
    public long used;

    /** 剩余  = total -used */
    public long rest;

    /** 剩余天数 当月  */
    public int restDaysThisMonth;

    /** 日均可使用  = rest / restDaysThisMonth */
    public long dailyAfford;

    /** 历史日均使用量 */
    public long usedDailyHistory;

    /** 按历史日均使用量计算的可使用天数 */
    public int affordDays;

    /**
     * Starts as an empty list. calcRest overwrites each entry's typeTag and additionInfo.
     */
    public List<CellularPackageDetailEntity> detailList = new ArrayList<>();

    private static final String RETENTION_ONE = "结转";
    private static final String RETENTION_TWO = "转结";
    private static final String YEAR = "年";

    public CellularPackageRestInfoEntity() {
    }

    /**
     * Builds an error result that carries only the code and the message.
     */
    public CellularPackageRestInfoEntity(int queryCode, String msg) {
        this.queryCode = queryCode;
        this.msg = msg;
    }

    /**
     * 计算：剩余量、当月剩余天数、日均可用量,重新计算detailList中的各项标识
     */
    public void calcRest() {
        long now = System.currentTimeMillis();
        // Clamped to 0 when used is greater than or equal to total.
        rest = total > used ? (total - used) : 0;

        // Today is counted: in a 31-day month this gives 31 on the 1st and 1 on the 31st.
        restDaysThisMonth = DateUtils.getDaysOfMonth(now) - DateUtils.getDay(now) + 1;

        // For example, rest 3000 with 10 days left gives 300. When only today is left, the whole
        // rest is today's allowance.
        dailyAfford = restDaysThisMonth > 1 ? rest / restDaysThisMonth : rest;
        // Uses integer division, for example rest 3000 with 200 per day gives 15 days. Without
        // usage history it falls back to the days left in the month.
        if (usedDailyHistory > 0)
            affordDays = (int) (rest / usedDailyHistory);
        else
            affordDays = restDaysThisMonth;

        if (detailList != null && detailList.size() > 0) {

            for (CellularPackageDetailEntity entity : detailList) {
                // additionInfo must be non-null here. Entries mentioning carry-over ("结转" or "转结")
                // get tag 0, entries mentioning a year ("年") get tag 2 and all others get tag 1.
                if (entity.additionInfo.contains(RETENTION_ONE) || entity.additionInfo.contains(RETENTION_TWO)) {
                    entity.typeTag = 0;
                } else if (entity.additionInfo.contains(YEAR)) {
                    entity.typeTag = 2;
                } else {
                    entity.typeTag = 1;
                }
            }

            // A CellularPackageDetailEntity instance serves as the comparator. The grouping pass
            // below relies on entries with equal tags ending up adjacent.
            Collections.sort(detailList, new CellularPackageDetailEntity());
            // 排序后遍历：上一个tag与当前的tag不同就设置分组标题，tag相同additionInfo设置为null
            int preTag = -1;
            // The first entry of each tag run gets a group title, and the rest of the run get
            // null, so only group heads carry a header. For example, tags [0,0,1] become "上月转结",
            // null, "本月套餐".
            for (CellularPackageDetailEntity entity : detailList) {
                if (entity.typeTag != preTag) {
                    preTag = entity.typeTag;
                    if (preTag == 0)
                        entity.additionInfo = "上月转结";
                    else if (preTag == 1)
                        entity.additionInfo = "本月套餐";
                    else
                        entity.additionInfo = "其他";
                } else {
                    entity.additionInfo = null;
                }
            }
        }
    }
}
