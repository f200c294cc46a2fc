/*
 * Runs the main screen of a card game whose deals are picked by number. The game rules live in
 * native methods, while this activity owns deal selection, win and loss statistics, menus, the
 * privacy-consent gate, YSDK login and sharing, a banner ad and a daily update check. onCreate
 * builds the window and reads the stored consent flag "ysxy"; only when it is set does it call
 * setupYsdkActivity and load the banner. It then loads statistics, hands itself to PanelView and
 * its table, and starts the update thread. Menu and key actions go through canLeaveGame: an
 * unfinished game must be given up in a confirmation dialog, which records a loss through
 * onGameLost before startGame calls Begin with a new number. The static mainInstance and the
 * LemonManage object are state shared by handlers, dialogs and SDK callbacks.
 */
package com.lemon.freecall.king;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.update.core.UpdateConfig;
import com.example.multi.UpdateManager;
import com.lemon.publish.LemonManage;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tencent.tmgp.freeking.R;
import com.tencent.tmgp.yybtestsdk.AppUtils;
import com.tencent.tmgp.yybtestsdk.IShowView;
import com.tencent.tmgp.yybtestsdk.YSDKCallback;
import com.tencent.tmgp.yybtestsdk.api.YSDKDemoApi;
import com.tencent.tmgp.yybtestsdk.module.BaseModule;
import com.tencent.tmgp.yybtestsdk.module.YSDKDemoFunction;
import com.tencent.tmgp.yybtestsdk.utils.SPUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.uuapps.ad.AdClickCounter;
import net.uuapps.ad.AdLog;

/**
 * Acts as the banner listener, since ensureBannerView passes this to each new UnifiedBannerView,
 * and as the IShowView that YSDKDemoApi.sShowView points to from onCreate.
 */
@SuppressLint("WrongViewCast")
public class Main extends Activity implements IShowView, View.OnClickListener, UnifiedBannerADListener {
    /**
     * Goes through ensureBannerView so that a banner for the current position id exists and sits
     * in adContainer before loadAD is requested.
     */
    private void loadBannerAd() { ensureBannerView().loadAD(); }
    /**
     * Works only on Android P and later. It passes the stored KEY_YSDK_SUPPORT_NOTCH flag to YSDK,
     * and when KEY_APP_IS_SUPPORT_NOTCH is set it lets the window extend into the short-edge
     * cutout with a stable fullscreen layout. Both flags default to false, so on a fresh install
     * only setNotchSupport(false) runs.
     */
    @SuppressLint("WrongConstant") private void applyNotchSupport() { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { YSDKApi.setNotchSupport(SPUtils.getBoolean(this, "KEY_YSDK_SUPPORT_NOTCH", false)); if (SPUtils.getBoolean(this, "KEY_APP_IS_SUPPORT_NOTCH", false)) { WindowManager.LayoutParams lp = getWindow().getAttributes(); lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; getWindow().setAttributes(lp); getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); } } }
    /**
     * Static, so it can be applied to any Window. The cutout mode is set only on P and later
     * because layoutInDisplayCutoutMode exists from API 28 onward.
     */
    public static void applyFullscreenWindow(Window w) { View decorView = w.getDecorView(); decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); WindowManager.LayoutParams params = w.getAttributes(); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; w.setAttributes(params); } }
    /**
     * Caches the banner by position id. On the first call bannerView is null, so the equals on the
     * still-null bannerPosId is never reached. The same id returns the existing view. A different
     * id removes the old view from adContainer and destroys it before a replacement is built with
     * a white background and a refresh interval of 30. adContainer must already be non-null.
     */
    private UnifiedBannerView ensureBannerView() { String nextPos = getBannerPosId(); if (bannerView != null && bannerPosId.equals(nextPos)) return bannerView; if (bannerView != null) { adContainer.removeView(bannerView); bannerView.destroy(); } bannerPosId = nextPos; bannerView = new UnifiedBannerView(this, nextPos, this); bannerView.setBackgroundColor(Color.WHITE); bannerView.setRefresh(30); adContainer.addView(bannerView); return bannerView; }
    /**
     * Reads the seven persisted counters from the prefsName file, each defaulting to 0. Each key
     * must match the one used in saveStats or the counters reset on the next launch.
     */
    private void loadStats() { SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE); totalWins=sp.getInt("AllSucceed",0); totalLosses=sp.getInt("AllFail",0); maxLoseStreak=sp.getInt("AllContinueFail",0); maxWinStreak=sp.getInt("AllContinueSucceed",0); curWinStreak=sp.getInt("curContinueSucceed",0); curLoseStreak=sp.getInt("curContinueFail",0); backCount=sp.getInt("UserBackCount",0); }
    /**
     * Uses commit, which writes synchronously, so the counters are on disk before onDestroy goes
     * on. Callers run it after every win, loss and successful undo.
     */
    private void saveStats() { SharedPreferences.Editor sp = getSharedPreferences(prefsName, MODE_PRIVATE).edit(); sp.putInt("AllSucceed",totalWins); sp.putInt("AllFail",totalLosses); sp.putInt("AllContinueSucceed",maxWinStreak); sp.putInt("AllContinueFail",maxLoseStreak); sp.putInt("curContinueSucceed",curWinStreak); sp.putInt("curContinueFail",curLoseStreak); sp.putInt("UserBackCount",backCount); sp.commit(); }
    /**
     * Builds a new receiver on every call and keeps only the latest in netReceiver. The private
     * no-argument helper delegates to the framework's registerReceiver(receiver, filter).
     */
    private void registerReceiver() { IntentFilter filter = new IntentFilter(); filter.addAction("android.net.wifi.STATE_CHANGE"); filter.addAction("android.net.wifi.WIFI_STATE_CHANGED"); filter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); netReceiver = new NetBroadCastReciver(); this.registerReceiver(netReceiver, filter); }
    /**
     * Must follow a matching registerReceiver, because the framework throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private void unregisterReceiver() { this.unregisterReceiver(netReceiver); }
    public void setupYsdkActivity() { initYsdk(); YSDKDemoApi.sActivityRef = new WeakReference<>(this); YSDKApi.setAntiAddictLogEnable(false); }
    /**
     * Resets the shared connection counter and unregisters the receiver only while
     * receiverRegistered is true and adPending is false, then clears receiverRegistered so a
     * second call skips the unregister.
     */
    public void releaseAdResources() { AdLog.log("adnet", "desAd=" + netConnectCount); netConnectCount = 0; if (receiverRegistered && !adPending) { unregisterReceiver(); receiverRegistered = false; } netConnectCount = 0; }

    /**
     * Length limiter for the deal-number fields. The number passed in is one more than the number
     * of characters it allows.
     */
    class MaxLengthFilter implements InputFilter
    {
        private int maxLength;
        /**
         * Each construction replaces the activity's shared filterToast, so every live filter shows
         * the toast built by the most recently created filter, placed at the top with a y offset
         * of 235.
         */
        public MaxLengthFilter(int max){maxLength = max-1;
            filterToast = Toast.makeText(Main.this, "数字不能超过7位", Toast.LENGTH_LONG);
            filterToast.setGravity(Gravity.TOP, 0, 235);
        }
        /**
         * Computes keep, the room left once the replaced span is removed. Example: dest "123456"
         * (6 chars), typing "89" at the end gives dStart = dEnd = 6 and keep = 7 - (6 - 0) = 1.
         * Since 1 < 2 the toast shows and "8" is returned.
         */
        @Override
        public CharSequence filter (CharSequence source, int start, int end, Spanned dest, int dStart,int dEnd){
            int keep = maxLength - (dest.length() - (dEnd - dStart));
            // The toast appears whenever part of the typed or pasted text will be dropped,
            // including when all of it is rejected.
            if (keep < end -start)
            filterToast.show();
            // Returning "" rejects the whole insertion. Returning null tells Android to accept the
            // source unchanged. Otherwise only the first keep characters of the inserted range go
            // in.
            if (keep <= 0)return "";
            else if (keep >= end - start) return null;
            else return source.subSequence(start, start + keep);
        }
    }

    /**
     * Tracks connectivity in the static netConnectCount: it counts CONNECTED broadcasts since the
     * last disconnect and drops back to 0 on any other state.
     */
    public class NetBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0); }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // netInfo comes from the EXTRA_NETWORK_INFO parcelable of the connectivity
                // broadcast. Any state other than CONNECTED takes the reset branch.
                if (NetworkInfo.State.CONNECTED == netInfo.getState()) {
                    AdLog.log("adnet","有网络连接" + netConnectCount); netConnectCount++; if(netConnectCount == 1 && adContainer!=null){ } }
                else { AdLog.log("adnet","无网络连接"); netConnectCount=0;}}}}
    static {System.loadLibrary("dongyanmengfreecall");}
    /**
     * Sets the decor view's visibility to the raw value 8 on versions strictly between Honeycomb
     * and KitKat. From KitKat on it writes the immersive and hide-navigation flags into the
     * window's layout params instead.
     */
    protected void applyImmersiveMode(){int sdk = Build.VERSION.SDK_INT; if (sdk>Build.VERSION_CODES.HONEYCOMB && sdk<Build.VERSION_CODES.KITKAT) {getWindow().getDecorView().setSystemUiVisibility(8);}
    else if (sdk >= Build.VERSION_CODES.KITKAT)
        { Window window = getWindow(); WindowManager.LayoutParams wl = window.getAttributes();
            wl.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; window.setAttributes(wl);}}
    /**
     * Initializes YSDK with ysdkInitFlag, then creates one YSDKCallback and stores it in all five
     * YSDKDemoApi listener slots.
     */
    public void initYsdk(){ YSDKApi.init(ysdkInitFlag);
        ysdkCallback = new YSDKCallback(); // 设置YSDK回调
        YSDKDemoApi.sBuglyListener = ysdkCallback; YSDKDemoApi.sUserListener = ysdkCallback; YSDKDemoApi.sPayListener = ysdkCallback;
        YSDKDemoApi.sAntiAddictListener = ysdkCallback; YSDKDemoApi.sRegisterWindowCloseListener = ysdkCallback;
        // Four of the stored listeners are registered with YSDKApi here: user, Bugly,
        // anti-addiction and register-window close. The pay listener is only stored.
        YSDKApi.setUserListener(YSDKDemoApi.sUserListener); YSDKApi.setBuglyListener(YSDKDemoApi.sBuglyListener);
        YSDKApi.setAntiAddictListener(YSDKDemoApi.sAntiAddictListener);
        YSDKApi.setAntiRegisterWindowCloseListener(YSDKDemoApi.sRegisterWindowCloseListener);
        // applyNotchSupport runs after YSDKApi.init, so its setNotchSupport call reaches an
        // initialized SDK. The log line prints both QIMEI identifiers YSDK reports.
        applyNotchSupport(); Log.d("LOG_TAG", "q16 = " + YSDKApi.getQImei() + " , q36 = " + YSDKApi.getQImei36());}
    /**
     * Registers a screen capturer that YSDK can call for share images, plus a share callback that
     * only logs the outcome.
     */
    public void registerShareCallbacks(){ YSDKDemoApi.sActivityRef = new WeakReference<>( this );
        YSDKApi.setAntiAddictLogEnable(false);
        // Captures the decor view from its drawing cache and cuts off the status bar strip at the
        // top.
        YSDKApi.setScreenCapturer( new IScreenImageCapturer(){ @Override public Bitmap caputureImage() {
                View view = getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Rect statuBarRact = new Rect();
                view.getWindowVisibleDisplayFrame(statuBarRact);
                // The top of the visible display frame is taken as the status bar height.
                int statuBarHeight = statuBarRact.top;
                WindowManager wm = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int heigth = dm.heightPixels;
                // Example: a 1080x2340 display with the frame top at 80 yields a 1080x2260 bitmap
                // starting at y = 80 in the cache.
                Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statuBarHeight, width, heigth - statuBarHeight);
                // Destroying and disabling the cache restores the view's earlier drawing-cache
                // state after the bitmap is made.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
                return bmp;
            }
        } );
        // Each callback logs the share path, the pass-through extInfo and, on error, retCode and
        // retMsg.
        ShareApi.getInstance().regShareCallBack( new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareResp){ Log.d( "Share","分享成功！  分享路径："+shareResp.shareType.name()+" 透传信息："+shareResp.extInfo ); }
            @Override
            public void onError(ShareRet shareResp) { Log.d( "Share","分享失败  分享路径："+shareResp.shareType.name()+ " 错误码："+shareResp.retCode+ " 错误信息："+shareResp.retMsg+ " 透传信息："+shareResp.extInfo ); }
            @Override
            public void onCancel(ShareRet shareResp){ Log.d( "Share","分享用户取消！  分享路径："+shareResp.shareType.name()+ " 透传信息："+shareResp.extInfo ); } } ); }
    /**
     * Reads the stored login record. A nonzero flag logs the user out through YSDKDemoApi and
     * starts a fresh WeChat login; a zero flag leaves the session as it is.
     */
    public void autoLoginWx(){UserLoginRet ret = new UserLoginRet(); YSDKApi.getLoginRecord(ret); System.out.println("mockFreeLogin=========="+ret.flag);
        if (ret.flag != 0) { YSDKDemoApi.userLogout();YSDKApi.login(ePlatform.WX);}}
    /**
     * Repeats the YSDK setup and the banner setup from onCreate for a caller that needs them after
     * consent. The ad strip's width is set to screenHeight, the real display height measured in
     * onCreate.
     */
    public void setupAdLayout(){ initYsdk(); YSDKDemoApi.sActivityRef = new WeakReference<>( this ); YSDKApi.setAntiAddictLogEnable( false );
        LinearLayout adLayout = findViewById(R.id.ad1);
        if(adLayout!=null) { adContainer = new RelativeLayout(this);
            ViewGroup.LayoutParams params = adLayout.getLayoutParams(); params.width = screenHeight; adLayout.setLayoutParams(params);
            adLayout.addView(adContainer); ensureBannerView(); loadBannerAd();}}
    /**
     * Declared here and implemented in the native library loaded by the class's static
     * initializer. From the Java side, Begin deals by number, DoBack returns false when nothing
     * can be undone, and IsSucceed or IsNoWay report a finished game to canLeaveGame.
     */
    public native void SetCanPaint(int top, int left, int right, int bottom);
    public native int DoCheckOverToEmpty(boolean fast);
    public native int ClearWantMoveCount(); public native void GetMidCards(byte[] cards);
    public native int GetCardCount(int index); public native int GetCanMoveCount();
    public native void Begin(int gamerand); public native void ClearCards(); 
    public native boolean HasSelected(); public native boolean AutoTo();
    public native boolean DoBack(); public native int PutDown(int x, int y);
    public native int GetTopHeight(); public native int GetWantMoveCount();
    public native boolean IsSucceed(); public native boolean IsNoWay();
    public native int GetOneCardX(); public native int GetOneCardY();
    public native int GetSelX(); public native int GetSelY(); public native int GetImgIndex(byte card);
    public native void GetCards(byte[] cards); public native boolean CheckMoveListToEmpty();
    /**
     * Records a loss: the session and total counts grow, the current losing streak grows and may
     * raise the record, and the winning streak resets. Example: curLoseStreak 2 with maxLoseStreak
     * 2 becomes 3 and 3. The result is persisted at once.
     */
    public void onGameLost(){gameRunning = false;sessionLosses++;totalLosses++;curLoseStreak++;
        if (curLoseStreak > maxLoseStreak) maxLoseStreak = curLoseStreak;curWinStreak=0;saveStats();setCurrentNumber(currentNumber);}
    /**
     * startRandomGame runs before the counters change, so the cards are cleared and a new random
     * number is ready when the win is recorded. Example: curWinStreak 4 with maxWinStreak 3
     * becomes 5 and 5, and curLoseStreak is set to 0.
     */
    public void onGameWon(){gameRunning=false;startRandomGame();sessionWins++; totalWins++; curWinStreak++;
        if (curWinStreak > maxWinStreak) maxWinStreak = curWinStreak;curLoseStreak=0;saveStats();setCurrentNumber(currentNumber);}
    /**
     * Hides the number entry, shows the deal number in the title, and marks the game as running
     * before Begin deals it. currentPlayId keeps the number for REPLAY.
     */
    public void startGame(int number){ newButton.setVisibility(View.GONE); numberInput.setVisibility(View.GONE);
        setTitle(getString(com.qq.e.R.string.app_name)+"["+number+"]"); currentPlayId=number; gameRunning=true;
        Begin(number); setCurrentNumber(number);}
    /**
     * The entry controls reappear only when lemonManage.IsViewGG() is true. (int)(1000000 *
     * Math.random()) truncates a value in [0, 1000000), so N runs from 0 to 999999.
     */
    public void startRandomGame(){ if(lemonManage.IsViewGG()) { newButton.setVisibility(View.VISIBLE);numberInput.setVisibility(View.VISIBLE); }
        gameRunning=false; ClearCards(); setTitle(getString(com.qq.e.R.string.app_name));
        int N = (int)(1000000 * Math.random()); numberInput.setText(Integer.toString(N)); setCurrentNumber(N); }
    /**
     * Shows an input dialog prefilled with a random deal number. The positive button starts that
     * deal and the negative button only plays the click sound.
     */
    public void showSelectDialog(){LayoutInflater inflater = getLayoutInflater();
        final View dialogView=inflater.inflate(R.layout.seldlg,findViewById(R.id.seldialog));
        final EditText editText1=dialogView.findViewById(R.id.etname);
        // inputFilterLength (8) passed in means 7 digits allowed, which keeps parseInt within int
        // range (9,999,999 at most).
        editText1.setFilters(new InputFilter[] {new MaxLengthFilter(inputFilterLength)});//限制输入框输入长度
        editText1.setText(Integer.toString((int)(1000000 * Math.random())));

        new AlertDialog.Builder(Main.this).setTitle(R.string.use_playnum).setView(dialogView).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            // Looks the field up again from dialogView and reapplies a length filter before
            // reading it. The number is parsed only when the dialog is confirmed.
            public void onClick(DialogInterface dialog, int which) {playSound(1);
                EditText editText1=dialogView.findViewById(R.id.etname); editText1.setFilters(new InputFilter[] {new MaxLengthFilter(inputFilterLength)});
                // An empty field falls back to a random number in 0..999999. Otherwise the text
                // goes to Integer.parseInt.
                int editnumber; if (editText1.getText().length() <= 0) editnumber = (int)(1000000 * Math.random());
                else editnumber = Integer.parseInt(editText1.getText().toString());
                // invalidate makes PanelView redraw the newly dealt cards.
                startGame(editnumber); panelView.invalidate();} }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {playSound(1);} }).show();
    }
    /**
     * Treats a stored login record with ret 0 as logged in. It only ever sets
     * mainInstance.isLoggedIn to true; clearing it is left to renderLogout.
     */
    public boolean IsLoginState(){ UserLoginRet ret = new UserLoginRet(); YSDKApi.getLoginRecord(ret); System.out.println("#######IsLoginState###############"+ret.ret);
        boolean loggedIn = false; if (ret.ret != 0) {loggedIn = false;} else {mainInstance.isLoggedIn=true; loggedIn = true;} return loggedIn;}
    /**
     * Asks the native side about success or a dead end only while gameRunning is true. When no
     * game is running, leaving is always allowed.
     */
    public boolean canLeaveGame() {if (gameRunning == false) return true; else if (IsSucceed() == true || IsNoWay() == true) return true; else return false;}
    public void setCurrentNumber(int n){currentNumber = n;}
    /**
     * mainInstance is set in onCreate and used by dialogs and callbacks. prefsName names the
     * preferences file shared by the statistics, the consent flag and UpdateManager.
     * netConnectCount is static, so every receiver instance shares it.
     */
    public static Main mainInstance=null;public static String prefsName="com.lemon.freecall.king"; public static int netConnectCount=0;
    Button newButton; EditText numberInput; ImageView menuButton;
    int currentNumber=0;
    PanelView panelView;
    boolean isUiReady;
    public Signature m_playid;
    /**
     * Limit checked by textWatcher. MaxLengthFilter enforces the same 7 through inputFilterLength.
     */
    final int maxDigits = 7;
    /**
     * Passed to MaxLengthFilter, which subtracts one to give the 7-digit limit.
     */
    final int inputFilterLength = 8;
    CheckBox agreeCheckBox;
    /**
     * Updates the agreement dialog held by lemonManage according to msg.arg1, not msg.what.
     * Messages must be posted to this handler so the views are changed on the main thread.
     */
    LemonManage lemonManage; public Handler messageHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {  
			switch (msg.arg1)
			{
			// Reading the agreement file failed: a long toast, with no dialog changes.
			case 1:  
				System.out.println("读取协议文件异常");
				Toast.makeText(mainInstance, "读取协议文件异常", Toast.LENGTH_LONG).show(); 
				break; 
			// Network failure: shows the error text and leaves only the tv_queding button visible.
			case 2:  
				System.out.println("网络连接异常");
				lemonManage.tv_content.setText("网络连接异常，无法正常读取隐私政策和用户协议");  
				lemonManage.tv_queding.setVisibility(View.VISIBLE);
				lemonManage.tv_cancle.setVisibility(View.GONE);
				lemonManage.tv_tongyi.setVisibility(View.GONE);
				lemonManage.yszc_tongyi.setVisibility(View.GONE);
				break; 
			// Shows the agreement text in a non-cancelable dialog with only the cancel and agree
			// buttons visible.
			case 3:
				lemonManage.dialog.setCancelable(false);
				lemonManage.tv_content.setText(lemonManage.ysxystr);
				lemonManage.yszc_tongyi.setVisibility(View.GONE);
				lemonManage.tv_queding.setVisibility(View.GONE);
				lemonManage.tv_cancle.setVisibility(View.VISIBLE);
				lemonManage.tv_tongyi.setVisibility(View.VISIBLE);
				break;
			// Shows the agreement text with only yszc_tongyi visible and does not change
			// cancelability.
			case 4:
				lemonManage.tv_content.setText(lemonManage.ysxystr);  
				lemonManage.yszc_tongyi.setVisibility(View.VISIBLE);
				lemonManage.tv_queding.setVisibility(View.GONE);
				lemonManage.tv_cancle.setVisibility(View.GONE);
				lemonManage.tv_tongyi.setVisibility(View.GONE);
				break;
			}
			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		} 
});
	// 存放 banner广告的 view
	RelativeLayout adContainer = null;

	/**
	 * Both flags gate the unregister step in releaseAdResources.
	 */
	public boolean receiverRegistered=false, adPending =false;
	public boolean isLoggedIn = false;
	public boolean ysdkEnabled=true; public boolean ysdkInitFlag=true;
	/**
	 * showProgressBar creates the dialog lazily, and hideProgressBar sets it back to null after
	 * dismissing it.
	 */
	public ProgressDialog loadingDialog; YSDKCallback ysdkCallback;
	UnifiedBannerView bannerView;
	NetBroadCastReciver netReceiver;
	/**
	 * Filled in onCreate, where the real display size overwrites the first getWidth and getHeight
	 * readings.
	 */
	int screenWidth;int screenHeight;float screenDensity;
	/**
	 * Per-launch counts that are not persisted. onCreate and the exit paths set them to 0, and
	 * they feed the first line of the results dialog.
	 */
	int sessionWins;int sessionLosses;
	/**
	 * Persisted through loadStats and saveStats. At most one of the two current streaks is nonzero
	 * after any win or loss.
	 */
	int curWinStreak;int curLoseStreak;
	int totalWins;int totalLosses;
	int maxWinStreak;int maxLoseStreak;
	int backCount;
	/**
	 * 0 until startGame runs. REPLAY treats 0 as no game to replay, which also covers a deal that
	 * was given the number 0.
	 */
	int currentPlayId;
	/**
	 * Set true by startGame and false by onGameWon, onGameLost and startRandomGame. canLeaveGame
	 * reads it.
	 */
	public boolean gameRunning;
	 String bannerPosId;
	    /**
	     * Text watcher that trims the number field when the text was already longer than
	     * maxDigits.
	     */
	    TextWatcher textWatcher = new TextWatcher() {
		         public void afterTextChanged(Editable s) {  
		             selectionStart = numberInput.getSelectionStart();  
		             selectionEnd = numberInput.getSelectionEnd();  
		             
		             // Checks lastText, which beforeTextChanged stored before the edit, not the
		             // text after it.
		             if (lastText.length()>maxDigits) {
		                 Toast.makeText(getApplicationContext(), "你输入的字数已经超过了7位限制！", Toast.LENGTH_LONG).show();
			             // Deletes from one before the cursor to the selection end. It then pushes
			             // the Editable back into the field and puts the cursor at the saved start
			             // position.
			             s.delete(selectionStart-1, selectionEnd);  
			             int tempSelection = selectionStart;
			             numberInput.setText(s);  
			             numberInput.setSelection(tempSelection);  
		             }
		             if(lastText.length()!=0){

		             }
		         }  
		         // Runs before every edit, so lastText always holds the text as it was just before
		         // the edit.
		         public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
		        	 lastText=s;
		         }  
		         public void onTextChanged(CharSequence s, int start, int before, int count) {
		         }  
		     };
		    private CharSequence lastText;  
		    private int selectionStart;  
		    private int selectionEnd; 	
			private Toast filterToast ;
			private final int digitLimit = 7;

	// 每天检查一次更新
	private Handler updateHandler = new Handler(){public void handleMessage(Message msg) {  
    		// Runs on the main thread, because the handler is created with the activity and binds
    		// to that thread's looper, even though a background thread sends the message.
    		try{
				UpdateManager update = new UpdateManager(Main.this); 
				// The day is compared as an eight-digit yyyyMMdd string.
				String curDatestr; String upDayTongjistr; SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				update.localUpdateXmlFileName = "up_freecellking.xml";
				update.updateApkFileName = "freecellking.apk";
				update.prefsName = prefsName;
				update.updateUrl = "https://updates.example/update/";
				UpdateConfig.appName = "freecellking"; 
				// When an online check is possible, it runs at most once per day unless nothing is
				// cached. If today matches the day saved by lemonManage and an update is cached,
				// nothing happens. Otherwise checkUpdate runs and today is saved. Offline, the
				// locally stored info is handled with false as the second argument.
				if(update.canCheckOnline()) {
					curDatestr = sdf.format(new Date()); upDayTongjistr=lemonManage.Getdate();
					if(curDatestr.equals(upDayTongjistr)) { if(update.isUpdateCached()) {  } else { update.checkUpdate(); lemonManage.Savedate(curDatestr);} }
					else { update.checkUpdate(); lemonManage.Savedate(curDatestr);} } else { update.handleUpdateInfo(update.loadLocalInfo(), false); }
			} catch (Exception e) { }
    	}};
	private boolean isLoadPolicyCache = false;

	private boolean updateChecked = false;


    private int spareCounter=0;

    @Override
	public void showModule(BaseModule baseModule) {
	}
    @Override 
    public void showResult(String str, YSDKDemoFunction function) { 
    } 
    @Override
    public void hideResult() {
    }
    @Override
    public void hideModule() {
        // Resets the board background only when a background other than -1 is set.
        System.out.println("#######backlogin###############" + mainInstance.lemonManage.iBgIndex);
        if (mainInstance.lemonManage.iBgIndex != -1) { resetViewState(); }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// YSDK sees every result first so its login and share flows can finish before the settings
    	// handling.
    	YSDKApi.onActivityResult(requestCode, resultCode, data);
    	// Request code 0 comes from the OPTIONS_ID menu entries, which start Settings.
    	if (requestCode == 0) { // 设置界面返回结果
    		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    		// Sound defaults to on and the card face index defaults to "0". Both are read from the
    		// default SharedPreferences that the Settings screen writes.
    		boolean yinxiao = sp.getBoolean("key_options_voice", true); String cardFace = sp.getString("key_options_depth_frequency", "0");
    		if(yinxiao) { lemonManage.bSoundOpened = 1; } else { lemonManage.bSoundOpened = 0; }
    		// The preference is stored as a string and parsed here. A changed card face makes the
    		// table prepare again before the final redraw.
    		int index = Integer.parseInt(cardFace);
    		if (index != lemonManage.iViewCardIndex) { lemonManage.iViewCardIndex = index; panelView.table.prepare(); } 
    		// A changed background index makes the table reload its background. -1, set in
    		// onCreate, counts as a change from any stored value.
    		int bgID=Integer.parseInt(sp.getString("iBgIndex", "0"));
    		if(bgID!=lemonManage.iBgIndex) { lemonManage.iBgIndex = bgID; panelView.table.loadBackground(); }
    		// The sound choice is saved through lemonManage before the panel is redrawn.
    		lemonManage.SaveVoice(); panelView.invalidate(); }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The fullscreen
        // and immersive flags are layered on right after.
        currentNumber=0;requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyFullscreenWindow(getWindow());
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
						applyImmersiveMode();
        
        // mainInstance and lemonManage must exist before the handlers, dialogs and rule-reading
        // code below use them.
        mainInstance=this;lemonManage=new LemonManage();
        isUiReady=false;
        if(lemonManage.IsViewGG()) {
        Log.v("onCreate", "Mobwin"); setContentView(R.layout.mainnocard);
        }else{ setContentView(R.layout.mainnocard); }
        // Sets up the agreement text and link colour before YSDK's onCreate and the consent check.
        lemonManage.yueduRule(mainInstance, "用户协议和隐私政策概要", "我已阅读并同意《用户协议》和《隐私政策》及第三方信息共享清单", com.qq.e.union.bd.R.color.colorAccent, lemonManage);
        // YSDKApi.onCreate runs whether or not consent was given. Only the full init in
        // setupYsdkActivity is gated by "ysxy".
        YSDKApi.onCreate(this);YSDKDemoApi.sShowView = this;
        AppUtils.updateActivity(this); // 当用户同意首次初始化ysdk
        // The "ysxy" flag is written by the checkbox in showLoginDialog and defaults to false on a
        // first launch.
        SharedPreferences sPre = getSharedPreferences(prefsName, MODE_PRIVATE); boolean ysxy = sPre.getBoolean("ysxy",false);
        System.out.println("onCreate是否同意隐私协议"+ysxy);
        if(ysxy) { setupYsdkActivity(); }
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this activity is in front.
        lemonManage.CheckAndChangeGG(7);getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenDensity = metric.density;
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth() ;
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight() ;
		// getRealSize reports the full display, including system bar areas, and these values
		// replace the earlier window readings.
		WindowManager wm = getWindowManager(); Point realSize = new Point(); wm.getDefaultDisplay().getRealSize(realSize);
		screenWidth = realSize.x; screenHeight = realSize.y;
		
		// Runtime permissions and the banner are touched only after consent.
		if(ysxy) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {requestRuntimePermissions();} 
		LinearLayout adLayout = this.findViewById(R.id.ad1);
			if(adLayout!=null) { adContainer = new RelativeLayout(this); ViewGroup.LayoutParams params = adLayout.getLayoutParams(); params.width = screenHeight; adLayout.setLayoutParams(params); adLayout.addView(adContainer);
		        // When the stored click limit is reached, adContainer is attached but left empty
		        // and no banner is loaded.
		        if (AdClickCounter.isClickLimitReached(this)) { } else { ensureBannerView(); loadBannerAd(); } } }
		lemonManage.CheckIsFirstGGDay();lemonManage.LoadVoice();lemonManage.YinsiShow();
		// Statistics are loaded before any game runs. Setting iBgIndex to -1 makes the first
		// settings return reload the background.
		loadStats();sessionWins=0;sessionLosses=0;currentPlayId=0;lemonManage.InitSound();gameRunning=false;mainInstance.lemonManage.iBgIndex=-1;
		// The length filter is set before the random number is written, and a six-digit value
		// always passes.
		numberInput=findViewById(R.id.etNum); numberInput.setFilters(new InputFilter[] {new MaxLengthFilter(inputFilterLength)});
        int N=(int)(1000000 * Math.random());setCurrentNumber(N);numberInput.setText(Integer.toString(N));
        newButton=findViewById(R.id.btnNew);numberInput.setVisibility(View.GONE);newButton.setVisibility(View.GONE);
        // The New button starts the number typed in, or a random one when the field is empty. The
        // field's text is parsed with Integer.parseInt.
        newButton.setOnClickListener(new Button.OnClickListener() {public void onClick(View v) {playSound(1);
            int number=-1; if (numberInput.getText().length() <= 0) number=(int)(1000000 * Math.random());
			else number=Integer.parseInt(numberInput.getText().toString());
        	startGame(number);panelView.invalidate();}});
        // Gives the native side the paint area as top 0, left 0, right screenWidth, bottom
        // screenHeight, using the real display size.
        SetCanPaint(0,0,screenWidth,screenHeight);
        panelView = findViewById(R.id.panelview);
        // PanelView and its table get a reference to this activity and the same full-screen area
        // before prepare builds the table.
        panelView.mainGame = this;panelView.table.game=this;panelView.table.offsetX=0;panelView.table.areaTop=0;panelView.table.areaRight=screenWidth;panelView.table.areaBottom=screenHeight;panelView.table.prepare();
        menuButton =findViewById(R.id.MenuButton);menuButton.setVisibility(View.GONE);
        menuButton.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) { menuClick(v);}});
        // The thread only posts to updateHandler, so the update check itself runs on the main
        // thread after onCreate returns.
        new Thread(){public void run(){updateHandler.sendEmptyMessage(0); } }.start();
        scheduleIdleTask();}
    @Override
    protected void onDestroy() {saveStats();super.onDestroy();releaseAdResources(); if (bannerView != null) bannerView.destroy();}
    @Override
    protected void onStop() { super.onStop();  YSDKApi.onStop(this);}
    @TargetApi(Build.VERSION_CODES.M)
    public void requestRuntimePermissions(){
		boolean needRequest = false; // 是否需要向系统申请权限
		ArrayList lstPermissions = new ArrayList();//将需要申请但是没被授予的权限存放在list中
		if (lstPermissions.size()!=0){
			needRequest=true;
		}
		if (needRequest) {
			String[] tmpList=new String[lstPermissions.size()];
			lstPermissions.toArray(tmpList);
			requestPermissions(tmpList,1024);
		}
	} 
	/**
	 * ensureBannerView compares this value on every call, so returning a different id makes the
	 * next call rebuild the banner.
	 */
	private String getBannerPosId(){
		return "YOUR_BANNER_POS_ID";
	}

    public void scheduleIdleTask() {delayHandler.postDelayed(new Runnable() { @Override public void run() { } },2 * 1000);}
    public Handler delayHandler = new Handler();
    @Override
    protected void onResume() {super.onResume();YSDKApi.onResume(this);SharedPreferences sPre = getSharedPreferences(prefsName, MODE_PRIVATE);
        boolean ysxy = sPre.getBoolean("ysxy",false);if(ysxy) { }} 

    @Override protected void onPause() {super.onPause();YSDKApi.onPause(this);}
	/**
	 * A stored login leads to YSDK init, the WeChat auto-login check and share callback
	 * registration. Without one, YSDK is set up and the login dialog is shown.
	 */
	public void startLoginFlow(){
		if(IsLoginState()) { initYsdk(); autoLoginWx(); registerShareCallbacks(); }
		else { setupYsdkActivity(); showLoginDialog(); } }
	/**
	 * Builds a borderless login dialog with QQ and WeChat buttons. Login runs only while the
	 * agreement checkbox is checked.
	 */
	public void showLoginDialog() {
		setupYsdkActivity();
		final Dialog loginDialog = new Dialog(this,R.style.custom_dialog); loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this); final View dialogView = inflater.inflate(R.layout.login_dialog, null);
		Button qqBtn = dialogView.findViewById(R.id.qqdenglu);
		// The checkbox is looked up in the activity's own layout through mainInstance, not in
		// dialogView, and is synced to the stored "ysxy" flag.
		Button wxBtn = dialogView.findViewById(R.id.weixindenglu); agreeCheckBox=Main.mainInstance.findViewById(R.id.yueducheck);
		SharedPreferences sPre =  Main.mainInstance.getSharedPreferences(prefsName, MODE_PRIVATE);
		boolean ysxy = sPre.getBoolean("ysxy",false); if(ysxy) { agreeCheckBox.setChecked(true); } else { agreeCheckBox.setChecked(false); }
	    // Every change is committed to "ysxy" at once, and onCreate reads that flag on the next
	    // launch to decide whether YSDK and the banner start.
	    agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            // 保存是否同意隐私协议
	            if(agreeCheckBox.isChecked()) {
	        		SharedPreferences.Editor sPres = Main.mainInstance.getSharedPreferences(prefsName, MODE_PRIVATE).edit(); sPres.putBoolean("ysxy", true); sPres.commit(); 
	            } else {
	        		SharedPreferences.Editor sPres = Main.mainInstance.getSharedPreferences(prefsName, MODE_PRIVATE).edit();sPres.putBoolean("ysxy", false); sPres.commit();} } });
		// The dialog is dismissed before the check, so an unchecked box gives a toast with the
		// dialog already closed.
		qqBtn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { loginDialog.dismiss();
		if(!agreeCheckBox.isChecked()) {
			Toast.makeText(Main.mainInstance, "你还没有同意用户协议和隐私政策", Toast.LENGTH_LONG).show(); }
		else {
    	YSDKApi.login(ePlatform.QQ); //登录调用该接口触发授权登录。
		}}});
		
		wxBtn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { loginDialog.dismiss();
			if(!agreeCheckBox.isChecked()) {
				Toast.makeText(Main.mainInstance, "你还没有同意同意用户协议和隐私政策", Toast.LENGTH_LONG).show(); }
			else {
			YSDKApi.login(ePlatform.WX);
			} } } );

		loginDialog.setContentView(dialogView); loginDialog.show();
		loginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Example: a 2340x1080 window gives a dialog of (int)(2340*0.35) = 819 by (int)(1080*0.4)
		// = 432 pixels.
		final int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		final int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = loginDialog.getWindow().getAttributes(); lp.width = (int) (displayWidth*0.35); lp.height = (int)(displayHeight* 0.4d);
		loginDialog.getWindow().setAttributes(lp);
	}
	@Override
	public void showToastTips(String s_in) { Toast.makeText(this, s_in, Toast.LENGTH_SHORT).show(); }
	@Override
	public void renderLogout() { isLoggedIn=false; resetMainView(); }

	// 恢复默认背景并重绘
	public void resetViewState(){ 
        			mainInstance.lemonManage.iBgIndex=-1; mainInstance.panelView.table.loadBackground(); panelView.invalidate();
	}
	@Override
	public void resetMainView() { 
	}
	@Override
	public void showProgressBar() {
		// Runs on the UI thread so SDK callbacks from other threads can call it. A dialog that is
		// already showing is not shown twice.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null == loadingDialog) {
					loadingDialog = new ProgressDialog(Main.this);
				}
				if (loadingDialog.isShowing()) {
					return;
				}
				loadingDialog.setTitle("登录中..."); loadingDialog.show(); } }); 
	}
	@Override
	public void hideProgressBar() {
		// Setting the dialog to null makes the next showProgressBar build a fresh one.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			} });
	} 
	/**
	 * Plays the sound only while lemonManage.bSoundOpened is greater than 0.
	 */
	public void playSound(int s) {
		if (lemonManage.bSoundOpened > 0)  lemonManage.Play(s);
	}
	@Override
	public void onNoAD(AdError adError) { System.out.println("######onNoAD#######"+adError.getErrorCode()+"=="+adError.getErrorMsg());}
	@Override
	public void onADReceive() { }
	@Override
	public void onADExposure() { }
	@Override
	public void onADClicked() {
		AdClickCounter.recordClick(Main.this);
		AdClickCounter.saveClickCount(Main.this,++AdClickCounter.clickCount);
		if (AdClickCounter.isClickLimitReached(this)) { adContainer.removeAllViews(); }
	}
	@Override
	public void onADLeftApplication() { }
	@Override
	public void onADClosed() { if (adContainer != null) { adContainer.removeAllViews(); } }
	// 启动menu
    public void menuClick(View v) {	final PopupMenu popup = new PopupMenu(this, findViewById(R.id.MenuButton));	popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
		// 注册监听事件
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() { 
			// Each branch plays the click sound first. Leaving an unfinished game needs
			// confirmation, and confirming counts it as a loss.
			@Override public boolean onMenuItemClick(final MenuItem item) { 
				// New game: a random deal when leaving is allowed. An unfinished game asks for
				// confirmation only when logged in; otherwise the login dialog opens.
				switch (item.getItemId()) { case R.id.NEW_ID: playSound(1);
				                if (canLeaveGame()) { int gNumber = (int)(1000000 * Math.random());
				                	startGame(gNumber); panelView.invalidate(); }
				                else { if(mainInstance.IsLoginState()) {new AlertDialog.Builder(mainInstance).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverquit)
				                    	.setPositiveButton(R.string.use_nooverquityes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				                        // startRandomGame clears the board and onGameLost records
				                        // the abandoned game before the new deal starts.
				                        playSound(1); startRandomGame(); panelView.invalidate(); onGameLost();
				                         int gamerand = (int)(1000000 * Math.random()); startGame(gamerand); setTitle(mainInstance.getString(com.qq.e.R.string.app_name)+"["+gamerand+"]"); panelView.invalidate();} }).
				                        setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();
				                } else{mainInstance.showLoginDialog();} }
				break;
				// Undo: when DoBack reports nothing to undo, a notice is shown. A successful undo
				// is counted in backCount and saved at once.
				case R.id.BACK_ID: playSound(1); //回退
					if (!DoBack())//点击回退
					new AlertDialog.Builder(Main.this) .setTitle(R.string.use_tiptitle).setMessage(R.string.use_nobacks)
					.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
						                playSound(1); } }).show();
					else{ backCount++; saveStats(); panelView.invalidate();} break;
				// Choose a deal: after giving up an unfinished game and recording the loss, the
				// number dialog opens.
				case R.id.SEL_ID: playSound(1); //指定
				if (canLeaveGame()) { showSelectDialog(); }
				else { new AlertDialog.Builder(mainInstance).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverquit)
				                    	.setPositiveButton(R.string.use_nooverquityes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				                        playSound(1); startRandomGame(); panelView.invalidate(); onGameLost(); showSelectDialog();} }).
				                        setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show(); } break;
				// Replay the last numbered deal. Giving up an unfinished game here restarts it
				// without calling onGameLost.
				case R.id.REPLAY_ID: playSound(1);
					if (currentPlayId==0) new AlertDialog.Builder(mainInstance).setTitle(R.string.use_tiptitle).setMessage(R.string.use_noidreplay)
                    .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { playSound(1); }}).show();
					else { if (canLeaveGame()) { startGame(currentPlayId); panelView.invalidate(); }
						else { new AlertDialog.Builder(mainInstance).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverquit)
                    	.setPositiveButton(R.string.use_nooverquityes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
                        playSound(1); startGame(currentPlayId); panelView.invalidate();} }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();}} break;
				// Request code 0 routes the Settings result to onActivityResult.
				case R.id.OPTIONS_ID: startActivityForResult(new Intent(mainInstance,Settings.class),0); break;
				// Results dialog: session wins with win rate and session losses, total wins with
				// rate and total losses, best streaks, the current streak and the undo count.
				case R.id.RESULT_ID: playSound(1);
		                LayoutInflater inflater = getLayoutInflater();
		                final View dialogView=inflater.inflate(R.layout.resdlg,findViewById(R.id.resdialog));
		                TextView txtNowSuc=dialogView.findViewById(R.id.tvnowtitle); TextView txtNowFail=dialogView.findViewById(R.id.tvnowsucceed); TextView txtNowCont=dialogView.findViewById(R.id.tvnowfail);
		                TextView txtAllSuc=dialogView.findViewById(R.id.tvalltitle); TextView txtAllFail=dialogView.findViewById(R.id.tvallsucceed); TextView txtAllCont=dialogView.findViewById(R.id.tvallfail);
		                TextView txtCurCont=dialogView.findViewById(R.id.tvcontitle);TextView txtBackCount=dialogView.findViewById(R.id.tvText8);
		                // Integer division rounds the rate down. Example: 7 wins and 3 losses give
		                // 700/10 = 70; no games gives 0 instead of dividing by zero.
		                int p=-1;if(sessionWins+sessionLosses>0){p=(sessionWins*100)/(sessionWins+sessionLosses);}else{p=0;} txtNowSuc.setText(mainInstance.getString(R.string.use_count1)+sessionWins+"("+p+"%)");txtNowFail.setText(mainInstance.getString(R.string.use_count2)+sessionLosses);
		                if(totalWins+totalLosses>0){p=(totalWins*100)/(totalWins+totalLosses);}else{p=0;} txtNowCont.setText(mainInstance.getString(R.string.use_count3)+totalWins+"("+p+"%)");txtAllSuc.setText(mainInstance.getString(R.string.use_count4)+totalLosses);
		                txtAllFail.setText(mainInstance.getString(R.string.use_count5)+maxWinStreak);txtAllCont.setText(mainInstance.getString(R.string.use_count6)+maxLoseStreak);
		                // A zero losing streak shows the winning streak with one suffix; otherwise
		                // the losing streak is shown with the other.
		                if(curLoseStreak==0) { txtCurCont.setText(mainInstance.getString(R.string.use_count7)+curWinStreak+mainInstance.getString(R.string.use_shen)); } else { txtCurCont.setText(mainInstance.getString(R.string.use_count7)+curLoseStreak+mainInstance.getString(R.string.use_fu)); }
		                txtBackCount.setText(mainInstance.getString(R.string.use_count8)+backCount+mainInstance.getString(R.string.use_ci));
		                new AlertDialog.Builder(mainInstance).setTitle(R.string.menu_count).setView(dialogView) .setPositiveButton(R.string.app_ok,new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();
		                break; 
				// Exit clears the session counts, releases ads, finishes the activity and kills
				// the process. An unfinished game first needs confirmation and is counted as a
				// loss.
				case R.id.EXIT_ID: playSound(1); 
 				    if (canLeaveGame()) { startRandomGame(); panelView.invalidate(); sessionWins=0;sessionLosses=0;releaseAdResources(); finish();  android.os.Process.killProcess(android.os.Process.myPid());   }
 				    else { new AlertDialog.Builder(mainInstance).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverexit)
				                        .setPositiveButton(R.string.menu_exit, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				                        playSound(1); startRandomGame(); panelView.invalidate(); onGameLost(); sessionWins=0;sessionLosses=0;releaseAdResources(); finish();
				                         android.os.Process.killProcess(android.os.Process.myPid());} }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();
				                }
				break;
				// Opens the agreement dialog in a state that depends on the stored consent flag.
				case R.id.Yinsi_ID:
					SharedPreferences sPre =  mainInstance.getSharedPreferences(prefsName, MODE_PRIVATE);
					boolean ysxy = sPre.getBoolean("ysxy",false); lemonManage.showRuleDialog(ysxy,mainInstance, "用户协议和隐私政策概要", lemonManage.contextysxy, R.color.link, lemonManage);
					break;
				// Logging out goes through YSDK, which reports back through the IShowView
				// callbacks.
				case R.id.menu_loginOut: YSDKApi.logout(); break;
				}
				// Returning false leaves the click unconsumed for the popup.
				return false; }}); popup.show(); 
			}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here only when a background other than -1 is set; otherwise the default
		// handling runs.
		if(mainInstance.lemonManage.iBgIndex!=-1){
			switch(keyCode){case KeyEvent.KEYCODE_BACK: playSound(1);
				if (canLeaveGame()) { startRandomGame(); panelView.invalidate(); sessionWins=0;sessionLosses=0; 
				// When leaving is allowed, Back sends the user to the home screen and leaves the
				// activity alive.
				Intent i = new Intent(Intent.ACTION_MAIN);i.addCategory(Intent.CATEGORY_HOME);i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); startActivity(i);
				                	} 
								else { new AlertDialog.Builder(this).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverexit)
				                        .setPositiveButton(R.string.menu_exit, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				                        // Confirming during an unfinished game records the loss
				                        // and kills the process without calling finish, then the
				                        // key is consumed.
				                        playSound(1); startRandomGame(); panelView.invalidate(); onGameLost(); sessionWins=0;sessionLosses=0; android.os.Process.killProcess(android.os.Process.myPid());} }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show(); } return true;
			} } return super.onKeyDown(keyCode,event); }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
	          MenuItem m0=menu.findItem(R.id.Yinsi_ID);
	          MenuItem m1 = menu.findItem(R.id.EXIT_ID);  
	          MenuItem m2 = menu.findItem(R.id.SEL_ID);  
	          MenuItem m3 = menu.findItem(R.id.OPTIONS_ID);  
	          
	          SpannableString sp0 = new SpannableString(m0.getTitle());
	          sp0.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sp0.length(), 0); 
	          SpannableString sp1 = new SpannableString(m1.getTitle());
	          sp1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sp1.length(), 0); 
	          SpannableString sp2 = new SpannableString(m2.getTitle());
	          sp2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sp2.length(), 0); 
	          SpannableString sp3 = new SpannableString(m3.getTitle());
	          sp3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sp3.length(), 0); 
	          
	          m0.setTitle(sp0);                                                                        
	          m1.setTitle(sp1);
	          m2.setTitle(sp2);
	          m3.setTitle(sp3);
	          return true;}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
	        {
	        case R.id.NEW_ID: playSound(1);
	                if (canLeaveGame()) { int gamerand=(int)(1000000 * Math.random());
	                	startGame(gamerand); panelView.invalidate(); }
	                else { if(mainInstance.IsLoginState()) {new AlertDialog.Builder(this).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverquit)
	                    	.setPositiveButton(R.string.use_nooverquityes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
	                        playSound(1); startRandomGame(); panelView.invalidate(); onGameLost();
	                         int gamerand = (int)(1000000 * Math.random()); startGame(gamerand); setTitle(mainInstance.getString(com.qq.e.R.string.app_name)+"["+gamerand+"]"); panelView.invalidate(); } }).
	                        setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();
	                } else{mainInstance.showLoginDialog();} } break;
	        case R.id.BACK_ID: playSound(1);
			if (!DoBack())
				new AlertDialog.Builder(this).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nobacks)
				.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { playSound(1); }
			}).show();
			else { backCount++; saveStats(); panelView.invalidate(); }
			break;
	        case R.id.SEL_ID:playSound(1);
				if (canLeaveGame()) { showSelectDialog(); }
				else { new AlertDialog.Builder(this).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverquit)
				                    	.setPositiveButton(R.string.use_nooverquityes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				                        playSound(1); startRandomGame(); panelView.invalidate(); onGameLost(); showSelectDialog();} }).
				                        setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show(); } break;
	        case R.id.REPLAY_ID: playSound(1);
					if (currentPlayId==0) new AlertDialog.Builder(this).setTitle(R.string.use_tiptitle).setMessage(R.string.use_noidreplay)
                    .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { playSound(1); }}).show();
					else { if (canLeaveGame()) { startGame(currentPlayId); panelView.invalidate(); }
						else { new AlertDialog.Builder(this).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverquit)
                    	.setPositiveButton(R.string.use_nooverquityes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
                        playSound(1); startGame(currentPlayId); panelView.invalidate();} }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();}} break;
	        case R.id.OPTIONS_ID: startActivityForResult(new Intent(this,Settings.class),0); break;
	        case R.id.RESULT_ID: playSound(1);
	                LayoutInflater inflater = getLayoutInflater();
	                final View dialogView=inflater.inflate(R.layout.resdlg,findViewById(R.id.resdialog));
	                TextView txtNowSuc=dialogView.findViewById(R.id.tvnowtitle); TextView txtNowFail=dialogView.findViewById(R.id.tvnowsucceed); TextView txtNowCont=dialogView.findViewById(R.id.tvnowfail);
	                TextView txtAllSuc=dialogView.findViewById(R.id.tvalltitle); TextView txtAllFail=dialogView.findViewById(R.id.tvallsucceed); TextView txtAllCont=dialogView.findViewById(R.id.tvallfail);
	                TextView txtCurCont=dialogView.findViewById(R.id.tvcontitle);TextView txtBackCount=dialogView.findViewById(R.id.tvText8);
	                int p=-1;if(sessionWins+sessionLosses>0){p=(sessionWins*100)/(sessionWins+sessionLosses);}else{p=0;} txtNowSuc.setText(mainInstance.getString(R.string.use_count1)+sessionWins+"("+p+"%)");txtNowFail.setText(mainInstance.getString(R.string.use_count2)+sessionLosses);
	                if(totalWins+totalLosses>0){p=(totalWins*100)/(totalWins+totalLosses);}else{p=0;} txtNowCont.setText(mainInstance.getString(R.string.use_count3)+totalWins+"("+p+"%)");txtAllSuc.setText(mainInstance.getString(R.string.use_count4)+totalLosses);
	                txtAllFail.setText(mainInstance.getString(R.string.use_count5)+maxWinStreak);txtAllCont.setText(mainInstance.getString(R.string.use_count6)+maxLoseStreak);
	                if(curLoseStreak==0) { txtCurCont.setText(mainInstance.getString(R.string.use_count7)+curWinStreak+mainInstance.getString(R.string.use_shen)); } else { txtCurCont.setText(mainInstance.getString(R.string.use_count7)+curLoseStreak+mainInstance.getString(R.string.use_fu)); }
	                txtBackCount.setText(mainInstance.getString(R.string.use_count8)+backCount+mainInstance.getString(R.string.use_ci));
	                new AlertDialog.Builder(this).setTitle(R.string.menu_count).setView(dialogView) .setPositiveButton(R.string.app_ok,new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();
	                break; 
	        case R.id.EXIT_ID:  playSound(1);
	 				    if (canLeaveGame()) { startRandomGame(); panelView.invalidate(); sessionWins=0;sessionLosses=0;releaseAdResources(); finish();  android.os.Process.killProcess(android.os.Process.myPid());   }
	 				    else { new AlertDialog.Builder(this).setTitle(R.string.use_tiptitle).setMessage(R.string.use_nooverexit)
					                        .setPositiveButton(R.string.menu_exit, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
					                        playSound(1); startRandomGame(); panelView.invalidate(); onGameLost(); sessionWins=0;sessionLosses=0;releaseAdResources(); finish();
					                         android.os.Process.killProcess(android.os.Process.myPid());} }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {playSound(1);}}).show();
					                }
	        	break;
			case R.id.Yinsi_ID:
				SharedPreferences sPre =  getSharedPreferences(prefsName, MODE_PRIVATE);
				boolean ysxy = sPre.getBoolean("ysxy",false); lemonManage.showRuleDialog(ysxy,mainInstance, "用户协议和隐私政策概要", lemonManage.contextysxy, R.color.link, lemonManage);
				break;
	        case R.id.menu_loginOut: YSDKApi.logout();break;
	        }
	        // Passes every item to the superclass after handling it and returns the superclass
	        // result.
	        return super.onOptionsItemSelected(item);}
	@Override
	public void onClick(View v) {
		}
}
