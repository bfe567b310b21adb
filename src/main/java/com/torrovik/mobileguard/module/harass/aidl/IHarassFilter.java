package com.torrovik.mobileguard.module.harass.aidl;

import android.os.IInterface;

/**
 * Binder interface whose calls IHarassFilter$Stub decodes from incoming transactions.
 */
public interface IHarassFilter extends IInterface {
	public boolean refresh();

	public boolean filterMessage(SmmsMessage message);
}
