/*
 * Names user actions to be counted. Each constant carries the lowercase string that identifies its
 * action. hit() posts the constant itself on the EventBus singleton, as the payload of an
 * EventMessage tagged "statistics". Callers only name a constant and call hit(); a receiver of
 * that message gets the enum value and can read its string through getType().
 */
package com.soldabex.safe.common.statistics;

import com.soldabex.safe.common.event.EventMode;

import unnamed.EventBus;
import unnamed.EventMessage;

/**
 * Declaration order fixes ordinal() and the order of values(); inserting or moving a constant
 * shifts those, while each getType() string stays as written.
 */
public enum StatisticsType {
    /**
     * Each argument is stored as type and returned by getType(); the Java name plays no part in
     * it, so renaming a constant leaves its string unchanged, while editing the string changes
     * what getType() reports.
     */
    MobileOptimize("mobile_optimize"),
    NetSafe("net_safe"),
    ReportSms("report_sms"),
    ReportCall("report_call"),
    CallSafe("call_safe"),
    HarassSetting("harass_setting"),
    TpSafe("tp_safe"),
    SmsIntercept("sms_intercept"),
    CallIntercept("call_intercept"),
    TpSafe_set("tp_safe_set"),
    FloatWindow("float_window"),
    CallReport("call_report"),
    CallEvidence("call_evidence"),
    log_all("log_all"),
    log_net("log_net"),
    log_traffic("log_traffic"),
    log_sms("log_sms"),
    log_call("log_call"),
    log_phone("log_phone"),
    SmsFraud("sms_prevent_swindle"),
    SmsSafe("sms_safe"),
    NetProtection("net_protection"),
    NetTraffic("net_prevent_steal_traffic"),
    // 安心网络
    HeartLogin("heart_login"),
    HeartAddFriend("heart_add_friend"),
    HeartReportSafe("heart_report_safe"),
    HeartProtectHistory("heart_protect_history"),
    ProtectHistoryMy("protect_history_my"),
    ProtectHistoryOther("protect_history_other"),
    ProtectHistorySetting("protect_history_setting"),
    CallHeartObject("call_heart_object"),
    GetHeartAddress("get_heart_address"),
    PlanHeartNet("plan_heart_net"),
    TopUpHeart("top_up_heart"),
    // 安心网络好友
    HeartDisconnect("heart_disconnect"),
    HeartSetHead("heart_set_head"),
    HeatSetAlias("heart_set_alias"),
    AddPlanNetTime("add_plan_net_time"),
    PlanNetTimeWork("plan_net_time_work"),
    PlanNetTimeEveryday("plan_net_time_everyday"),
    HeartConnectFriend("heart_connect_friend"),
    BuyTrafficMeal("buy_traffic_meal"),
    TrafficMealDetail("traffic_meal_detail"),
    MyOrder("my_order"),
    SoundOnOff("sound_on_off"),
    VibrateOnOff("vibrate_on_off"),
    MyInfo("my_info"),
    Feedback("feedback"),
    SoftShare("softshare"),
    SendFeedback("send_feedback"),
    SoftUpdate("soft_update"),
    About("about"),
    RecordWay("record_way"),
    RecordOnOff("record_on_off"),
    SetMyHead("set_my_head"),
    ClearRecorder("clear_recorder"),
    DecodeScore("decode_score"),
    //安全评分
    AddScoreSpamSms("add_score_spam_sms"),
    AddScoreSwindleCall("add_score_swindle_call"),
    AddScoreOptimize("add_score_optimize"),
    AddScoreTrafficException("add_score_traffic_e"),
    AddScoreNetSafe("add_score_net_safe"),
    //更新流量套餐详
    UpdateTrafficDetail("update_traffic_detail"),
    //消息中心
    MsgCenter("msg_center"),
    //联系人
    ContactsInfo("contacts_info"),
    ScanUrlQRcode("scan_url"),
    CheckurlEdit("check_url_edit"),
    HearConnect("heart_connect"),
    ToNetSafe("to_net_safe"),
    BackupContacts("backup_contacts"),
    ResumeContacts("resume_contacts"),
    LookSystemNews("look_system_news"),
    OneKeyCheck("one_key_check"),
    SafeAnalyse("safe_analyse"),
    TrafficManager("traffic_manager"),
    QuickReport("quick_report"),
    AppManager("app_manager"),
    AppLocker("app_locker"),
    SafeScan("safe_scan"),
    AppDetail("app_detail"),
    AppUninstall("app_uninstall"),
    AppReport("app_report"),
    AppPrivacy("app_privacy"),
    AppLike("app_like"),
    AppDislike("app_dislike"),
    AppGeneral("app_general"),
    ApkAll("app_all"),
    ApkInstall("apk_install"),
    ApkDelete("apk_delete"),
    MobileDown("mobile_down"),
    MsgCenterNews("msgcenter_news"),
    CallRecordAutoRecord("call_record_auto_record"),
    CallRecordOptSetting("call_record_opt_setting"),
    CallRecordItemClick("call_record_item_click"),
    CallRecordItemDelete("call_record_item_delete"),
    CallRecordNumberDelete("call_record_number_delete"),
    CallRecordNumberAdd("call_record_number_add"),
    VirusScan("virus_scan"),
    VirusMainCancel("virus_main_cancel"),
    VirusMainOneKeyClear("virus_main_one_key_clear"),
    VirusResultOneKeyClear("virus_result_one_key_clear"),
    VirusReport("virus_report"),
    VirusSetting("virus_setting"),
    VirusUpdateDB("virus_update_db"),
    VirusIgnore("virus_ignore"),
    VirusLog("virus_log"),
    VirusDeleteApp("virus_delete_app"),
    OptimizeCancel("optimize_cancel"),
    OptimizeClean("optimize_clean"),
    ReportQuicklyMain("report_quickly_main"),
    RqSmsReportAdd("rq_sms_report_add"),
    RqNumberMarkAdd("rq_number_mark_add"),
    RqSmsReportDone("rq_sms_report_done"),
    RqNumberMarkDone("rq_number_mark_done"),
    AppLockMain("app_lock_main"),
    AlTargetAdd("al_target_add"),
    AlTargetRemove("al_target_remove"),
    ALSecurityQAReset("al_security_qa_reset"),
    ALPasswordReset("al_password_reset"),
    ALPwdInputRetryTimesLimitSet("al_pwd_input_retry_times_limit_set"),
    ALPwdWrongWaitingTime("al_pwd_wrong_waiting_time"),
    ALSettings("al_settings"),
    ALLockApp("al_lock_app"),
    ALPwdGetBack("al_pwd_get_back"),
    TrafficChangePlan("traffic_change_plan"),
    TrafficVerify("traffic_verify"),
    TrafficDetail("traffic_detail"),
    TrafficSetting("traffic_setting"),
    TrafficSettingWifiCheck("traffic_setting_wifi_check"),
    TrafficSettingReminder("traffic_setting_traffic_reminder"),
    /**
     * The semicolon closes the constant list; new constants go before it, separated by commas.
     */
    TrafficReminderValueSetting("traffic_setting_reminder_value");

    /**
     * Set once by the constructor from the constant's argument; nothing in the enum reassigns it.
     */
    private String type;

    /**
     * Enum constructors are implicitly private, so the strings can only come from the constant
     * list above.
     */
    StatisticsType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored string unchanged; for example SmsFraud.getType() is
     * "sms_prevent_swindle", not the constant's name.
     */
    public final String getType() {
        return type;
    }

    /**
     * Each call posts a fresh EventMessage carrying the tag "statistics",
     * EventMode.BackgroundThread and a one-element array holding this constant, so two calls post
     * two messages. It returns nothing and does not wait for a receiver, so the caller learns
     * nothing about how the hit is handled.
     */
    public final void hit() {
        EventBus.getInstance().post(new EventMessage("statistics", EventMode.BackgroundThread, new Object[]{this}));
    }

}
