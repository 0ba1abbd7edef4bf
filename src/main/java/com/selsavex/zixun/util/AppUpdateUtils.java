/*
 * Downloads and installs app updates through the system DownloadManager. downloadUpdate first
 * scans every download record for one whose source URI equals the update URL. If that record
 * succeeded, openApk launches the install. If it failed, the record is removed. In every case
 * except success, a new request is queued to the public Downloads folder.
 */
package com.selsavex.zixun.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.VersionUpEntity;

/**
 * APP更新
 */
public class AppUpdateUtils {

    public static void downloadUpdate(final Context context, VersionUpEntity versionUp) {
        if (versionUp == null || TextUtils.isEmpty(versionUp.download_url)) {
            return;
        }
        // These defaults are read only when a matching record sets existing to true.
        int status = 2;
        long downloadId = -1;//downloadId
        String localUri = null;//uri
        String mimetype = null;//mediaType
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // The query has no filter, so the loop walks all known downloads and stops at the first
        // one with a matching URI.
        Cursor cur = manager.query(query);
        int columnId = cur.getColumnIndex(DownloadManager.COLUMN_ID);
        int columnUri = cur.getColumnIndex(DownloadManager.COLUMN_URI);
        int columnStatus = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int columnUri2 = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
        int columnMediaType = cur.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
        boolean existing = false;
        while (cur.moveToNext()) {
            String uri = cur.getString(columnUri);
            if (uri.equals(versionUp.download_url)) {
                status = cur.getInt(columnStatus);
                downloadId = cur.getLong(columnId);
                localUri = cur.getString(columnUri2);
                mimetype = cur.getString(columnMediaType);
                existing = true;
                break;
            }
        }
        cur.close();

        if (existing) {//存在下载记录
            // After the removal, control falls through and enqueues a new request. Pending,
            // running or paused records also fall through.
            if (status == DownloadManager.STATUS_FAILED) {//下载失败，需要删除再点击才有效
                manager.remove(downloadId);
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {//下载成功，点击安装
                openApk(context, localUri, mimetype);
                return;
            }
        }
        //生成下载请求
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(versionUp.download_url));
        down.addRequestHeader("User-Agent", "ZIXUN APP/1.9.4");
        //设置下载之后文件的保存位置
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zixun_u_" + versionUp.channel_code + "_" + versionUp.version + ".apk");
        //设置通知栏的标题
        down.setTitle(context.getString(R.string.app_name) + ":" + versionUp.version);
        //设置通知栏可见
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //指定下载文件的MIME类型
        down.setMimeType("application/vnd.android.package-archive");
        //设置是否显示在"我的下载"中
        down.setVisibleInDownloadsUi(true);

        manager.enqueue(down);
        ToastUtils.show("最新版本正在后台下载中...");
    }

    /**
     * Returns without doing anything when the context is null or the URI is empty.
     */
    public static void openApk(Context context, String uri, String mimetype) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }

        if (TextUtils.isEmpty(mimetype)) {
            mimetype = "application/vnd.android.package-archive";
        }
        Intent install = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
        // application context.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(android.content.Intent.ACTION_VIEW);
        // The uri is the local URI string taken from the DownloadManager record.
        install.setDataAndType(Uri.parse(uri), mimetype);
        context.startActivity(install);
    }
}
