package cn.jpush.android.api;

import java.util.Set;

/**
 * 替身(stand-in)：极光推送SDK设置别名和标签的回调.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
