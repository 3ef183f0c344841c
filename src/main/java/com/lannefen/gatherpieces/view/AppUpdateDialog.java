/*
 * Fetches the newest AppVersion record from the cloud and compares its versionCode with the
 * installed build, then either shows a toast or opens an update dialog. showDialog is the entry
 * point, and its query callback calls getAppVersionCode and then showUpdateDialog. In the dialog,
 * the confirm button calls downloadFile, which starts UpgradeService with the file URL and name.
 * The cancel button either closes the dialog or, for a forced update, ends the process.
 */
package com.lannefen.gatherpieces.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.AppVersion;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.service.UpgradeService;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * Description : 应用更新弹窗
 */

public class AppUpdateDialog {
    /**
     * 查询线上最新版本，与当前应用版本对比后提示已是最新版本或弹出更新弹窗
     */
    public static void showDialog(final Context context) {
        AVQuery<AppVersion> query = AVQuery.getQuery(AppVersion.class);
        // Sorting by versionCode descending and limiting to one row returns only the highest
        // version on record, so one fetched object is enough for the comparison.
        query.orderByDescending("versionCode");
        query.setLimit(1);
        query.findInBackground(new FindCallback<AppVersion>() {
            @Override
            public void done(List<AppVersion> list, AVException e) {
                if (e == null) {
                    // An empty version table is treated as being up to date rather than as an
                    // error.
                    if (list.size() == 0) {
                        ToastUtil.show( "当前已是最新版本!");
                    } else {
                        AppVersion appVersion = list.get(0);
                        int mCurrentVersionCode = getAppVersionCode(context);
                        // -1 is what getAppVersionCode returns when the package lookup threw, so
                        // no comparison is attempted.
                        if (mCurrentVersionCode == -1) {
                            ToastUtil.show( "获取当前应用版本信息失败!");
                            return;
                        }
                        // Only a strictly higher remote versionCode opens the dialog: installed 6
                        // against remote 6 gives the up-to-date toast, installed 5 against remote
                        // 6 opens the dialog.
                        if (mCurrentVersionCode >= appVersion.getVersionCode()) {
                            ToastUtil.show( "当前已是最新版本!");
                        } else {
                            showUpdateDialog(context, appVersion);
                        }
                    }
                } else {
                    // Any query exception ends here with a try-again-later toast and nothing else.
                    ToastUtil.show("检查更新失败,请稍候尝试!");
                }
            }
        });

    }

    /**
     * 显示更新弹窗
     */

    private static void showUpdateDialog(final Context context, final AppVersion appVersion) {
        //DialogPlus的View构造
        View panelView = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
        TextView tvVersionName = (TextView) panelView.findViewById(R.id.tv_version_name);
        TextView tvVersionSize = (TextView) panelView.findViewById(R.id.tv_version_size);
        TextView tvUpdateLog = (TextView) panelView.findViewById(R.id.tv_update_log);
        TextView tvForceUpdate = (TextView) panelView.findViewById(R.id.tv_force_update);
        Button btnCancel = (Button) panelView.findViewById(R.id.btn_cancel);
        // A forced update shows the force notice and relabels the cancel button as exiting the
        // app, which matches the btn_cancel branch below that ends the process instead of
        // dismissing.
        if (appVersion.isForce()) {
            tvForceUpdate.setVisibility(View.VISIBLE);
            btnCancel.setText("退出应用");
        } else {
            tvForceUpdate.setVisibility(View.GONE);
            btnCancel.setText("以后再说");
        }
        tvVersionName.setText("v" + appVersion.getVersionName());
        tvVersionSize.setText(appVersion.getTargetSize());
        tvUpdateLog.setText(appVersion.getUpdateLog());
        // Made non-cancelable so that the dialog is closed through the listener's button branches
        // below.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(panelView))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_ok:
                                // With no file attached to the version record there is nothing to
                                // download, so a toast is shown and the dialog stays open.
                                if (appVersion.getFile() == null) {
                                    ToastUtil.show("作者粗心大意，忘了上传最新应用，快轰炸他的微博");
                                    return;
                                }
                                String url = appVersion.getFile().getUrl();
                                // The downloaded file is named after the app_name string resource
                                // plus .apk.
                                String filename = context.getResources().getString(R.string.app_name) + ".apk";
                                downloadFile(context, url, filename);
                                break;
                            case R.id.btn_cancel:
                                if (appVersion.isForce()) {
                                    // System.exit(0) terminates the process, so declining a forced
                                    // update leaves the app instead of continuing in the old
                                    // version.
                                    System.exit(0);
                                } else {
                                    dialog.dismiss();
                                }
                                break;
                        }
                    }

                })
                .setBackgroundColorResId(R.color.transparent)
                .create();
        dialog.show();
    }

    /**
     * 下载文件
     */
    public static void downloadFile(Context context, String url, String filename) {
        ToastUtil.show("文件已开始下载，请在通知栏查看进度");
        // UpgradeService receives what to fetch through the filename and url extras, so these keys
        // must match what that service reads.
        Intent i = new Intent();
        i.setClass(context, UpgradeService.class);
        i.putExtra("filename", filename);
        i.putExtra("url", url);
        context.startService(i);
    }

    /**
     * 获取应用程序的版本号
     */
    public static int getAppVersionCode(Context context) {
        // Starts at -1 so that an exception in the lookup leaves this value as the failure result
        // that showDialog checks.
        int mVerCode = -1;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks for only the basic PackageInfo, which already carries versionCode and
            // versionName.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packInfo.versionName;
            mVerCode = packInfo.versionCode;
            // The version name is only logged; the integer versionCode is what gets returned.
            if (versionName != null && versionName.length() > 0) {
                Log.d("VersionInfo", versionName);
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return mVerCode;
    }

}
