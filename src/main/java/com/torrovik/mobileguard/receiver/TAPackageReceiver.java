/*
 * Dispatches package added and removed broadcasts to a static list of PackageListener objects,
 * passing the whole intent on. Each non-null listener is called in the order it was added, and
 * duplicates are called once per entry.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import unnamed.PackageListener;

public class TAPackageReceiver extends BroadcastReceiver{

	private static ArrayList<PackageListener> listeners = new ArrayList<PackageListener>();
	
	private static BroadcastReceiver receiver;
	
	public static void addListener(PackageListener listener){
		if(listeners == null){
			listeners = new ArrayList<PackageListener>();
		}
		listeners.add(listener);
	}

	public static void removeListener(PackageListener listener){
		if(listeners != null){
			listeners.remove(listener);
		}
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Keeps the delivering instance in the static field.
    	receiver  = this;
    	// Iterates the live list, so changing it from a callback throws
    	// ConcurrentModificationException. Any other action reaches no listener.
    	for(PackageListener listener : listeners){
    		if(listener != null){
    			if(intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)){
	    			listener.onPackageAdded(intent);
	    		}else if(intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)){
	    			listener.onPackageRemoved(intent);
	    		}
    		}
    		
    	}
    }
    
}
