/*
 * Passes shutdown and boot-completed broadcasts on to a static list of BootListener objects.
 * register builds a filter for both actions and registers one shared receiver instance. Listeners
 * are added and removed through static methods. onReceive calls onShutdown or onBoot on each
 * non-null listener, in the order they were added.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import unnamed.BootListener;

public class TABootReceiver extends BroadcastReceiver{

	/**
	 * Static and shared by every instance. A listener added twice is called twice.
	 */
	private static ArrayList<BootListener> listeners = new ArrayList<BootListener>();
	
	private static BroadcastReceiver receiver;
	
	public static void addListener(BootListener listener){
		if(listeners == null){
			listeners = new ArrayList<BootListener>();
		}
		listeners.add(listener);
	}
	
	/**
	 * Each call registers the same shared receiver object again with the given context and a fresh
	 * filter.
	 */
	public static void register(Context context){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SHUTDOWN);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		
		if(receiver == null){
			receiver = new TABootReceiver();
		}
		
		context.registerReceiver(receiver, filter);
	}
	
	public static void removeListener(BootListener listener){
		if(listeners != null){
			listeners.remove(listener);
		}
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Keeps the instance the system delivered to, so a later register reuses it.
    	receiver  = this;
    	// The live list is iterated, so adding or removing a listener inside a callback throws
    	// ConcurrentModificationException. Actions are compared ignoring case.
    	for(BootListener listener : listeners){
    		if(listener != null){
    			if(intent.getAction().equalsIgnoreCase(Intent.ACTION_SHUTDOWN)){
	    			listener.onShutdown();
	    		}else if(intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)){
	    			listener.onBoot();
	    		}
    		}
		}
    }
}
