/*
 * Non-cancelable dialog that shows a progress bar, a percentage and downloaded/total MB. refresh
 * may run on a background thread: it computes display strings into fields and sends a message to
 * handler, which applies them to the views on the thread that created the dialog. The dialog must
 * be shown first so onCreate sets dFormat and the views. Callers then call refresh(total, 0), then
 * refresh(count, 1) repeatedly, and finally setFinish.
 */
package com.talsaria.travel.browser.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaria.travel.browser.R;

import java.text.DecimalFormat;

/**
 * 包含下载进度条的dialog
 */
public class DownloadProgressDialog extends Dialog{

	private Context ctx;
	private String msg;

	private int fileTotalSize;
	private int downLoadFileSize;
	private String downloadPercent = "";
	private String downLoadedMB = "";
	private String totalMBSize = "";
	/**
	 * Bytes per MB, used to turn byte counts into the "x.xM" labels.
	 */
	private static final int MB = 1024*1024;//定义MB的计算常量
	public static int K = 1024;//定义K常量，方便计算
	public DecimalFormat dFormat;
	
	public ProgressBar pb;
	public TextView tvDownloadedPercent;
	public TextView tvDownedSize;
	
	public DownloadProgressDialog(Context context, String msg) {
		this(context, "正在下载", msg);
	}
	
	public DownloadProgressDialog(Context context) {
		this(context, "");
	}

	public DownloadProgressDialog(Context context, String title, String msg) {
		super(context);
		ctx = context;
		// The back key cannot close the dialog while a download runs.
		setCancelable(false);
		setTitle(title);
		this.msg = msg;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download_progress);
		// Gives one decimal place; for example, 1572864 bytes shows as "1.5M".
		dFormat = (DecimalFormat)DecimalFormat.getInstance();
	    dFormat.applyPattern("#0.0");		
		TextView msgView = findViewById(R.id.progress_dialog_msg);
		if(!StringUtils.isEmpty(msg)){
			msgView.setText(msg);
		}
		pb = findViewById(R.id.down_pb);
		tvDownloadedPercent = findViewById(R.id.leftText);
		tvDownedSize = findViewById(R.id.rightText);
	}

	/**
	 * 刷新下载的进度百分比
	 */
	public void refresh(int downloadSize, int flag){
		// Flag 1 example: with a total of 2097152, downloadSize 524288 gives "25.0" percent and
		// "0.5M". Flag 0 stores the total instead.
		if(flag == 1){//下载
			//存放当前文件长度
			downLoadFileSize = downloadSize;
			//存放下载百分比
			downloadPercent = dFormat.format(downloadSize*100.0/fileTotalSize);
			//存放已下载文件的M文件大小
			downLoadedMB = dFormat.format(downloadSize*1.0/MB)+"M";
		}else if(flag == 0){
			//存放总文件长度
			this.fileTotalSize = downloadSize;
			//存放总文件M大小
			totalMBSize = dFormat.format(fileTotalSize*1.0/MB)+"M";
		}
		//发送消息给handler进行处理
		Message msg = new Message();
		// what carries the flag so the handler picks the matching case.
		msg.what = flag;
		handler.sendMessage(msg);		
	}
	
	public void setFinish(){
		// Fills the bar to its maximum.
		pb.setProgress(fileTotalSize);		
	}
	
	/**
	 * 更新进度条的信息
	 */
	private Handler handler =new Handler(){
		 public void handleMessage(Message msg) {
			 if (!Thread.currentThread().isInterrupted()) {
				 switch (msg.what) {
				 	// Case 0 has no break, so after setting the maximum it also refreshes the bar
				 	// and labels; before any flag-1 call these show the initial empty strings, for
				 	// example "%" and "/2.0M".
				 	case 0:/* 获取文件总长度时 */
				 		pb.setMax(fileTotalSize);
				 	case 1:/* 当前正在下载时 */
	                	//刷新进度条
	                	pb.setProgress(downLoadFileSize);
	                	//刷新已经下载文件的百分比
	                	tvDownloadedPercent.setText(downloadPercent+"%");
	                	//刷新已经下载文件的MB大小
	                	tvDownedSize.setText(downLoadedMB+"/"+totalMBSize);
	                	break;			 		
				 	// Reached when refresh is called with flag 2; it changes no fields, dismisses
				 	// this dialog and shows a completion alert.
				 	case 2:/* 当结束时 */
	                	//结束当前的dialog
	                	DownloadProgressDialog.this.dismiss();
	                	//显示下载完成对话框
	                	new AlertDialog.Builder(ctx).setTitle("提示信息").setMessage("下载完成！")
	                	.setNegativeButton("确定", new OnClickListener(){
	                		public void onClick(DialogInterface dialog, int which) {
	                		}
	                	}).show();					 		
	                	break;
					case -1:/* 出现错误的时候 */
						// Reads the "error" string from the message's data bundle for the toast.
						String error = msg.getData().getString("error");
		        		//提示出现错误对话框
		        		Toast.makeText(ctx, error,Toast.LENGTH_LONG).show();					 		
	                	break;				 		
				 }
			 }
			 super.handleMessage(msg);
		}
	};
}
