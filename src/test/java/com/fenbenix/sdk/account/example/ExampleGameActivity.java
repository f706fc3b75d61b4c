/*
 * Runs a sample game screen against the account SDK: it starts the SDK, registers itself for
 * guest-ID and token login results plus a close callback for the account center, shows one button
 * that opens that center, then asks for a login. initSdk comes before the callback setters and
 * accountLogin. Each result that reaches the activity is turned into a string that is printed and
 * appended to heard.
 */
package com.fenbenix.sdk.account.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.fenbenix.sdk.account.AASGgidCallback;
import com.fenbenix.sdk.account.AASTokenCallback;
import com.fenbenix.sdk.account.AASdk;

import java.util.ArrayList;
import java.util.List;

public class ExampleGameActivity extends Activity implements AASGgidCallback, AASTokenCallback {
    /**
     * Filled by hear in arrival order; for example, a token success with token abc and mode 2 adds
     * "token abc mode 2".
     */
    public final List<String> heard = new ArrayList<>();
    public Button accountCenterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AASdk.initSdk(this, "example-game");
        // The callbacks are set before accountLogin below, so they are in place before the login
        // is started.
        AASdk.setAAUGgidCallback(this);
        AASdk.setAAUTokenCallback(this);
        AASdk.setAASCloseUserCenterCallBack(() -> hear("account center closed"));
        accountCenterButton = new Button(this);
        accountCenterButton.setText("Account center");
        // Each click passes this activity to showUserManagerUI.
        accountCenterButton.setOnClickListener(v -> AASdk.showUserManagerUI(this));
        setContentView(accountCenterButton);
        AASdk.accountLogin(this);
    }

    /**
     * Every callback goes through here, so the printout and heard always match.
     */
    private void hear(String what) {
        System.out.println("game heard: " + what);
        heard.add(what);
    }

    public void onGameGuestIdLoginSuccess(String gameGuestId, int mode) {
        hear("ggid " + gameGuestId + " mode " + mode);
    }

    public void onGameGuestIdLoginFailed(int errorCode, String errorMessage) {
        hear("ggid failed " + errorCode + " " + errorMessage);
    }

    public void onUserTokenLoginSuccess(String token, int mode) {
        hear("token " + token + " mode " + mode);
    }

    public void onUserTokenLoginFailed(int errorCode, String errorMessage) {
        hear("token failed " + errorCode + " " + errorMessage);
    }
}
