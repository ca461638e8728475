/*
 * Shows a registration form as a full-screen, dialog-themed activity. It sizes the panel from the
 * screen and orientation, checks the name, password, confirmation and optional email, and sends an
 * asynchronous registerToTGame command. Each register click copies the field values into fields,
 * and the static mHandler later reads the static username and email. mHandler also uses the static
 * _selfAct to reach this activity: message 1 opens the login screen, 2 reports the new role and
 * shows a success dialog, and 99 finishes. Text watchers and focus listeners keep the clear icons
 * and the register button in step with the inputs.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.Command.OnCommandResultListener;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.spread.TGSpread;
import com.ixsatix.olsdk.v3.ui.TGDialog.TGDialogType;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGLoadingUtil;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

public class TGRegisterActivity extends Activity {
	private static final TGLogUtil logUtil = new TGLogUtil(TGRegisterActivity.class);
	/**
	 * Set in onCreate so the static mHandler and the dialogs can reach the activity that is
	 * currently open.
	 */
	private static Activity _selfAct;

	// 上下文
	private Context context = this;
	private int screenW, screenH;// 屏幕宽度
	private TextView tab_login, tab_register;
	private View white_line2;
	private EditText username_et, password_et, comfirmpassword_et, email_et;
	private RelativeLayout close_layout, bg_layout, item_layout, text_name_layout, text_password_layout, confirm_password_layout,
			text_email_layout, register_layout;
	private LinearLayout tab_layout;
	private TextView register_text;
	private ImageView login_de, password_de, comfirmpassword_de, email_de, password_eye;
	/**
	 * Set to true in onCreate; nothing else in this class reads or changes it.
	 */
	boolean closeFlag;
	/**
	 * Starts false, matching the masked state; the eye button flips it together with the input
	 * type.
	 */
	private boolean isPwShow;// 密码是否显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置dialog主题
		setTheme(R.style.Theme_dialog);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature is requested before setContentView, which is where the window
		// content gets created.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_selfAct = this;
		closeFlag = true;
		setContentView(R.layout.layout_tg_register);

		// The view-result callback is optional, so it is notified only when one is registered;
		// finish sends the matching close event.
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_REGISTER);
		}
		// Order matters: initView finds the views that both initEvent and initViewSize use, so it
		// must run first.
		initView();
		initEvent();
		initViewSize();
	}

	/**
	 * Sizes the panel and rows as fractions of the screen. Landscape bases the panel on the screen
	 * height; portrait bases it on the width. If the orientation is neither, the sizes stay 0.
	 */
	private void initViewSize() {
		screenH = TGValueUtil.getScreenHeight(context);
		screenW = TGValueUtil.getScreenWidth(context);

		Configuration mConfiguration = this.getResources().getConfiguration();
		int ori = mConfiguration.orientation;
		int bg_width = 0;
		int bg_height = 0;
		int text_layout = 0;
		int margin_top = 10;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			logUtil.dev("横屏 ").show();
			// Example: a screen height of 1080 gives a width of 900, a height of 900*420/376 =
			// 1005 and rows of 1005*50/470 = 106 px. Integer division truncates each step.
			bg_width = screenH * 5 / 6;
			bg_height = bg_width * 420 / 376;
			text_layout = bg_height * 50 / 470;
			register_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			margin_top = 9;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			logUtil.dev("竖屏 ").show();
			// Example: a screen width of 1080 gives 1080*376/390 = 1041 wide, 1041*410/376 = 1135
			// high and rows of 1135*52/470 = 125 px.
			bg_width = screenW * 376 / 390;
			bg_height = bg_width * 410 / 376;
			text_layout = bg_height * 52 / 470;
		}

		// 设置主布局的比例和高度等
		LayoutParams bg_layoutParams = (LayoutParams) bg_layout.getLayoutParams();
		bg_layoutParams.width = bg_width;
		bg_layoutParams.height = bg_height;

		// 设置Tab的切换
		LayoutParams tab_layout_layoutParams = (LayoutParams) tab_layout.getLayoutParams();
		tab_layout_layoutParams.topMargin = TGValueUtil.getDpValue(context, 5);

		// The underline under the register tab is given the pixel width of the tab title as drawn
		// with its paint, so it matches the text exactly.
		String registerTitle = context.getString(R.string.tg_login_register);
		int registerTitleWidth = (int) tab_register.getPaint().measureText(registerTitle);
		LayoutParams white_line2_layoutParams = (LayoutParams) white_line2.getLayoutParams();
		white_line2_layoutParams.width = registerTitleWidth;

		// item
		LayoutParams item_layout_layoutParams = (LayoutParams) item_layout.getLayoutParams();
		item_layout_layoutParams.topMargin = TGValueUtil.getDpValue(context, 15);

		// 输入框
		LayoutParams text_name_layout_layoutParams = (LayoutParams) text_name_layout.getLayoutParams();
		text_name_layout_layoutParams.height = text_layout;

		LayoutParams text_password_layout_layoutParams = (LayoutParams) text_password_layout.getLayoutParams();
		text_password_layout_layoutParams.height = text_layout;
		// margin_top is 10 dp, or 9 dp in landscape, and is used for the gaps between the input
		// rows.
		text_password_layout_layoutParams.topMargin = TGValueUtil.getDpValue(context, margin_top);

		LayoutParams confirm_password_layout_layoutParams = (LayoutParams) confirm_password_layout.getLayoutParams();
		confirm_password_layout_layoutParams.height = text_layout;
		confirm_password_layout_layoutParams.topMargin = TGValueUtil.getDpValue(context, margin_top);

		LayoutParams text_email_layout_layoutParams = (LayoutParams) text_email_layout.getLayoutParams();
		text_email_layout_layoutParams.height = text_layout;
		text_email_layout_layoutParams.topMargin = TGValueUtil.getDpValue(context, margin_top);

		LayoutParams register_layout_layoutParams = (LayoutParams) register_layout.getLayoutParams();
		register_layout_layoutParams.height = text_layout;
		register_layout_layoutParams.topMargin = TGValueUtil.getDpValue(context, 15);
	}

	/**
	 * Wires every click, text and focus listener. The tab and the close button both send message
	 * 1, which returns to the login screen instead of just finishing.
	 */
	private void initEvent() {
		tab_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(1);
			}
		});
		close_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(1);
			}
		});

		register_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values are stored in fields so the async result listener and the static
				// handler can read them later. The static username and email are overwritten on
				// every click.
				username = username_et.getText().toString().trim();
				password = password_et.getText().toString().trim();
				confirm = comfirmpassword_et.getText().toString().trim();
				email = email_et.getText().toString().trim();

				// tipFlag makes the checks stop at the first failure, so only one dialog appears.
				// Its listener puts focus back on the field that failed.
				boolean tipFlag = false;
				if (!tipFlag && TGStringUtil.isStrEmpty(username)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_EMPTY), TGDialogType.CONFIRM_TIP, usernameListener)
							.show();
				}
				if (!tipFlag && !TGStringUtil.isStrMatchLen(username)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH),
							TGDialogType.CONFIRM_TIP, usernameListener).show();
				}
				if (!tipFlag && !TGStringUtil.isStrMatchRegular(username)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_MISMATCH), TGDialogType.CONFIRM_TIP,
							usernameListener).show();
				}
				if (!tipFlag && TGStringUtil.isStrEmpty(password)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_EMPTY), TGDialogType.CONFIRM_TIP,
							passwordListener).show();
				}
				if (!tipFlag && !TGStringUtil.isStrMatchLen(password)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_LENGTH_MISMATCH),
							TGDialogType.CONFIRM_TIP, passwordListener).show();
				}
				if (!tipFlag && !TGStringUtil.isStrMatchRegular(password)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_MISMATCH), TGDialogType.CONFIRM_TIP,
							passwordListener).show();
				}
				if (!tipFlag && TGStringUtil.isStrEmpty(confirm)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_CONFIRM_EMPTY), TGDialogType.CONFIRM_TIP,
							confirmListener).show();
				}
				if (!tipFlag && !TGStringUtil.isStrMatchLen(confirm)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_CONFIRM_LENGTH_MISMATCH),
							TGDialogType.CONFIRM_TIP, confirmListener).show();
				}
				if (!tipFlag && !TGStringUtil.isStrMatchRegular(confirm)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.USER_CONFIRM_MISMATCH), TGDialogType.CONFIRM_TIP,
							confirmListener).show();
				}
				// The email is optional: it is checked for format only when it is not empty.
				if (!tipFlag && !TGStringUtil.isStrEmpty(email) && !TGStringUtil.isStrMatchEmail(email)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.EMAIL_FORMAT_MISMATCH), TGDialogType.CONFIRM_TIP,
							emailListener).show();
				}
				// Equality is checked only after password and confirmation have each passed their
				// own checks. The trimmed values are compared, so surrounding spaces are ignored.
				if (!tipFlag && !password.equals(confirm)) {
					tipFlag = true;
					new TGDialog(_selfAct, getString(TGErrorUtil.PASS_CONFIRM_MISMATCH), TGDialogType.CONFIRM_TIP,
							confirmListener).show();

				}

				if (!tipFlag) {
					TGLoadingUtil.getInstance().show(_selfAct);

					Command registerCmd = new Command("ITGAccountModule", "registerToTGame", username, password, confirm, email);
					registerCmd.addOnCommandResultListener(new OnCommandResultListener() {

						@Override
						public void onCommandResult(CommandResult result) {
							switch (result.getResultType()) {
							case Success:
								// On success the credentials are cached as temporary values before
								// message 2 fires. The handler reads the temporary username to
								// report the role.
								TGCache.getInstance().setTempUsername(username);
								TGCache.getInstance().setTempPassword(password);
								mHandler.sendEmptyMessage(2);
								break;
							case Failed:
								// Failed results go to the shared error tip; any other result type
								// only closes the loading indicator.
								TGErrorUtil.showErrorTip(_selfAct, result);
								break;
							default:
								break;
							}
							TGLoadingUtil.getInstance().cancel();
						}
					});
					CommandCenter.getInstance().sendCommandAsync(registerCmd);
				}
			}
		});

		// The eye switches the password field between the two input-type values and swaps the
		// icon. Only the password field has one; the confirmation field stays as it is.
		password_eye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isPwShow) {
					password_eye.setBackgroundResource(R.drawable.password_uneye);
					password_et.setInputType(129);
					isPwShow = false;
				} else {
					password_eye.setBackgroundResource(R.drawable.password_eye);
					password_et.setInputType(0x00000090);
					isPwShow = true;
				}
			}
		});

		// Each clear icon empties its own field. Its text watcher then hides the icon and
		// refreshes the register button.
		login_de.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				username_et.setText("");
			}
		});

		password_de.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				password_et.setText("");
			}
		});

		comfirmpassword_de.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirmpassword_et.setText("");
			}
		});

		email_de.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				email_et.setText("");
			}
		});

		username_et.addTextChangedListener(mUsernameWatcher);
		password_et.addTextChangedListener(mPasswordWatcher);
		comfirmpassword_et.addTextChangedListener(mConfirmPasswordWatcher);
		email_et.addTextChangedListener(mEmailWatcher);

		// A single listener serves all four fields; it tells them apart by comparing v with each
		// field reference.
		username_et.setOnFocusChangeListener(mOnFocusChangedListener);
		password_et.setOnFocusChangeListener(mOnFocusChangedListener);
		comfirmpassword_et.setOnFocusChangeListener(mOnFocusChangedListener);
		email_et.setOnFocusChangeListener(mOnFocusChangedListener);

	}

	private void initView() {
		tab_login = findViewById(R.id.tab_login);
		tab_register = findViewById(R.id.tab_register);
		white_line2 = findViewById(R.id.white_line2);
		username_et = findViewById(R.id.username_et);
		password_et = findViewById(R.id.password_et);
		// Setting the typeface here keeps password fields from switching to a different font when
		// masked; it must run after findViewById returns the field.
		password_et.setTypeface(Typeface.DEFAULT);
		comfirmpassword_et = findViewById(R.id.comfirmpassword_et);
		comfirmpassword_et.setTypeface(Typeface.DEFAULT);
		email_et = findViewById(R.id.email_et);
		close_layout = findViewById(R.id.close_layout);
		bg_layout = findViewById(R.id.bg_layout);
		item_layout = findViewById(R.id.item_layout);
		text_name_layout = findViewById(R.id.text_name_layout);
		text_password_layout = findViewById(R.id.text_password_layout);
		confirm_password_layout = findViewById(R.id.confirm_password_layout);
		text_email_layout = findViewById(R.id.text_email_layout);
		register_layout = findViewById(R.id.register_layout);
		register_text = findViewById(R.id.register_text);
		tab_layout = findViewById(R.id.tab_layout);

		login_de = findViewById(R.id.login_de);
		password_de = findViewById(R.id.password_de);
		comfirmpassword_de = findViewById(R.id.comfirmpassword_de);
		email_de = findViewById(R.id.email_de);
		password_eye = findViewById(R.id.password_eye);

	}

	/**
	 * Clears the register flag in the cache and reports the close before the activity finishes,
	 * then detaches the text watchers.
	 */
	@Override
	public void finish() {
		logUtil.dev(" finish ").show();
		TGCache.getInstance().setAPIDoRegister(false);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_REGISTER);
		}
		super.finish();
		username_et.removeTextChangedListener(mUsernameWatcher);
		password_et.removeTextChangedListener(mPasswordWatcher);
		comfirmpassword_et.removeTextChangedListener(mConfirmPasswordWatcher);
		email_et.removeTextChangedListener(mEmailWatcher);
	}

	/**
	 * The four dialog listeners differ only in the field they focus after the user confirms a
	 * validation tip.
	 */
	TGDialog.OnTGDialogListener usernameListener = new TGDialog.OnTGDialogListener() {
		@Override
		public void confirm() {
			username_et.requestFocus();
		}
	};
	TGDialog.OnTGDialogListener passwordListener = new TGDialog.OnTGDialogListener() {
		@Override
		public void confirm() {
			password_et.requestFocus();
		}
	};
	TGDialog.OnTGDialogListener confirmListener = new TGDialog.OnTGDialogListener() {
		@Override
		public void confirm() {
			comfirmpassword_et.requestFocus();
		}
	};
	TGDialog.OnTGDialogListener emailListener = new TGDialog.OnTGDialogListener() {
		@Override
		public void confirm() {
			email_et.requestFocus();
		}
	};
	/**
	 * Static, so it outlives any one activity instance and reaches the current one only through
	 * _selfAct and the static username and email.
	 */
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Replaces this screen with the login activity through TGActivityTransform,
				// passing null as the last argument.
				TGActivityTransform.transformActivity(TGLoginActivity.class, _selfAct, null);
				break;
			case 2:
				// 用户注册成功，上报角色信息
				TGSpread.getInstance().gameRoleRegister(TGCache.getInstance().getTempUsername());
				String succStr;
				// The success text is chosen by whether an email was entered. Both strings take
				// the username as a format argument.
				if (TGStringUtil.isStrEmpty(TGRegisterActivity.email)) {
					succStr = _selfAct.getString(TGErrorUtil.USER_REGISTER_SUCCESS_WITHOUT_EMAIL, TGRegisterActivity.username);
				} else {
					succStr = _selfAct.getString(TGErrorUtil.USER_REGISTER_SUCCESS, TGRegisterActivity.username);
				}
				new TGDialog(_selfAct, succStr, TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener() {
					@Override
					public void confirm() {
						// Confirming the success dialog sends message 1, so the user lands on the
						// login screen.
						mHandler.sendEmptyMessage(1);
					}
				}).show();
				break;
			case 99:
				_selfAct.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * RegisterButton设置
	 * 
	 */
	private void updateRegisterButtonStatus() {
		boolean flag = true;
		if (username_et.getText().toString() == null)
			flag = false;

		if (username_et.getText().toString() != null)
			if ("".equals(username_et.getText().toString().trim().toString().trim()))
				flag = false;

		if (password_et.getText().toString() == null)
			flag = false;

		if (password_et.getText().toString() != null)
			if ("".equals(password_et.getText().toString().trim().toString().trim()))
				flag = false;

		if (comfirmpassword_et.getText().toString() == null)
			flag = false;

		if (comfirmpassword_et.getText().toString() != null)
			if ("".equals(comfirmpassword_et.getText().toString().trim().toString().trim()))
				flag = false;

		if (flag) {
			register_text.setEnabled(true);
			register_text.setBackgroundResource(R.drawable.login_btn_bg);
			// setBackgroundResource can bring in padding from the drawable, so the padding is
			// reset to zero after each background change.
			register_text.setPadding(0, 0, 0, 0);
			register_text.setTextColor(context.getResources().getColor(R.color.font_black));
		} else {
			register_text.setEnabled(false);
			register_text.setBackgroundResource(R.drawable.login_btn_gray_gb);
			register_text.setPadding(0, 0, 0, 0);
			register_text.setTextColor(context.getResources().getColor(R.color.font_white));
		}
	}

	/**
	 * Receives only touches that no child view handled, such as taps on empty space, and hides the
	 * keyboard for the field that has focus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * username and email are static because the static handler reads them for the success message;
	 * password and confirm are used only inside the instance.
	 */
	static String username;
	private String password;
	private String confirm;
	static String email;

	/**
	 * On losing focus the clear icon is always hidden. On gaining focus it is shown only if the
	 * field has text, so an empty focused field shows none.
	 */
	private OnFocusChangeListener mOnFocusChangedListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v == username_et) {
				if (!hasFocus) {
					login_de.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(username_et.getText().toString())) {
					login_de.setVisibility(View.VISIBLE);
				}
			} else if (v == password_et) {
				if (!hasFocus) {
					password_de.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(password_et.getText().toString())) {
					password_de.setVisibility(View.VISIBLE);
				}
			} else if (v == comfirmpassword_et) {
				if (!hasFocus) {
					comfirmpassword_de.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(comfirmpassword_et.getText().toString())) {
					comfirmpassword_de.setVisibility(View.VISIBLE);
				}
			} else if (v == email_et) {
				if (!hasFocus) {
					email_de.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(email_et.getText().toString())) {
					email_de.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * onTextChanged shows the clear icon while the field has text. afterTextChanged re-evaluates
	 * the register button, so typing keeps both in step. The other three watchers follow the same
	 * pattern for their fields.
	 */
	private TextWatcher mUsernameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (username_et.getText().toString() != null && username_et.getText().toString().length() > 0) {
				login_de.setVisibility(View.VISIBLE);
			} else {
				login_de.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateRegisterButtonStatus();
		}
	};
	private TextWatcher mPasswordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (password_et.getText().toString() != null && password_et.getText().toString().length() > 0) {
				password_de.setVisibility(View.VISIBLE);
			} else {
				password_de.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateRegisterButtonStatus();
		}
	};
	private TextWatcher mConfirmPasswordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (comfirmpassword_et.getText().toString() != null && comfirmpassword_et.getText().toString().length() > 0) {
				comfirmpassword_de.setVisibility(View.VISIBLE);
			} else {
				comfirmpassword_de.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateRegisterButtonStatus();
		}
	};
	/**
	 * The email watcher also calls updateRegisterButtonStatus, although that method does not look
	 * at the email field.
	 */
	private TextWatcher mEmailWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (email_et.getText().toString() != null && email_et.getText().toString().length() > 0) {
				email_de.setVisibility(View.VISIBLE);
			} else {
				email_de.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateRegisterButtonStatus();
		}
	};
}
