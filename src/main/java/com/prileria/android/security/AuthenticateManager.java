/*
 * Coordinates login and logout across registered providers through one shared instance held in an
 * enum. onCreate registers providers, and authenticate hands credentials to the first provider
 * that accepts them, remembering it for later logout or cancel. Providers call back into
 * populateUserInfo, loginFailure or unAuthenticated. These set or clear the shared security
 * context and dispatch events to attached listeners.
 */
package com.prileria.android.security;

import android.content.Context;
import android.util.Log;

import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateManager {
	private static final String TAG = "AuthenticateManager";
	private List<AuthenticateProvider> providers;
	private AuthenticateProvider curProvider;
	private ListenerContext listeners = new ListenerContext();
	
	/**
	 * Each call appends its providers, so passing the same provider twice registers it twice. With
	 * no providers, the list stays null and get keeps throwing.
	 */
	public static AuthenticateManager onCreate(AuthenticateProvider... providerClass) {
		if (providerClass != null && providerClass.length > 0) {
			for (AuthenticateProvider provider : providerClass) {
				AuthenticateManagerSingleTon.INSTANCE.manager.registProvider(provider);
			}
		}
		return AuthenticateManagerSingleTon.INSTANCE.manager;
	}
	/**
	 * providers stays null until onCreate has been given at least one provider.
	 */
	public static AuthenticateManager get() {
		if (AuthenticateManagerSingleTon.INSTANCE.manager.providers == null) 
			throw new IllegalStateException("you must init AuthenticateManager with context before you can use it.");
		return AuthenticateManagerSingleTon.INSTANCE.manager;
	}

	AuthenticateManager(){
		
	}
	
	private void registProvider(AuthenticateProvider provider) {
		if (providers == null) providers=new ArrayList<AuthenticateProvider>();
		providers.add(provider);
	}

	public final void loginFailure(Exception e) {
		Log.e(TAG, "authenticate faiulre " + e.getMessage());
		// Every failure dispatches both failure events, in this order.
		listeners.dispatch(LoginFailueEvent.create(e));
		listeners.dispatch(RestartLoginFailueEvent.create(e));
	}

	public final void authenticate(IAuthentication<?, ?> authentication, Context authContext) {
		// The first accepting provider wins. If none accepts, nothing happens and curProvider
		// keeps its previous value.
		for (AuthenticateProvider p : providers) {
			if (p.isAppreciate(authentication)) {
				// The context is set before the attempt so that the provider can read it through
				// getContext. curProvider changes only after authenticate returns, even if the
				// attempt failed.
				p.context = authContext;
				p.authenticate(authentication);
				this.curProvider = p;
				break;
			}
		}
	}

	public final void populateUserInfo(IAuthentication<?, ?> authentication) {
		// The authentication is stored before dispatching so that listeners already see the
		// logged-in state.
		SecurityContextHolder.getContext().authentication = authentication;
		listeners.dispatch(LoginEvent.create());
		listeners.dispatch(RestartLoginEvent.create());
		listeners.dispatch(RestartLoginEvent2.create());
	}

	public final void unAuthenticate(Context context) {
		if (curProvider != null) {
			curProvider.context = context;
			curProvider.unAuthenticate();
		}
	}

	public final boolean attach(Listener listener) {
		return listeners.attach(listener);
	}

	public final boolean detach(Listener listener) {
		return listeners.detach(listener);
	}
	public void unAuthenticated(){
		this.curProvider = null;
		// The context is cleared before LogoutEvent so that listeners see the logged-out state.
		SecurityContextHolder.getContext().authentication = null;
		listeners.dispatch(LogoutEvent.create());
	}
	public void cancelAuthenticate() {
		if (curProvider != null) {
			curProvider.cancelAuthenticate();
		}
	}
}
