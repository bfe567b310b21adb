package unnamed;

/**
 * SMS监听接口
 * 
 */
public abstract interface SmsListener
{
 /** SMS新消息广播 */
 public abstract void onSms(SmsItem smsItem, boolean fromDatabase);
}
