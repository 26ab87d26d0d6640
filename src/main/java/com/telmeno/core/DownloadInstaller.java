/*
 * Enqueues file downloads with the system DownloadManager, opens the installer when a download
 * completes and launches the installed app when its package was flagged for auto-launch.
 * downloadAsync starts a worker thread that calls enqueueDownload; the two receivers registered in
 * the constructor then drive the rest. pendingDownloadIds holds the pkgKeys of downloads not yet
 * completed, autoLaunchPackages holds those still waiting to be launched, and downloadUrls maps
 * DownloadManager ids to pkgKeys. Once both lists are empty, releaseResources unregisters the
 * receivers, clears all state and drops the singleton, so the next getInstance builds and
 * registers a fresh one.
 */
package com.telmeno.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.device.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Strings;

public class DownloadInstaller {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile DownloadInstaller instance;
    private Context appContext;
    private List<String> pendingDownloadIds;
    private List<String> autoLaunchPackages;
    private ConcurrentHashMap<Long, String> downloadUrls;
    private BroadcastReceiver packageAddedReceiver;
    private BroadcastReceiver downloadCompleteReceiver;
    private DownloadManager downloadManager;

    private DownloadInstaller(Context context) {
        // The application context outlives any Activity, so the singleton and both receivers are
        // bound to it rather than to the caller's context.
        appContext = context.getApplicationContext();
        pendingDownloadIds = Collections.synchronizedList(new ArrayList<>());
        autoLaunchPackages = Collections.synchronizedList(new ArrayList<>());
        downloadUrls = new ConcurrentHashMap<>();
        registerReceivers();
    }

    /**
     * The context only matters on the call that creates the instance; while an instance exists,
     * later arguments are ignored.
     */
    public static DownloadInstaller getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInstaller.class) {
                if (instance == null) {
                    instance = new DownloadInstaller(context);
                }
            }
        }
        return instance;
    }

    private void clearIfIdle() {
        // Both lists must be empty, so a finished download whose package still awaits auto-launch
        // keeps the receivers registered.
        if (pendingDownloadIds.isEmpty() && autoLaunchPackages.isEmpty()) {
            releaseResources();
        }
    }

    private void enqueueDownload(final String appName, final String url, final String pkgKey, final boolean autoLaunch) {
        if (downloadManager == null) {
            // Fetched lazily on the first enqueue; the download-complete receiver also queries
            // this field.
            downloadManager = (DownloadManager) appContext.getSystemService(Strings.decode(""));
        }
        try {
            Uri fileUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(fileUri);
            // With no appName the current time in milliseconds becomes the name, for example
            // 1700000000000, and the suffix below is added only when the name doesn't already end
            // with it.
            String fileName = appName == null ? String.valueOf(System.currentTimeMillis()) : appName;
            fileName = fileName.endsWith(Strings.decode("")) ? fileName : fileName + Strings.decode("");
            request.setDestinationInExternalPublicDir(BaseConstants.Path.DOWNLOAD_APP_PATH, fileName);
            request.setDescription(appName == null ? Strings.decode("") : appName + Strings.decode(""));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(Strings.decode(""));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(request);
            // Downloads without a pkgKey are not tracked: they never keep the singleton alive, and
            // on completion their id maps to null in downloadUrls.
            if (!TextUtils.isEmpty(pkgKey)) {
                downloadUrls.put(downloadId, pkgKey);
                pendingDownloadIds.add(pkgKey);
                // The auto-launch flag is kept only together with a pkgKey, and the launch happens
                // only if that key equals the package name in the package-added broadcast.
                if (autoLaunch)
                    autoLaunchPackages.add(pkgKey);
            }
        } catch (Exception e) {
            // This catch runs on the worker thread started by downloadAsync, so the Toast is
            // posted to the main looper, because a Toast must be shown from a thread with a
            // Looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, appName + Strings.decode(""), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void registerReceivers() {
        packageAddedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Strings.decode(""))) {
                    // The scheme-specific part of the broadcast's data URI is the installed
                    // package's name.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (autoLaunchPackages.contains(packageName)) {
                        AppUtils.launchApp(context, packageName);
                        // Removing the name right after launching means a later install of the
                        // same package does not launch it again.
                        autoLaunchPackages.remove(packageName);
                        clearIfIdle();
                    }
                }
            }
        };
        IntentFilter addFilter = new IntentFilter();
        addFilter.addAction(Strings.decode(""));
        addFilter.addDataScheme(Strings.decode(""));
        appContext.registerReceiver(packageAddedReceiver, addFilter);
        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Strings.decode(""))) {
                    // With the extra missing, the id is -1, the query finds no row and filePath
                    // stays null.
                    long downloadId = intent.getLongExtra(Strings.decode(""), -1);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = null;
                    String filePath = null;
                    try {
                        c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            // Above API 23 the path is parsed from a URI column; on API 23 and
                            // below a path column is read directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                String uri = c.getString(c.getColumnIndex(Strings.decode("")));
                                if (uri != null)
                                    filePath = Uri.parse(uri).getPath();
                            } else {
                                filePath = c.getString(c.getColumnIndex(Strings.decode("")));
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    // The installer opens only when a path was found, but the bookkeeping below
                    // runs either way, so a failed query still frees the entry.
                    if (filePath != null) {
                        AppUtils.gotoInstall(appContext, new File(filePath));
                    }
                    // The id is mapped back to its pkgKey here; the downloadUrls entry itself is
                    // removed only by releaseResources.
                    String key = downloadUrls.get(downloadId);
                    pendingDownloadIds.remove(key);
                    clearIfIdle();
                }
            }
        };
        appContext.registerReceiver(downloadCompleteReceiver, new IntentFilter(Strings.decode("")));
    }

    private void releaseResources() {
        appContext.unregisterReceiver(packageAddedReceiver);
        appContext.unregisterReceiver(downloadCompleteReceiver);
        pendingDownloadIds.clear();
        autoLaunchPackages.clear();
        downloadUrls.clear();
        // Clearing the singleton makes the next getInstance construct a new object that registers
        // the receivers again.
        instance = null;
    }

    public void downloadAsync(final String appName, final String url, final String pkgKey, final boolean autoLaunch) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                enqueueDownload(appName, url, pkgKey, autoLaunch);
            }
        })).start();
    }
}
