/*
 * Shows a short toast of the one_shot_received string on the context that delivers the broadcast,
 * and does nothing else with the intent.
 */
package com.evmelin.dreye.el.makesentence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Receives the alarm that the marked-question list schedules and shows its tip.
 */
public class OneShotAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, R.string.one_shot_received, Toast.LENGTH_SHORT).show();
	}
}
