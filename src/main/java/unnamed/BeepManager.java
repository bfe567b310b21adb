package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** A beep and a short vibration when the scanner has read a code. */
public final class BeepManager {
    private final Activity activity;
    private ToneGenerator tone;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    public synchronized void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
