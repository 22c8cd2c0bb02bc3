/*
 * Fetches version.json through the app's Retrofit client and compares its versionCode with the
 * installed one. The result is stored as "hasUpdate" in the "user" preferences. The user then gets
 * a download dialog, or a toast when showResult is set. Download opens the returned url with an
 * ACTION_VIEW intent started for a result.
 */
package com.elvovio.sccd.user.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.elvovio.sccd.user.api.Api;
import com.elvovio.sccd.user.client.RetrofitClient;
import com.elvovio.sccd.user.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UpdateChecker {

    /**
     * 当前版本号
     */
    public static int getVersion(Context context) {
        try {
            // Returns 0 when the package is not found, so any positive server versionCode then
            // counts as newer.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 读取服务器上的版本文件，有新版本时提示下载
     *
     * @param showResult 是否提示检查结果
     * @param force      是否强制更新
     */
    public static void checkUpdate(final Context context, final boolean showResult, final boolean force, final int requestCode) {
        Observable<ResponseBody> observable = RetrofitClient.getInstance(context).create(Api.class)
                .downLoadFile("version.json")
                .compose(RetrofitClient.schedulersTransformer);
        observable.subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody body) throws Exception {
                JSONObject json = new JSONObject(body.string());
                // A missing versionCode reads as 0 and gives no update. For example, server 12
                // against installed 11 gives true.
                boolean hasUpdate = json.optInt("versionCode") > getVersion(context);
                // The flag is written for both outcomes. A request failure, or a JSON parse error
                // thrown above, goes to the error consumer and leaves the flag unchanged.
                SpUtils.getInstance("user").putBoolean("hasUpdate", hasUpdate);
                if (hasUpdate) {
                    showUpdateDialog(context, json.optString("url"), force, requestCode);
                } else if (showResult) {
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (showResult) {
                    Toast.makeText(context, "检查更新失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With force set, back and outside touches cannot dismiss the dialog, though Cancel still
     * closes it.
     */
    private static void showUpdateDialog(final Context context, final String url, boolean force, final int requestCode) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("是否下载新版本？")
                .setCancelable(!force)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context is cast to an Activity, and requestCode comes back to that
                        // activity's onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
