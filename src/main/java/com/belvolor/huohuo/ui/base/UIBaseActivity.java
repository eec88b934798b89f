/*
 * Minimal abstract FragmentActivity. Its onCreate calls four required hooks in a fixed order:
 * launchView, initViews, initEvents, init.
 */
package com.belvolor.huohuo.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class UIBaseActivity extends FragmentActivity {

    /**
     * 获取布局文件入口
     */
    protected abstract void launchView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so the layout set here exists before initViews looks up
        // views.
        launchView(savedInstanceState);
        initViews(savedInstanceState);
        initEvents(savedInstanceState);
        init(savedInstanceState);
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvents(Bundle savedInstanceState);

    protected abstract void init(Bundle savedInstanceState);
}
