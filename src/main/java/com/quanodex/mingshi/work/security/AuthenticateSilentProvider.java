/*
 * Limits the inherited login flow to AuthenticationSilent requests, whereas the base provider
 * accepts any authentication.
 */
package com.quanodex.mingshi.work.security;

import com.prileria.android.security.IAuthentication;

public class AuthenticateSilentProvider extends AuthenticateManagerProvider{

    @Override
    public boolean isAppreciate(IAuthentication<?, ?> iAuthentication) {
        return (iAuthentication instanceof AuthenticationSilent);
    }
}
