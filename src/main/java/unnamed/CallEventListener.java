package unnamed;

/**
 * Receives call changes as a number and a TelephonyManager CALL_STATE_* value.
 */
public abstract interface CallEventListener
{
 public abstract void onIncomingCall(String paramString, int paramInt);

 public abstract void onOutgoingCall(String paramString, int paramInt);
}
