/*
 * Shows a splash screen with a fading-in institution image while an optional automatic login runs,
 * then opens either the main screen or the login screen. A background timer thread and the login
 * callbacks share loginExecuted, guarded by lock and condition: logindone sets the flag and wakes
 * the timer. The timer waits at least 1.5 s and at most about 3 s before deciding. The choice is
 * made on the UI thread from the security context's authenticated state, not from which callback
 * fired. Authentication listeners are attached when the view is created and detached on the first
 * outcome or in onDestroy.
 */
package com.quanodex.mingshi.work.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.quanodex.app.communication.entity.UpdateEntity;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.ac.MainActivity;
import com.quanodex.mingshi.work.config.Constants;
import com.quanodex.mingshi.work.hotfix.HotFixManager;
import com.quanodex.mingshi.work.security.AuthenticationUser;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WelcomeLauncherFragment extends Fragment{

    private static final String TAG = "WelcomeLauncherFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_welcome_launcher, container,false);
        ImageView institutionPic = (ImageView)view.findViewById(R.id.institution_icon);
        setInstitutionPic(institutionPic);
        // Fades the splash from 30% to full opacity over two seconds.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(2000);
        view.setAnimation(animation);
        // The lock and condition must exist before login() runs, since logindone and the timer
        // thread both use them at once.
        lock = new ReentrantLock();
        condition = lock.newCondition();
        // Listeners are attached before login() starts authentication, so its success or failure
        // event reaches them.
        AuthenticateManager.get().attach(loginedListener);
        AuthenticateManager.get().attach(loginFailureListener);
        login();
        return view;
    }

    private void setInstitutionPic(ImageView institutionPic) {
        String picUrl = RememberMe.get().getInstitutionPicCachUrl();
        // With no cached picture path the bundled default image is shown; otherwise the path is
        // appended to the picture base URL and loaded with disk caching, falling back to the same
        // default on failure.
        if(StringUtils.isEmpty(picUrl)){
            institutionPic.setImageResource(R.drawable.welcome_default);
        }else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.welcome_default)
                    .cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(Constants.getPicUrl().concat(picUrl), institutionPic, options);
        }
    }

    private void login(){
        RememberMe remember = RememberMe.get();
        // With auto-login, logindone is called later by one of the two listeners; without it, the
        // wait is released at once and the timer only serves the minimum splash time.
        if(remember.isAutoLogin()){
            AuthenticateManager.get().authenticate(new AuthenticationUser(remember.getUsername(),remember.getPasswd()),getActivity());
        }else{
            logindone();
        }
        // Started in both branches, so the screen always moves on even if no login event ever
        // arrives.
        delayStartMain();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private boolean loginExecuted = false;
    private Lock lock;
    private Condition condition;
    /**
     * Signals under the lock so a timer thread checking loginExecuted cannot miss the wake-up
     * between its check and its await.
     */
    protected void logindone(){
        lock.lock();
        try{
            loginExecuted = true;
            condition.signalAll();
        }finally{
            lock.unlock();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        // Detaching here covers the case where the fragment dies before any login event arrives.
        AuthenticateManager.get().detach(loginedListener);
        AuthenticateManager.get().detach(loginFailureListener);
        TaskUtils.stop(task,TAG);
        super.onDestroy();
    }
    /**
     * Used twice: as the fixed minimum sleep and as the maximum extra wait for login, so the
     * decision comes between 1.5 s and about 3 s after start.
     */
    private long TIMEOUT_LAUNCH  = 1500;
    private Thread timerThread;


    private void delayStartMain(){
        // Interrupting an earlier timer skips its remaining wait, so it goes straight to its own
        // launch check.
        if(timerThread != null && timerThread.isAlive() && !timerThread.isInterrupted()){
            timerThread.interrupt();
        }
        timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(TIMEOUT_LAUNCH);
                    lock.lock();
                    try{
                        // If login finished during the sleep the flag is already set and the
                        // thread skips waiting; for example a login that ends at 0.8 s gives a
                        // decision at 1.5 s, one that never ends gives it at about 3 s.
                        if(!loginExecuted)
                            condition.await(TIMEOUT_LAUNCH,TimeUnit.MILLISECONDS);
                    }finally{
                        lock.unlock();
                    }
                } catch (InterruptedException e) {
                    // pass
                }
                // Skips launching if the activity or fragment is gone, because getActivity would
                // no longer be usable.
                if(!LifeUtils.isDead(getActivity(),WelcomeLauncherFragment.this)){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decides from whether authentication succeeded, so a login that has
                            // not finished by the timeout leads to the login screen.
                            if(SecurityContextHolder.getContext().isAuthenticated()){
                                luanchMainActivity();
                            }else{
                                luachLoginActivity();
                            }
                        }
                    });
                }
            }
        });
        timerThread.start();
    }

    @SuppressLint("InlinedApi")
    private void luanchMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TASK and TASK_ON_HOME exist from API 11; combined with NEW_TASK they replace the
        // current task, leaving the splash screen out of the back stack.
        if (Build.VERSION.SDK_INT > 10) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @SuppressLint("InlinedApi")
    private void luachLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        if (Build.VERSION.SDK_INT > 10) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private ECProgressDialog progressDialog;
    private FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {
        @Override
        protected void handleTypedEvent(LoginEvent event) {
            // Both listeners are removed on the first outcome, so only one login result is
            // handled.
            AuthenticateManager.get().detach(loginedListener);
            AuthenticateManager.get().detach(loginFailureListener);
            // When the screen is already gone, the picture update and the wake-up are skipped; the
            // timer still ends after its maximum wait.
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(WelcomeLauncherFragment.this)) return;
            AppHelper.updateInstitutionPic();
            logindone();
        }
    };
    private FilteredListener<LoginFailueEvent> loginFailureListener = new FilteredListener<LoginFailueEvent>() {
        @Override
        protected void handleTypedEvent(LoginFailueEvent event) {
            AuthenticateManager.get().detach(loginedListener);
            AuthenticateManager.get().detach(loginFailureListener);
            // Failure only releases the wait; the unauthenticated context then sends the timer to
            // the login screen.
            logindone();
        }
    };

    private SilentAsyncTaskImpl<UpdateEntity> task;

    private HotFixManager.OnPatchListener onPatchListener = new HotFixManager.OnPatchListener() {
        @Override
        public void onPatchSuccess() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            login();
        }

        @Override
        public void onPatchFailed() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            login();
        }

        @Override
        public void onPatchProgress(int percent) {
            if (progressDialog != null) {
                progressDialog.setPressText("已更新:" + percent + "%");
            }
        }

        @Override
        public void onPatchStart() {
            progressDialog = new ECProgressDialog(getContext(),"正在更新补丁!!");
            progressDialog.show();
        }
    };


}
