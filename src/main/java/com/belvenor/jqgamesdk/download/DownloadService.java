/*
 * Downloads a file through the system DownloadManager and, once it finishes successfully, opens
 * the package installer on it and stops itself. onStartCommand reads the URL from the starting
 * intent on a new thread and enqueues the request. The receiver that onCreate registers matches
 * each completion broadcast's id against the stored downloadId. The URL's last path segment serves
 * as the file name both when saving into the public Downloads directory and when finding the
 * finished file, so those two derivations must stay identical. Binding is not supported.
 */
package com.belvenor.jqgamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.belvenor.jqgamesdk.utils.AppUtils;

import java.io.File;

public class DownloadService extends Service {

    /**
     * Assigned only in startDownload, so installCompletedDownload depends on a download having
     * been enqueued first.
     */
    private DownloadManager downloadManager;
    private long downloadId;//下载id
    private String downloadUrl;

    //下载完成的广播接收者
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the end of this service's own download is installed.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                installCompletedDownload();
            }
        }
    };

    /**
     * Queries the system for this download's row and installs only when its status is successful.
     * On any other status, for example a failure, the service keeps running and the receiver stays
     * registered.
     */
    private void installCompletedDownload() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                String absolutePath = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getAbsolutePath();
                // For the URL ".../files/game.apk" the substring after the last "/" is "game.apk",
                // giving Downloads/game.apk, the same name startDownload saved under.
                String filePath = absolutePath + File.separator +
                        downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                File apkFile = new File(filePath);
                installApk(apkFile);
                // Runs even when installApk returned early because the file was missing, so a
                // successful download always ends the service.
                stopSelf();
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    private void installApk(File apkFile) {
        // A missing file ends the install silently, with no error reported.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // From API 24 a FileProvider content URI is used under the authority
        // "<package>.fileprovider", and the read grant lets the installer open it. That authority
        // must match a provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AppUtils.getAppContext(),
                    AppUtils.getAppContext().getPackageName() + ".fileprovider",
                    apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Below API 24 a plain file URI is passed instead, and no URI permission flag is
            // added.
            uri = Uri.fromFile(apkFile);
            // NEW_TASK is needed on both branches because the activity is started from the
            // application context, not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        AppUtils.getAppContext().startActivity(intent);
    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        // For "game.apk" the extension is "apk" and MimeTypeMap supplies the matching type; an
        // extension it does not know yields a null MIME type.
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        request.setMimeType(mimeTypeFromExtension);//如果单纯的apk，可以写死
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //获取文件名
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // Saves under the same name that installCompletedDownload rebuilds later, so changing one
        // without the other breaks the install.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadManager = (DownloadManager) AppUtils.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);//获取系统服务
        // The id returned by enqueue is what the receiver compares against, so broadcasts about
        // other downloads are ignored.
        downloadId = downloadManager.enqueue(request);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The download provider is another app, so from API 33 the receiver is registered exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both run once per service instance.
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Started on a new thread, so downloadUrl and downloadId are written off the main thread,
        // and the completion receiver reads them later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra's key is itself read from the string resource named
                // "key_download_url", so whoever starts the service must put the URL under that
                // same resource value.
                downloadUrl = intent.getStringExtra(AppUtils.getStringById(
                        AppUtils.getResourceId("key_download_url", "string")));
                startDownload();
            }
        }).start();
        // Not restarted after its process is killed: a restart brings no intent, so no download url.
        return START_NOT_STICKY;
    }
}
