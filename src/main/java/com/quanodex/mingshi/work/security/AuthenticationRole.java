/*
 * Base authentication holding username, password, a principal and role authorities. Roles are
 * stored in a mutable list that callers see only through an unmodifiable view. The list grows only
 * through the package-private addRolename, which the provider calls. The package-private copy
 * constructor lets providers rebuild an authentication from another one.
 */
package com.quanodex.mingshi.work.security;

import com.prileria.android.security.GrantedAuthority;
import com.prileria.android.security.IAuthentication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class AuthenticationRole<T> implements IAuthentication<String, T> {

    private String username;
    private String passwd;
    T userInfo;
    private Collection<GrantedAuthority> grantedAuthorities = new ArrayList<GrantedAuthority>();
    /**
     * This wraps the list instead of copying it, so roles added later appear through
     * getAuthorities.
     */
    private Collection<GrantedAuthority> grantedAuthoritiesReadonly = Collections.unmodifiableCollection(grantedAuthorities);


    private AuthenticationRole() {
        
    }
    
    /**
     * Authorities are copied into this instance's own list. Roles added to either object
     * afterwards do not appear in the other.
     */
    AuthenticationRole(IAuthentication<String,T> clone) {
        this();
        this.username  = clone.getUsername();
        this.userInfo = clone.getPrincipal();
        this.passwd = clone.getPasswd();
        final Collection<? extends GrantedAuthority> roles = clone.getAuthorities();
        this.grantedAuthorities.addAll(roles);
    }

    public AuthenticationRole(String username, String passwd) {
        this();
        this.username = username;
        this.passwd = passwd;
    }

    @Override
    public String getUsername() {
        return this.username;
    }

    @Override
    public String getPasswd() {
        return this.passwd;
    }

    @Override
    public T getPrincipal() {
        return this.userInfo;
    }

    public void setPrincipal(T userInfo) {
        this.userInfo = userInfo;
    }

    void addRolename(String rolename) {
        GrantedAuthority auth = new GrantedAuthorityRolename(rolename);
        grantedAuthorities.add(auth);
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return grantedAuthoritiesReadonly;
    }

    @Override
    public boolean hasAuthorities(GrantedAuthority authority) {
        return grantedAuthorities.contains(authority);
    }

}
