/*
 * Asks the signed-in account user to re-enter their password and, if the server accepts it, opens
 * AccountUserVerifyEmailActivity with the guest id the server returns. initView wires the submit
 * button and the keyboard Done action to checkAndSubmit. checkAndSubmit validates the text
 * locally, hashes it with Md5Utils and posts a login request. requestToDataJsonObject parses the
 * response, and its callback either navigates and finishes or shows an error. Changes to the error
 * banner and the loading overlay are each routed through ThreadHelper.runOnMainThread rather than
 * touching views directly.
 */
package com.fenbenix.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenbenix.sdk.account.base.utils.Md5Utils;
import com.fenbenix.sdk.account.base.utils.ThreadHelper;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.request.HttpCallback;
import com.fenbenix.sdk.account.request.HttpRequest;
import com.fenbenix.sdk.account.request.URLConstant;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccountUserVerifyPwdActivity extends Activity {

    private Button mUserSubmitPwd;
    private RelativeLayout mTitleBack;
    /**
     * Error banner. Its message text and close control are looked up inside it here, while the
     * show and hide methods find the layout again by id.
     */
    private View mErrorLayout;
    private TextView mMessgeText;
    private View mMessgeClose;
    private EditText mEditText;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aas_activity_user_verify_pwd);
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mEditText = findViewById(R.id.aas_editor_pwd);
        mUserSubmitPwd = findViewById(R.id.aas_fragment_user_submit_pwd_btn);
        mTitleBack = findViewById(R.id.aas_user_manager_title_back);

        mErrorLayout = findViewById(R.id.aas_error_layout);
        mMessgeText = mErrorLayout.findViewById(R.id.aas_error_message);
        mMessgeClose = mErrorLayout.findViewById(R.id.aas_error_close);
        mMessgeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorMessage();
            }
        });

        // The shared title view is reused; only its text is set, from a string resource.
        TextView textView = findViewById(R.id.aas_user_common_title_textview);
        textView.setText(R.string.aas_string_verify_email);

        mUserSubmitPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit(mEditText.getText().toString());
            }
        });

        // Done on the soft keyboard submits the same way as the button, and other actions do
        // nothing. Returning false leaves the event to the default handling as well.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        checkAndSubmit(mEditText.getText().toString());
                        break;
                }
                return false;
            }
        });
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Checks empty input, then length under 6, then Constants.PATTERN_PASSWORD, and stops at the
     * first failure with its own message; for example "abc12" stops at the length check. Only then
     * is the request built, and its URL carries the user name, the hash and LoginCenter.getGaid().
     */
    private void checkAndSubmit(String oldpwd) {
        if (TextUtils.isEmpty(oldpwd)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_alter_pwd_empty_oldpwd));
            return;
        }
        if (oldpwd.length() < 6) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_alter_pwd_length));
            return;
        }
        if (!Pattern.matches(Constants.PATTERN_PASSWORD, oldpwd)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_alter_pwd_format_error));
            return;
        }
        // Requires a stored account-mode login, because the result of findAccountByMode is
        // dereferenced directly.
        final String userName = LoginUserManager.getAccountLoginUser().findAccountByMode(Constants.MODE_ACCOUNT).accountName;
        // The plain password is replaced by its MD5 text before it is put into the URL.
        oldpwd = Md5Utils.textOfMd5(oldpwd);
        String url = URLConstant.getAccountLoginApi(userName, oldpwd, LoginCenter.getGaid());
        // The overlay is shown before the request, and both response paths hide it again.
        showLoadingUI();
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("HttpBusiness accountLogin result is " + result);
                try {
                    // An exception thrown from goToVerifyEmail or finish inside onSuccess is
                    // caught by requestToDataJsonObject itself and reported to onFail with code
                    // -100.
                    requestToDataJsonObject(result, new LoginRequestCallback<String>() {
                        @Override
                        public void onSuccess(String ggid) {
                            goToVerifyEmail(ggid);
                            finish();
                        }

                        @Override
                        public void onFail(Throwable e, int code) {
                            // AASErrors.getLoginErrorMessge maps the server's code to a string
                            // resource for the banner.
                            showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(code)));
                        }
                    });
                } catch (Throwable e) {
                    showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(-100)));
                } finally {
                    // The overlay is hidden whether parsing succeeded or failed.
                    hideLoadingUI();
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                // Transport failures ignore the given code and use -102 for the message.
                showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(-102)));
                hideLoadingUI();

            }

        });
    }


    /**
     * A single shared instance, so each new error can cancel and re-post the same pending
     * auto-hide.
     */
    private Runnable mHideErrorMessageRunnable = new Runnable() {
        @Override
        public void run() {
            hideErrorMessage();
        }
    };

    private void hideErrorMessage() {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_error_layout).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the message, then restarts the auto-hide timer. Because the pending runnable is
     * removed first, two errors in quick succession hide AUTO_CLOSE_ERROR_LAYOUT_MILLS after the
     * second one, not the first.
     */
    private void showErrorMessage(final String message) {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mMessgeText.setText(message);
                findViewById(R.id.aas_error_layout).setVisibility(View.VISIBLE);
            }
        });
        ThreadHelper.removeOnWorkThread(mHideErrorMessageRunnable);
        ThreadHelper.runOnWorkThread(mHideErrorMessageRunnable, Constants.AUTO_CLOSE_ERROR_LAYOUT_MILLS);
    }

    /*Login Confirm*/
    private static void requestToDataJsonObject(String result, LoginRequestCallback<String> callback) {
        // A response such as {"success":true,"data":{"gameGuest":{"gameGuestId":"g1"}}} leads to
        // onSuccess("g1"). If success is false, onFail gets the server message and code. Missing
        // keys or malformed JSON make the JSONObject getters throw, which lands in the catch with
        // code -100.
        try {

            JSONObject o = new JSONObject(result);
            // optInt yields 0 when "code" is absent.
            int code = o.optInt("code");

            if (o.optBoolean("success")) {
                JSONObject data = o.getJSONObject("data");
                JSONObject guest = data.getJSONObject("gameGuest");
                if (guest != null) {
                    String gameGuestId = guest.getString("gameGuestId");
                    callback.onSuccess(gameGuestId);
                } else {
                    callback.onFail(new Throwable(o.optString("message")), code);
                }

            } else {
                callback.onFail(new Throwable(o.optString("message")), code);
            }
        } catch (Throwable e) {
            Log.i("dev ", "requestToDataJsonObject: ");
            callback.onFail(e, -100);
        }
    }


    /**
     * Set inside the main-thread runnables together with the overlay's visibility.
     */
    private boolean isShowLoadingUI = false;

    private void showLoadingUI() {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.VISIBLE);
                isShowLoadingUI = true;
            }
        });
    }


    private void hideLoadingUI() {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.GONE);
                isShowLoadingUI = false;
            }
        });
    }

    /**
     * Passes the guest id under the extra key "ggid"; the success callback finishes this activity
     * right after.
     */
    public void goToVerifyEmail(String ggid) {
        Intent intent = new Intent(this, AccountUserVerifyEmailActivity.class);
        intent.putExtra("ggid", ggid);

        startActivity(intent);
    }
}
