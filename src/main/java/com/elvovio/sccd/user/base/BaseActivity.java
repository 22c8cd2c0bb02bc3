/*
 * Base for the app's screens: each one is registered with ActivityStack while alive and builds
 * itself through a fixed chain of hooks. onCreate sets the layout from getLayoutId, binds
 * ButterKnife views, then calls initPresenter, initData, initView and initListener in that order,
 * so each later hook can rely on what the earlier ones prepared; all four are empty by default.
 */
package com.elvovio.sccd.user.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.utils.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    // 清单中声明的权限
    private static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().push(this);
        // Content must be set before ButterKnife.bind, which looks up views in the layout just
        // inflated.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initPresenter();
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the push in onCreate, so the stack only holds activities that have not yet
        // been destroyed.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public void initPresenter() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 状态栏样式
    public void setStatusBar(int style) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.mainColor));
    }

    public void checkPermissions(int requestCode) {
        // Asks for every listed permission at once; the answer comes back to
        // onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
    }
}
