/*
 * Handles blocked incoming calls and the ringer around them, using one shared instance built from
 * the application context. saveBlockedCall builds a record for the number, hangs up through
 * CallEnder, stores the record, and posts list and unread-count events before notifying
 * CallFilter's listener. muteRinger saves the ringer mode, vibrate setting and ring volume into
 * fields, then forces normal mode at full ring volume and loops the default ringtone. A message
 * with what 15 sent to restoreHandler writes the saved values back, so muteRinger has to run first
 * for the restore to use real values. isInSilentPeriod and hasSpecialChars are static checks, on
 * the night window from HarassSettings and on a string.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class CallInterceptor extends NumberMatcher {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static CallInterceptor instance;
    private HarassSettings settings;
    /**
     * Public static switch read by saveBlockedCall: when true, a special number is logged as a
     * one-ring call rather than as a hidden number.
     */
    public static boolean oneRingEnabled = false;

    /**
     * Saved by muteRinger and written back by restoreHandler. Until muteRinger runs it holds 0,
     * which is AudioManager.RINGER_MODE_SILENT, so a restore sent earlier would silence the
     * ringer.
     */
    int savedRingerMode;
    int savedVibrateSetting;
    int savedVibrateWhenRinging;
    /**
     * Ring volume saved by muteRinger. restoreHandler sets it back and then overwrites it with the
     * level the stream reports after the set.
     */
    int savedVolume = 1;
    /**
     * True from muteRinger until restoreHandler finishes message 15.
     */
    boolean silenced = false;
    AudioManager audioManager;
    MediaPlayer player;

    // Message 15 restores the ringer mode and ring volume saved in muteRinger()
    Handler restoreHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 15:
                    try {
                        if (audioManager == null) {
                            LogUtil.error("Harass", "mAudioManger对象为空！");
                        }
                        LogUtil.info("Harass", "还原的振铃模式：" + savedRingerMode);
                        // Runs even when audioManager is null, right after logging that; the
                        // resulting exception is caught below and silenced is still cleared.
                        audioManager.setRingerMode(savedRingerMode);
                        // VIBRATE_WHEN_RINGING is restored on API 15 and up, matching the two
                        // branches muteRinger uses to save it; older devices get the ringer
                        // vibrate setting back instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            Settings.System.putInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, savedVibrateWhenRinging);
                        } else {
                            //noinspection deprecation
                            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, savedVibrateSetting);
                        }
                        LogUtil.info("Harass", "还原的铃声音量：" + savedVolume);
                        // Volume is written back only when the saved mode was not silent: first a
                        // one-step lower shown in the UI, then an absolute set to the saved level.
                        // The field is then re-read from the stream.
                        if (savedRingerMode != AudioManager.RINGER_MODE_SILENT) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                            LogUtil.info("Harass", "重置后的铃声音量：" + savedVolume);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after the try, so a failed restore still ends the silenced state.
                    silenced = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the application context rather than the caller's. The MediaPlayer is created once here
     * and reused by muteRinger.
     */
    private CallInterceptor(Context context) {
        this.mContext = context.getApplicationContext();
        this.audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        settings = HarassSettings.getInstance(context);
        player = new MediaPlayer();

    }

    /**
     * Not synchronized: the first caller's context builds the instance, and contexts passed later
     * are ignored.
     */
    public static CallInterceptor getInstance(Context context) {
        if (instance == null)
            instance = new CallInterceptor(context);

        return instance;
    }

    /**
     * Records a blocked call for phoneNumber and hangs it up, returning whether CallEnder.endCall
     * succeeded. The record is stored and the events are posted whether or not the hang-up worked.
     */
    public boolean saveBlockedCall(String phoneNumber, FilterReason reason) {
        boolean result;
        CallSpamEntity info = new CallSpamEntity();

        // For special numbers the given reason is replaced: Call_OneRing when oneRingEnabled is
        // set, otherwise Call_HidenNumber. The display name set here is overwritten below by the
        // contact or spam-list name.
        if (PhoneNumberHelper.isSpecialNumber(phoneNumber)) {
            if (oneRingEnabled) {
                reason = FilterReason.Call_OneRing;
                info.setDisplayName(reason.label);
            } else {
                reason = FilterReason.Call_HidenNumber;
                info.setDisplayName(reason.label);
            }
        }

        info.setPhoneNumber(phoneNumber);
        info.setBlockReason(reason);
        info.setDateTime(System.currentTimeMillis());
        info.setReadState(ReadState.UnRead);
        // A contact name wins; when the number has none, SpamListManager supplies the display
        // name.
        if(TextUtils.isEmpty(ContactsManager.getInstance(mContext).getContactName(phoneNumber))) {
            info.setDisplayName(SpamListManager.getDisplayName(mContext, phoneNumber));
        }else{
            info.setDisplayName(ContactsManager.getInstance(mContext).getContactName(phoneNumber));
        }

        result = CallEnder.endCall(mContext);
        CallSpamDao.getInstance(mContext).save(info);

        Event event = new Event("harass_call_list_update");
        EventBus.getInstance().post(event);

        // Counts unread records across every stored blocked call, including the one just saved as
        // UnRead; with three older unread records the count is 4.
        int count = 0;
        List<CallSpamEntity> list = CallSpamDao.getInstance(mContext).findAll();
        for (CallSpamEntity infoItem : list) {
            count = infoItem.getReadState() == ReadState.UnRead ? ++count : count;
        }

        event = new Event("main_notify_for_app");
        // The unread call count goes in the fifth slot, while SmsInterceptor puts its unread SMS
        // count in the fourth slot of the same event.
        event.data = new Object[]{"harass_call_list_update", "", "", 0, count, ""};
        EventBus.getInstance().post(event);

        // When a listener is set, it gets the saved record last, after storage and both events.
        if (CallFilter.eventListener != null) {
            LogUtil.debug("Harass", "删除通话记录！！！");
            CallFilter.eventListener.onCallSpam(info);

        }
            return result;
    }

    /**
     * Saves the current ringer mode, vibrate setting and ring volume, then turns
     * vibrate-when-ringing on and sets normal mode at the ring stream's maximum volume. It then
     * loops the default ringtone, and restoreHandler message 15 puts the audio settings back. When
     * audioManager is null it returns early with nothing saved.
     */
    public void muteRinger() {
        if (audioManager == null) {
            LogUtil.error("Harass", "mAudioManger对象为空！");
            return;
        }
        silenced = true;
        savedRingerMode = audioManager.getRingerMode();
        // API 16 and up and exactly API 15 both save and then set VIBRATE_WHEN_RINGING to 1, with
        // the saved value defaulting to 1 when the setting is absent. Older versions use the
        // ringer vibrate setting instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            savedVibrateWhenRinging = Settings.System.getInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            savedVibrateWhenRinging = Settings.System.getInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
        } else
            //noinspection deprecation
        {
            savedVibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
            //noinspection deprecation
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
        }

        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        LogUtil.info("Harass", "初始的铃声音量：" + savedVolume);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

        audioManager.setStreamVolume(AudioManager.STREAM_RING,max_volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
        LogUtil.info("Harass", "设置的铃声音量：" + audioManager.getStreamVolume(AudioManager.STREAM_RING));

        // The player is reset before each use so a later call can set a new data source. Only
        // IOException is caught, so other exceptions from setDataSource, prepare or start
        // propagate.
        try {
            if(player == null)
                player = new MediaPlayer();
            player.reset();
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            player.setDataSource(mContext, notification);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when source contains any of the ten characters ! @ * # $ % ^ & ( ), and false
     * for null.
     */
    public final static boolean hasSpecialChars(String source) {
        boolean result = false;
        if (source != null) {
            result = source.contains("!") || source.contains("@") ||
                    source.contains("*") || source.contains("#") ||
                    source.contains("$") || source.contains("%") ||
                    source.contains("^") || source.contains("&") ||
                    source.contains("(") || source.contains(")");
        }
        return result;
    }

    /**
     * Tells whether now falls inside the night window. The window start and stop are "HH:mm"
     * strings from HarassSettings, and the stop time may be on the next day.
     */
    public static boolean isInSilentPeriod() {
        // Works in milliseconds: m becomes the window length, the start is today's date at the
        // start time, and the end is start plus m.
        boolean result = false;
        long siltentStart = 0;
        long silentEnd = 0;
        long current = System.currentTimeMillis();
        Date now = new Date();

        // Both settings need a colon between hours and minutes. Without one, indexing element 1
        // throws, and non-digits throw NumberFormatException; neither is caught here.
        String start = HarassSettings.getCallNightStart();
        String stop = HarassSettings.getCallNightStop();
        String[] str_start = start.split(":");
        String[] str_stop = stop.split(":");

        int h1 = Integer.parseInt(str_start[0]);
        int m1 = Integer.parseInt(str_start[1]);
        int h2 = Integer.parseInt(str_stop[0]);
        int m2 = Integer.parseInt(str_stop[1]);

        int h, m;
        // Example: start 22:30, stop 07:00 takes the h1 > h2 branch, giving h = 24 + 7 - 22 = 9
        // and m = 0 - 30 = -30. That yields 9 * 60 - 30 = 510 minutes, or 30,600,000 ms. The
        // longest window, just under 24 hours, still fits in an int.
        if (h1 < h2) {
            h = h2 - h1;
            m = m2 - m1;
            m = h * 60 + m;
            m = m * 60 * 1000;
        } else if (h1 > h2) {
            h = 24 + h2 - h1;
            m = m2 - m1;
            m = h * 60 + m;
            m = m * 60 * 1000;
        } else if (h1 == h2) {
            if (m1 < m2) {
                m = (m2 - m1);
                m = m * 60 * 1000;
            } else if (m1 > m2) {
                m = (m1 - m2);
                m = m * 60 * 1000;
                m = 24 * 60 * 60 * 1000 - m;
            } else {
                m = 0;
            }
        } else {
            m = 0;
        }

        // Builds today's start time by keeping the yyyyMMdd prefix of now, appending the start
        // time with its colon removed, and parsing the result. If parsing fails, both bounds stay
        // 0 and the method returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String dateStr = sdf.format(now);
        dateStr = dateStr.substring(0, 8) + start.replace(":", "");
        Date date;
        try {
            date = sdf.parse(dateStr);
            siltentStart = date.getTime();
            silentEnd = siltentStart + m;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //  时间判断
        if (current < siltentStart) {
            // Before today's start, now can only lie in the tail of a window that began yesterday,
            // so the end is moved back one day. With 22:30 to 07:00, at 06:00 the bound is today
            // at 07:00 and the result is true.
            if (current <= silentEnd - 24 * 60 * 60 * 1000)
                result = true;
        } else {
            // From today's start on, now must be earlier than start plus the window length.
            if (current < silentEnd)
                result = true;
        }
        return result;
    }
}
