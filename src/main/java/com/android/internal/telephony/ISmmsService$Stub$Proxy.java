package com.android.internal.telephony;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;

/**
 * Client-side proxy: each call writes the interface token and arguments, transacts synchronously,
 * then rethrows any remote exception before reading the result.
 */
class ISmmsService$Stub$Proxy
  implements ISmmsService
{
  private IBinder mRemote;
  
  ISmmsService$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.mRemote;
  }
  
  public boolean deleteConversionByPhoneNumber(String phoneNumber)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.android.internal.telephony.ISmmsService");
      data.writeString(phoneNumber);
      // Code 4 must equal TRANSACTION_deleteConversionByPhoneNumber in the stub; a mismatch
      // silently runs a different remote method.
      this.mRemote.transact(4, data, reply, 0);
      // The reply begins with the exception header, so this must precede reading the result.
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      // Parcels return to the pool even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }
  
  public boolean deleteSmmsById(String id)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.android.internal.telephony.ISmmsService");
      data.writeString(id);
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.android.internal.telephony.ISmmsService";
  }
  
  public String getSmmsAppVersion()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.android.internal.telephony.ISmmsService");
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      String version = reply.readString();
      return version;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public boolean getSmmsServiceState()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.android.internal.telephony.ISmmsService");
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public boolean revertSms(SmmsMessage message)
    throws RemoteException
  {
    // Starts true and only a reply of 0 gives false, so any nonzero int counts as success, as in
    // the other boolean calls.
    boolean result = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.android.internal.telephony.ISmmsService");
      // The 1/0 presence flag lets a null message cross the call; the stub reads the same flag
      // before unparceling.
      if (message != null)
      {
        data.writeInt(1);
        message.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(5, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value == 0) {
        result = false;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
