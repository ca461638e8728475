/*
 * Shows a password-recovery form that takes a username and an email. It validates both and sends a
 * forgetPassword command. On success it stores the username and shows a confirmation dialog that
 * leads back to the login screen. A static Handler and a static reference to the current instance
 * tie these steps together: message 1 returns to TGLoginActivity, 2 shows the success dialog, and
 * 99 finishes the activity. onCreate sets that reference and builds the views before any event can
 * post to the handler. Text watchers keep the clear icons and the confirm button in step with the
 * fields. finish resets the forgot flag and removes the watchers.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGLoadingUtil;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

public class TGForgotActivity extends Activity {

    private Context context = this;
    /**
     * Set in onCreate. The static handler reaches the activity only through this field, so a newer
     * instance replaces it.
     */
    private static Activity _selfAct;

    private static final TGLogUtil logUtil = new TGLogUtil(TGForgotActivity.class);

    private RelativeLayout forgot_layout, back_layout, close_layout, bg_layout;
    private RelativeLayout text_name_layout, text_email_layout, u_and_e_layout;
    private LinearLayout tittle_layout;
    private TextView forgot_text;
    private EditText username_et;
    private EditText email_et;
    private ImageView username_de, email_de;

    private String username;
    private String email;

    //是否关闭标记
    private boolean closeFlag;

    /**
     * Filled by initViewSize and used only there to size the background.
     */
    private int screenH, screenW;

    /**
     * Posting 1 navigates to TGLoginActivity. Posting 2 shows the success dialog, whose confirm
     * posts 1, so confirming also returns to login. Posting 99 finishes the current instance.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://返回上个页面
                    TGActivityTransform.transformActivity(TGLoginActivity.class, _selfAct, null);
                    break;
                case 2://重置密码成功
                    new TGDialog(_selfAct,_selfAct.getString(TGErrorUtil.GET_PASS_SUCC), TGDialog.TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener() {
                        @Override
                        public void confirm() {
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
     * Used by the username validation dialogs so that confirming puts the cursor back in the field
     * that failed.
     */
    TGDialog.OnTGDialogListener usernameListener = new TGDialog.OnTGDialogListener() {
        @Override
        public void confirm() {
            username_et.requestFocus();
        }
    };

    /**
     * Same role as usernameListener, for the email checks.
     */
    TGDialog.OnTGDialogListener emailListener = new TGDialog.OnTGDialogListener() {
        @Override
        public void confirm() {
            email_et.requestFocus();
        }
    };

    /**
     * Shared by both fields. A clear icon is hidden when its field loses focus and shown on focus
     * gain only if the field holds text.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == username_et) {
                if (!hasFocus) {
                    username_de.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(username_et.getText().toString())) {
                    username_de.setVisibility(View.VISIBLE);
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

    private TextWatcher mUsernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon while the field has any characters and hides it when the field
            // is empty.
            if (username_et.getText().toString() != null &&
                    username_et.getText().toString().length() > 0) {
                username_de.setVisibility(View.VISIBLE);
            } else {
                username_de.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the setText("") done by the clear icon, so the
            // button state follows each change.
            updateFindPwdButtonStatus();
        }
    };
    private TextWatcher mEmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (email_et.getText().toString() != null &&
                    email_et.getText().toString().length() > 0) {
                email_de.setVisibility(View.VISIBLE);
            } else {
                email_de.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateFindPwdButtonStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.translucent);
        _selfAct = this;
        closeFlag = true;

        setContentView(R.layout.layout_tg_forgot);

        if (TGSDK.getInstance().getTGViewResult() != null) {
            TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_FORGOT);
        }

        // initView must run first, because initEvent and initViewSize dereference the view fields
        // it fills.
        initView();
        initEvent();
        initViewSize();
    }

    private void initViewSize() {
        screenH = TGValueUtil.getScreenHeight(context);
        screenW = TGValueUtil.getScreenWidth(context);


        //根据手机的横屏，竖屏进行适配
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        int bgWidth = 0;//背景的宽度
        int bgHeight = 0;//背景的高度
        int userOrEmail_ItemHeight = 0;//用户名、邮箱输入框及确认按钮的高度

        // Integer division truncates each step. In landscape with screenH 1080, width
        // 1080*5/6=900, height 900*300/376=718, and row height 718*55/356=110. In portrait with
        // screenW 1080, width 1080*376/390=1041, height 1041*280/376=775, and row height
        // 775*58/356=126. For any other orientation value all three stay 0, which gives zero-sized
        // layouts.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            logUtil.dev("横屏 ").show();

            bgWidth = screenH * 5 / 6;
            bgHeight = bgWidth * 300 / 376;
            userOrEmail_ItemHeight = bgHeight * 55 / 356;
            // The 15sp text size is applied only in landscape; portrait keeps the size from the
            // layout.
            forgot_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            logUtil.dev("竖屏 ").show();

            bgWidth = screenW * 376 / 390;
            bgHeight = bgWidth * 280 / 376;
            userOrEmail_ItemHeight = bgHeight * 58 / 356;

        }
        // The existing params objects are changed in place and not reassigned. This happens in
        // onCreate, before the views are first laid out.
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bg_layout.getLayoutParams();
        bgLayoutParams.width = bgWidth;
        bgLayoutParams.height = bgHeight;

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) tittle_layout.getLayoutParams();
        // Margins are given in dp and converted to pixels by TGValueUtil.getDpValue.
        titleLayoutParams.topMargin = TGValueUtil.getDpValue(context, 10);

        RelativeLayout.LayoutParams u_and_eParams = (RelativeLayout.LayoutParams) u_and_e_layout.getLayoutParams();
        u_and_eParams.topMargin = TGValueUtil.getDpValue(context, 20);

        RelativeLayout.LayoutParams text_name_layoutParams = (RelativeLayout.LayoutParams) text_name_layout.getLayoutParams();
        text_name_layoutParams.height = userOrEmail_ItemHeight;

        RelativeLayout.LayoutParams text_email_layoutParams = (RelativeLayout.LayoutParams) text_email_layout.getLayoutParams();
        text_email_layoutParams.height = userOrEmail_ItemHeight;
        text_email_layoutParams.topMargin = TGValueUtil.getDpValue(context, 10);

        RelativeLayout.LayoutParams forgot_layoutParams = (RelativeLayout.LayoutParams) forgot_layout.getLayoutParams();
        forgot_layoutParams.height = userOrEmail_ItemHeight;
        forgot_layoutParams.topMargin = TGValueUtil.getDpValue(context, 15);

    }

    private void initEvent() {
        //忘记密码 - 确认
        forgot_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = username_et.getText().toString().trim();
                email = email_et.getText().toString().trim();
                // judgeFlag stops the checks at the first failure, so only one dialog appears. The
                // checks run in this order: username empty, username length, username format,
                // email empty, email format. For example, an empty username together with a
                // malformed email shows only the username-empty dialog.
                boolean judgeFlag = false;

                if (!judgeFlag && TGStringUtil.isStrEmpty(username)) {//判断是否填用户名
                    judgeFlag = true;
                    new TGDialog(_selfAct,getString(TGErrorUtil.USER_NAME_EMPTY), TGDialog.TGDialogType.CONFIRM_TIP, usernameListener).show();
                }

                if (!judgeFlag && !TGStringUtil.isStrMatchLen(username)) {//判断用户名长度
                    judgeFlag = true;
                    new TGDialog(_selfAct,getString(TGErrorUtil.USER_NAME_LENGTH_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, usernameListener).show();
                }

                if (!judgeFlag && !TGStringUtil.isStrMatchRegular(username)) {//判断是否用户名格式
                    judgeFlag = true;
                    new TGDialog(_selfAct,getString(TGErrorUtil.USER_NAME_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, usernameListener).show();
                }

                if (!judgeFlag && TGStringUtil.isStrEmpty(email)) {//判断是否填邮箱
                    judgeFlag = true;
                    new TGDialog(_selfAct,getString(TGErrorUtil.USER_MISS_EMAIL), TGDialog.TGDialogType.CONFIRM_TIP, emailListener).show();
                }

                if (!judgeFlag && !TGStringUtil.isStrEmpty(email) && !TGStringUtil.isStrMatchEmail(email)) {//判断邮箱格式
                    judgeFlag = true;
                    new TGDialog(_selfAct,getString(TGErrorUtil.EMAIL_FORMAT_MISMATCH), TGDialog.TGDialogType.CONFIRM_TIP, emailListener).show();
                }


                if (!judgeFlag) {//校验通过，发送找回密码请求
                    TGLoadingUtil.getInstance().show(_selfAct);
                    Command cmd = new Command("ITGAccountModule", "forgetPassword", username, email);
                    cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
                        @Override
                        public void onCommandResult(CommandResult commandResult) {
                            switch (commandResult.getResultType()) {
                                case Success:
                                    // The username is cached in TGCache before the success message
                                    // is posted, so it is stored by the time the dialog appears.
                                    TGCache.getInstance().setTempUsername(username);
                                    mHandler.sendEmptyMessage(2);
                                    break;
                                case Failed:
                                    // On failure the error tip is built from the command result
                                    // and the form stays open for another try.
                                    TGErrorUtil.showErrorTip(_selfAct, commandResult);
                                    break;
                                default:
                                    break;
                            }
                            TGLoadingUtil.getInstance().cancel();
                        }
                    });
                    CommandCenter.getInstance().sendCommandAsync(cmd);
                }

            }
        });

        //清除用户名
        username_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires mUsernameWatcher, which hides the icon and disables the
                // button.
                username_et.setText("");
            }
        });

        //清除邮箱
        email_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_et.setText("");
            }
        });


        //监听输入框焦点
        username_et.setOnFocusChangeListener(mOnFocusChangeListener);
        username_et.addTextChangedListener(mUsernameWatcher);
        email_et.setOnFocusChangeListener(mOnFocusChangeListener);
        email_et.addTextChangedListener(mEmailWatcher);

        //关闭
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and back both post message 1, so each leads to TGLoginActivity; neither
                // finishes directly.
                mHandler.sendEmptyMessage(1);
            }
        });

        //返回
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(1);
            }
        });

    }

    private void initView() {

        username_et = findViewById(R.id.username_et);
        email_et = findViewById(R.id.email_et);

        forgot_layout = findViewById(R.id.forgot_layout);
        back_layout = findViewById(R.id.back_layout);
        close_layout = findViewById(R.id.close_layout);

        bg_layout = findViewById(R.id.bg_layout);
        u_and_e_layout = findViewById(R.id.u_and_e_layout);
        tittle_layout = findViewById(R.id.tittle_layout);
        text_name_layout = findViewById(R.id.text_name_layout);
        text_email_layout = findViewById(R.id.text_email_layout);

        forgot_text = findViewById(R.id.forgot_text);
        username_de = findViewById(R.id.username_de);
        email_de = findViewById(R.id.email_de);

    }

    /**
     * Enables the button only when both fields are non-empty after trimming, e.g. a username of "
     * " disables it. It is called only from the watchers, so before the first edit the button
     * keeps the state set in the layout.
     */
    private void updateFindPwdButtonStatus() {
        boolean buttonStatus = true;//默认确认按钮可以点
        if (username_et.getText().toString() == null) {//获取帐号输入框的字符串
            buttonStatus = false;
        }
        if (username_et.getText().toString() != null && "".equals(
                username_et.getText().toString().toString().trim())) {//获取帐号输入框的字符串
            buttonStatus = false;
        }

        if (email_et.getText().toString() == null) {//获取邮箱输入框的字符串
            buttonStatus = false;
        }
        if (email_et.getText().toString() != null && "".equals(
                email_et.getText().toString().toString().trim())) {//获取邮箱输入框的字符串
            buttonStatus = false;
        }
        if (buttonStatus) {
            forgot_text.setEnabled(true);
            // The enabled and disabled looks differ in background and text colour. Padding is
            // reset to 0 each time after the background is set.
            forgot_text.setBackgroundResource(R.drawable.login_btn_bg);
            forgot_text.setPadding(0, 0, 0, 0);
            forgot_text.setTextColor(context.getResources().getColor(R.color.font_black));
        } else {
            forgot_text.setEnabled(false);
            forgot_text.setBackgroundResource(R.drawable.login_btn_gray_gb);
            forgot_text.setPadding(0, 0, 0, 0);
            forgot_text.setTextColor(context.getResources().getColor(R.color.font_white));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // Runs on every exit, including message 99, so the forgot flag is cleared and the close is
        // reported however the page ends.
        TGCache.getInstance().setAPIDoForgot(false);
        if (TGSDK.getInstance().getTGViewResult() != null) {
            TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_FORGOT);
        }
        super.finish();

        // The watchers are removed after super.finish, so text changes from then on no longer
        // update the icons or the button.
        username_et.removeTextChangedListener(mUsernameWatcher);
        email_et.removeTextChangedListener(mEmailWatcher);
    }
}
