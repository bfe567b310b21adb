package com.android.internal.telephony;

import android.os.IInterface;
import android.os.RemoteException;

import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;

/**
 * Binder interface for the SMS service; each call may throw RemoteException when the remote
 * process dies or the transaction fails.
 */
public abstract interface ISmmsService
  extends IInterface
{
  public abstract boolean deleteConversionByPhoneNumber(String phoneNumber)
    throws RemoteException;
  
  public abstract boolean deleteSmmsById(String id)
    throws RemoteException;
  
  public abstract String getSmmsAppVersion()
    throws RemoteException;
  
  public abstract boolean getSmmsServiceState()
    throws RemoteException;
  
  public abstract boolean revertSms(SmmsMessage message)
    throws RemoteException;
}
