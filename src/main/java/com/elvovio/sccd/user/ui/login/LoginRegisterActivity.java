/*
 * Hosts the login and register fragments in one container and swaps them when the slide switch
 * changes. initView registers this activity as the switch listener and then shows the login
 * fragment. onStateChanged replaces the container's content with the matching fragment, creating
 * it only if it is still null.
 */
package com.elvovio.sccd.user.ui.login;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.ui.login.fragment.LoginFragment;
import com.elvovio.sccd.user.ui.login.fragment.RegisterFragment;
import com.elvovio.sccd.user.widget.SlideSwitch;

/**
 * @description: 登录界面
 */
public class LoginRegisterActivity extends BaseActivity implements SlideSwitch.OnStateChangedListener {
	@BindView(R.id.mLoginAndRegisterBt)
	SlideSwitch mLoginAndRegisterBt;

	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;

	@Override public void initData() {
		setStatusBar(99);
	}

	@Override
	public void initView() {
		//设置滑块状态改变的事件
		mLoginAndRegisterBt.setOnStateChangedListener(this);
		//设置登陆默认显示的菜单
		showDefaultFragment();
	}

	@Override
	public void onStateChanged(boolean isRegist) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (!isRegist) {
			if (loginFragment == null) {
				loginFragment = new LoginFragment();
			}
			//将登录fragment加入到容器中
			ft.replace(R.id.mLoginAndRegisterFm, loginFragment);
		} else {
			if (registerFragment == null) {
				registerFragment = new RegisterFragment();
			}
			//将注册fragment加入到容器中
			ft.replace(R.id.mLoginAndRegisterFm, registerFragment);
		}
		ft.commit();
	}

	/**
	 * 显示默认fragment
	 */
	@SuppressLint("NewApi")
	private void showDefaultFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Both fragments are created up front, so later switches reuse these instances rather than
		// building new ones.
		loginFragment = new LoginFragment();
		registerFragment = new RegisterFragment();
		//将登录fragment加入到容器中
		ft.replace(R.id.mLoginAndRegisterFm, loginFragment);
		ft.commit();
	}



	@Override
	public int getLayoutId() {
		return R.layout.activity_login_register;
	}
}
