/*
 * Receiver that restarts FlashService with a plain intent carrying no action when the reload
 * broadcast arrives, and ignores every other action.
 */
package com.torrovik.mobileguard.toolkit.flashRing.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReloadFlashService extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.bird.service.reload")) {  
            Intent service = new Intent(context,FlashService.class);  
            context.startService(service);
        } 
	}
}
