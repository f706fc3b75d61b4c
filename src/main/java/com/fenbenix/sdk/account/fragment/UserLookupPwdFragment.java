/*
 * Password-reset screen: checks the typed email locally, then posts it to the lookup endpoint and
 * shows the outcome as a toast.
 */
package com.fenbenix.sdk.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.request.HttpCallback;
import com.fenbenix.sdk.account.request.HttpRequest;
import com.fenbenix.sdk.account.request.URLConstant;

import org.json.JSONException;
import org.json.JSONObject;

/** 忘记密码 */
public class UserLookupPwdFragment extends BaseFragment {

    private EditText mEmailEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aas_fragment_user_lookup_pwd, container, false);
        ((TextView) view.findViewById(R.id.aas_user_common_title_textview)).setText(R.string.aas_string_user_lookup_pwd);
        mEmailEdit = view.findViewById(R.id.aas_editor_email);
        // Back closes the hosting activity, not just this fragment.
        view.findViewById(R.id.aas_user_manager_title_back).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.aas_fragment_user_submit_pwd_btn).setOnClickListener(v -> submit(mEmailEdit.getText().toString()));
        return view;
    }

    private void submit(String email) {
        // Taken before the request so the callback, which runs on the work thread, has the
        // activity to build strings and toasts with.
        final Context context = getActivity();
        // Empty input gets its own tip before the format check runs.
        if (TextUtils.isEmpty(email)) {
            Utils.showToastTip(context, getString(R.string.aas_string_user_lookup_email_tip), false);
            return;
        }
        if (!Utils.checkEmailValid(email)) {
            Utils.showToastTip(context, getString(R.string.aas_string_user_lookup_email_wrong_tip), false);
            return;
        }
        HttpRequest.requestHttpByPost(URLConstant.getLookupPwdApi(email, LoginCenter.getGaid()), null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                String message;
                try {
                    JSONObject o = new JSONObject(result);
                    // When success is false the server's own message is shown as it arrives, such
                    // as "no account with this email".
                    message = o.optBoolean("success")
                            ? context.getString(R.string.aas_string_user_lookup_email_sended) : o.optString("message");
                } catch (JSONException e) {
                    // A reply that is not JSON shows the data-error text for code -100.
                    message = context.getString(AASErrors.getLoginErrorMessge(-100));
                }
                Utils.showToastTip(context, message, false);
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                // Every transport failure, a non-200 status included, shows the network-error text
                // for -102, whatever code arrived.
                Utils.showToastTip(context, context.getString(AASErrors.getLoginErrorMessge(-102)), false);
            }
        });
    }
}
