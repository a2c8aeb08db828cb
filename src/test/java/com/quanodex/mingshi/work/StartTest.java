/*
 * Checks the first start with no remembered user: the launcher opens a splash showing the
 * institution icon, which then starts the login screen.
 */
package com.quanodex.mingshi.work;

import android.app.Activity;

import com.quanodex.mingshi.work.ac.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void withNoRememberedUserTheSplashLeadsToTheLoginScreen() throws Exception {
        Activity splash = launch();
        assertNotNull(splash.findViewById(R.id.institution_icon));
        assertTrue(next() instanceof LoginActivity);
    }
}
