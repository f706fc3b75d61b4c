/*
 * Starts the account server through AccountSdkTest under Robolectric and prints its address, read
 * from the system property aas.account.api. It then opens the account center, prints the text of
 * its guest-ID view and stops the server.
 */
package com.fenbenix.sdk.account.example;

import android.widget.TextView;

import com.fenbenix.sdk.account.AccountSdkTest;
import com.fenbenix.sdk.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: mvn test -Dtest=ExampleGameRun */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
    @Test
    public void run() throws Exception {
        AccountSdkTest sdk = new AccountSdkTest();
        sdk.startServer();
        System.out.println("account server stand-in at " + System.getProperty("aas.account.api") + ", account player1 / secret1");
        TextView ggid = sdk.openCenter().findViewById(R.id.aas_user_ggid);
        System.out.println("account center opened: " + ggid.getText());
        sdk.stopServer();
    }
}
