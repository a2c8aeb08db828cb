package com.quanodex.mingshi.work;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's start command (see README): launches the manifest's launcher under Robolectric against
 * the back-end stand-in and prints what each screen it lands on shows. With -Dlogin=account:password
 * it logs in on the login screen. Not part of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        print(screen);
        screen = next();
        print(screen);
        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            String[] user = login.split(":", 2);
            screen = logIn(screen, user[0], user.length > 1 ? user[1] : "");
            waitUntil(() -> true);
            Thread.sleep(1000);
            waitUntil(() -> true);
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
