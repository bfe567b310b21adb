package com.torrovik.mobileguard.module.privacyroom.guardview;

import android.content.Intent;
import android.widget.Toast;

import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.ChatActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyDetailActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyMsgActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyPhoneActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;

import java.util.List;

import unnamed.DataHelper;
import unnamed.NotificationHelper;
import unnamed.ProLockPrefs;

/**
 * Checks each finished pattern against the stored password. A match leads to the next screen; a
 * mismatch counts toward the lockout.
 */
final class PrivacyPicOpenActivity$3
  implements LockPatternView.OnPatternListener
{
  final PrivacyPicOpenActivity activity;

  PrivacyPicOpenActivity$3(PrivacyPicOpenActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPatternCellAdded(List<LockPatternView.Cell> pattern)
  {
  }

  @Override
  public final void onPatternCleared()
  {
    // Cancels a pending clear so it cannot wipe a pattern that is being drawn.
    PrivacyPicOpenActivity.getPatternView(this.activity).removeCallbacks(this.activity.clearPatternRunnable);
  }

  @Override
  public final void onPatternDetected(List<LockPatternView.Cell> pattern)
  {
	  if (pattern != null)
	      {
	          if (PrivacyPicOpenActivity.matchesPassword(this.activity.password, PrivacyPicOpenActivity.patternToString(pattern)))
	          {
	              PrivacyPicOpenActivity.getPatternView(this.activity).setDisplayMode(LockPatternView.DisplayMode.Correct);
	              // The watchdog (1) is checked before the app-lock screen (0). Only when neither
	              // matches is the user routed by the privacy-space notification flag.
	              if (PrivacyPicOpenActivity.checkModule(this.activity, 1))
	              {
	                  PrivacyPicOpenActivity.unlockAndFinish(this.activity);
	              }
	              else if (PrivacyPicOpenActivity.checkModule(this.activity, 0))
	              {
	                  Intent intent = new Intent(this.activity, ProgramLockedAppActivity.class);
	                  this.activity.startActivity(intent);
	                  this.activity.finish();
	              }
	              else if ("call".equals(this.activity.notifyFlag))
	              {
	                  // Call notice with one contact opens that contact's details; with several it
	                  // opens the call list. If the first contact's number is empty or null, the
	                  // screen stays open.
	                  if (NotificationHelper.unreadCallList.size() > 0)
	                  {
	                      this.activity.phoneNumber = NotificationHelper.unreadCallList.get(0).getPhoneNumber();
	                      if ((NotificationHelper.unreadCallList.size() == 1) && (!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null))
	                      {
	                          Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyDetailActivity.class);
	                          intent.putExtra("number", this.activity.phoneNumber);
	                          this.activity.startActivity(intent);
	                          this.activity.finish();
	                      }
	                      else if ((NotificationHelper.unreadCallList.size() > 1) && (!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null))
	                      {
	                          Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyPhoneActivity.class);
	                          intent.putExtra("callNotifiCome", true);
	                          this.activity.startActivity(intent);
	                          this.activity.finish();
	                      }
	                  }
	              }
	              else if ("sms".equals(this.activity.notifyFlag))
	              {
	                  // SMS notice opens the first contact's chat when the message and contact
	                  // counts are equal, and the message list when there are more messages.
	                  // Otherwise the screen stays open.
	                  int newSmsList = NotificationHelper.smsList.size();
	                  int newSmsContacts = NotificationHelper.unreadSmsList.size();
	                  if (newSmsContacts > 0)
	                  {
	                      this.activity.phoneNumber = NotificationHelper.unreadSmsList.get(0).getPhoneNumber();
	                      if ((!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null) && (newSmsList == newSmsContacts))
	                      {
	                          Intent intent = new Intent(this.activity.getApplicationContext(), ChatActivity.class);
	                          intent.putExtra("number", this.activity.phoneNumber);
	                          this.activity.startActivity(intent);
	                          this.activity.finish();
	                      }
	                      else if ((newSmsList > newSmsContacts) && (!"".equals(this.activity.phoneNumber)) && (this.activity.phoneNumber != null))
	                      {
	                          Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyMsgActivity.class);
	                          intent.putExtra("smsNotifiCome", true);
	                          this.activity.startActivity(intent);
	                          this.activity.finish();
	                      }
	                  }
	              }
	              else
	            	  {
		                  Intent intent = new Intent(this.activity.getApplicationContext(), PrivacyMainActivity.class);
		                  this.activity.startActivity(intent);
		                  this.activity.finish();
	            	  }
	          }else {
	        	  PrivacyPicOpenActivity.getPatternView(this.activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
		      // Patterns under four cells only show a toast and do not count as a wrong attempt.
		      if (pattern.size() >= 4)
		      {
		          this.activity.wrongAttempts = (1 + this.activity.wrongAttempts);
		          int unlockChances;
		        if (PrivacyPicOpenActivity.checkModule(this.activity, 2)){
		        	unlockChances = ProLockPrefs.getUnlockMaxTimes() - this.activity.wrongAttempts;
		        }else{
		        	unlockChances = DataHelper.getUnlockMaxTimes() - this.activity.wrongAttempts;
		        }
		              // A negative count (already past the limit) leaves the tip unchanged. For
		              // example, with a limit of 5, the third wrong pattern shows 2 tries left.
		              if (unlockChances >= 0)
		              if (unlockChances == 0)
		              {
		                  if (PrivacyPicOpenActivity.checkModule(this.activity, 2))
		                      PrivacyPicOpenActivity.getTipText(this.activity).setText("您已" + this.activity.wrongAttempts + "次输错密码，请" + ProLockPrefs.getNextUnlockWaitingTime() + "秒后再试");
		                  else
		                      PrivacyPicOpenActivity.getTipText(this.activity).setText("您已" + this.activity.wrongAttempts + "次输错密码，请" + DataHelper.getNextUnlockWaitingTime() + "秒后再试");
		              }
		              else
		              {
		                  PrivacyPicOpenActivity.getTipText(this.activity).setText("密码错误，" + "还可以再输入" + unlockChances + "次");
		                  // -65536 is opaque red (0xFFFF0000).
		                  PrivacyPicOpenActivity.getTipText(this.activity).setTextColor(-65536);
		              }
		      }
		        else
		      {
		          Toast.makeText(this.activity.getApplicationContext(), "输入长度不够，请重试", Toast.LENGTH_LONG).show();
		      }
		      // The lockout starts one second later, so the wrong pattern stays visible first.
		      // Otherwise the pattern is just cleared after one second.
		      if (PrivacyPicOpenActivity.isLockedOut(this.activity))
		      {
		          this.activity.handler.removeCallbacks(this.activity.lockoutRunnable);
		          this.activity.handler.postDelayed(this.activity.lockoutRunnable, 1000L);
		          return;
		      }
		      PrivacyPicOpenActivity.getPatternView(this.activity).postDelayed(this.activity.clearPatternRunnable, 1000L);
		      return;
	        
	        }
	      }

  }

  @Override
  public final void onPatternStart()
  {
    // A new pattern cancels a pending clear so the strokes being drawn are not erased.
    PrivacyPicOpenActivity.getPatternView(this.activity).removeCallbacks(this.activity.clearPatternRunnable);
  }
}
