/*
 * Defines a binder interface with five remote message operations, together with its Stub and Proxy
 * pair. A caller turns an IBinder into the interface with Stub.asInterface. Inside the same
 * process it gets the object itself; across processes it gets a Proxy, which writes an interface
 * token and the arguments into a Parcel, sends a numbered transaction and reads the reply. On the
 * service side, Stub.onTransact checks the token, unpacks the arguments and calls the abstract
 * method a subclass implements. It then writes a no-exception marker followed by the result. Both
 * sides must agree on the transaction codes and on booleans travelling as ints, where zero means
 * false.
 */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;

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

  public static abstract class Stub
    extends Binder
    implements ISmmsService
  {
    private static final String DESCRIPTOR = "com.android.internal.telephony.ISmmsService";
    /**
     * These codes must match the numbers Proxy passes to transact and the cases in onTransact;
     * changing one without the others routes calls to the wrong method.
     */
    static final int TRANSACTION_deleteConversionByPhoneNumber = 4;
    static final int TRANSACTION_deleteSmmsById = 3;
    static final int TRANSACTION_getSmmsAppVersion = 2;
    static final int TRANSACTION_getSmmsServiceState = 1;
    static final int TRANSACTION_revertSms = 5;
  
    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface in the same process
      // returns it and asInterface can skip the Proxy.
      attachInterface(this, "com.android.internal.telephony.ISmmsService");
    }
  
    /**
     * Returns null for a null binder. A local object implementing the interface is returned
     * directly; any other binder, such as one from another process, is wrapped in a new Proxy on
     * each call.
     */
    public static ISmmsService asInterface(IBinder binder)
    {
      ISmmsService service;
      if (binder == null) {
        service = null;
      } else {
        IInterface localInterface = binder.queryLocalInterface("com.android.internal.telephony.ISmmsService");
        if ((localInterface != null) && ((localInterface instanceof ISmmsService))) {
          service = (ISmmsService)localInterface;
        } else {
          service = new Proxy(binder);
        }
      }
      return service;
    }
  
    public IBinder asBinder()
    {
      return this;
    }
  
    /**
     * Returns true for the codes handled here; unknown codes fall through to Binder.onTransact,
     * whose result is returned as is.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      case 1:
      {
        // enforceInterface throws a SecurityException if the token the caller wrote differs from
        // the descriptor, so a parcel meant for another interface is rejected before any argument
        // is read.
        data.enforceInterface("com.android.internal.telephony.ISmmsService");
        boolean serviceState = getSmmsServiceState();
        reply.writeNoException();
        // Booleans travel as 1 or 0; the Proxy treats any non-zero int as true.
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
        // A leading int flags whether a message follows. A value of 0 means the caller passed
        // null, so revertSms receives null; a non-zero value means the object's fields come next
        // and are rebuilt by its CREATOR.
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
        // Replies with the descriptor so a remote caller can ask which interface this binder
        // implements.
        reply.writeString("com.android.internal.telephony.ISmmsService");
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    private static final class Proxy
      implements ISmmsService
    {
      /**
       * Every call is sent through this binder; asBinder hands it back so the proxy can be passed
       * on or compared.
       */
      private IBinder mRemote;
  
      Proxy(IBinder remote)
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
        // Both parcels come from the pool and are recycled in the finally block even when transact
        // or readException throws, so they are returned either way.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.internal.telephony.ISmmsService");
          data.writeString(phoneNumber);
          // Flags of 0 make the call synchronous: transact blocks until the service has filled the
          // reply.
          this.mRemote.transact(4, data, reply, 0);
          // Rethrows an exception the service wrote in place of the no-exception marker. This must
          // be read before the result, because the marker comes first in the reply.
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
          // The result may be null, since writeString on the service side carries a null string
          // through the parcel.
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
        // Starts as true and becomes false only when the reply int is 0, giving the same mapping
        // as the other methods: any non-zero value means true.
        boolean result = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.internal.telephony.ISmmsService");
          // Writes the presence flag that onTransact reads before deciding whether to unparcel a
          // message; the flag must come before the fields, matching the reader's order.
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
  }
}
