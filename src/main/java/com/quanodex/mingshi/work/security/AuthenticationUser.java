/*
 * An authentication typed to ManagerUser that adds nothing to AuthenticationRole. Its
 * package-private constructor copies another authentication.
 */
package com.quanodex.mingshi.work.security;

import com.prileria.android.security.IAuthentication;
import com.quanodex.mingshi.work.entity.ManagerUser;

public class AuthenticationUser extends AuthenticationRole<ManagerUser> {

    AuthenticationUser(IAuthentication<String, ManagerUser> clone) {
        super(clone);
    }

    public AuthenticationUser(String username, String passwd) {
        super(username, passwd);
    }

}
