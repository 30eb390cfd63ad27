/*
 * Shows the start screen while a background task fetches the server's version and then reports an
 * error, offers an upgrade or opens the browser activity. A tick timer and the check task share
 * the lock, counter and isTimeover. The task waits on the lock until the ticks run out, so the
 * splash stays up for a minimum time. Results return as messages to the handler, which runs on the
 * main thread. The check runs again on every onStart, so coming back from the Wi-Fi settings
 * retries it.
 */
package com.talsaria.travel.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talsaria.travel.browser.util.ApkUtil;
import com.talsaria.travel.browser.util.DialogUtils;
import com.talsaria.travel.browser.util.NetworkUtil;
import com.talsaria.travel.browser.util.NumberUtils;
import com.talsaria.travel.communication.CommunicationBusiness;
import com.talsaria.travel.entity.VersionBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动画面
 */
public final class SplashActivity extends Activity {

	/**
	 * Number of ticks to count down. With a 100 ms delay and a 1000 ms period, ticks at 100, 1100
	 * and 2100 ms take it from 3 to 0, so the minimum stay is about 2.1 s.
	 */
	private static final int PAGE_STAY_SECOND = 3;

	Timer	timer;
	private boolean	isTimeover;
	Dialog	upgradeDialog;

	/**
	 * Message codes sent from CheckVersionTask to the handler.
	 */
	final int CLIENT_ERROR = 0;
	final int UPGRADE = 1;
	final int START_SUCCESS = 2;

	/**
	 * Monitor guarding counter and isTimeover; the tick task notifies it and CheckVersionTask
	 * waits on it.
	 */
	Object lock = SplashActivity.class;
	private int		counter = PAGE_STAY_SECOND;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.start);
	}

	@Override
	protected void onStart() {
		super.onStart();

		this.checkVersion();
	}

	@Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    
	/**
	 * 检查版本
	 */
	private void checkVersion() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			DialogUtils.buildDialogWithOnClickCallBack(this, "", "网络异常，请检查网络设置", "设置", "退出",
					new OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int position) {
							dialog.dismiss();
							SplashActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						}
					}, new OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int position) {
							dialog.dismiss();
							SplashActivity.this.finish();
						}
					});
		} else {
			// Reset before scheduling so a repeated onStart counts down from the full value
			// instead of reusing a finished state.
			this.isTimeover = false;
			this.counter = PAGE_STAY_SECOND;
			this.timer = new Timer();
			this.timer.schedule(new TimerTask() {

				@Override
				public void run() {
					synchronized (SplashActivity.this.lock) {
						SplashActivity.this.counter--;
						if (SplashActivity.this.counter <= 0) {
							SplashActivity.this.isTimeover = true;
							SplashActivity.this.lock.notify();
						}
					}
				}
			}, 100, 1000);

			// The version check starts at once on its own timer thread, in parallel with the
			// countdown.
			new Timer().schedule(new CheckVersionTask(), 0);
		}
	}

	/**
	 * 显示Toast.
	 * 
	 * @param msg
	 */
	private void showToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG /* duration */).show();
	}

	/**
	 * 启动主界面.
	 */
	private void gotoMainUI() {
		final Intent intent = new Intent(this, TalsariaBrowserActivity.class);
		this.startActivity(intent);

		this.finish();
	}

	/** 处理消息. */
	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(final Message msg) {
									switch (msg.what) {
									// The activity closes two seconds after the toast, so the
									// message can still be read.
									case CLIENT_ERROR:
										SplashActivity.this.showToast("服务器网络异常或响应超时,请重试!");
										SplashActivity.this.handler
												.postDelayed(new Runnable() {
													@Override
													public void run() {
														SplashActivity.this.finish();
													}
												}, 2000);
										break;
									case UPGRADE:
										final VersionBean versionBean = (VersionBean) msg.obj;
										// The dialog is built once and reused; it cannot be
										// cancelled and has only the update button.
										if (SplashActivity.this.upgradeDialog == null) {
											final StringBuilder sb = new StringBuilder();
											sb.append("发现新版本的安装程序,当前版本是")
													.append(ApkUtil.getVerName(SplashActivity.this))
													.append(",新版本是")
													.append(versionBean.getNewVersionName())
													.append("\n更新内容如下：\n")
													.append(versionBean.getUpdateContent());
											SplashActivity.this.upgradeDialog = new AlertDialog.Builder(
													SplashActivity.this)
													.setTitle("软件更新")
													.setMessage(sb.toString())
													.setPositiveButton("更新",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		final DialogInterface dialog,
																		final int which) {
																	dialog.dismiss();
																	ApkUtil.downloadNewApk(
																			SplashActivity.this,
																			versionBean.getNewApkDownloadUrl(),
																			versionBean.getNewApkName(),
																			"正在下载旅游问答新版本安装程序...");
																}
															}).setCancelable(false).create();
										}
										SplashActivity.this.upgradeDialog.show();
										break;
									case START_SUCCESS:
										SplashActivity.this.gotoMainUI();
										break;
									}
								}
							};

	@Override
	public void onStop() {
		super.onStop();
		// Stopping cancels the countdown; checkVersion creates a new timer on the next onStart.
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private final class CheckVersionTask extends TimerTask {
		@Override
		public void run() {
			final int curVersionCode = ApkUtil.getVerCode(SplashActivity.this);

			final VersionBean serverVb = CommunicationBusiness.checkVersion();

			// A null reply is treated as an error. A higher server version code shows the upgrade
			// dialog only when external storage is mounted. Otherwise the task blocks until the
			// countdown ends and then opens the main screen.
			if (serverVb == null) {
				SplashActivity.this.handler.sendEmptyMessage(CLIENT_ERROR);
			} else if (NumberUtils.toInt(serverVb.getNewVersionCode()) > curVersionCode
					&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				SplashActivity.this.handler.sendMessage(SplashActivity.this.handler
						.obtainMessage(UPGRADE, serverVb));
			} else {
				synchronized (SplashActivity.this.lock) {
					// The loop guards against waking before isTimeover is set; an interruption is
					// only logged and the wait resumes.
					while (!SplashActivity.this.isTimeover) {
						try {
							SplashActivity.this.lock.wait();
						} catch (final InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				SplashActivity.this.handler.sendMessage(SplashActivity.this.handler
						.obtainMessage(START_SUCCESS));
			}
		}
	}
}
