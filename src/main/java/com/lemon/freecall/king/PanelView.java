/*
 * Draws the card table and turns touches into game actions. onDraw stretches a background bitmap
 * over the table area and then lets CardRenderer draw the cards. While autoPlaying is set, onDraw
 * calls checkResult again, so automatic moves run one per frame until none is left. onTouchEvent
 * passes each tap through three gates in order. First is the start screen, where a start hotspot
 * waits on privacy consent and login. Second is a leave-game prompt. Last is select-then-place
 * card handling. mainGame is never assigned here and must be set from outside before any game tap
 * or result check.
 */
package com.lemon.freecall.king;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tencent.tmgp.freeking.R;

public class PanelView extends View {
	/**
	 * Created with the view. Its offsetX, areaTop, areaRight and areaBottom give the rectangle the
	 * background fills.
	 */
	public CardRenderer table;
	Main mainGame;
	/**
	 * True while automatic moves are pending. onDraw reads it to keep the move loop going.
	 */
	boolean autoPlaying;
	
	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		table = new CardRenderer();
		autoPlaying = false;
	}

	// 检查本局的结果
	public void checkResult() {
		// Each successful automatic move plays a sound, waits 100 ms on the UI thread and asks for
		// a redraw. onDraw then calls back here, so the moves chain until AutoTo returns false.
		if (mainGame.AutoTo()) {
			mainGame.playSound(3);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			invalidate();
			autoPlaying = true;
			return;
		} else
			autoPlaying = false;

		// The win check runs only once no automatic move is left. Both buttons record the win, and
		// only the positive one starts a new game.
		if (mainGame.IsSucceed()) {
			mainGame.playSound(5);
			// 赢了
			new AlertDialog.Builder(mainGame).setTitle("友情提示")
					.setMessage("恭喜您，通过本关。是否再来一局？")
					.setPositiveButton("再来一局", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mainGame.playSound(1);// 播放一次音效--点击
							mainGame.onGameWon();
							// The seed falls between 0 and 999999. For example, Math.random()
							// returning 0.4321 gives 432100.
							int randomNum = (int) (Math.random() * 1000000);
							mainGame.startGame(randomNum);
							mainGame.panelView.invalidate();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mainGame.playSound(1);// 播放一次音效--点击
							mainGame.onGameWon();
						}
					}).show();
			SharedPreferences prefs = Main.mainInstance.getSharedPreferences(
                    Main.prefsName,Activity.MODE_PRIVATE);
			prefs.getBoolean("ysxy", false);

			return;
		}
		// Checked only when the game is not won. Both buttons record the loss first. The positive
		// one then starts a random game, and the negative one replays currentPlayId.
		if (mainGame.IsNoWay()) {
			mainGame.playSound(6);
			// 输了
			new AlertDialog.Builder(mainGame).setTitle("友情提示")
					.setMessage("你已经无路可走了！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mainGame.playSound(1);// 播放一次音效--点击
							mainGame.onGameLost();
							mainGame.startRandomGame();
							mainGame.panelView.invalidate();
						}
					})
					.setNegativeButton("重玩", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mainGame.playSound(1);// 播放一次音效--点击
							mainGame.onGameLost();
							mainGame.startGame(mainGame.currentPlayId);
							mainGame.panelView.invalidate();
						}
					}).show();
			SharedPreferences prefs = Main.mainInstance.getSharedPreferences(
                    Main.prefsName,Activity.MODE_PRIVATE);
			prefs.getBoolean("ysxy", false);
		}
	}

	// 画图函数
	@Override
	protected void onDraw(Canvas canvas) {
		// The whole bitmap is the source rectangle and is scaled to the table rectangle, so its
		// aspect ratio follows the table, not the image.
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.back);//
		canvas.drawBitmap(
				image,
				new Rect(0, 0, image.getWidth(), image.getHeight()),
				new Rect(table.offsetX, table.areaTop, table.areaRight,
						table.areaBottom), null);
		table.draw(canvas);
		// Keeps the automatic move chain going: checkResult may invalidate again, which brings
		// another onDraw.
		if (autoPlaying)
			checkResult();
		super.onDraw(canvas);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		// 默认是free
		float relX = x / Main.mainInstance.screenWidth;
		float relY = y / Main.mainInstance.screenHeight;

		// While iBgIndex is -1, only the start hotspot reacts. Every tap on this screen returns
		// before any game logic.
		if (Main.mainInstance.lemonManage.iBgIndex==-1)
		{
			// The hotspot covers 0.4 to 0.6 of the width and 0.7 to 0.99 of the height. A tap at
			// 540,1600 on a 1080x1920 screen gives 0.5 and about 0.83, so it hits.
			if (relX>0.4&&relX<0.6&&relY>0.7&&relY<0.99)
			{
				//检测用户是否同意用户隐私保护协议
				if (Main.mainInstance.IsLoginState())
				{
					////////////播放背景////////
					Main.mainInstance.lemonManage.LoadVoice();
					// Once logged in, the first start tap loads sound and background and shows the
					// three controls. After that, iBgIndex presumably leaves -1.
					Main.mainInstance.panelView.table.loadBackground();
					Main.mainInstance.newButton.setVisibility(VISIBLE);
					Main.mainInstance.numberInput.setVisibility(VISIBLE);
					Main.mainInstance.menuButton.setVisibility(VISIBLE);
					Main.mainInstance.panelView.invalidate();
					SharedPreferences prefs = Main.mainInstance.getSharedPreferences(
							Main.prefsName,Activity.MODE_PRIVATE);
					boolean prefsSetting=prefs.getBoolean("ysxy", false);
					if (prefsSetting==true)
					{
						// The consent panel is hidden only if consent is already stored as true.
						Main.mainInstance.findViewById(R.id.yuedu).setVisibility(View.GONE);

					}

					return super.onTouchEvent(event);
				}

				// Not logged in: shows the consent panel. Each checkbox click writes the box's
				// current state to "ysxy".
				Main.mainInstance.findViewById(R.id.yuedu).setVisibility(View.VISIBLE);
				final CheckBox checkBox=Main.mainInstance.findViewById(R.id.yueducheck);

				checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBox.isChecked())
						{
							SharedPreferences.Editor editor = Main.mainInstance.getSharedPreferences(
									Main.prefsName,Activity.MODE_PRIVATE).edit();
							editor.putBoolean("ysxy",true);
							// commit writes synchronously, so the flag is stored before this click
							// handler returns.
							editor.commit();
						}
						else
						{
							SharedPreferences.Editor editor = Main.mainInstance.getSharedPreferences(
									Main.prefsName,Activity.MODE_PRIVATE).edit();
							editor.putBoolean("ysxy",false);
							editor.commit();
						}
					}
				});

				// Reads the box at the moment of this tap. Ticking it later only stores the flag,
				// and the user must tap the hotspot again to reach the login dialog.
				if (checkBox.isChecked())
				{
					Main.mainInstance.showLoginDialog();
				}
				else
				{
					Toast toast=Toast.makeText(Main.mainInstance,"请先同意隐私政策",Toast.LENGTH_LONG);
					toast.show();
				}
			}

			return super.onTouchEvent(event);
		}

		// While leaving is allowed, every game tap opens this confirm dialog instead of moving
		// cards. Only the positive button starts a new random game.
		if (Main.mainInstance.lemonManage.iBgIndex!=-1&&Main.mainInstance.canLeaveGame()) {

			new AlertDialog.Builder(Main.mainInstance).setTitle(
					R.string.use_tiptitle)
					.setMessage(R.string.use_begin)
					.setPositiveButton(R.string.menu_begin, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Main.mainInstance.lemonManage.Play(1);
							int randomNum = (int) (Math.random() * 1000000);
							Main.mainInstance.startGame(randomNum);
							invalidate();
						}
					})
					.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Main.mainInstance.lemonManage.Play(1);
						}
					}).show();


			return super.onTouchEvent(event);
		}

		// When no game is running, taps only play the error sound.
		if (!mainGame.gameRunning) {
			// 如果游戏未开始
			mainGame.playSound(4);
			return super.onTouchEvent(event);
		}
		// Taps work in two steps. With a card selected, PutDown above 0 means a successful place.
		// With nothing selected, PutDown returning 0 means nothing was picked.
		if (mainGame.HasSelected()) {
			if (mainGame.PutDown((int) x, (int) y) > 0) {
				mainGame.playSound(3);
				checkResult();
			} else {
				// 无法放下，是否为空列表至空白列表
				if (mainGame.CheckMoveListToEmpty()) {
					// 至空列表
					if (mainGame.GetWantMoveCount() > 1) {
						new AlertDialog.Builder(mainGame)
								.setTitle("友情提示")
								.setMessage("请问是移动列表还是单张？")
								.setPositiveButton("列表",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												mainGame.DoCheckOverToEmpty(true);
												mainGame.panelView.invalidate();
												mainGame.playSound(3);
												checkResult();
											}
										})
								.setNegativeButton("单张",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												mainGame.DoCheckOverToEmpty(false);
												mainGame.panelView.invalidate();
												mainGame.playSound(3);
												checkResult();
											}
										}).show();
					} else {
						mainGame.playSound(3);
						mainGame.DoCheckOverToEmpty(false);
						checkResult();
					}

				} else {
					// 不是至空列表则可能不能到达
					int wantCount = mainGame.GetWantMoveCount();
					// With want 5 and can 3, the move is refused with a dialog. When canCount is 0
					// the result is checked instead. When want is no more than can, nothing
					// happens here.
					int canCount = mainGame.GetCanMoveCount();
					if (canCount > 0) {
						if (wantCount > canCount) {
							mainGame.playSound(4);// 音效--错误
							new AlertDialog.Builder(mainGame)
									.setTitle("友情提示")
									.setMessage(
											"你想要移动" + wantCount + "张，但您只能移动"
													+ canCount + "张，移动失败！")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();

						}

					} else
						checkResult(); // 检查结果
				}
			}
		} else {
			// 未选中前要选中
			if (mainGame.PutDown((int) x, (int) y) == 0) {
				// 未选中
				mainGame.playSound(2);
			} else {
				// 找到了牌
				checkResult(); // 成功或失败只是变得更快了而已
			}

		}
		// Reached only by in-game taps that pass every earlier gate, so the board redraws after
		// each one.
		invalidate();
		return super.onTouchEvent(event);
	}

}
