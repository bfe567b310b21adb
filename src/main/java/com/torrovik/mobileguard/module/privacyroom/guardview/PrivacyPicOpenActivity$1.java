package com.torrovik.mobileguard.module.privacyroom.guardview;

import unnamed.DataHelper;
import unnamed.ProLockPrefs;

/**
 * Locks the pattern view and starts the countdown timer.
 */
final class PrivacyPicOpenActivity$1 implements Runnable {
  final PrivacyPicOpenActivity activity;

  PrivacyPicOpenActivity$1(PrivacyPicOpenActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.getPatternView(this.activity).clearPattern();
    com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.getPatternView(this.activity).setEnabled(false);
    // Zero means a fresh lockout after too many wrong tries, so the configured waiting time is
    // loaded. Any other value was restored in onCreate and is kept.
    if (this.activity.remainingSeconds == 0)
      if (com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.checkModule(this.activity, 2))
        com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.setRemainingSeconds(this.activity, ProLockPrefs.getNextUnlockWaitingTime());
      else
        com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.setRemainingSeconds(this.activity, DataHelper.getNextUnlockWaitingTime());
    com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity.setCountingDown(this.activity, true);
    // The extra millisecond keeps the first tick on the full second count. For example, 30 s gives
    // 30001 ms, and 30001 / 1000 = 30.
    long l = 1000 * this.activity.remainingSeconds;
    this.activity.countDownTimer = new PrivacyPicOpenActivity$1$1(this, l + 1L).start();
  }
}
