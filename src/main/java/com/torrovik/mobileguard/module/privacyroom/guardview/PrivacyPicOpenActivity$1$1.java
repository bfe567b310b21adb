package com.torrovik.mobileguard.module.privacyroom.guardview;

import android.graphics.Color;
import android.os.CountDownTimer;

import unnamed.DataHelper;
import unnamed.LogUtil;
import unnamed.ProLockPrefs;
import unnamed.ProLockState;
import unnamed.TextConstants;

/**
 * Lockout countdown that ticks once a second. Each tick stores the seconds left, so a reopened
 * screen can resume the lockout.
 */
class PrivacyPicOpenActivity$1$1 extends CountDownTimer
{
  final PrivacyPicOpenActivity$1 lockoutRunnable;

  PrivacyPicOpenActivity$1$1(PrivacyPicOpenActivity$1 lockoutRunnable, long millisInFuture)
  {
    super(millisInFuture, 1000L);
    this.lockoutRunnable = lockoutRunnable;
    // Stores this timer's identity string for the current lock module.
    if (PrivacyPicOpenActivity.checkModule(this.lockoutRunnable.activity, 2))
    {
      ProLockState.password = toString();
    }
    else
    {
      TextConstants.placeholder = toString();
    }
  }

  @Override
  public final void onFinish()
  {
    // -1 is opaque white. Input is re-enabled and the attempt count reset, so the user gets the
    // full number of tries again.
    PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setTextColor(-1);
    PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setText("请绘制解锁图案以解锁");
    PrivacyPicOpenActivity.getPatternView(this.lockoutRunnable.activity).setEnabled(true);
    PrivacyPicOpenActivity.resetWrongAttempts(this.lockoutRunnable.activity);
    PrivacyPicOpenActivity.setRemainingSeconds(this.lockoutRunnable.activity, 0);
    cancel();
  }

  @Override
  public final void onTick(long millisUntilFinished)
  {
    if (this.lockoutRunnable.activity.countingDown)
    {
      PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setTextColor(Color.RED);
      // Seconds left are taken as whole seconds minus one. For example, a timer of 30001 ms first
      // ticks at about 30001, so 30 - 1 = 29, and 30 is stored and shown after adding 1 back.
      PrivacyPicOpenActivity.setRemainingSeconds(this.lockoutRunnable.activity, (int)(millisUntilFinished / 1000L) - 1);
      // Drops below zero only during the last partial second. Nothing is then stored or shown.
      if (this.lockoutRunnable.activity.remainingSeconds >= 0)
        if (PrivacyPicOpenActivity.checkModule(this.lockoutRunnable.activity, 2))
        {
          ProLockPrefs.setWrongPasswordCountdown(1 + this.lockoutRunnable.activity.remainingSeconds, toString());
          LogUtil.debug("zhangsan", ""+ProLockPrefs.getWrongPasswordCountdown() + "----picSecondsRemaining:" + this.lockoutRunnable.activity.remainingSeconds);
          PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setText(ProLockPrefs.getWrongPasswordCountdown()+ " 秒后重试");
        }
        else
        {
          DataHelper.setWrongPasswordCountdown(1 + this.lockoutRunnable.activity.remainingSeconds, toString());
          PrivacyPicOpenActivity.getTipText(this.lockoutRunnable.activity).setText( DataHelper.getWrongPasswordCountdown() +" 秒后重试");
        }
    }
  }
}
