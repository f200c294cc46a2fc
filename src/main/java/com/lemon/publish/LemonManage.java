/*
 * Manages the game's stored preferences, its sound effects and the first-launch agreement and
 * permission flow, all through the shared Main.mainInstance activity and one SharedPreferences
 * file. Install-day checks save a year/month/day triple on first call and later compare it with
 * today's local date; IsViewGG uses this to hide ads on the first day. Agreement dialogs record
 * the "ysxy" flag, then alertQuanxi shows a permission dialog that records "ysxyQX", starts login,
 * messages the application's initHandler and sets up ads 10 seconds later. The agreement text is
 * fetched asynchronously with a bundled-asset fallback, and the outcome is reported to Main's
 * messageHandler as arg1 3 or 4.
 */
package com.lemon.publish;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.freecall.king.MMUApplication;
import com.lemon.freecall.king.Main;
import com.tencent.tmgp.freeking.R;

import d.e.a.b_2;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import permissiondialog.RuleActivity;
import permissiondialog.RuleListener;
import permissiondialog.dialog.PermissionDialog;

/**
 * Passes itself as the RuleListener to showRuleDialog: oneClick and twoClick open RuleActivity,
 * while agree and against record the choice and close the dialog held in the dialog field.
 */
public class LemonManage implements RuleListener {
	public SoundPool soundPool; // 声音管理器
	/**
	 * InitSound maps keys 1 to 6 to the sample IDs that SoundPool.load returns; Play does not look
	 * anything up here and hands its argument straight to soundPool.play.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * An int used as a switch: any value above 0 lets Play make sound; LoadVoice defaults it to 1.
	 */
	public int bSoundOpened; // 开启声音
	/**
	 * Persisted by SaveVoice and restored by LoadVoice, defaulting to 0.
	 */
	public int iViewCardIndex;
	public int iBgIndex; // 背景图片编号
	// ----------------权利义务------------------------

	final int iMobWinCount = 7;
	final boolean bFirstDayNoGG = true; // 第一天不显示广告

	// 是否第一天显示广告
	public boolean CheckFirstDay() {
		// Returns true when no install date is stored, saving today first, or when the stored date
		// equals today. Any other day, earlier or later, gives false.
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		// 不存在的时候保存现在的日期
		int FirstYear = settings.getInt("FirstYear", 0);
		// A stored year of 0 is the "never saved" sentinel, so the very first call writes today
		// and reports true.
		if (FirstYear == 0) {
			SaveFirstDay();
			return true;
		} else {
			Calendar c = Calendar.getInstance();
			FirstYear = settings.getInt("FirstYear", 0);
			int FirstMonth = settings.getInt("FirstMonth", 0);
			int FirstDay = settings.getInt("FirstDay", 0);
			int nFirstYear = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so +1 matches the one-based month SaveFirstDay stores;
			// in March both sides hold 3.
			int nFirstMonth = c.get(Calendar.MONTH) + 1;
			int nFirstDay = c.get(Calendar.DAY_OF_MONTH);
			android.util.Log.v("onCreate", "datecompare:" + FirstYear + "," + nFirstYear + "," + FirstMonth + "," + nFirstMonth + "," + FirstDay + "," + nFirstDay);
			// Compares field by field, so the test is same calendar day on the device clock, not
			// elapsed time; one minute past midnight already returns false.
			if ((FirstYear != nFirstYear) || (FirstMonth != nFirstMonth) || (FirstDay != nFirstDay)) {
				return false;
			}
		}
		return true;
	}

	// 是否第一天显示返回广告广告
	public boolean CheckIsFirstGGDay() {
		// Same logic as CheckFirstDay, but it uses the separate FirstGG* keys, so the two
		// first-day records are kept apart.
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		// 不存在的时候保存现在的日期
		int FirstYear = settings.getInt("FirstGGYear", 0);
		if (FirstYear == 0) {
			SaveFirstGGDay();
			return true;
		} else {
			Calendar c = Calendar.getInstance();
			FirstYear = settings.getInt("FirstGGYear", 0);
			int FirstMonth = settings.getInt("FirstGGMonth", 0);
			int FirstDay = settings.getInt("FirstGGDay", 0);
			int nFirstYear = c.get(Calendar.YEAR);
			int nFirstMonth = c.get(Calendar.MONTH) + 1;
			int nFirstDay = c.get(Calendar.DAY_OF_MONTH);
			android.util.Log.v("onCreate", "datecompare:" + FirstYear + "," + nFirstYear + "," + FirstMonth + "," + nFirstMonth + "," + FirstDay + "," + nFirstDay);
			if ((FirstYear != nFirstYear) || (FirstMonth != nFirstMonth) || (FirstDay != nFirstDay)) {
				return false;
			}
		}
		return true;
	}

	public void CheckAndChangeGG(int index) {
		try {
			Main activity = Main.mainInstance;
			// Reads this app's own package with GET_SIGNATURES and stores signatures[0] in
			// Main.m_playid; if the lookup throws, the field keeps its previous value.
			activity.m_playid = activity.getPackageManager().getPackageInfo(Main.mainInstance.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String Getdate() {
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		// Returns "" until Savedate has stored a value under "softupdate".
		return settings.getString("softupdate", "");
	}

	public void InitSound() {
		// Allows up to 4 sounds at once on the music stream; soundPool stays null until this runs,
		// so Play must not run earlier with sound on.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// SoundPool.load works asynchronously, so a sample played before its loading finishes may
		// not sound.
		soundPoolMap.put(1, soundPool.load(Main.mainInstance, R.raw.button, 1));
		soundPoolMap.put(2, soundPool.load(Main.mainInstance, R.raw.sel, 1));
		soundPoolMap.put(3, soundPool.load(Main.mainInstance, R.raw.push, 1));
		soundPoolMap.put(4, soundPool.load(Main.mainInstance, R.raw.wrong, 1));
		soundPoolMap.put(5, soundPool.load(Main.mainInstance, R.raw.gamewin, 1));
		soundPoolMap.put(6, soundPool.load(Main.mainInstance, R.raw.gameover, 1));
	}

	// 是否显示广告
	public boolean IsViewGG() {
		// The inverse of CheckFirstDay, so no ads on the install day and ads after that; on the
		// first ever call it also stores the install date.
		if (CheckFirstDay())
			return false;
		return true;
	}

	public void LoadVoice() {
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		// Defaults apply when the keys were never saved: sound on, background 0, card view 0.
		bSoundOpened = settings.getInt("SoundOpened", 1);
		iBgIndex = settings.getInt("iBgIndex", 0);
		iViewCardIndex = settings.getInt("iViewCardIndex", 0);
	}

	// 播放声音
	public void Play(int rid) {
		if (bSoundOpened > 0) {
			// Full left and right volume, priority 0, no loop, normal rate.
			soundPool.play(rid, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	public void SaveFirstDay() {
		android.util.Log.v("Main", "SaveFirstDay");
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor key = settings.edit();

		// Stores the one-based month so the +1 comparison in CheckFirstDay matches; commit writes
		// synchronously, so an immediate CheckFirstDay sees the new date.
		Calendar cl = Calendar.getInstance();
		int nFirstYear = cl.get(Calendar.YEAR);
		int nFirstMonth = cl.get(Calendar.MONTH) + 1;
		int nFirstDay = cl.get(Calendar.DAY_OF_MONTH);
		key.putInt("FirstYear", nFirstYear);
		key.putInt("FirstMonth", nFirstMonth);
		key.putInt("FirstDay", nFirstDay);

		key.commit();
	}

	public void SaveFirstGGDay() {
		android.util.Log.v("Main", "SaveFirstGGDay");
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor key = settings.edit();

		Calendar cl = Calendar.getInstance();
		int nFirstYear = cl.get(Calendar.YEAR);
		int nFirstMonth = cl.get(Calendar.MONTH) + 1;
		int nFirstDay = cl.get(Calendar.DAY_OF_MONTH);
		key.putInt("FirstGGYear", nFirstYear);
		key.putInt("FirstGGMonth", nFirstMonth);
		key.putInt("FirstGGDay", nFirstDay);

		key.commit();
	}

	// 声音存储
	public void SaveVoice() {
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor key = settings.edit();
		// Writes the current field values, so changes to these fields are lost on restart unless
		// SaveVoice is called.
		key.putInt("SoundOpened", bSoundOpened);
		key.putInt("iViewCardIndex", iViewCardIndex);
		key.putInt("iBgIndex", iBgIndex);
		key.commit();
	}

	public void Savedate(String date) {
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor key = settings.edit();
		key.putString("softupdate", date);
		key.commit();
	}

	// ---------协议-------
	public Dialog dialog;
	/**
	 * Widgets of the most recently built dialog; alertYszc and showRuleDialog each overwrite these
	 * fields and the dialog field, and agree and against cancel whichever dialog was built last.
	 */
	public TextView tv_cancle, tv_tongyi, tv_content, txtHide;
	public Button tv_queding;
	public View tv_viewline;
	public LinearLayout yszc_tongyi,yszc_tongyitishi;
	public CheckBox yszccheckBox;
	/**
	 * Shows the agreement dialog only while "ysxy" is false, passing agreed=false so that dialog
	 * cannot be dismissed except through its buttons.
	 */
	public void YinsiShow() {
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		ysxysate = settings.getBoolean("ysxy", false);
		if (ysxysate == false) {
			showRuleDialog(ysxysate, Main.mainInstance, "用户协议和隐私政策概要", contextysxy, R.color.link, this);
		}
	}

	/**
	 * A cached copy of "ysxy" as of the last read; YinsiShow, alertYszc and the network callback
	 * each refresh it.
	 */
	public boolean ysxysate = false;
	/**
	 * Agreement text, filled by the network response or by the asset fallback; it stays "" until
	 * one of them finishes.
	 */
	public String ysxystr = "";
	/**
	 * Created with the object on the thread that builds it; used only to run setupAdLayout 10000
	 * ms after permission is confirmed.
	 */
	public Handler handler = new Handler();

	/**
	 * Builds the older agreement dialog and shows it depending on the stored install date and the
	 * "ysxy" flag; its buttons lead to alertQuanxi or exit the app.
	 */
	public void alertYszc() {
		View layout = LayoutInflater.from(Main.mainInstance).inflate(R.layout.dialog_xieyi_yinsi_style, null);
		TextView tv_title = layout.findViewById(R.id.tv_title);

		txtHide = layout.findViewById(R.id.txtHide);

		tv_cancle = layout.findViewById(R.id.tv_cancel);
		tv_tongyi = layout.findViewById(R.id.tv_ok);
		tv_content = layout.findViewById(R.id.tv_content);
		tv_viewline = layout.findViewById(R.id.tv_viewline);
		tv_queding = layout.findViewById(R.id.tv_queding);

		yszc_tongyi = layout.findViewById(R.id.yszc_tongyi);
		yszccheckBox = layout.findViewById(R.id.yszccheckBox);

		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		ysxysate = settings.getBoolean("ysxy", false);
		// Reads the install date written by SaveFirstDay; all three values are 0 if it was never
		// saved.
		int year = settings.getInt("FirstYear", 0);
		int month = settings.getInt("FirstMonth", 0);
		int day = settings.getInt("FirstDay", 0);
		// 设置初始时间
		String sdate = String.valueOf(year);
		String smonth = String.valueOf(month);
		// Zero-pads to match the yyyy-MM-dd pattern, so month 3 becomes "03" and day 5 becomes
		// "05".
		if (smonth.length() == 1) {
			smonth = "0" + smonth;
		}
		String sday = String.valueOf(day);
		if (sday.length() == 1) {
			sday = "0" + sday;
		}

		sdate = sdate + "-" + smonth + "-" + sday;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		boolean isTrue = false;
		try {
			Date d1 = df.parse(sdate);
			Date d2 = df.parse("2020-03-14");
			// An install on or after the fixed cutoff sets isTrue. An earlier install is recorded
			// as already agreed, but only in storage: ysxysate was read above, so this call still
			// uses the old value.
			if (d1.getTime() >= d2.getTime()) {
				isTrue = true;
			} else if (d1.getTime() < d2.getTime()) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("ysxy", true);
				editor.commit();
			}
		} catch (Exception e) {
			e.getMessage();
		}
		// Starts the asynchronous text fetch and returns before the text arrives; the dialog is
		// built without waiting for it.
		initAssets("yszc.txt");

		dialog = new Dialog(Main.mainInstance, R.style.custom_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Shown when the install date is known and on or after the cutoff, or when agreement was
		// already recorded.
		if (year != 0 && isTrue) {
			dialog.show();
		}
		if (ysxysate == true) {
			dialog.show();
		}
		tv_title.setText("隐私政策和用户协议");
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// 重新设置宽高
		DisplayMetrics dm = Main.mainInstance.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The window becomes 55% by 70% of the screen; on a 1920x1080 display that is 1056 by 756
		// pixels.
		p.width = (int) (screenWidth * 0.55);
		p.height = (int) (screenHeight * 0.7);
		dialog.getWindow().setAttributes(p);
		// This button closes the dialog without writing "ysxy" and goes straight to the permission
		// step.
		tv_queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				boolean ysxyQX = settings.getBoolean("ysxyQX", false);
				alertQuanxi(ysxyQX);
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining finishes the activity and kills the process, so nothing after it runs.
				Main.mainInstance.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		tv_tongyi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Agreeing stores "ysxy" before the permission step, so a later YinsiShow skips
				// the dialog.
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("ysxy", true);
				editor.commit();
				dialog.cancel();
				boolean ysxyQX = settings.getBoolean("ysxyQX", false);
				alertQuanxi(ysxyQX);
			}
		});
		// Writes the checkbox state to "ysxy" either way and closes the dialog; unlike
		// showRuleDialog's checkbox, it leaves "ysxyQX" untouched.
		yszccheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor key = settings.edit();
					key.putBoolean("ysxy", true);
					key.commit();
					dialog.cancel();
				} else {
					SharedPreferences.Editor key = settings.edit();
					key.putBoolean("ysxy", false);
					key.commit();
					dialog.cancel();
				}

			}
		});
	}

	public void alertQuanxi(boolean permissionConfirmed) {
		// Does nothing once "ysxyQX" is true, so confirming permission once suppresses the dialog
		// on later calls.
		if (permissionConfirmed == false) {
			PermissionDialog permissionDialog = new PermissionDialog(Main.mainInstance);
			// 监听确定按钮
			permissionDialog.setOnCertainButtonClickListener(new PermissionDialog.OnCertainButtonClickListener() {
				@Override
				public void onCertainButtonClick() {
					// On confirm: record "ysxyQX", start login, send what=0 to the application's
					// initHandler, then call setupAdLayout after a 10000 ms delay on this object's
					// handler.
					SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
					SharedPreferences.Editor key = settings.edit();
					key.putBoolean("ysxyQX", true);
					key.commit();
					Main.mainInstance.startLoginFlow();
					Message msg = Message.obtain();
					msg.what = 0;
					MMUApplication.getInstance().initHandler.sendMessage(msg);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Main.mainInstance.setupAdLayout();
						}
					}, 10000);

				}

				@Override
				public void onQuXiaoButtonClick() {
					// Records false, so the next agreement step shows the permission dialog again.
					SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
					SharedPreferences.Editor key = settings.edit();
					key.putBoolean("ysxyQX", false);
					key.commit();
				}
			});
			permissionDialog.show();
		}
	}

	/**
	 * Fallback source of the agreement text; an IOException leaves ysxystr unchanged.
	 */
	public void getAssetTxt() {
		try {
			InputStream asset = Main.mainInstance.getAssets().open("UserProtocol.txt");
			ysxystr = getString(asset);
			asset.close();
			System.out.println("ysxystr=" + ysxystr);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes the stream as UTF-8 line by line and ends every line with "\n", so "a\r\nb" becomes
	 * "a\nb\n". A read error returns the text read so far, and the caller closes the stream.
	 */
	public static String getString(InputStream inputStream) {
		java.io.InputStreamReader reader = null;
		try {
			reader = new java.io.InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Queues a GET on OkHttp's background thread and returns ysxystr at once, which is the old
	 * value, not the fetched one; the callbacks update it later.
	 */
	public String initAssets(String text) {
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url("http://www.gamehost.example/update/UserProtocol.txt").build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// On network failure it loads the bundled text and sends arg1=3 to Main's
				// messageHandler, handing control back from the background thread.
				getAssetTxt();
				Message msg = new Message();
				msg.arg1 = 3;
				Main.mainInstance.messageHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// On success it stores the body and re-reads "ysxy": arg1=4 is sent if agreement
				// is recorded, otherwise arg1=3.
				if (response.isSuccessful()) {
					// 输出返回的数据
					String responseData = response.body().string();
					ysxystr = responseData;
					SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
					ysxysate = settings.getBoolean("ysxy", false);
					if (ysxysate == true) {
						Message msg = new Message();
						msg.arg1 = 4;
						Main.mainInstance.messageHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.arg1 = 3;
						Main.mainInstance.messageHandler.sendMessage(msg);
					}
				}
				// 404 is not successful, so it reaches only this branch; other failing codes such
				// as 500 send no message and leave the text unchanged.
				if (response.code() == 404) {
					getAssetTxt();
					Message msg = new Message();
					msg.arg1 = 3;
					Main.mainInstance.messageHandler.sendMessage(msg);
				}
				// Closes the response to release its connection, whichever branch ran.
				response.close();
			}
		});
		return ysxystr;
	}

	// 点击用户协议与隐私地整
	@Override
	public void oneClick() {
		// The first link opens RuleActivity with privateRule=false and the user-rules page;
		// twoClick passes true and the privacy page.
		Intent intent = new Intent(Main.mainInstance, RuleActivity.class);
		intent.putExtra("privateRule", false);
		intent.putExtra("url", "http://www.gamehost.example/update/ProtocolComm/userRules.html");
		Main.mainInstance.startActivity(intent);

	}

	// 点击用户协议与隐私地整
	@Override
	public void twoClick() {
		Intent intent = new Intent(Main.mainInstance, RuleActivity.class);
		intent.putExtra("privateRule", true);
		intent.putExtra("url", "http://www.gamehost.example/update/ProtocolComm/privateRulefreecell.html");
		Main.mainInstance.startActivity(intent);
	}

	@Override
	public void agree() {
		// Records agreement, cancels the last built dialog and moves to the permission step with
		// the stored "ysxyQX" value.
		SharedPreferences setting = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("ysxy", true);
		editor.commit();
		dialog.cancel();
		alertQuanxi(setting.getBoolean("ysxyQX", false));
	}

	@Override
	public void against() {
		// Records refusal, then finishes the activity and kills the process.
		SharedPreferences.Editor editor = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean("ysxy", false);
		editor.commit();
		dialog.cancel();
		Main.mainInstance.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void rule(boolean ysxysate) {
	}

	/**
	 * showRuleDialog links the first 《…》 and the span from the second 《 to the last 》, so the two
	 * bracketed titles here become the two clickable links.
	 */
	public String contextysxy = "欢迎使用空当接龙游戏，本游戏适用于18+年龄使用，如果您已满18+，请您仔细查看\n" + "•此游戏采取单机AI模式，严禁任何形式赌博或辅助赌博等违法行为\n" + "•《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储个人信息的情况，以及您所享有的相关权利。\n" + "\n"
			+ "•为了向您提供游戏数据文件生成存储、用户登录功能服务，我们需要使用您的一些存储权限，获取设备信息权限及信息。\n" + "\n" + "•我们会采用业界领先的安全技术保护好您的个人信息。\n" + "\n"
			+ "您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" + "\n" + "如您同意，请点击“同意”开始接受我们的服务。";

	/**
	 * `agreed` sets both cancelability and which footer row shows. YinsiShow passes false, so that
	 * dialog can't be dismissed by back or an outside touch and shows yszc_tongyitishi.
	 */
	public void showRuleDialog(boolean agreed, Context context, String title, String msg, int color, RuleListener listener) {
		dialog = new Dialog(context, R.style.POLICY_DIALOG);
		// Cancelable only when agreed is true, so a first-time user must press a button.
		dialog.setCanceledOnTouchOutside(agreed);
		dialog.setCancelable(agreed);
		dialog.setContentView(R.layout.layout_rule);
		// 重新设置宽高
		DisplayMetrics dm = Main.mainInstance.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (screenWidth * 0.55);
		p.height = (int) (screenHeight * 0.7);
		dialog.getWindow().setAttributes(p);
		dialog.show();

		TextView tv_ok = dialog.findViewById(R.id.tv_ok);
		TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
		TextView tv_title = dialog.findViewById(R.id.tv_title);
		TextView tv_content = dialog.findViewById(R.id.tv_text);
		tv_title.setText(title);

		yszc_tongyi = dialog.findViewById(R.id.yszc_tongyi);
		yszc_tongyitishi = dialog.findViewById(R.id.yszc_tongyitishi);
		yszccheckBox = dialog.findViewById(R.id.yszccheckBox);

		// Shows the yszc_tongyi row if agreement is already recorded, otherwise the
		// yszc_tongyitishi row.
		if (agreed == true) {
			yszc_tongyi.setVisibility(View.VISIBLE);
			yszc_tongyitishi.setVisibility(View.GONE);
		} else {
			yszc_tongyi.setVisibility(View.GONE);
			yszc_tongyitishi.setVisibility(View.VISIBLE);
		}
		// 寻找需要高亮的开始位置
		int startposition = msg.indexOf("《");
		// 寻找需要高亮的结束位置
		int endposition = msg.indexOf("》") + 1;
		// Searches after the first 《. For "《A》和《B》" the first span is [0,3), startposition1 is 4
		// and the second span is [4,7). Text with no 《 gives a start of -1, which setSpan rejects
		// with an exception.
		int startposition1 = msg.indexOf("《", startposition + 1);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(msg);
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.oneClick();
				}
			}
		}, startposition, endposition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText runs again after each span is added, so the view shows the builder with every
		// span applied so far.
		tv_content.setText(spannableStringBuilder);
		// 设置高亮颜色
		spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), startposition, endposition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置点击
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_content.setText(spannableStringBuilder);
		// A message with a single 《 gets only the first link.
		if (startposition1 != -1) {
			spannableStringBuilder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (listener != null) {
						listener.twoClick();
					}
				}
			}, startposition1, msg.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_content.setText(spannableStringBuilder);
			// 设置高亮颜色
			spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), startposition1, msg.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置点击
			tv_content.setMovementMethod(LinkMovementMethod.getInstance());
			tv_content.setText(spannableStringBuilder);
		}
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before calling the listener; with this class as listener, agree and
				// against then also cancel the same dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.agree();
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.against();
				}
			}
		});

		// Unchecking clears both "ysxy" and "ysxyQX", so the agreement and permission steps both
		// appear again; checking only records agreement.
		yszccheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
					SharedPreferences.Editor key = settings.edit();
					key.putBoolean("ysxy", true);
					key.commit();
					dialog.cancel();
				} else {
					SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
					SharedPreferences.Editor key = settings.edit();
					key.putBoolean("ysxy", false);
					key.putBoolean("ysxyQX", false);
					key.commit();
					dialog.cancel();
				}

			}
		});
	}

	/**
	 * Fills Main's inline R.id.yuedu panel instead of a dialog. The checkbox follows IsLoginState
	 * rather than "ysxy", and the links are built as in showRuleDialog.
	 */
	public void yueduRule(Context context, String title, String msg, int color, RuleListener listener) {
		// 规则
		Main.mainInstance.findViewById(R.id.yuedu).setVisibility(View.VISIBLE);
		CheckBox yueducheck = Main.mainInstance.findViewById(R.id.yueducheck);
		boolean loggedIn = Main.mainInstance.IsLoginState();
		if (loggedIn==true) {
			yueducheck.setChecked(true);
		}else {
			yueducheck.setChecked(false);
		}
		TextView tv_title = Main.mainInstance.findViewById(R.id.yuedutitle);

		tv_title.setText(msg);

		// 寻找需要高亮的开始位置
		int startposition = msg.indexOf("《");
		// 寻找需要高亮的结束位置
		int endposition = msg.indexOf("》") + 1;
		int startposition1 = msg.indexOf("《", startposition + 1);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(msg);
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.oneClick();
				}
			}
		}, startposition, endposition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_title.setText(spannableStringBuilder);
		// 设置高亮颜色
		spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), startposition, endposition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置点击
		tv_title.setMovementMethod(LinkMovementMethod.getInstance());
		tv_title.setText(spannableStringBuilder);
		if (startposition1 != -1) {
			spannableStringBuilder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (listener != null) {
						listener.twoClick();
					}
				}
			}, startposition1, msg.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_title.setText(spannableStringBuilder);
			// 设置高亮颜色
			spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), startposition1, msg.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置点击
			tv_title.setMovementMethod(LinkMovementMethod.getInstance());
			tv_title.setText(spannableStringBuilder);

		}
	}

	public boolean isHasCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked or unknown SIM states all return false.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise reports
	 * isAvailable.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public void setCheckedYSXY() {
		CheckBox yueducheck = Main.mainInstance.findViewById(R.id.yueducheck);
		// 读取
		SharedPreferences settings = Main.mainInstance.getSharedPreferences(Main.prefsName, Context.MODE_PRIVATE);
		// Sets the inline checkbox from the stored agreement flag, defaulting to unchecked.
		boolean agreed = settings.getBoolean("ysxy", false);
		if (agreed == true) {
			yueducheck.setChecked(true);
		}else {
			yueducheck.setChecked(false);
		}
	}

	/**
	 * Hands five permission names to b_2's l with the main activity and subscribes result, error
	 * and completion callbacks, none of which change any state here.
	 */
	private void MultPermission() {
		b_2 permissionRequester = new b_2(Main.mainInstance);
		permissionRequester.l(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				aBoolean.booleanValue();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {

			}
		}, new Action() {
			@Override
			public void run() throws Exception {
			}
		});
	}

}
