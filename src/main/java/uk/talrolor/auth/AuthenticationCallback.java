/*
 * Reports an authentication result, either an Android account with its token or an error message.
 */
package uk.talrolor.auth;

import android.accounts.Account;

public interface AuthenticationCallback {
    void onSuccess(Account account, String authToken);
    void onFailure(String errorMessage);
}
