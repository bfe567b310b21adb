package com.torrovik.mobileguard.harass.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The network interception setting that the setup steps fill in and the cloud keeps: the mode (0
 * three time ranges, 1 one range), the ranges as "HH:mm-HH:mm", the night range and its switches,
 * whether the contacts go to the white list, and the reply tone.
 */
public class NetHeadSettingEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public int mode;
    public List<String> time;
    public boolean result;
    public boolean night_status;
    public String night_time;
    public boolean white_status;
    public boolean upDate;
    public int song;
}
