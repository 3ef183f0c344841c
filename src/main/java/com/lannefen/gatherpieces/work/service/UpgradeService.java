/*
 * Downloads a file named in the start Intent into the upgrade folder on a background thread and
 * shows its progress in a notification with a custom layout. onStartCommand reads the url and
 * filename extras, rejects a filename that resolves outside the folder, posts the first
 * notification and starts updateRunnable. That thread streams the HTTP response to the file
 * through downloadUpdateFile, which refreshes the notification in steps of about ten percent, then
 * posts a message to updateHandler. The handler turns the notification into a tap-to-install
 * prompt on success or marks it failed; notification, notificationManager and updateFile are
 * shared by all these steps.
 */
package com.lannefen.gatherpieces.work.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService extends Service {
	String filename;
	private String url;
	private File updateFile = null;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;

	@Override
	public IBinder onBind(Intent intent) {
		// The service works only as a started service; a bind request throws.
		throw new UnsupportedOperationException("Not yet implemented");
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null start intent throws here, so the service logs it and returns without downloading.
		try {
			// 取得下载路径
			url = intent.getStringExtra("url");
			filename = intent.getStringExtra("filename");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("UpgradeService", e.getMessage(), e);
			return super.onStartCommand(intent, flags, startId);
		}
		// 创建文件
		String dirPath = FileUtil.getFolderUpgrade();
		updateFile = new File(dirPath, filename);
		// Rejects names that escape the folder: with filename "../x.apk" the file's canonical
		// parent is above the upgrade folder, so isInsideFolder never meets the folder and returns
		// false.
		if (!isInsideFolder(dirPath, updateFile)) {
			Log.e("UpgradeService", "invalid filename: " + filename);
			return super.onStartCommand(intent, flags, startId);
		}
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		this.intent = new Intent(this, MainActivity.class);
		// While downloading, tapping the notification opens MainActivity.
		pendingIntent = PendingIntent.getActivity(UpgradeService.this, 0, this.intent, 0);
		// 通知图标
		notification.icon = R.drawable.ic_launcher;
		// 通知提示文字
		notification.tickerText = "软件更新";
		// 通知显示的视图
		notification.contentView = new RemoteViews(this.getPackageName(), R.layout.notification_upgrade);
		notification.contentIntent = pendingIntent;
		// Notification id 0 is reused by every later update, so each one replaces this
		// notification instead of adding another.
		notificationManager.notify(0, notification);
		new Thread(new updateRunnable()).start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Canonicalizes both paths and walks upward from the file's parent; it returns true only when
	 * some ancestor equals the folder, so the folder itself is never accepted as the file. A null
	 * dirPath resolves against the current directory, and an IOException yields false.
	 */
	private static boolean isInsideFolder(String dirPath, File file) {
		try {
			File base = new File(dirPath == null ? "" : dirPath).getCanonicalFile();
			for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
				if (f.equals(base)) {
					return true;
				}
			}
		} catch (IOException e) {
			Log.e("UpgradeService", e.getMessage(), e);
		}
		return false;
	}

	class updateRunnable implements Runnable {
		/**
		 * The Message is obtained when the runnable is built; run only sets its what code before
		 * sending it.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			try
			{
				// Only a download that wrote at least one byte reports success; a zero-byte result
				// sends no message, so the notification keeps its downloading state and the
				// service is not stopped.
				if (downloadUpdateFile(url, updateFile) > 0)
				{
					updateHandler.sendMessage(message);
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
				// Any failure, including the 404 check or a network or file error, is reported to
				// the handler as DOWNLOAD_FAIL.
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
				System.out.println("333333333");
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param downloadUrl
	 * @param saveFile
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
		// downloadCount holds the percentage already shown, in steps of 10; totalSize counts bytes
		// written and is the return value.
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// getContentLength gives -1 when the server sends no length, which disables progress
			// updates below.
			int updateTotalSize = httpConnection.getContentLength();

			// Only 404 is checked explicitly; other error statuses surface when getInputStream
			// throws.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// The false flag truncates any existing file of the same name instead of appending to
			// it.
			fos = new FileOutputStream(saveFile, false);
			byte[] buffer = new byte[4096];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
				// Without a content length (-1) there is no percentage to show.
				if (updateTotalSize > 0 && ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount)) {
					// Example with a 1,000,000-byte file: the first chunk always notifies and sets
					// downloadCount to 10; the next update needs percent - 10 > 10, i.e. 21%, then
					// 31%, 41% and so on. The product uses long arithmetic, so large files do not
					// overflow.
					downloadCount += 10;
					// 更改文本
					notification.contentView.setTextViewText(R.id.tv_download_status, "下载中...");
					int progress = (int) (totalSize * 100 / updateTotalSize);
					notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
					notification.contentView.setProgressBar(R.id.progress, 100, progress, false);
					notificationManager.notify(0, notification);
				}

			}
		} finally {
			// Runs on success and on failure, so the connection and both streams are released
			// before the exception reaches updateRunnable.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return totalSize;
	}

	/**
	 * Created with the service, so handleMessage runs on the service's main thread and may update
	 * the notification and stop the service.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// 点击安装PendingIntent
				Uri uri = Uri.fromFile(updateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				// Swaps the tap action from opening MainActivity to viewing the downloaded file as
				// an Android package.
				pendingIntent = PendingIntent.getActivity(UpgradeService.this, 0, installIntent, 0);
				notification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
				// 更新通知栏布局中的文字和进度
				notification.contentView.setTextViewText(R.id.tv_download_status, "下载完成，点击安装");
				notification.contentView.setTextViewText(R.id.tv_progress, "100%");
				notification.contentView.setProgressBar(R.id.progress, 100, 100, false);
				notification.contentIntent = pendingIntent;
				// FLAG_AUTO_CANCEL removes the notification once the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(0, notification);

				// The service stops only after success; the failure branch updates the
				// notification but leaves the service running.
				stopSelf();
				System.out.println("下载完成");
				break;
			case DOWNLOAD_FAIL:
				// 下载失败
				notification.contentView.setTextViewText(R.id.tv_download_status, "下载失败");
				notificationManager.notify(0, notification);
				System.out.println("下载失败");
				break;
			default:
				System.out.println("停止服务");
				stopSelf();
				break;
			}
		}
	};

}
