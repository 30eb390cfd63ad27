/*
 * Keeps alias and tags only in local SharedPreferences, where the real SDK registers them with the
 * push service; onResume and onPause do nothing here.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * 替身(stand-in)：极光推送SDK的本地替身，推送服务本身无法在此获得。
 * 只有应用调用的成员：别名和标签保存在应用自己的SharedPreferences中，回调在主线程执行。
 */
public final class JPushInterface {

	/** 用户点开通知时推送服务发出的广播 */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** 通知附带的JSON数据 */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** 标签为空时的错误码 */
	public static final int ERROR_EMPTY_TAG = 6001;

	private static final String PREFS = "jpush_stub";

	private JPushInterface() {
	}

	/** 统计用，替身不做统计. */
	public static void onResume(final Context context) {
	}

	/** 统计用，替身不做统计. */
	public static void onPause(final Context context) {
	}

	/**
	 * 为应用设置别名和标签，结果在主线程回调：0为成功，有空标签时为ERROR_EMPTY_TAG.
	 * alias为null时不改别名，tags为null时不改标签.
	 */
	public static void setAliasAndTags(final Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		int code = 0;
		if (tags != null) {
			for (final String tag : tags) {
				if (tag == null || tag.trim().length() == 0) {
					code = ERROR_EMPTY_TAG;
				}
			}
		}
		if (code == 0) {
			final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
			if (alias != null) {
				editor.putString("alias", alias);
			}
			if (tags != null) {
				editor.putStringSet("tags", new HashSet<String>(tags));
			}
			editor.apply();
		}
		final int result = code;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(result, alias, tags);
				}
			});
		}
	}
}
