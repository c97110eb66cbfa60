/*
 * Checks the server for a newer app build and, if the user agrees, downloads and installs it.
 * checkUpdate sends an UpdateRequest whose reply arrives in onSuccess. A higher version code posts
 * UPDATE_VERSION to the handler, which shows a confirm dialog; accepting opens a progress dialog
 * and starts DownloadThread. The thread writes the APK to the external Download folder, posting
 * DOWNLOAD progress and then DOWNLOAD_FINISH. installApk then checks package name and signature
 * before launching the installer. Most paths that end without an install call the listener's
 * appDontRequireUpdate, so checkUpdate must be given a non-null listener first.
 */
package com.priravio.transport.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.priravio.transport.R;
import com.priravio.transport.data.VersionInfo;
import com.priravio.transport.net.AsyncHttpUtil;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.UpdateRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class AppUpdateManager implements AsyncHttpUtil.IHttpListener {

	/**
	 * Called when the app may go on without installing an update. It can fire on the main thread
	 * or on DownloadThread.
	 */
	public interface AppUpdateManagerListener {
		public void appDontRequireUpdate();
	}

	private AppUpdateManagerListener updateManagerListener;
	
	/* 下载中 */
	private static final int DOWNLOAD = 11;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 12;
	/* 发现新版本 */
	private static final int UPDATE_VERSION = 10;
	/* 下载保存路径 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	private Context mContext;
	// 更新进度条
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private String mSaveName;
	private AsyncHttpUtil mHttp;
	private PackageInfo packageInfo;

	private VersionInfo verInfo;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this manager. That thread must have a Looper; DownloadThread relies on it to update
	 * the progress bar and start installation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VERSION:
				VersionInfo verInfo = (VersionInfo) msg.obj;
				if (verInfo != null && packageInfo != null) {
					showNoticeDialog("当前版本：" + packageInfo.versionName
							+ "， 最新版本：" + AppUpdateManager.this.verInfo.versionName
							+ ", 是否升级?");
				}
				break;
			case DOWNLOAD:
				// 设置进度条
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reads the installed package info once. A lookup failure leaves packageInfo null, which makes
	 * onSuccess treat every reply as no update.
	 */
	public AppUpdateManager(Context context) {
		mContext = context;
		mHttp = new AsyncHttpUtil();
		packageInfo = getAppVersionInfo();
	}

	/**
	 * Stores the listener first because the result paths call it. Replies come back through this
	 * object's IHttpListener methods with UPDATE_CHECK_REQUEST as the id.
	 */
	public void checkUpdate(AppUpdateManagerListener listener) {
		updateManagerListener = listener;
		UpdateRequest mActionRequest = new UpdateRequest(mContext);
		mActionRequest.setRequestId(IRequest.UPDATE_CHECK_REQUEST);
		mHttp.get(mActionRequest, AppUpdateManager.this);
		
	}
	
	@Override
	public void onStart(int requestId) {}
	
	@Override
	public void onSuccess(int requestId, Response response) {
		// A null response returns without notifying the listener.
		if(response == null) return;
		switch(requestId) {
		case IRequest.UPDATE_CHECK_REQUEST:
			if(response.rows != null && response.rows.size() > 0) {
				// Only the first row is used, and it is cast to VersionInfo.
				verInfo = (VersionInfo) response.rows.get(0);
				
				// Sets the save path and name shared by DownloadThread, installApk and the cancel
				// button. For example, versionName 2.3 gives freightapp_2.3.apk under Download on
				// external storage.
				mSavePath = Environment.getExternalStorageDirectory()
						+ "/Download/";
				mSaveName = "freightapp_" + verInfo.versionName + ".apk";
				if (verInfo != null && verInfo.downUrl != null
						&& packageInfo != null) {

					// Compares integer version codes: appVer 15 against an installed 14 posts the
					// notice, while 14 or lower falls through as no update.
					if (verInfo.appVer > packageInfo.versionCode) {
						Message msg = new Message();
						msg.obj = verInfo;
						msg.what = UPDATE_VERSION;
						mHandler.sendMessage(msg);
						// Leaves the switch so the appDontRequireUpdate call below is skipped
						// while the user decides.
						break;
					}
				}
				
			}
			// Reached when rows are empty, downUrl or packageInfo is null, or the version is not
			// newer.
			updateManagerListener.appDontRequireUpdate();
			break;
		
		}
	}
	@Override
	public void onSuccess(int requestId, Response2 response) {
		
	}
	@Override
	public void onSuccess(int requestId, List<? extends Response> response) {
		
	}
	@Override
	public void onFailure(int requestId, Throwable error) {
		Log.e("StartupActivity", "无法获取升级信息");
		// A failed check is treated like no update so the caller can continue.
		updateManagerListener.appDontRequireUpdate();
	}

	/**
	 * 获取当前客户端版本信息
	 */
	private PackageInfo getAppVersionInfo() {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Flag 0 fetches only basic fields such as versionName and versionCode.
			packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * 显示软件更新对话框
	 */
	public void showNoticeDialog(String version) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(mContext.getString(R.string.update_title_dialog));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setMessage(version);
		// 更新
		builder.setPositiveButton(mContext.getString(R.string.update_true),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		// 稍后更新
		builder.setNegativeButton(mContext.getString(R.string.update_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateManagerListener.appDontRequireUpdate();
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载");
		builder.setCancelable(false);
		// 给下载对话框增加进度条
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.software_download_progress, null);
		// The progress bar must exist before downloadApk starts the thread, since the first
		// DOWNLOAD message updates it.
		mProgress = (ProgressBar) v.findViewById(R.id.download_progress);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置取消状态
				cancelUpdate = true;
				// Sets the flag that ends the download loop and deletes any partial file. The
				// thread then closes its streams without sending DOWNLOAD_FINISH.
				File apkFile = new File(mSavePath, mSaveName);
				if (apkFile.exists()) {
					apkFile.delete();
				}
				
				updateManagerListener.appDontRequireUpdate();
				dialog.dismiss();
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new DownloadThread().start();
	}
	
	/**
	 * 安装apk文件
	 */
	private void installApk() {
		// Runs on the handler's thread after DOWNLOAD_FINISH; a missing file means there is
		// nothing to install.
		File apkfile = new File(mSavePath, mSaveName);
		if (!apkfile.exists()) {
			updateManagerListener.appDontRequireUpdate();
			return;
		}
		// 只安装与当前应用包名和签名一致的APK
		if (!hasSameSignatureAsInstalledApp(apkfile)) {
			// A mismatched APK is deleted and startup continues as if no update existed.
			Log.e("AppUpdateManager", "APK signature does not match installed application");
			apkfile.delete();
			updateManagerListener.appDontRequireUpdate();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Uri.fromFile gives a file URI, which is handed to the package installer through
		// ACTION_VIEW with the APK MIME type.
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * 检查APK文件的包名和签名是否与当前安装的应用一致
	 */
	private boolean hasSameSignatureAsInstalledApp(File apkFile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, carries no signatures or declares another
		// package name.
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element in order, so the APK
			// must carry exactly the installed app's signatures.
			return installedInfo.signatures != null
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 下载线程
	 */
	private class DownloadThread extends Thread {
		/**
		 * Runs off the main thread. UI changes go through mHandler, while listener calls on
		 * failure happen on this thread.
		 */
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					URL url = new URL(verInfo.downUrl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					// mkdir creates only the last folder, so the external storage root must
					// already exist.
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, mSaveName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// read returns -1 at end of stream, and that value is still added to
						// count. With a length of 2048, two 1024-byte reads give progress 50 and
						// then 100.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A progress message is sent even for the final read; DOWNLOAD_FINISH then
						// triggers installApk on the handler's thread.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					// The cancel flag is checked only after each write, so a cancel stops after at
					// most one more 1024-byte chunk.
					fos.close();
					is.close();
				} else {
					// Without mounted external storage nothing is downloaded, and the caller
					// continues.
					updateManagerListener.appDontRequireUpdate();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				updateManagerListener.appDontRequireUpdate();
			} catch (IOException e) {
				e.printStackTrace();
				updateManagerListener.appDontRequireUpdate();
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};

	
}
