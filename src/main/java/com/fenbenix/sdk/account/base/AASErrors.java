/*
 * Maps login error codes to string resource ids for the messages shown to the player.
 */
package com.fenbenix.sdk.account.base;

import com.fenbenix.sdk.account.R;

public class AASErrors {

    public static int getLoginErrorMessge(int code) {
        // Parallel arrays: codes[i] pairs with messages[i], so both must keep the same length and
        // order; for example 30002 sits at index 3 and yields aas_string_error_wrong_pwd.
        int[] codes = {-100, -102, 30001, 30002, 30003, 30004};
        int[] messages = {R.string.aas_string_error_data, R.string.aas_string_error_network,
                R.string.aas_string_error_no_account_login, R.string.aas_string_error_wrong_pwd,
                R.string.aas_string_error_login_expired, R.string.aas_string_error_no_email_account};
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return messages[i];
            }
        }
        // Any code not listed, including an HTTP status passed through by HttpRequest, falls back
        // to the unknown-error text.
        return R.string.aas_string_error_unknown;
    }
}
