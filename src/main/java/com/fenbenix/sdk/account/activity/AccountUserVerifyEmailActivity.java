/*
 * Lets a user submit an email address to verify for their account. The ggid comes from an intent
 * extra, and the address is submitted by the button or the keyboard's Done action. checkAndSubmit
 * validates the address and the logged-in account name, then builds a request URL and posts it.
 * requestToDataJsonObject reduces the JSON reply to success or a message. Error text appears in a
 * banner that hides itself after a delay, and a loading overlay covers the request. Banner and
 * overlay changes are posted to the main thread through ThreadHelper.
 */
package com.fenbenix.sdk.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.LogUtils;
import com.fenbenix.sdk.account.base.utils.ThreadHelper;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.request.HttpCallback;
import com.fenbenix.sdk.account.request.HttpRequest;
import com.fenbenix.sdk.account.request.URLConstant;

import org.json.JSONObject;

public class AccountUserVerifyEmailActivity extends Activity {
    /**
     * Set and cleared only inside the main-thread runnables that show and hide the loading
     * overlay.
     */
    private boolean isShowLoadingUI = false;
    /**
     * From the "ggid" intent extra; null if the extra is absent, and passed as is into the request
     * URL.
     */
    private String ggid;

    private RelativeLayout mTitleBack;
    private EditText mEditText;
    private Button mUserSubmitPwd;

    private View mErrorLayout;
    private TextView mMessgeText;
    private View mMessgeClose;
    private CardView mCwSubmit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aas_activity_user_verify_email);
        initView();
        // Read in onCreate, so it is set before any click or keyboard listener can fire and call
        // checkAndSubmit.
        ggid = getIntent().getStringExtra("ggid");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds views and wires four listeners: banner close, submit button, keyboard action and title
     * back.
     */
    private void initView() {
        mEditText = findViewById(R.id.aas_editor_email);
        mUserSubmitPwd = findViewById(R.id.aas_fragment_user_submit_pwd_btn);
        mTitleBack = findViewById(R.id.aas_user_manager_title_back);
        mErrorLayout = findViewById(R.id.aas_error_layout);
        mCwSubmit = findViewById(R.id.cw_submit);
        // The message text and close button are looked up inside the error layout, not the whole
        // screen.
        mMessgeText = mErrorLayout.findViewById(R.id.aas_error_message);
        mMessgeClose = mErrorLayout.findViewById(R.id.aas_error_close);
        mMessgeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorMessage();
            }
        });
        TextView textView = findViewById(R.id.aas_user_common_title_textview);
        textView.setText(R.string.aas_string_verify_email);

        mUserSubmitPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndSubmit(mEditText.getText().toString());
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                switch (actionID) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Done reuses the button's clickable state as its gate; the other listed
                        // actions do nothing.
                        if (mUserSubmitPwd.isClickable()) checkAndSubmit(mEditText.getText().toString());
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty input, then the format test in
     * Utils.checkEmailValid, then an account login user with a MODE_ACCOUNT entry whose name is
     * non-empty. For example, an empty field shows the email tip and sends no request.
     */
    private void checkAndSubmit(String emailStr) {

        if (TextUtils.isEmpty(emailStr)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_lookup_email_tip));
            return;
        }

        if (!Utils.checkEmailValid(emailStr)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_lookup_email_wrong_tip));
            return;
        }

        // 需要已登录的账号(模式2)且账号名不为空
        if (null == LoginUserManager.getAccountLoginUser()
                || null == LoginUserManager.getAccountLoginUser().findAccountByMode(Constants.MODE_ACCOUNT)
                || TextUtils.isEmpty(LoginUserManager.getAccountLoginUser().findAccountByMode(Constants.MODE_ACCOUNT).accountName)) {
            // The message for code 30001 comes from AASErrors; no request is sent on this path.
            showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(30001)));
            return;
        }

        //get user's name
        String userName = LoginUserManager.getAccountLoginUser().findAccountByMode(Constants.MODE_ACCOUNT).accountName;
        // The URL carries the account name, the ggid extra, the typed address and LoginCenter's
        // gaid.
        String verifyEmailUrl = URLConstant.getVerifyemail(userName, ggid, emailStr, LoginCenter.getGaid());

        LogUtils.i("verifyEmail  is " + verifyEmailUrl);
        // The overlay is shown before posting, and both response paths hide it again.
        showLoadingUI();
        HttpRequest.requestHttpByPost(verifyEmailUrl, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("HttpBusiness verifyEmail result is " + result);
                try {
                    // The reply is parsed synchronously, so its callbacks run before the finally
                    // block hides the overlay.
                    requestToDataJsonObject(result, new LoginRequestCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Utils.showToastTip(AccountUserVerifyEmailActivity.this, AccountUserVerifyEmailActivity.this
                                    .getResources().getString(R.string.aas_string_user_bind_email_sended), false);
                            // Once the email is sent, the button and the Done key stop responding
                            // so the same address cannot trigger a second request.
                            mUserSubmitPwd.setClickable(false);
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mUserSubmitPwd.setText(AccountUserVerifyEmailActivity.this.getResources()
                                            .getString(R.string.aas_string_user_bind_email_sended));
                                }
                            });
                        }

                        @Override
                        public void onFail(Throwable e, int error) {
                            // Shows the server's "message" text or the exception's message; the
                            // error code is not used. A failed reply lacking "message" yields
                            // empty text, since optString returns "" for a missing key.
                            showErrorMessage(e.getMessage());
                        }
                    });

                } catch (Throwable e) {
                    // requestToDataJsonObject catches its own errors, including those thrown by
                    // onSuccess. This branch is reached only when onFail throws from inside that
                    // catch.
                    showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(-100)));
                } finally {
                    // finally hides the overlay whatever happens while handling a delivered
                    // response.
                    hideLoadingUI();
                }
            }

            @Override
            public void onResponedFail(Throwable e, int error) {
                // A failed request shows the message mapped for code -102 rather than the
                // Throwable's text.
                showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(-102)));
                hideLoadingUI();
            }
        });
    }

    /**
     * One shared instance lets showErrorMessage cancel a pending auto-hide before scheduling a new
     * one.
     */
    private Runnable mHideErrorMessageRunnable = new Runnable() {
        @Override
        public void run() {
            hideErrorMessage();
        }
    };

    /**
     * Posts the hide to the main thread, so the delayed work-thread runnable can call this method.
     */
    private void hideErrorMessage() {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AccountUserVerifyEmailActivity.this.findViewById(R.id.aas_error_layout).setVisibility(View.GONE);
            }
        });
    }

    private void showErrorMessage(final String message) {

        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mMessgeText.setText(message);
                AccountUserVerifyEmailActivity.this.findViewById(R.id.aas_error_layout).setVisibility(View.VISIBLE);
            }
        });

        // Cancel, then reschedule: each new message restarts the auto-close delay, so an older
        // timer cannot hide a newer message early.
        ThreadHelper.removeOnWorkThread(mHideErrorMessageRunnable);
        ThreadHelper.runOnWorkThread(mHideErrorMessageRunnable, Constants.AUTO_CLOSE_ERROR_LAYOUT_MILLS);
    }


    /**
     * A true "success" calls onSuccess; anything else calls onFail with the "message" text and
     * code 0. Invalid JSON, or an exception from either callback in the try, ends in onFail with
     * code -100. Example: {"success":false,"message":"x"} gives onFail with message "x" and code
     * 0.
     */
    private static void requestToDataJsonObject(String result, LoginRequestCallback<String> callback) {

        try {
            JSONObject o = new JSONObject(result);
            if (o.optBoolean("success")) {
                callback.onSuccess("success");
            } else {
                callback.onFail(new Throwable(o.optString("message")), 0);
            }
        } catch (Throwable e) {
            Log.i("AccountSdk ", "requestToDataJsonObject: ");
            callback.onFail(e, -100);
        }
    }

    /**
     * The overlay's visibility and isShowLoadingUI change together on the main thread, and
     * hideLoadingUI mirrors this.
     */
    private void showLoadingUI() {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AccountUserVerifyEmailActivity.this.findViewById(R.id.aas_loading_layout).setVisibility(View.VISIBLE);
                isShowLoadingUI = true;
            }
        });
    }

    private void hideLoadingUI() {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AccountUserVerifyEmailActivity.this.findViewById(R.id.aas_loading_layout).setVisibility(View.GONE);
                isShowLoadingUI = false;
            }
        });
    }
}
