/*
 * Abstract base fragment for screens hosted by BaseActivity. onCreateView reads the host's user
 * info into a static field. It then runs the initViews, initEvents, init and
 * onAfterActivityCreated hooks, or removes itself when no user info exists. It also tracks
 * AsyncTasks so they are cancelled in onDestroy, and forwards progress-dialog calls to the host.
 * There are tag-based helpers to add or remove child fragments.
 */
package com.belvolor.huohuo.ui.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.ui.UserInfo;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Static, so every BaseFragment shares one value, replaced each time any fragment runs
     * onCreateView.
     */
    public static UserInfo mUserInfo;

    protected BaseActivity mActivity;

    protected Application mApplication;

    protected Context mContext;

    protected LayoutInflater layoutInflater;

    /**
     * Returned from onCreateView. Subclasses are expected to set it in their hooks; otherwise null
     * is returned.
     */
    protected View mContentView;

    /**
     * Lookup root for findViewById. It must be set by a subclass, or lookups return null.
     */
    protected View mMainView;

    protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

    /**
     * Closes the DialogUtil loading dialog on any Volley failure, then passes the error to the
     * errorStatus hook.
     */
    protected Response.ErrorListener volleyError = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogUtil.dismissLoading();
            errorStatus(error);
        }
    };

    public BaseFragment() {
    }

    /**
     * mContext and layoutInflater are set only here; the no-arg constructor leaves them null.
     */
    @SuppressLint("NewApi")
    public BaseFragment(Context context, AttributeSet attrs) {
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("ACTIVITY LIFE", "onCreate " + this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("ACTIVITY LIFE", "onCreateView " + this.getClass().getSimpleName());
        // The cast requires the host activity to be a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        mUserInfo = mActivity.mUserInfo;
        if (mUserInfo == null) {
            // Without user info the fragment removes itself and skips every hook.
            // commitAllowingStateLoss lets this run even after the host has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

            return mContentView;
        }
        initViews();
        initEvents();
        init();
        // Runs after the three abstract hooks, still inside onCreateView.
        onAfterActivityCreated(savedInstanceState);

        return mContentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void onAfterActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // Cancels tracked tasks before the fragment is torn down.
        clearAsyncTask();
        super.onDestroy();
    }

    protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
        // The task is started before it is stored. execute returns the same task, so the list
        // holds the running instance.
        mAsyncTasks.add(asyncTask.execute());
    }

    protected void clearAsyncTask() {
        for (AsyncTask<Void, Void, Boolean> asyncTask : mAsyncTasks) {
            if (asyncTask != null && !asyncTask.isCancelled()) {
                // cancel(true) also interrupts a task that is already running.
                asyncTask.cancel(true);
            }
        }
        mAsyncTasks.clear();
    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    protected View findViewById(int id) {
        if (mMainView != null) {
            return mMainView.findViewById(id);
        }
        return null;
    }

    protected void errorStatus(VolleyError error) {
    }

    protected FDApplication getVenusApplication() {
        return (FDApplication) mActivity.getApplicationContext();
    }

    protected abstract void init();

    protected abstract void initEvents();

    protected abstract void initViews();

    public void showProgressDialog(String msg) {
        if (mActivity != null) {
            mActivity.showProgressDialog(msg);
        }
    }

    public void dismissProgressDialog() {
        if (mActivity != null) {
            mActivity.dismissProgressDialog();
        }
    }

    /**
     * Reuses an existing fragment with the same tag if one is found. A null tag always creates and
     * adds a new instance into containerViewId.
     */
    public Fragment addFragment(Context context, String fname, Bundle bundle, String ftag, int containerViewId) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = null;
        if (ftag != null) {
            f = fm.findFragmentByTag(ftag);
        }
        if (f == null) {
            f = Fragment.instantiate(context, fname, bundle);
            ft.add(containerViewId, f, ftag).commitAllowingStateLoss();
        }
        return f;
    }

    public void removeFragment(String ftag) {
        // Does nothing when the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = null;
        if (ftag != null) {
            f = fm.findFragmentByTag(ftag);
        }
        if (f != null) {
            ft.remove(f).commitAllowingStateLoss();
        }
    }

}
