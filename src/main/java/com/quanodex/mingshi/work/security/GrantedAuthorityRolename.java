package com.quanodex.mingshi.work.security;

import com.prileria.android.security.GrantedAuthority;

/**
 * A granted role, named by its role name. Two are equal when their names are, so
 * hasAuthorities(new GrantedAuthorityRolename(name)) finds a role added under that name.
 */
public class GrantedAuthorityRolename implements GrantedAuthority {

    private static final long serialVersionUID = 1L;

    private final String rolename;

    public GrantedAuthorityRolename(String rolename) {
        this.rolename = rolename;
    }

    @Override
    public String getAuthority() {
        return rolename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GrantedAuthorityRolename)) return false;
        String other = ((GrantedAuthorityRolename) o).rolename;
        return rolename == null ? other == null : rolename.equals(other);
    }

    @Override
    public int hashCode() {
        return rolename == null ? 0 : rolename.hashCode();
    }
}
