/*
 * Receives broadcasts, keeps the delivering context in a field, then calls a hook whose body is
 * empty.
 */
package com.evmelin.dreye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DreReceiver extends BroadcastReceiver {
	private Context myContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		myContext = context;
		doSomeThing();
	}
	
	public void doSomeThing(){
		
	}
}
