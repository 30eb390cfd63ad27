/*
 * Reacts only to the broadcast sent when a push notification is opened. It starts
 * TalsariaBrowserActivity with the notification's extra payload and a "from" marker, and ignores
 * every other action.
 */
package com.talsaria.travel.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的通知被用户点开时，打开对应的问题详情.
 */
public final class MsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			final Intent browserIntent = new Intent(context, TalsariaBrowserActivity.class);
			browserIntent.putExtra("from", "msgReceiver");
			browserIntent.putExtra(JPushInterface.EXTRA_EXTRA, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			// A receiver's context is not an activity, so starting an activity from it needs a new
			// task.
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
		}
	}
}
