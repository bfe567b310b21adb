package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;

/**
 * Server side: subclasses implement the methods, and onTransact decodes each call code and writes
 * the result back.
 */
public abstract class ISmmsService$Stub
  extends Binder
  implements ISmmsService
{
  private static final String DESCRIPTOR = "com.android.internal.telephony.ISmmsService";
  /**
   * These codes are the wire contract with the proxy; renumbering one breaks clients built against
   * the old numbers.
   */
  static final int TRANSACTION_deleteConversionByPhoneNumber = 4;
  static final int TRANSACTION_deleteSmmsById = 3;
  static final int TRANSACTION_getSmmsAppVersion = 2;
  static final int TRANSACTION_getSmmsServiceState = 1;
  static final int TRANSACTION_revertSms = 5;
  
  public ISmmsService$Stub()
  {
    // Registering this object lets queryLocalInterface find it, so same-process callers skip
    // parceling.
    attachInterface(this, "com.android.internal.telephony.ISmmsService");
  }
  
  public static ISmmsService asInterface(IBinder binder)
  {
    ISmmsService service;
    // A null binder yields null rather than a proxy.
    if (binder == null) {
      service = null;
    } else {
      IInterface localInterface = binder.queryLocalInterface("com.android.internal.telephony.ISmmsService");
      // Same process returns the local object directly; otherwise the binder is wrapped in a
      // proxy.
      if ((localInterface != null) && ((localInterface instanceof ISmmsService))) {
        service = (ISmmsService)localInterface;
      } else {
        service = new ISmmsService$Stub$Proxy(binder);
      }
    }
    return service;
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1:
    {
      // Rejects parcels whose token is not this descriptor instead of misreading their arguments.
      data.enforceInterface("com.android.internal.telephony.ISmmsService");
      boolean serviceState = getSmmsServiceState();
      // Written before the result because the proxy reads the exception header first.
      reply.writeNoException();
      reply.writeInt(serviceState ? 1 : 0);
      break;
    }
    case 2:
    {
      data.enforceInterface("com.android.internal.telephony.ISmmsService");
      String appVersion = getSmmsAppVersion();
      reply.writeNoException();
      reply.writeString(appVersion);
      break;
    }
    case 3:
    {
      data.enforceInterface("com.android.internal.telephony.ISmmsService");
      String id = data.readString();
      boolean deleted = deleteSmmsById(id);
      reply.writeNoException();
      reply.writeInt(deleted ? 1 : 0);
      break;
    }
    case 4:
    {
      data.enforceInterface("com.android.internal.telephony.ISmmsService");
      String phoneNumber = data.readString();
      boolean deleted = deleteConversionByPhoneNumber(phoneNumber);
      reply.writeNoException();
      reply.writeInt(deleted ? 1 : 0);
      break;
    }
    case 5:
    {
      data.enforceInterface("com.android.internal.telephony.ISmmsService");
      SmmsMessage message;
      // Mirrors the proxy's presence flag: 0 means a null message.
      if (data.readInt() != 0) {
        message = (SmmsMessage)SmmsMessage.CREATOR.createFromParcel(data);
      } else {
        message = null;
      }
      boolean reverted = revertSms(message);
      reply.writeNoException();
      reply.writeInt(reverted ? 1 : 0);
      break;
    }
    // IBinder.INTERFACE_TRANSACTION
    case 1598968902:
      // Answers the descriptor query without checking a token.
      reply.writeString("com.android.internal.telephony.ISmmsService");
      break;
    default:
      // Other codes fall through to Binder's default handling.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
