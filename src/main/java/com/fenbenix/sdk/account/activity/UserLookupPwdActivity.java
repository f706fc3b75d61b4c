/*
 * Hosts the forgot-password flow in a fragment declared in its layout and lets that fragment
 * intercept the back key. onCreate keeps a reference to the fragment. onKeyUp consumes
 * KEYCODE_BACK when the fragment's onBackKeyDown returns true and otherwise falls back to normal
 * handling.
 */
package com.fenbenix.sdk.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.fragment.BaseFragment;

public class UserLookupPwdActivity extends BaseEditorActivity {
    /**
     * 忘记密码主页面
     */
    private BaseFragment baseFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.aas_activity_user_lookup_pwd_layout);
        baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.aas_fragment_user_lookup_pwd);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && baseFragment != null && baseFragment.onBackKeyDown()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
