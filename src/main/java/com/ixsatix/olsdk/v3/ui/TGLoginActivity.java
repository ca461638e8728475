/*
 * Drives the account login screen: it sizes the form to the screen, checks typed credentials, and
 * sends typed-account, guest or Facebook login requests asynchronously through CommandCenter,
 * closing itself when one succeeds. Button taps and login results pass through the static
 * mHandler, whose message codes open the register or forgot-password screens, finish the current
 * instance through the static _selfAct, or forward a message to TGSDK.mHandler. onCreate must run
 * initView before initEvent and initViewSize, since both use the views it looks up. A stored
 * account list feeds a drop-down that can pick or delete saved accounts, and finish reports the
 * view closing to the SDK's view-result callback.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.facebook.TGFacebook;
import com.ixsatix.olsdk.v3.ui.adapter.AccountsAdapter;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGLoadingUtil;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGSecurityUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the login form; _selfAct is overwritten by each onCreate, so the static handler
 * acts on the most recently created instance.
 */
public class TGLoginActivity extends Activity {

	/**
	 * Set in onCreate to the newest instance; the static handler, the tip dialogs and the result
	 * listeners use it as their Activity.
	 */
	static private Activity _selfAct;
	private final static TGLogUtil logUtil = new TGLogUtil(TGLoginActivity.class);



	/**
	 * Static, so it outlives any one instance; its messages run on the looper of the thread that
	 * first initialised this class. Codes: 1 forwards message 5 to TGSDK.mHandler, 2 relaunches
	 * this screen, 3 and 4 open the register and forgot-password screens from _selfAct, and 99
	 * finishes _selfAct.
	 */
	static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					TGSDK.mHandler.sendEmptyMessage(5);
					break;
				case 2:
					TGActivityTransform.transformActivity(TGLoginActivity.class);
					break;
				case 3:
					TGActivityTransform.transformActivity(TGRegisterActivity.class, _selfAct, null);
					break;
				case 4:
					TGActivityTransform.transformActivity(TGForgotActivity.class, _selfAct, null);
					break;
				case 99:
					// Finishing the newest instance runs the overridden finish below, so the close
					// is reported to the SDK.
					_selfAct.finish();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	private RelativeLayout bg_layout;
	private LinearLayout tab_layout;
	private TextView tab_login, tab_register;
	private View white_line1, white_line2;
	private RelativeLayout text_name_layout, text_password_layout, btn_layout_view;
	private EditText usernameET, passwordET;
	private ImageView username_down, password_eye;
	private LinearLayout forgot_password;
	private TextView trial_game, login;
	private RelativeLayout login_with_facebook, close_layout;
	private RelativeLayout item_layout;
	private RelativeLayout accounts_layout;
	private RelativeLayout password_gray;
	private RecyclerView accounts_list;
	private TextView facebook_btn_text;

	private ImageView login_de,password_de;
	private LoginButton facebook_login;
	private int screenH,screenW;
	/**
	 * True while the password shows as plain text; it starts false, so the first eye tap reveals
	 * it.
	 */
	boolean isPwShow;
	private boolean isAccountsOpen;
	/**
	 * Height of one drop-down row, computed in initViewSize; the drop-down is sized as row count
	 * times this value.
	 */
	private int accountsItemH=0;
	private Context context;

	/**
	 * Whether the account drop-down is open; username_down toggles it and refreshAccountsInfo sets
	 * it from the stored list.
	 */
	boolean isOpenAccounts = false;

	private AccountsAdapter accountsAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and requestWindowFeature come before setContentView, since the no-title
		// feature cannot be requested once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Published before any listener is created so the handler and dialogs can reach this
		// instance.
		_selfAct = this;
		isAccountsOpen = false;
		closeFlag = true;
		setTheme(R.style.translucent);
		this.setContentView(R.layout.layout_tg_login);
		// Paired with onViewClose in finish, so the host is told both when the login view opens
		// and when it closes.
		if (null != TGSDK.getInstance().getTGViewResult()) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_LOGIN);
		}
		context = this;

		// Order matters: initView finds the views that initEvent and initViewSize dereference, and
		// initData fills the fields after the watchers are attached, so pre-filled text also
		// updates the clear icons and the login button state.
		initView();
		initEvent();
		initViewSize();
		initData();
	}

	/**
	 * Consumes one-shot credentials left in TGCache: each non-empty cached value is copied into
	 * its field and then cleared, so reopening the screen does not fill it again.
	 */
	private void initData() {
		if (!"".equals(TGCache.getInstance().getTempUsername()))
		{
			usernameET.setText(TGCache.getInstance().getTempUsername());
			TGCache.getInstance().setTempUsername(null);
		}
		if (!"".equals(TGCache.getInstance().getTempPassword()))
		{
			passwordET.setText(TGCache.getInstance().getTempPassword());
			TGCache.getInstance().setTempPassword(null);
		}
	}


	private void initView() {

		bg_layout = findViewById(R.id.bg_layout);
		tab_layout = findViewById(R.id.tab_layout);
		tab_login = findViewById(R.id.tab_login);
		tab_register = findViewById(R.id.tab_register);
		white_line1 = findViewById(R.id.white_line1);
		white_line2 = findViewById(R.id.white_line2);
		text_name_layout = findViewById(R.id.text_name_layout);
		text_password_layout = findViewById(R.id.text_password_layout);
		btn_layout_view = findViewById(R.id.btn_layout_view);
		usernameET = findViewById(R.id.usernameET);
		passwordET = findViewById(R.id.passwordET);
		// Gives the password field the normal typeface instead of the monospace face Android
		// applies to password inputs.
		passwordET.setTypeface(Typeface.DEFAULT);

		username_down = findViewById(R.id.username_down);
		password_eye = findViewById(R.id.password_eye);

		forgot_password = findViewById(R.id.forgot_password);
		trial_game = findViewById(R.id.trial_game);
		login = findViewById(R.id.login);
		login_with_facebook = findViewById(R.id.login_with_facebook);
		close_layout = findViewById(R.id.close_layout);
		item_layout = findViewById(R.id.item_layout);
		accounts_layout = findViewById(R.id.accounts_layout);
		password_gray = findViewById(R.id.password_gray);
		accounts_list = findViewById(R.id.accounts_list);
		facebook_btn_text = findViewById(R.id.facebook_btn_text);

		login_de = findViewById(R.id.login_de);
		password_de = findViewById(R.id.password_de);



		facebook_login = findViewById(R.id.facebook_login);

		visibleAccounts();
	}

	/**
	 * Shows the drop-down arrow only when at least one saved account exists; a JSON parse failure
	 * is logged and treated like an empty list, leaving the arrow as the layout defines it.
	 */
	private void visibleAccounts() {
		JSONArray accountsArr = null;
		try {
			accountsArr = TGSharedPreferencesUtil.getAccountList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ((accountsArr!=null)&&(accountsArr.length()>0))
		{
			username_down.setVisibility(View.VISIBLE);
		}
	}

	private void initEvent() {
		//Facebook 登录
		login_with_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs out of any earlier Facebook session first, so each tap starts a fresh
				// login.
				TGFacebook.getInstance().logOut();
				fbLogin();
			}
		});

		//注册按钮
		tab_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Routed through mHandler, which launches the register screen from _selfAct.
				mHandler.sendEmptyMessage(3);
			}
		});

		//关闭返回
		close_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				_selfAct.finish();
			}
		});

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both values are trimmed, so surrounding spaces are neither checked nor sent.
				String username = usernameET.getText().toString().trim();
				String password = passwordET.getText().toString().trim();
				// Validation stops at the first failing check, in this order: username empty,
				// length, pattern, then the same three for the password. Each failure shows one
				// tip dialog whose confirm puts focus back on the field at fault.
				boolean tipFlag =false;
				if (!tipFlag)
				{
					if (TGStringUtil.isStrEmpty(username))
					{
						tipFlag = true;
						new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP, usernameListener).show();
					}
				}

				if (!tipFlag)
				{
					if (!TGStringUtil.isStrMatchLen(username))
					{
						tipFlag = true;
						new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, usernameListener).show();
					}
				}

				if (!tipFlag)
				{
					if (!TGStringUtil.isStrMatchRegular(username))
					{
						tipFlag = true;
						new TGDialog(_selfAct, getString(TGErrorUtil.USER_NAME_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, usernameListener).show();
					}
				}

				if (!tipFlag)
				{
					if (TGStringUtil.isStrEmpty(password))
					{
						tipFlag = true;
						new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP, passwordListener).show();
					}
				}

				if (!tipFlag)
				{
					if (!TGStringUtil.isStrMatchLen(password))
					{
						tipFlag = true;
						new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_LENGTH_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, passwordListener).show();
					}
				}

				if (!tipFlag)
				{
					if (!TGStringUtil.isStrMatchRegular(password))
					{
						tipFlag = true;
						new TGDialog(_selfAct, getString(TGErrorUtil.USER_PASS_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, passwordListener).show();
					}
				}

				if (!tipFlag)
				{
					TGLoadingUtil.getInstance().show(_selfAct);
					// The password is sent as its MD5 hash, not as typed; the call is asynchronous
					// and its result arrives in loginResultListener, which also hides the loading
					// overlay.
					Command cmd = new Command("ITGAccountModule", "loginByTGame", username, TGSecurityUtil.md5Encode(password));
					cmd.addOnCommandResultListener(loginResultListener);
					CommandCenter.getInstance().sendCommandAsync(cmd);
				}
			}
		});

		username_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
					// The first tap builds and shows the list; refreshAccountsInfo sets
					// isOpenAccounts to true only if stored accounts exist.
					if (!isOpenAccounts)
					{
						username_down.setBackgroundResource(R.drawable.login_up);
						refreshAccountsInfo();

					}
					else
					{
						// Closing hides both the list and the password_gray layer shown along with
						// it.
						isOpenAccounts =false;
						username_down.setBackgroundResource(R.drawable.login_drop);
						password_gray.setVisibility(View.GONE);
						accounts_layout.setVisibility(View.GONE);
					}
			}
		});


		usernameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// The IME Next key moves focus to the password field; any other action returns
				// false and gets default handling.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					passwordET.requestFocus();
					result = true;
				}
				return result;
			}
		});

		// One focus listener serves both fields and tells them apart by view identity.
		usernameET.setOnFocusChangeListener(mOnFocusChangeListener);
		usernameET.addTextChangedListener(mUsernameWatcher);
		passwordET.setOnFocusChangeListener(mOnFocusChangeListener);
		passwordET.addTextChangedListener(mPasswordWatcher);

		//游客登录
		trial_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Guest login needs no input; the overlay is hidden by guestResultListener when
				// the result arrives.
				TGLoadingUtil.getInstance().show(_selfAct);

				Command cmd = new Command("ITGAccountModule", "loginByGuest");
				cmd.addOnCommandResultListener(guestResultListener);
				CommandCenter.getInstance().sendCommandAsync(cmd);
			}
		});

		//忘记密码
		forgot_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Message 4 opens the forgot-password screen.
				mHandler.sendEmptyMessage(4);
			}
		});

		password_eye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching the input type between the password and visible-password variations
				// masks or reveals the typed text.
				if (isPwShow){
					password_eye.setBackgroundResource(R.drawable.password_uneye);
					passwordET.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isPwShow = false;
				}else {
					password_eye.setBackgroundResource(R.drawable.password_eye);
					passwordET.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isPwShow = true;
				}
			}
		});

		login_de.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				usernameET.setText("");
			}
		});
		password_de.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				passwordET.setText("");
			}
		});
	}

	/**
	 * Starts Facebook login: shows the overlay, registers a callback with TGFacebook, then asks
	 * LoginManager for read permissions. The result comes back through onActivityResult into the
	 * callback manager, and finish unregisters the callback.
	 */
	public void fbLogin(){
		TGLoadingUtil.getInstance().show(_selfAct);
		Collection<String> mPermissions = Arrays.asList("public_profile", "email", "user_friends", "user_birthday", "user_location");

		//注册回调
		TGFacebook.getInstance().registerFBLoginCallback(new TGFacebook.TGFacebookLoginInterface() {
			@Override
			public void callback(AccessToken accessToken) {

				//fb登录回调

				TGFacebook.getInstance().autoFacebookLogin(new Command.OnCommandResultListener() {
					@Override
					public void onCommandResult(CommandResult commandResult) {
						// A valid access token is first passed to autoFacebookLogin; only on its
						// success does facebookLogin run, reusing loginResultListener so success
						// closes the screen just as a typed login does. The overlay stays up
						// across both calls, and any result type other than Success or Failed
						// leaves it as it is.
						switch (commandResult.getResultType()) {
							case Success:
								TGFacebook.getInstance().facebookLogin(loginResultListener);
								break;
							case Failed:
								//登录错误码
								TGLoadingUtil.getInstance().cancel();
								TGErrorUtil.showErrorTip(_selfAct, commandResult);
								break;
						}
					}
				});
			}

			@Override
			public void cancel() {
				// A cancelled Facebook login only hides the overlay; an error also shows the
				// network error tip.
				TGLoadingUtil.getInstance().cancel();
			}

			@Override
			public void onError() {
				TGLoadingUtil.getInstance().cancel();
				TGErrorUtil.showErrorTip(_selfAct, context.getResources().getString(R.string.tg_network_error));
			}


		});

		// The login UI opens from _selfAct, and its result returns through onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(_selfAct, mPermissions);
	}


	/**
	 * Sizes the form from the screen size and orientation. In landscape, bgW = screenH*5/6 and bgH
	 * = bgW*8/7, so a height of 1080 gives a 900 by 1028 panel, rows of 1028*39/435 = 92 and
	 * fields of 1028*52/435 = 122. In portrait the panel stays close to square at the screen
	 * width: a width of 1080 gives 1041 by 1079. Integer division truncates at each step.
	 */
	private void initViewSize() {

		screenH = TGValueUtil.getScreenHeight(context);
		screenW = TGValueUtil.getScreenWidth(context);
		Configuration configuration = getResources().getConfiguration();
		int bgW = 0, bgH = 0, itemHeight = 0,forgetPwdHeight = 0;
		// Any orientation other than these two leaves every size at zero.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			logUtil.dev("横屏 ").show();
			bgW = screenH * 5 / 6;
			bgH = bgW * 8 / 7;
			accountsItemH = bgH * 39 / 435;

			itemHeight = bgH * 52/435;
			// Only landscape sets the three button texts to 15sp.
			facebook_btn_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			trial_game.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			login.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			forgetPwdHeight = TGValueUtil.getDpValue(context, 45);

		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
			//竖屏
			logUtil.dev("竖屏 ").show();
			bgW = screenW * 376/390;
			bgH = bgW * 390/376;
			accountsItemH = bgH * 40 / 435;
			itemHeight = bgH * 52/435;
			forgetPwdHeight = TGValueUtil.getDpValue(context, 45);

		}
		// Layout params are changed in place; this runs from onCreate before the first layout
		// pass, so the views use them when they are first laid out.
		RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bg_layout.getLayoutParams();
		bgParams.width = bgW;
		bgParams.height = bgH;

		RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) tab_layout.getLayoutParams();
		tabParams.topMargin = TGValueUtil.getDpValue(context, 5);

		String loginTitle = context.getString(R.string.tg_login_tittle);
		// The underline below the login tab is as wide as the title text, measured in pixels with
		// the tab's own paint.
		int loginTitleWidth = (int)tab_login.getPaint().measureText(loginTitle);

		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) white_line1.getLayoutParams();
		lineParams.width = loginTitleWidth;

		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) text_name_layout.getLayoutParams();
		nameParams.height = itemHeight;
		RelativeLayout.LayoutParams passwordParams = (RelativeLayout.LayoutParams) text_password_layout.getLayoutParams();
		passwordParams.height = itemHeight;
		passwordParams.topMargin = TGValueUtil.getDpValue(context, 10);

		RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btn_layout_view.getLayoutParams();
		btnParams.height = itemHeight;

		RelativeLayout.LayoutParams fbParams = (RelativeLayout.LayoutParams) login_with_facebook.getLayoutParams();
		fbParams.height = itemHeight;
		fbParams.topMargin = TGValueUtil.getDpValue(context, 15);

		// The guest and login buttons each take 145/400 of the panel width, for example
		// 900*145/400 = 326.
		int btnW = bgW*145/400;
		RelativeLayout.LayoutParams trialGameParams = (RelativeLayout.LayoutParams) trial_game.getLayoutParams();
		trialGameParams.width = btnW;
		RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) login.getLayoutParams();
		loginParams.width = btnW;

		RelativeLayout.LayoutParams itemlayoutParams = (RelativeLayout.LayoutParams) item_layout.getLayoutParams();
		itemlayoutParams.topMargin = TGValueUtil.getDpValue(context, 15);

		RelativeLayout.LayoutParams forgetPwdLayoutParams = (RelativeLayout.LayoutParams) forgot_password.getLayoutParams();
		forgetPwdLayoutParams.height = forgetPwdHeight;
	}

	/**
	 * usernameET的添加删除监听
	 */
	private TextWatcher mUsernameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// The clear icon shows whenever the field holds text, and the login button state is
			// refreshed after each edit.
			if (null != usernameET.getText().toString() && usernameET.getText().toString().length()>0)
				login_de.setVisibility(View.VISIBLE);
			else
				login_de.setVisibility(View.GONE);
		}

		@Override
		public void afterTextChanged(Editable editable) {
			updateLoginButtonStatus();
		}
	};

	/**
	 * passwordET的添加删除监听
	 */
	private TextWatcher mPasswordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			if (null != passwordET.getText().toString() && passwordET.getText().toString().length()>0)
				password_de.setVisibility(View.VISIBLE);
			else
				password_de.setVisibility(View.GONE);
		}

		@Override
		public void afterTextChanged(Editable editable) {
			updateLoginButtonStatus();
		}
	};
	/**
	 * Tip-dialog listeners: confirming puts focus back on the field the tip was about.
	 */
	TGDialog.OnTGDialogListener usernameListener = new TGDialog.OnTGDialogListener() {

		@Override
		public void confirm() {
			usernameET.requestFocus();
		}
	};

	TGDialog.OnTGDialogListener passwordListener = new TGDialog.OnTGDialogListener() {
		@Override
		public void confirm() {
			passwordET.requestFocus();
		}
	};

	/**
	 * EditText的焦点事件的监听
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			// Clear icons show only while their field has focus and text; losing focus hides them
			// even if text remains.
			if (view == usernameET) {
				if (!b) {
					login_de.setVisibility(View.GONE);
				} else {
					//控制清除按钮的显示
					if (!TextUtils.isEmpty(usernameET.getText().toString())) {
						login_de.setVisibility(View.VISIBLE);
					}
				}

			} else if (view == passwordET) {
				if (!b) {
					password_de.setVisibility(View.GONE);
				} else {
					//控制清除按钮的显示
					if (!TextUtils.isEmpty(passwordET.getText().toString())) {
						password_de.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	/**
	 * 判断是否启用登录按钮
	 */
	private void updateLoginButtonStatus() {
		// Enables login only when both fields hold something other than whitespace; for example, a
		// name of only spaces disables it. Length and pattern checks happen only when login is
		// tapped.
		boolean bChanged = true;

		if (null == usernameET.getText().toString())
			bChanged = false;
		if (null != usernameET.getText().toString() && "".equals(usernameET.getText().toString().toString().trim()))
			bChanged = false;

		if (null == passwordET.getText().toString())
			bChanged = false;
		if (null != passwordET.getText().toString() && "".equals(passwordET.getText().toString().toString().trim()))
			bChanged = false;


		if (bChanged) {
			login.setEnabled(true);
			login.setBackgroundResource(R.drawable.login_btn_bg);
			// Padding is reset to zero after each background swap, since a new background drawable
			// can bring its own padding.
			login.setPadding(0, 0, 0, 0);
			login.setTextColor(context.getResources().getColor(R.color.font_black));
		} else {
			login.setEnabled(false);
			login.setBackgroundResource(R.drawable.login_btn_gray_gb);
			login.setPadding(0, 0, 0, 0);
			login.setTextColor(context.getResources().getColor(R.color.font_white));
		}
	}

	/**
	 * 游客账号登录事件
	 */
	Command.OnCommandResultListener guestResultListener = new Command.OnCommandResultListener() {
		@Override
		public void onCommandResult(CommandResult commandResult) {
			// On success, the guest tip is shown on the SDK's activity because message 99 finishes
			// this screen right after; confirming the tip sends message 1, which forwards to
			// TGSDK.mHandler. Failure shows the error and leaves the form open, and the overlay is
			// hidden in every case.
			switch (commandResult.getResultType()) {
				case Success:
					// Dialog creation is posted to that activity's UI thread, where views must be
					// built.
					TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new TGDialog(TGSDK.getInstance().getAct(), TGSDK.getInstance().getAct().getString(TGErrorUtil.USER_GUEST_TIP), TGDialog.TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener() {

								@Override
								public void confirm() {
									mHandler.sendEmptyMessage(1);
								}
							}).show();
						}
					});
					mHandler.sendEmptyMessage(99);
					TGLoadingUtil.getInstance().cancel();
					break;
				case Failed:
					TGErrorUtil.showErrorTip(_selfAct, commandResult);
					break;
			}
			TGLoadingUtil.getInstance().cancel();
		}
	};

	//登录回调

	boolean closeFlag;
	/**
	 * Shared by typed and Facebook login. On success, message 99 finishes this screen and then
	 * message 1 forwards to the SDK, and the handler processes them in that order; on failure the
	 * error is shown and the form stays open for another try.
	 */
	Command.OnCommandResultListener loginResultListener = new Command.OnCommandResultListener() {
		@Override
		public void onCommandResult(CommandResult commandResult) {
			switch (commandResult.getResultType()) {
				case Success:
					mHandler.sendEmptyMessage(99);
					mHandler.sendEmptyMessage(1);
					break;
				case Failed:
					TGErrorUtil.showErrorTip(_selfAct, commandResult);
					break;
			}
			TGLoadingUtil.getInstance().cancel();
		}
	};


	@Override
	protected void onDestroy() {
		// Detaches the text watchers that initEvent added.
		super.onDestroy();

		//删除View的监听
		usernameET.removeTextChangedListener(mUsernameWatcher);
		passwordET.removeTextChangedListener(mPasswordWatcher);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Facebook callback manager; the callback registered in
		// fbLogin depends on this to receive the login result.
		TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach here and hide the soft keyboard from the
		// focused field; the event is still passed on.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		synchronized (event) {

		}
		return super.onTouchEvent(event);
	}

	@Override
	public void finish() {
		// The close button, handler message 99 and an account pick all come through here: it
		// clears the API login flag, drops the Facebook callback and reports TG_VIEW_LOGIN as
		// closed.
		TGCache.getInstance().setAPIDoLogin(false);
		TGFacebook.getInstance().registerFBLoginCallback(null);
		if (null != TGSDK.getInstance().getTGViewResult()) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_LOGIN);
		}
		super.finish();
	}

	/**
	 * Rebuilds the drop-down from the stored account list each time it opens. The panel is rows
	 * times accountsItemH tall, capped at five rows: for example, 3 accounts at 92 gives 276, and
	 * 8 accounts gives 460 with the rest scrolling. With no accounts or a parse error it stays
	 * closed.
	 */
	private void refreshAccountsInfo() {
		JSONArray accountsArr= null;
		try {
			accountsArr = TGSharedPreferencesUtil.getAccountList();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if ((accountsArr != null) && (accountsArr.length()>0))
		{
			List<JSONObject> lists = new ArrayList<>();

			for (int i = 0; i < accountsArr.length(); i++) {
				// optJSONObject returns null for an entry that is not a JSON object, and such
				// entries are added to the list as they are.
				JSONObject accountJObj = accountsArr.optJSONObject(i);
				lists.add(accountJObj);
			}

			accountsAdapter = new AccountsAdapter(context, lists, new AccountsAdapter.OnItemClickListener() {
				@Override
				public void onItemClicked(JSONObject jsonObject) {
					// Picking an account stores it in TGCache, closes this screen and posts
					// message 99 to TGSDK.mHandler.
					TGCache.getInstance().setTempUser(jsonObject);
					_selfAct.finish();
					TGSDK.mHandler.sendEmptyMessage(99);
				}

				@Override
				public void onDeleteClicked(final JSONObject jsonObject) {
					new TGDialog(_selfAct, _selfAct.getString(TGErrorUtil.READY_DELETE_ACCOUNT), TGDialog.TGDialogType.CONFIRM_CANCEL_TIP, new TGDialog.OnTGDialogListener() {

						@Override
						public void confirm() {
							// Deleting the last row hides the whole drop-down and its arrow
							// instead of emptying the list; otherwise the row is removed and the
							// panel height is recomputed with the same five-row cap.
							if (accountsAdapter.getLists()!=null&&accountsAdapter.getLists().size()==1)
							{
								accounts_layout.setVisibility(View.GONE);
								password_gray.setVisibility(View.GONE);
								username_down.setVisibility(View.GONE);
								username_down.setBackgroundResource(R.drawable.login_drop);
							} else {
								accountsAdapter.getLists().remove(jsonObject);
								int itemSize = accountsAdapter.getLists().size();
								if (itemSize >= 5) {
									RelativeLayout.LayoutParams  accountsParam = (RelativeLayout.LayoutParams) accounts_layout.getLayoutParams();
									accountsParam.height = accountsItemH * 5;
								} else {
									RelativeLayout.LayoutParams  accountsParam = (RelativeLayout.LayoutParams) accounts_layout.getLayoutParams();
									accountsParam.height = accountsItemH * itemSize;
								}
								accountsAdapter.notifyDataSetChanged();
							}
							// In both cases the account is removed from preferences by its
							// username field.
							try {
								String username = jsonObject.optString("username");
								TGSharedPreferencesUtil.delAccount(username);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).show();
				}
			});
			accountsAdapter.setItemHeight(accountsItemH);
			accounts_list.setLayoutManager(new LinearLayoutManager(this));
			accounts_list.setAdapter(accountsAdapter);

			int itemSize = lists.size();

			if (itemSize >= 5) {
				RelativeLayout.LayoutParams  accountsParam = (RelativeLayout.LayoutParams) accounts_layout.getLayoutParams();
				accountsParam.height = accountsItemH * 5;
			} else {
				RelativeLayout.LayoutParams  accountsParam = (RelativeLayout.LayoutParams) accounts_layout.getLayoutParams();
				accountsParam.height = accountsItemH * itemSize;
			}
			accounts_layout.setVisibility(View.VISIBLE);
			password_gray.setVisibility(View.VISIBLE);
			accountsAdapter.notifyDataSetChanged();
			isOpenAccounts = true;
		} else {
			isOpenAccounts =false;
			accounts_layout.setVisibility(View.GONE);
			password_gray.setVisibility(View.GONE);

		}
	}
}
