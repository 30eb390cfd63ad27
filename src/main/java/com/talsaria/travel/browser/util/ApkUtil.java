/*
 * Reads this app's own version info, builds intents that install, uninstall or launch packages,
 * checks whether a package is installed, and downloads an APK to external storage before handing
 * it to the installer. downloadNewApk runs an AsyncTask. onPreExecute shows a
 * DownloadProgressDialog on the UI thread. doInBackground passes that dialog to
 * execDownloadNewVersionApk, which streams the HTTP body to a file and reports byte counts to it.
 * onPostExecute installs the file when a path came back; otherwise it shows a toast and finishes
 * the activity. An empty path string is the only failure signal passed between these steps.
 */
package com.talsaria.travel.browser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class ApkUtil {

	protected static final String TAG = ApkUtil.class.getSimpleName();

	private ApkUtil(){

	}
	
	/**
	 * 获取应用程序的版本号
	 * @param ctx应用上下文
	 * @return 应用版本号
	 */
	public static int getVerCode(Context ctx) {
		// Stays -1 when package info could not be read.
		int verCode = -1;
		PackageInfo packInfo = getPackageInfo(ctx);
		if (packInfo != null) {
			verCode = packInfo.versionCode;
		}
		return verCode;
	}

	/**
	 * 获取应用程序的版本名称
	 * @param ctx应用上下文
	 * @return 应用版本名称
	 */
	public static String getVerName(Context ctx) {
		// Fallback text returned when package info is unavailable.
		String verName = "版本未知~";
		PackageInfo packInfo = getPackageInfo(ctx);
		if (packInfo != null) {
			verName = packInfo.versionName;
		}
		return verName;
	}	
	
	/**
	 * 安装APK
	 * @param ctx 应用上下文
	 * @param file 安装包
	 */
	public static void installApkByIntent(Context ctx, File file) {
		Intent intent = new Intent();
		// ctx may be a non-Activity Context, and starting an activity from one requires the
		// new-task flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// This MIME type routes the file URI to the system package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}	
	
	/**
	 * 判断应用程序是否已经安装
	 * 
	 * @param ctx 应用上下文
	 * @param packageName 应用包的完整名称
	 * @return 如果已经安装返回true反之false
	 */
	public static boolean appIsIntalled(Context ctx, String packageName) {
		// Linear scan that stops at the first exact name match; a null packageName never matches
		// because equals(null) is false.
		List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
		boolean hasInstalled = false;
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo != null && packageInfo.packageName.equals(packageName)) {
				hasInstalled = true;
				break;
			}
		}
		return hasInstalled;
	}

	/**
	 * 卸载应用程序
	 * 
	 * @param ctx 应用上下文
	 * @param packName 包完整名称
	 */
	public static void unInstallApk(Context ctx, String packName) {
		// The "package:" URI tells ACTION_DELETE which package to remove.
		Uri packageURI = Uri.parse("package:" + packName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(uninstallIntent);
	}	 
	
	/**
	 * 启动应用程序
	 * 
	 * @param ctx 应用上下文
	 * @param packageName 应用包的完整名称
	 */
	public static void startApp(Context ctx, String packageName) {
	   // Null when the package has no launchable activity or is not installed, in which case
	   // nothing is started.
	   Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
	   if (intent != null) {
	      ctx.startActivity(intent);
	   } 
	}
	
	/**
	 * 获取应用包信息
	 * 
	 * @param ctx 应用上下文
	 * @return 应用包
	 */
	private static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo packInfo = null;
		try {
			// Looks up this app's own package; any exception yields null, so getVerCode and
			// getVerName fall back to their defaults.
			packInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return packInfo;
	}
	
	/**
	 * 下载apk文件
	 * @param ctx
	 * @param downloadUrl
	 * @param newApkName
	 * @param downloadPromptMsg
	 */
	public static void downloadNewApk(final Activity ctx, final String downloadUrl, final String newApkName, final String downloadPromptMsg){
		new AsyncTask<Void, Void, String>(){
			
			private DownloadProgressDialog dp;
			
			@Override
			protected void onPreExecute(){
				// Created on the UI thread before the background work starts, so dp is already set
				// when doInBackground passes it to the download.
				dp = new DownloadProgressDialog(ctx, downloadPromptMsg);
				dp.show();
			}
		
			@Override
			protected String doInBackground(Void... params) {
				// Any exception from the download leaves this empty, which onPostExecute treats as
				// failure.
				String s = "";
				try{
					s = execDownloadNewVersionApk(downloadUrl, newApkName, dp);
				}catch(Exception ex){
					
				}
				return s;
			}
			
			@Override
			protected void onPostExecute(String apkFilePath){
				if(dp != null){
					dp.setFinish();
					dp.dismiss();
				}
				// An empty path means the URL was empty, the status was not 200, or the download
				// threw; the hosting activity is finished in that case.
				if(!StringUtils.isEmpty(apkFilePath)){
					installApkByIntent(ctx, new File(apkFilePath));
				}else{
					Toast.makeText(ctx, "升级文件下载失败", Toast.LENGTH_LONG).show();	
					ctx.finish();
				}
			}
		}.execute();			
	}
	
	/**
	 * 执行下载apk文件
	 * 
	 * @param downloadUrl
	 * @param newApkName
	 * @param downloadProgress
	 * @return
	 */
	private static String execDownloadNewVersionApk(String downloadUrl, String newApkName, DownloadProgressDialog downloadProgress){
		
		// Stays empty unless a 200 response body was written to disk; the caller relies on this.
		String downloadedFileFullPath = "";
		
		if(!StringUtils.isEmpty(downloadUrl)){
			
			HttpClient client = HttpClientUtil.getHttpClientInstance();
			HttpGet get = new HttpGet(downloadUrl);
			
			InputStream is = null;
			HttpResponse response;
			FileOutputStream fos = null;
			try {
				response = client.execute(get);
				HttpEntity entity = response.getEntity();
				if (entity != null) { 
					is = entity.getContent();
					long length = entity.getContentLength();
				    // The dialog takes the length as an int, so larger lengths are rejected; the
				    // exception is caught below and yields an empty path.
				    if (length > Integer.MAX_VALUE) { 
				      throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");  
				    }  
				    // Flag 0 gives the dialog its total size before any bytes are counted.
				    downloadProgress.refresh((int)length, 0);
			        // Only a 200 response creates and writes the file; any other status returns an
			        // empty path without touching storage.
			        if (is != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
			        	// Written at the root of external storage under the given name, replacing
			        	// any file already there.
			        	File file = new File(Environment.getExternalStorageDirectory(), newApkName);
			        	downloadedFileFullPath = file.getPath();
				        fos =new FileOutputStream(file); 
				        // Reads 2 KB at a time and reports the running total with flag 1; for
				        // example, after three full reads the dialog receives 6144.
				        byte[] buf = new byte[2*1024]; 
				        int byteReadCount = 0; 
				        int len; 
				        while ((len = is.read(buf)) != -1) { 
				          byteReadCount+=len; 
				          fos.write(buf, 0, len);
				          downloadProgress.refresh(byteReadCount,1);	
				        } 
				        fos.flush();
			        }
				}			
			} catch (Exception ex) {
				ex.printStackTrace();
				// 下载未完成，不返回不完整的文件
				downloadedFileFullPath = "";
			}finally{
				
				// Closes the output before the input; close failures are ignored because the
				// result is already decided.
				try {
					if(fos != null){
						fos.close();
					}
					if(is != null){
						is.close();
					}
				} catch (IOException e) { 
					
				}  				
			}
		}
		return downloadedFileFullPath;
	}	
}
