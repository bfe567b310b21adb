/*
 * Relays screen on and off broadcasts to a static list of ScreenListener objects. register creates
 * one shared instance on first use and registers it with a filter for both screen actions.
 * onReceive then calls screenOff or screenOn on each non-null listener, in the order it was added.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import unnamed.ScreenListener;

public class TAScreenReceiver extends BroadcastReceiver{

	/**
	 * Static and shared by all instances. A listener added twice is notified twice; removeListener
	 * drops one registration.
	 */
	private static ArrayList<ScreenListener> listeners = new ArrayList<ScreenListener>();
	
	private static BroadcastReceiver receiver;
	
	public static void addListener(ScreenListener listener){
		if(listeners == null){
			listeners = new ArrayList<ScreenListener>();
		}
		listeners.add(listener);
	}

	public static void removeListener(ScreenListener listener){
		if(listeners != null){
			listeners.remove(listener);
		}
	}
	
	/**
	 * Screen on and off actions reach only receivers registered from code, so the filter is built
	 * here. Repeated calls register the same object again.
	 */
	public static void register(Context context){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		
		if(receiver == null){
			receiver = new TAScreenReceiver();
		}
		
		context.registerReceiver(receiver, filter);
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Keeps the delivering instance, so a later register reuses it rather than creating
    	// another.
    	receiver  = this;
    	// Iterates the live list, so adding or removing a listener inside screenOn or screenOff
    	// throws ConcurrentModificationException.
    	for(ScreenListener listener : listeners){
    		if(listener != null){
    			if(intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)){
	    			listener.screenOff();
	    		}else if(intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)){
	    			listener.screenOn();
	    		}
    		}
    	}
    }
}
