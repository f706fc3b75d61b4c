/*
 * Account center screen: shows the guest id of the user logged in during this run, takes an
 * account name and password, offers the saved-name history, and opens the third-party,
 * verification, reset and agreement screens. Logins go through LoginCenter with this fragment as
 * listener; it refreshes itself and then forwards each outcome to its hosting activity, which must
 * implement AccountLoginInterface. Third-party sign-in is started from the activity with the login
 * mode as request code, and its result must be passed back to onActivityResult here.
 */
package com.fenbenix.sdk.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.activity.AASProtocolActivity;
import com.fenbenix.sdk.account.activity.AccountLoginInterface;
import com.fenbenix.sdk.account.activity.AccountUserVerifyPwdActivity;
import com.fenbenix.sdk.account.activity.UserLookupPwdActivity;
import com.fenbenix.sdk.account.adapter.AccountHistoryAdapter;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.listener.UserHistoryListener;
import com.fenbenix.sdk.account.request.URLConstant;

/** 账号中心 */
public class UserManagerFragment extends BaseFragment implements View.OnClickListener, AccountLoginInterface,
        UserHistoryListener {

    private TextView mGgidText;
    private EditText mAccountEdit;
    private EditText mPwdEdit;
    private ListView mHistoryList;
    private View mGooglePlayLogin;
    private View mVerifyEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aas_fragment_user_manager, container, false);
        ((TextView) view.findViewById(R.id.aas_user_common_title_textview)).setText(R.string.aas_string_user_center);
        mGgidText = view.findViewById(R.id.aas_user_ggid);
        mAccountEdit = view.findViewById(R.id.aas_editor_account);
        mPwdEdit = view.findViewById(R.id.aas_editor_pwd);
        mHistoryList = view.findViewById(R.id.aas_history_list);
        mGooglePlayLogin = view.findViewById(R.id.aas_google_play_login);
        mVerifyEmail = view.findViewById(R.id.aas_verify_email);
        // Each of these ids must exist in aas_fragment_user_manager, or findViewById returns null
        // and setting the listener throws.
        int[] clickableIds = {R.id.aas_user_manager_title_back, R.id.aas_history_btn, R.id.aas_login_btn,
                R.id.aas_forgot_pwd, R.id.aas_facebook_login, R.id.aas_google_play_login, R.id.aas_verify_email,
                R.id.aas_user_protocol};
        for (int id : clickableIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        mHistoryList.setOnItemClickListener((parent, item, position, id) -> {
            // Picking a name fills the account field and closes the list; the password is left as
            // typed.
            mAccountEdit.setText((String) parent.getItemAtPosition(position));
            showHistory(false);
        });
        refreshView();
        return view;
    }

    private void refreshView() {
        // A user restored from storage but not logged in during this run is shown as not logged
        // in.
        LoginUser user = LoginUserManager.getAccountLoginUser();
        mGgidText.setText(user == null ? getString(R.string.aas_string_user_not_login)
                : getString(R.string.aas_string_user_ggid, user.ggid));
        // Verify email appears only once the user has a linked MODE_ACCOUNT account.
        mVerifyEmail.setVisibility(user != null && user.findAccountByMode(Constants.MODE_ACCOUNT) != null
                ? View.VISIBLE : View.GONE);
        mGooglePlayLogin.setVisibility(LoginUserManager.isGpLoginVisible() ? View.VISIBLE : View.GONE);
    }

    private void showHistory(boolean show) {
        if (show) {
            // A fresh adapter each time the list opens, so it shows the history as now stored,
            // including a name added by the last login.
            mHistoryList.setAdapter(new AccountHistoryAdapter(getActivity(), R.layout.aas_item_account_history,
                    LoginUserManager.getUserHistory(), this));
        }
        mHistoryList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aas_user_manager_title_back) {
            getActivity().finish();
        } else if (id == R.id.aas_history_btn) {
            // Toggles: an open list closes, a closed one opens.
            showHistory(mHistoryList.getVisibility() != View.VISIBLE);
        } else if (id == R.id.aas_login_btn) {
            String userName = mAccountEdit.getText().toString();
            String pwd = mPwdEdit.getText().toString();
            // Both fields must be non-empty before a request is sent.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
                Utils.showToastTip(getActivity(), getString(R.string.aas_string_user_login_empty_tip), false);
            } else {
                LoginCenter.accountLogin(userName, pwd, this);
            }
        } else if (id == R.id.aas_forgot_pwd) {
            startActivity(new Intent(getActivity(), UserLookupPwdActivity.class));
        } else if (id == R.id.aas_facebook_login) {
            // from the activity, which hands the result back here
            getActivity().startActivityForResult(new Intent(Constants.ACTION_FACEBOOK_LOGIN), Constants.MODE_FACEBOOK);
        } else if (id == R.id.aas_google_play_login) {
            // The mode doubles as the request code, which onActivityResult passes straight to
            // thirdLogin.
            getActivity().startActivityForResult(new Intent(Constants.ACTION_GOOGLE_PLAY_LOGIN), Constants.MODE_GOOGLE_PLAY);
        } else if (id == R.id.aas_verify_email) {
            startActivity(new Intent(getActivity(), AccountUserVerifyPwdActivity.class));
        } else if (id == R.id.aas_user_protocol) {
            Intent intent = new Intent(getActivity(), AASProtocolActivity.class);
            intent.putExtra("title", getString(R.string.aas_string_user_protocol));
            // The agreement URL shares the API base used by the login requests.
            intent.putExtra("webUrl", URLConstant.getProtocolUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the login mode that onClick asked for
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A cancelled sign-in, or a result without data, is ignored and no login is attempted.
            LoginCenter.thirdLogin(requestCode, data.getStringExtra(Constants.EXTRA_TOKEN), this);
        }
    }

    @Override
    public void onUserLoginSuccessed(LoginUser loginUser) {
        // Runs on the main thread, where LoginCenter posts its listener calls; refreshing first
        // shows the new ggid before the activity reacts.
        refreshView();
        ((AccountLoginInterface) getActivity()).onUserLoginSuccessed(loginUser);
    }

    @Override
    public void onUserLoginFailed(int errorCode) {
        // The toast is shown here; the activity gets only the code.
        Utils.showToastTip(getActivity(), getString(AASErrors.getLoginErrorMessge(errorCode)), false);
        ((AccountLoginInterface) getActivity()).onUserLoginFailed(errorCode);
    }

    @Override
    public void onHistoryCleared() {
        // Called once the history is empty, so an empty list is not left open.
        showHistory(false);
    }

    @Override
    public boolean onBackKeyDown() {
        // An open history list takes the back key: it closes and the key is consumed; otherwise
        // back proceeds as usual.
        if (mHistoryList.getVisibility() == View.VISIBLE) {
            showHistory(false);
            return true;
        }
        return false;
    }
}
