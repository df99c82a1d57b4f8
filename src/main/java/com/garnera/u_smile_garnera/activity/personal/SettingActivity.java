/*
 * Builds the settings screen: a push-notification switch, a cache-size display with cleaning, app
 * sharing, feedback, app-store rating and logout. Toggling the switch shows a loading animation
 * and starts a PushServiceTask. That task sleeps on a background thread, calls the push library,
 * then posts a state code to a callback on the main thread. The callback stops the animation, sets
 * the switch and stores the result under SETTINGS_PUSH_ABLE. onResume refreshes the cache size
 * every time the screen returns. The logout and clean-cache dialogs are created on first use and
 * reused afterwards.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;
import cn.jpush.android.api.JPushInterface;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.LoginActivity;
import com.garnera.u_smile_garnera.activity.MainActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleRequestParams;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.utils.Constant;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.DataCleanManager;
import com.garnera.u_smile_garnera.utils.SharedPreferencesUtil;
import com.garnera.u_smile_garnera.utils.SpfsUtils;
import com.garnera.u_smile_garnera.views.RewritePopwindow;
import com.garnera.u_smile_garnera.views.dialog.MyAlertDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SettingActivity extends HttpSupportBaseActivity implements
		View.OnClickListener {
	/**
	 * Preference key holding whether push is enabled; read in initView with a default of true and
	 * rewritten by every push callback.
	 */
	static final String SETTINGS_PUSH_ABLE = "settings_push_able";

	private MyAlertDialog cleanDialog;
	private MyAlertDialog exitDialog;
	private ImageView iLoadPush;
	/**
	 * Recreated on each share tap; itemsOnClick dismisses it, so it is only touched after a share
	 * tap has created it.
	 */
	private RewritePopwindow mPopwindow;// 自定义弹出框对象
	@BindView(R.id.tv_cache)
	TextView tvCache;
	private SwitchView vPushAble;
	private String phone;
	private SharedPreferencesUtil SharedPreferencesutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		setActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}

	private void setActionBar() {
		setTitle(getString(R.string.title_setting));
	}

	private void initView() {
		vPushAble = (SwitchView) findViewById(R.id.v_push_able);
		vPushAble.setColor(0xFFFF91BC, 0xFF91BC);
		iLoadPush = (ImageView) findViewById(R.id.i_load_push);

		findViewById(R.id.btn_clean_cache).setOnClickListener(this);
		findViewById(R.id.rl_message).setOnClickListener(this);
		findViewById(R.id.rl_share).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_prise).setOnClickListener(this);
		findViewById(R.id.rl_zhuxiao).setOnClickListener(this);
		findViewById(R.id.text_button).setOnClickListener(this);
		// This second listener replaces the one set a few lines above for the same view, so
		// rl_share never reaches the onClick switch.
		findViewById(R.id.rl_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopwindow = new RewritePopwindow(SettingActivity.this,
								itemsOnClick);
						mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});

		// The switch's starting position comes from the stored preference, not from the push
		// library's current state.
		boolean flag = SpfsUtils.readBoolean(this, SETTINGS_PUSH_ABLE, true);
		vPushAble.setOpened(flag);
		vPushAble
				.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
					@Override
					public void toggleToOn(SwitchView switchView) {
						// The loading view's background must be an AnimationDrawable, or this cast
						// throws.
						iLoadPush.setVisibility(View.VISIBLE);
						((AnimationDrawable) iLoadPush.getBackground()).start();
						PushServiceTask task = new PushServiceTask(
								new PushServiceStateChangedCallback() {
									@Override
									public void onPushServiceStateChanged(
											int state) {
										((AnimationDrawable) iLoadPush
												.getBackground()).stop();
										iLoadPush
												.setVisibility(View.GONE);
										// Only STATE_LAUNCHER_SUCCESS keeps the switch on and
										// stores true; the failure code turns it back off and
										// stores false.
										if (state == PushServiceStateChangedCallback.STATE_LAUNCHER_SUCCESS) {
											Toast.makeText(
													getApplicationContext(),
													"推送服务开启完成",
													Toast.LENGTH_SHORT).show();
											vPushAble.toggleSwitch(true);
											SpfsUtils.write(
													SettingActivity.this,
													SETTINGS_PUSH_ABLE, true);
										} else {
											vPushAble
													.toggleSwitch(false);
											Toast.makeText(
													getApplicationContext(),
													"推送服务开启失败，请稍后重新尝试",
													Toast.LENGTH_SHORT).show();
											SpfsUtils.write(
													SettingActivity.this,
													SETTINGS_PUSH_ABLE, false);
										}
									}
								});
						task.launch();
					}

					@Override
					public void toggleToOff(SwitchView switchView) {
						iLoadPush.setVisibility(View.VISIBLE);
						((AnimationDrawable) iLoadPush.getBackground()).start();
						PushServiceTask task = new PushServiceTask(
								new PushServiceStateChangedCallback() {
									@Override
									public void onPushServiceStateChanged(
											int state) {
										((AnimationDrawable) iLoadPush
												.getBackground()).stop();
										iLoadPush
												.setVisibility(View.GONE);
										// close() only ever posts STATE_RELEASE_AND_CLOSE, so this
										// branch turns the switch off and stores false.
										if (state == PushServiceStateChangedCallback.STATE_RELEASE_AND_CLOSE) {
											vPushAble
													.toggleSwitch(false);
											SpfsUtils.write(
													SettingActivity.this,
													SETTINGS_PUSH_ABLE, false);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"未知异常 关闭失败",
													Toast.LENGTH_SHORT).show();
											vPushAble
													.toggleSwitch(true);
											SpfsUtils.write(
													SettingActivity.this,
													SETTINGS_PUSH_ABLE, true);
										}
									}
								});
						task.close();
					}
				});
	}

	private void initData() {
		setCacheShow(false);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 隐藏弹出窗口
			mPopwindow.dismiss();
			// Restores full window opacity after the popup closes.
			mPopwindow.backgroundAlpha(SettingActivity.this, 1f);
			switch (v.getId()) {
			case R.id.pengyouquan: // 朋友圈
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.weixinghaoyou: // 微信好友
				share(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.weibo: // 微博
				UMShareConfig config = new UMShareConfig();
				// Weibo alone gets a share config applied to the share API before sharing; the
				// other platforms share directly.
				config.setSinaAuthType(2);
				UMShareAPI.get(SettingActivity.this).setShareConfig(config);
				share(SHARE_MEDIA.SINA);
				break;
			case R.id.qqhaoyou: // QQ好友
				share(SHARE_MEDIA.QQ);
				break;
			case R.id.qqkongjian: // QQ空间
				share(SHARE_MEDIA.QZONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reports each share outcome with a toast naming the platform; onStart does nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("share", "platform" + platform);
			Toast.makeText(SettingActivity.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(SettingActivity.this,
					platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("share", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(SettingActivity.this,
					platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

	};

	/**
	 * 分享的文案：一个超好用的围产期营养管理APP！提供更专业的营养方案，专注生命最初的营养。
	 */
	private void share(SHARE_MEDIA platform) {
		// The same link, title, thumbnail and description are shared to every platform; only the
		// target platform changes.
		UMWeb web = new UMWeb(
				"https://a.app.qq.com/o/simple.jsp?pkgname=com.garnera.u_smile_garnera");
		web.setTitle("妈咪更营养，宝贝更健康");
		web.setThumb(new UMImage(this, R.mipmap.icon_share));
		web.setDescription("一个超好用的围产期营养管理APP！提供更专业的营养方案，专注生命最初的营养。");

		new ShareAction(SettingActivity.this).setPlatform(platform)
				.withMedia(web).setCallback(umShareListener).share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed to the share API, so results from platform screens
		// opened by a share reach umShareListener.
		UMShareAPI.get(SettingActivity.this).onActivityResult(requestCode,
				resultCode, data);
	}

	private void setCacheShow(boolean isShowToast) {
		// Falls back to "0.0M" if measuring the cache throws. onClick compares the shown text with
		// this exact string to decide that nothing needs cleaning.
		String totalCacheSize = "0.0M";
		try {
			totalCacheSize = DataCleanManager.getCacheSize(getApplicationContext()
					.getCacheDir());
		} catch (Exception e) {
		}
		if (isShowToast) {
			// The toast is requested only by the clean-cache dialog, so opening the screen
			// refreshes the size silently.
			showToast(R.string.tips_clean_succ);
		}
		tvCache.setText(totalCacheSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clean_cache:
			if (tvCache.getText().toString().equals("0.0M")) {
				showToast("亲，已经是最干净的了！");
			} else {
				showCleanCacheDialog();
			}
			break;
		case R.id.text_button:
			showExitDialog();
			break;
		case R.id.rl_feedback: // 意见反馈
			Intent intent_opin = new Intent(this, FeedbackActivity.class);
			startActivity(intent_opin);
			break;
		case R.id.rl_prise: // 给赞
			startMarket();
			break;
		case R.id.rl_zhuxiao:// 注销
			showExitDialog();
			break;
		}
	}

	/**
	 * 跳转应用市场
	 */
	public void startMarket() {
		// The package id comes from the running process name. If no process matches, the id is
		// empty.
		Uri uri = Uri.parse(String.format("market://details?id=%s",
				getAppProcessName(this)));
		boolean isSuccess = isIntentSafe(this, uri);
		// If no installed app can handle the market URI, a toast is shown and the app's web page
		// opens in a browser instead.
		if (isSuccess) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			showToast("无法打开应用市场");
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.garnera.u_smile_garnera"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

	}

	/**
	 * Scans running processes for this app's pid and returns its process name, or "" when none
	 * matches.
	 */
	public String getAppProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager
				.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return "";
	}

	/**
	 * 是否安全转型跳转
	 *
	 * @param activity
	 * @param data
	 */
	public boolean isIntentSafe(Activity activity, Uri data) {
		Intent intent = new Intent(Intent.ACTION_VIEW, data);
		PackageManager packageManager = activity.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, 0);
		// True when at least one activity resolves the VIEW intent for the URI.
		return activities.size() > 0;
	}

	private void showExitDialog() {
		if (exitDialog == null) {
			// Both the logout text button and rl_zhuxiao open this dialog.
			exitDialog = new MyAlertDialog(this, R.string.dialog_title_exit_login, new MyAlertDialog.OnOKBackListener() {
				@Override
				public void clickOk() {
					// 推出登陆
					doQuestExit();
					// 清除数据
					DataCleanManager.clearAllCache(getApplicationContext());
					// Logout resets the "ISBEGINBoolean" flag, turns off password remembering and
					// saves the logon state before the login screen opens.
					SharedPreferencesutil = new SharedPreferencesUtil(SettingActivity.this);
					SharedPreferencesutil.saveBoolean("ISBEGINBoolean",
							false);
					LogonState.get().setRememberPwd(false);
					LogonState.get().save();
					// Finishes the main screen through its static reference, so the back stack
					// does not return to it after logout.
					MainActivity.activity_main.finish();
					Intent intent = new Intent(SettingActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
		exitDialog.show();
	}

	// 退出登录数据请求
	private void doQuestExit() {
		// The stored ticket id is read and placed in the request before it is blanked below, so
		// the logout request still carries it.
		String tgtId = AndroidUtils.getSharedPreferencesString(this, "TGT_ID");
		SimpleRequestParams simpleRequestParams = new SimpleRequestParams();
		simpleRequestParams.put("id", tgtId);
		httpPost(Constant.URL_EXIT_LOGIN,
				simpleRequestParams, new SimpleResponseHandler(this));
		// The stored id is cleared right after the request is issued, without waiting for its
		// response.
		AndroidUtils.writeSharedPreferencesString(SettingActivity.this,
				"TGT_ID", "");
	}

	
	private void showCleanCacheDialog() {
		if (cleanDialog == null) {
			cleanDialog = new MyAlertDialog(this, R.string.dialog_title_clean_cache, new MyAlertDialog.OnOKBackListener() {
				@Override
				public void clickOk() {
					DataCleanManager.clearAllCache(getApplicationContext());
					// After clearing the cache and preference history, setCacheShow(true)
					// re-measures the cache and shows the success toast.
					AndroidUtils.clearSharedPreferencesHistory(SettingActivity.this);
					setCacheShow(true);
				}
			});
		}
		cleanDialog.show();
	}

	/**
	 * Runs one push-library call per task on a new thread. The handler on the main looper delivers
	 * the callback on the UI thread, where it can touch views.
	 */
	private class PushServiceTask {
		Handler handler = new Handler(Looper.getMainLooper());
		PushServiceStateChangedCallback callback;

		PushServiceTask(@NonNull PushServiceStateChangedCallback callback) {
			this.callback = callback;
		}

		public void close() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// An interrupted sleep is ignored, and the push call still runs.
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					JPushInterface.stopPush(getApplicationContext());
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onPushServiceStateChanged(PushServiceStateChangedCallback.STATE_RELEASE_AND_CLOSE);
						}
					});
				}
			}).start();
		}

		public void launch() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
					}
					JPushInterface.resumePush(getApplicationContext());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Success is judged by asking the library afterwards whether push is
							// still stopped, on the main thread after the post.
							if (JPushInterface.isPushStopped(getApplicationContext()))
								callback.onPushServiceStateChanged(PushServiceStateChangedCallback.STATE_LAUNCHER_FAILURE);
							else
								callback.onPushServiceStateChanged(PushServiceStateChangedCallback.STATE_LAUNCHER_SUCCESS);
						}
					});
				}
			}).start();
		}
	}

	/**
	 * The three codes are distinct and are only compared with ==; launch() reports failure or
	 * success, close() reports only release.
	 */
	private interface PushServiceStateChangedCallback {
		final int STATE_LAUNCHER_FAILURE = 98;
		final int STATE_LAUNCHER_SUCCESS = 1;
		final int STATE_RELEASE_AND_CLOSE = 99;

		void onPushServiceStateChanged(int state);
	}
}
