/*
 * Hosts the user-center fragment and relays activity events to it and to LoginCenter. onCreate
 * makes sure LoginCenter has a context, then finds the fragment from the layout. Back-key releases
 * and activity results go to that fragment, and destruction notifies the close-user-center
 * callback if one is registered.
 */
package com.fenbenix.sdk.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.fragment.BaseFragment;

public class UserManagerActivity extends BaseEditorActivity implements AccountLoginInterface {


    private static final String TAG = "AccountLoginSdk_";

    private BaseFragment baseFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fills in LoginCenter's context from the application context when it is missing. This
        // happens before super.onCreate and the fragment lookup, so anything they start already
        // sees a context.
        if (null == LoginCenter.getContext()) {
            LoginCenter.resetContext(getApplicationContext());
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.aas_activity_user_manager_layout);
        baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.aas_fragment_user_root);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment gets the first say on back; a true result consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && baseFragment != null && baseFragment.onBackKeyDown()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The close callback fires whenever this activity is destroyed, before super.onDestroy
        // runs.
        if (LoginCenter.getAasCloseUserCenterCallBack() != null) {
            LoginCenter.getAasCloseUserCenterCallBack().onClosed();
        }
        super.onDestroy();
    }

    @Override
    public void onUserLoginSuccessed(LoginUser loginUser) {
        // 此处不做任何操作
    }

    @Override
    public void onUserLoginFailed(int code) {
        // 此处不做任何操作
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go straight to the fragment, so this relies on baseFragment having been found in
        // onCreate.
        baseFragment.onActivityResult(requestCode, resultCode, data);
    }
}
