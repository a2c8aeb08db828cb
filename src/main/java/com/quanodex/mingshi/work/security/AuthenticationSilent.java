/*
 * Marks a login as silent. AuthenticateSilentProvider accepts only this type, and all of its data
 * comes from AuthenticationRole.
 */
package com.quanodex.mingshi.work.security;

import com.prileria.android.security.IAuthentication;
import com.quanodex.mingshi.work.entity.ManagerUser;

public class AuthenticationSilent extends AuthenticationRole<ManagerUser> {

    AuthenticationSilent(IAuthentication<String, ManagerUser> clone) {
        super(clone);
    }

    public AuthenticationSilent(String username, String passwd) {
        super(username, passwd);
    }

}
