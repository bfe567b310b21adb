package com.torrovik.mobileguard.module.privacyroom.guardview;

/**
 * Clears the drawn pattern; this leaves the display mode unchanged.
 */
final class PrivacyPicOpenActivity$2 implements Runnable {
  final PrivacyPicOpenActivity activity;

  PrivacyPicOpenActivity$2(PrivacyPicOpenActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    PrivacyPicOpenActivity.getPatternView(this.activity).clearPattern();
  }
}
