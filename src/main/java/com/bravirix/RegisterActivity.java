/*
 * Runs a sign-up form. onCreate finds the form views, creates the shared Handler and calls
 * bindListeners, which attaches text watchers, the close and submit clicks, and the clickable
 * agreement text. Each watcher cancels and re-posts an inherited tip runnable three seconds after
 * an edit; the ID-number watcher also stores the validator's result in the inherited
 * pendingMessage, which submit checks later. Both buttons first require the agreement checkbox to
 * be ticked. submit checks the fields in a fixed order, then posts them through ApiClient and
 * shows the result through the Handler after a delay.
 */
package com.bravirix;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;

import app.notice.ApiClient;
import app.notice.IdCardValidator;
import app.notice.NoticeActivity;
import app.config.remote.RemoteConfig;
import app.util.text.strings.decode.ByteStringDecoder;
import app.util.text.strings.decode.StringDecoder;

public class RegisterActivity extends NoticeActivity {
    public EditText password;
    public EditText verifyCode;
    public EditText idNumber;
    public EditText account;
    public EditText confirmPassword;
    public TextView agreementText;
    public ImageView realNameButton;
    public ImageView closeButton;
    public CheckBox agreeCheckBox;
    /**
     * Used as the Log tag when the account watcher logs each edit.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 161);

    /**
     * These static accessors give the anonymous listeners in bindListeners access to fields and to
     * submit through an explicit activity argument.
     */
    public static CheckBox getAgreeCheckBox(RegisterActivity activity) {
        return activity.agreeCheckBox;
    }

    public static EditText getPassword(RegisterActivity activity) {
        return activity.password;
    }

    public static String getLogTag(RegisterActivity activity) {
        return activity.logTag;
    }

    public static void submitForm(RegisterActivity activity) {
        activity.submit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those calls would find no
        // views.
        setContentView(R.layout.ldq);
        
        // 初始化控件
        closeButton = findViewById(R.id.a_j);
        account = findViewById(R.id.c3f);
        password = findViewById(R.id.fte);
        confirmPassword = findViewById(R.id.us3);
        verifyCode = findViewById(R.id.a14);
        idNumber = findViewById(R.id.jyv);
        realNameButton = findViewById(R.id.tv_realname_register);
        agreementText = findViewById(R.id.tv_agreement);
        agreeCheckBox = findViewById(R.id.i2u);
        
        // Created on the UI thread before bindListeners runs, because the watchers and the submit
        // callback post onto it and their runnables then run on this thread.
        handler = new Handler();
        bindListeners();
    }
    
    /**
     * 提交注册信息
     */
    public final void submit() {
        // Values are trimmed, so a field holding only spaces counts as empty. Each failed check
        // shows one toast and returns, so the user sees only the first problem.
        String username = account.getText().toString().trim();
        // 1. 验证账号不为空
        if (username.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 201));
            return;
        }
        
        String pwd = password.getText().toString().trim();
        // 2. 验证密码不为空
        if (pwd.length() == 0) {
            showToast(ByteStringDecoder.decode(new byte[]{}, 141));
            return;
        }
        
        String confirmPwd = confirmPassword.getText().toString().trim();
        // 3. 验证确认密码不为空
        if (confirmPwd.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 47));
            return;
        }
        
        String code = verifyCode.getText().toString().trim();
        // 4. 验证验证码不为空
        if (code.length() == 0) {
            showToast(ByteStringDecoder.decode(new byte[]{}, 15));
            return;
        }
        
        String idCard = idNumber.getText().toString().trim();
        // 5. 验证身份证号不为空
        if (idCard.length() == 0) {
            showToast(ByteStringDecoder.decode(new byte[]{}, 129));
            return;
        }
        
        // 6. 验证账号格式
        if (!username.contains(ByteStringDecoder.decode(new byte[]{}, 30))) {
            showToast(ByteStringDecoder.decode(new byte[]{}, 233));
            return;
        }
        
        // 7. 验证两次密码是否一致
        if (!pwd.equals(confirmPwd)) {
            showToast(ByteStringDecoder.decode(new byte[]{}, 81));
            return;
        }
        
        // 8. 身份证号校验结果不通过时提示校验信息
        if (!pendingMessage.equals(ByteStringDecoder.decode(new byte[]{}, 106))) {
            showToast(pendingMessage);
            return;
        }
        
        // 9. 显示加载对话框
        progressDialog = ProgressDialog.show(this, "", 
            ByteStringDecoder.decode(new byte[]{}, 171));
        
        // 10. 调用注册API
        ApiClient.getInstance().postWithParams(username, pwd, code, idCard, 
            new ApiClient.ResultCallback() {
            @Override
            public void onResult(int code, String message, int balance) {
                // The dialog is dismissed at once, and the toast comes one second later. On
                // success the screen closes after a further second, so the toast shows before
                // finish.
                progressDialog.dismiss();
                handler.postDelayed(() -> {
                    // Code 0 means success. Any other code shows a failure toast with the server
                    // message appended.
                    if (code == 0) {
                        // 注册成功
                        showToast(StringDecoder.decode(new byte[]{}, 235));
                        handler.postDelayed(() -> {
                            // The trimmed account name captured in submit is saved before the
                            // activity finishes.
                            NoticeActivity.SingletonBase.saveAccount(username);
                            finish();
                        }, 1000);
                    } else {
                        // 注册失败
                        showToast(StringDecoder.decode(new byte[]{}, 22) + message);
                    }
                }, 1000);
            }
        });
    }
    
    /**
     * 绑定所有监听器和事件
     */
    public final void bindListeners() {
        // 账号输入监听
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                Log.i(logTag, ByteStringDecoder.decode(new byte[]{}, 99) + s.toString().trim());
                // This debounces the tip. Each edit cancels the pending runnable, so typing five
                // characters one second apart posts it only once, and it runs three seconds after
                // the fifth character. It is only re-posted while the text lacks the required
                // substring.
                handler.removeCallbacks(firstTipRunnable);
                if (!(s.toString().trim().contains(ByteStringDecoder.decode(new byte[]{}, 189)))) {
                    handler.postDelayed(firstTipRunnable, 3000);
                }
            }
        });
        
        // 密码输入监听 - 验证两次密码一致性
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(secondTipRunnable);
                // Only edits to the confirm field trigger this check, so changing the password
                // field afterwards does not post or cancel the mismatch tip.
                if (!getPassword(RegisterActivity.this).getText().toString().equals(s.toString())) {
                    handler.postDelayed(secondTipRunnable, 3000);
                }
            }
        });
        
        // 身份证号输入监听 - 实时验证身份证号
        idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(pendingRunnable);
                // pendingMessage is updated on every edit, even when no tip is posted, because
                // submit reads it.
                pendingMessage = IdCardValidator.validateIdCard(s.toString().trim());
                // 校验不通过时延迟提示
                if (!pendingMessage.equals(ByteStringDecoder.decode(new byte[]{}, 211))) {
                    handler.postDelayed(pendingRunnable, 3000);
                }
            }
        });
        
        // 关闭按钮监听
        closeButton.setOnClickListener(v -> {
            // Fades the button from transparent to opaque over 300 ms as press feedback.
            ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
            // With the box unticked, a dialog that cannot be cancelled appears. The neutral button
            // only dismisses it and stays on this screen; the positive button ticks the box and
            // closes the screen.
            if (!getAgreeCheckBox(RegisterActivity.this).isChecked()) {
                new AlertDialog.Builder(RegisterActivity.this)
                    .setTitle(ByteStringDecoder.decode(new byte[]{}, 211))
                    .setMessage(ByteStringDecoder.decode(new byte[]{}, 161))
                    .setCancelable(false)
                    .setNeutralButton(ByteStringDecoder.decode(new byte[]{}, 252), (d, w) -> d.dismiss())
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 102), (d, w) -> {
                        getAgreeCheckBox(RegisterActivity.this).setChecked(true);
                        d.dismiss();
                        finish();
                    })
                    .create().show();
            } else {
                finish();
            }
        });
        
        // 提交注册按钮监听 - 提交注册信息
        realNameButton.setOnClickListener(v -> {
            ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
            // This works like the close button, but the positive button ticks the box and then
            // submits the form.
            if (!getAgreeCheckBox(RegisterActivity.this).isChecked()) {
                new AlertDialog.Builder(RegisterActivity.this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 211))
                    .setMessage(StringDecoder.decode(new byte[]{}, 70))
                    .setCancelable(false)
                    .setNeutralButton(StringDecoder.decode(new byte[]{}, 121), (d, w) -> d.dismiss())
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 0), (d, w) -> {
                        getAgreeCheckBox(RegisterActivity.this).setChecked(true);
                        d.dismiss();
                        submitForm(RegisterActivity.this);
                    })
                    .create().show();
            } else {
                submitForm(RegisterActivity.this);
            }
        });
        
        // 设置用户协议链接
        setupAgreementLinks();
    }
    
    /**
     * 设置协议文本中的可点击链接
     */
    public final void setupAgreementLinks() {
        // The text is copied as a plain string, so any spans already on the TextView are replaced
        // by the two added here.
        SpannableStringBuilder spannable = new SpannableStringBuilder(agreementText.getText().toString());
        
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the first linked range hands off to RemoteConfig.shareApp with this
                // activity.
                RemoteConfig.obtain().shareApp(RegisterActivity.this, 0);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                // -65536 is 0xFFFF0000, opaque red. Because super is not called, the default link
                // colour and underline are not applied.
                ds.setColor(-65536); // 红色
            }
        };
        
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the second linked range opens the privacy page through RemoteConfig.
                RemoteConfig.obtain().openPrivacy(RegisterActivity.this, 0);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(-65536); // 红色
            }
        };
        
        // 设置文本样式
        spannable.setSpan(agreementSpan, 6, 10, 34);
        // End indices are exclusive, so the spans cover characters 6 to 9 and 11 to 14. The text
        // must be at least 15 characters long, or setSpan throws. Flag 34 is
        // SPAN_EXCLUSIVE_INCLUSIVE.
        spannable.setSpan(privacySpan, 11, 15, 34);
        
        // Without LinkMovementMethod, touches on the TextView would not reach the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannable);
    }
}
