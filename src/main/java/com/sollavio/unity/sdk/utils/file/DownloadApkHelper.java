/*
 * Downloads an APK through the system DownloadManager into the app's "apk_dir" folder, then
 * listens for the download-complete broadcast and, if the file is there, reports success and
 * starts installation. downloadApk stores the context and callback, cancels any earlier task, then
 * builds and enqueues a new request whose id is kept in theDownloadID. The receiver matches each
 * completion against that id. free reverses this: it unregisters the receiver, removes any pending
 * task and drops the context and callback, so after it runs, downloadApk must be called again with
 * a context.
 */
package com.sollavio.unity.sdk.utils.file;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.sollavio.unity.sdk.GameApplication;

import java.io.File;

/**
 * 系统DowmloadManager下载,并检测下载结果安装
 */

public class DownloadApkHelper {

    private Context mContext;
    /**
     * Id of the current enqueued download. -1 means none, and both clearPreDownloadTask and the
     * receiver then do nothing.
     */
    private long theDownloadID = -1;
    private BroadcastReceiver sysDownloadResultReceiver;
    private DownloadApkCallback callback;
    /**
     * Full local path the download is written to; the receiver checks it for the finished file and
     * passes it to the callback and the installer.
     */
    private String tempDownloadPath;

    public DownloadApkHelper() {

    }

    public void free() {
        if (sysDownloadResultReceiver != null) {
            mContext.unregisterReceiver(sysDownloadResultReceiver);
            sysDownloadResultReceiver = null;
        }
        // Runs before mContext is nulled because it needs the context to reach DownloadManager.
        clearPreDownloadTask();
        if (callback != null) {
            callback = null;
        }
        mContext = null;
    }

    public void downloadApk(Context context, String downloadUrl, DownloadApkCallback callback) {
        mContext = context;
        this.callback = callback;
        // Cancelling first leaves a single tracked task, so the receiver only reacts to the newest
        // download.
        clearPreDownloadTask();
        beginDownloadApkTask(downloadUrl);
    }

    private void clearPreDownloadTask() {
        // Only positive ids are removed; after free, mContext is null and this does nothing.
        if (theDownloadID > 0 && mContext != null) {
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            try{
                downloadManager.remove(theDownloadID);
            }catch(IllegalArgumentException xcpt){
                xcpt.printStackTrace();
            }

            // Resetting to -1 makes the receiver ignore a late completion broadcast for the
            // removed download.
            theDownloadID = -1;
        }
    }

    private void beginDownloadApkTask(String downloadUrl) {

        // The receiver is registered before the request is enqueued, so a fast completion
        // broadcast cannot arrive unheard.
        initReceiver();
        //新建下载任务

        String appFileName = FileUtil.getFileNameFromPath(downloadUrl);

        //解析下载地址，downloadurl是包含文件名的下载地址

        Uri uri = Uri.parse(downloadUrl);

        //创建DownloadManager对象

        DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        //配置下载任务

        //创建下载请求

        DownloadManager.Request requestApk = new DownloadManager.Request(uri);

        //设置允许使用的网络类型，这里只允许wifi

        requestApk.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        requestApk.setDescription("APP新版本下载");

        // 下载进行中及完成后都在通知栏显示

        requestApk.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 设置下载的MimeType，APK格式的固定值"application/vnd.android.package-archive"

        requestApk.setMimeType("application/vnd.android.package-archive");

        //删掉之前下载失败（或者是因为网络问题没下载完）的文件

        String saveDir = AppFileUtil.createAPPFilePath(GameApplication.getInstance().getApplicationContext(), "apk_dir");

        // The file name comes from the URL, so two downloads of the same URL reuse the same local
        // path.
        tempDownloadPath = saveDir + File.separator + appFileName;

        File tempFile = new File(tempDownloadPath);

        // A leftover file from an earlier failed or partial download is deleted, so the receiver's
        // existence check reflects only this download.
        if (FileUtil.isExists(tempFile)) {

            FileUtil.delete(tempFile);
        }

        requestApk.setVisibleInDownloadsUi(true);

        requestApk.allowScanningByMediaScanner();

        requestApk.setTitle("更新下载");

        requestApk.setVisibleInDownloadsUi(true);

        Uri filePathUri = Uri.fromFile(new File(tempDownloadPath));

        requestApk.setDestinationUri(filePathUri);

        requestApk.setDescription("更新下载");

        // enqueue returns the id that the receiver later compares against EXTRA_DOWNLOAD_ID.
        theDownloadID = dManager.enqueue(requestApk);

    }

    //初始化广播接收器

    private void initReceiver() {

        // Created and registered only once per helper, so repeated downloadApk calls don't
        // register twice; free sets it back to null so the next download registers again.
        if (sysDownloadResultReceiver == null) {

            sysDownloadResultReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    //检查下载状态

                    if (theDownloadID < 0) {

                        return;

                    }

                    if (intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID)) {

                        // 检查下载完成的ID是否是本次更新的任务ID

                        long myDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                        // Completion events for other downloads carry a different id and are
                        // ignored.
                        if (theDownloadID == myDownloadID) {

                            //本地文件不存在视为下载失败，失败回调

                            if (!FileUtil.isExists(tempDownloadPath)) {

                                if (callback != null) {

                                    callback.onFail("文件下载失败了，请检查网络后重试");

                                }

                                return;

                            }

                            if (callback != null) {

                                // The callback is told before installation is launched, using the
                                // same path.
                                callback.onSuccess(tempDownloadPath);
                            }
                            //下载成功：安装apk
                            PackageUtil.installApk(mContext, tempDownloadPath);
                        }
                    }
                }
            };

            // Listens only for DownloadManager's completion action; the outcome is judged from the
            // file on disk.
            IntentFilter intfilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            mContext.registerReceiver(sysDownloadResultReceiver, intfilter);
        }

    }

    /**
     * onSuccess receives the local APK path; onFail receives a message meant for the user.
     */
    public interface DownloadApkCallback {

        void onSuccess(String localApkPath);

        void onFail(String errMsg);

    }

}
