package com.network.client.core;

import android.accounts.Account;
import android.content.Context;

import uk.talrolor.auth.AuthenticationCallback;

/**
 * Holds the signed-in user's id: the account name of the last successful authentication, cleared
 * when one fails. HeaderInterceptor reads it with getInstance(null).
 */
public class AuthenticationManager implements AuthenticationCallback {
    private static AuthenticationManager instance;
    private volatile String userId;

    public static synchronized AuthenticationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthenticationManager();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void onSuccess(Account account, String authToken) {
        userId = account.name;
    }

    @Override
    public void onFailure(String errorMessage) {
        userId = null;
    }
}
