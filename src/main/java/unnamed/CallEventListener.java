/*
 * Callback pair through which a call is reported with its number and a TelephonyManager call
 * state.
 */
package unnamed;

public abstract interface CallEventListener
{
 public abstract void onIncomingCall(String number, int state);

 public abstract void onOutgoingCall(String number, int state);
}
