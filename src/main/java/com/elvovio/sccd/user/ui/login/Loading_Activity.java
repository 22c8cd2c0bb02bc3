/*
 * Runs the launch splash screen. onResume requests a start ad and starts a countdown. Each tick is
 * a delayed post on rootView that sends message 1001 to timerHandler, which counts the second and
 * then either schedules the next tick or leaves. At the end it goes to the guide on first launch
 * and to login otherwise. onResult may change showTimeSeconds while ticks run, and the skipped
 * flag set by onPause and by taps stops further ticks.
 */
package com.elvovio.sccd.user.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.callback.ResultCallback;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.entity.StartAD;
import com.elvovio.sccd.user.utils.ImageLoader;
import com.elvovio.sccd.user.utils.NetworkUtils;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StatusBarUtils;
import com.elvovio.sccd.user.utils.UrlUtils;

import java.util.List;

/**
 * 加载页(广告页)
 */
public class Loading_Activity extends BaseActivity implements View.OnClickListener, ResultCallback<StartAD> {
	/**
	 * onResult replaces this with the ad's show time, or sets it to 1 when there is no ad, so that
	 * the very first tick ends the countdown.
	 */
	private int showTimeSeconds = 5;  // 默认显示5秒
	private int elapsedSeconds = 0;  // 已经过去的时间
	private boolean skipped = false; // 是否已经手动跳过
	private View rootView;
	private UserService adManager;

	private String adId;
	@BindView(R.id.mAdImageView)
	ImageView mAdImageView;
	@BindView(R.id.mJumpAD)
	TextView mJumpAD;
	private SpUtils prefs;

	@Override
	public void initData() {
		adManager = UserService.getInstance();
		prefs = SpUtils.getInstance("user");
	}

	@Override
	public void initView() {
		rootView = findViewById(R.id.mView);
		StatusBarUtils.setStatusBarView(this, Color.TRANSPARENT, rootView);
		mJumpAD.setOnClickListener(this);
	}

	/**
	 * 周期处理
	 * 在onPause状态下跳过广告页
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (elapsedSeconds > 0) {
			// 应用重新被激活，直接跳过广告
			jumpToMain();
		} else if (skipped) {
			// Paused and resumed before the first tick: that tick is still pending and goes on.
			skipped = false;
		} else {
			// 获取广告信息
			adManager.getStartAd(this);
			// 开启倒计时
			startCountdown();
		}
	}

	private void startCountdown() {

		rootView.postDelayed(new Runnable() {

			@Override
			public void run() {
				timerHandler.sendEmptyMessage(1001);  // 每秒写一次

			}
		}, 1000L);
	}

	/**
	 * Example: with showTimeSeconds 5, ticks 1 to 4 show 4 down to 1 and schedule the next tick.
	 * Tick 5 shows 0 and calls checkFirstLaunch.
	 */
	public Handler timerHandler = new Handler(new Handler.Callback() {
		@Override
		@SuppressLint("SetTextI18n")
		public boolean handleMessage(Message msg) {
			try {
				if (msg.what == 1001) { // 倒计时
					elapsedSeconds++;

					// If the skip label is still hidden at the second tick,
					// no ad has been shown, so the screen leaves for login.
					if (elapsedSeconds == 2 && mJumpAD.getVisibility() == View.INVISIBLE) {
						jumpToMain();
						return false;
					}
					if (skipped) {
						return false;
					}
					// 显示倒计时
					mJumpAD.setText((showTimeSeconds - elapsedSeconds) + "秒 跳过>");
					// Without a network the countdown stops on this tick and goes to login,
					// bypassing the first-launch check.
					if (NetworkUtils.isNetworkAvailable(Loading_Activity.this)) {
						if (elapsedSeconds >= showTimeSeconds) {
							checkFirstLaunch();
						} else {
							startCountdown();  // 继续倒计时
						}
					} else {
						goToLogin();  // 跳转登录界面
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	});

	private void checkFirstLaunch() {
		// The noFirst flag in the app preferences is written true on the first pass, so the guide
		// shows once and later launches go to login.
		if (SpUtils.getInstance("app").getBoolean("noFirst")) {
			jumpToMain();
		} else {
			SpUtils.getInstance("app").putBoolean("noFirst", true);
			goToGuide();
		}
	}

	private void jumpToMain() {
		goToLogin();
	}

	private void goToGuide() {
		startActivity(new Intent(Loading_Activity.this, GuideActivity.class));
		finish();
	}

	private void goToLogin() {
		openActivity(Login_Activity.class);
		finish();
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onResult(StartAD result) {
		try {
			List<StartAD.AdvertiseBean> advertise = result.getAdvertise();

			if (advertise != null) {
				if (advertise.size() > 0) {  // 有广告信息

					StartAD.AdvertiseBean mAd = advertise.get(0);
					int fileType = mAd.getFileType();
					/**
					 *  用于打开广告具体内容时使用
					 */
					adId = mAd.getId();
					/**
					 *  int 秒数
					 */
					showTimeSeconds = mAd.getShowTime();
					// Type 1 resolves the image path through UrlUtils. Type 2 uses the path as
					// given when it contains http and otherwise prefixes a fixed host. Any other
					// type shows nothing.
					switch (fileType) {
						case 1: {
							String img = mAd.getImg();
							// 根据图片URL显示图片
							mJumpAD.setVisibility(View.VISIBLE);
							// The label subtracts the ticks already elapsed, because the ad may
							// arrive after the countdown has begun.
							mJumpAD.setText((showTimeSeconds - elapsedSeconds) + "秒 跳过>");
							mAdImageView.setVisibility(View.VISIBLE);
							// 绑定点击事件
							mAdImageView.setOnClickListener(this);
							if (null != img) {
								ImageLoader.loadImage(Loading_Activity.this, mAdImageView, UrlUtils.toFullUrl(img));
							}
							break;
						}
						case 2: {
							String img = mAd.getImg();
							// 根据图片URL显示图片
							mJumpAD.setVisibility(View.VISIBLE);
							mJumpAD.setText((showTimeSeconds - elapsedSeconds) + "秒 跳过>");
							mAdImageView.setVisibility(View.VISIBLE);
							// 绑定点击事件
							mAdImageView.setOnClickListener(this);
							if (null != img) {
								if (img.contains("http")) {
									ImageLoader.loadImage(Loading_Activity.this, mAdImageView, img);
								} else {
									ImageLoader.loadImage(Loading_Activity.this, mAdImageView, "http://app.example/" + img);
								}
							}
							break;
						}
					}
				} else {
					// 没有广告，直接跳转
					showTimeSeconds = 1;
				}
			} else {
				// 没有广告，直接跳转
				showTimeSeconds = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// 手动跳过
		if (v == mJumpAD) {
			skipped = true;
			checkFirstLaunch();
		}

		// 查看广告信息
		if (v == mAdImageView) {
			skipped = true;
			if (!TextUtils.isEmpty(adId)) {
				adManager.openAdPage(adId, this);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further ticks. onResume then skips to login if a tick had already run, else lets the
		// pending first tick go on.
		skipped = true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_loding;
	}
}
