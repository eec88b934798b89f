/*
 * Hosts the four main tabs in one container. FRAGMENTS and tabs are parallel arrays, so index i
 * names both a fragment class and its tab view. Each tab click, and init with index 0, goes
 * through showTab. showTab adds the chosen fragment the first time and only shows or hides
 * fragments after that, so their state survives tab switches.
 */
package com.belvolor.huohuo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.ui.fragment.ConnectionsFragment;
import com.belvolor.huohuo.ui.fragment.HomePageFragment;
import com.belvolor.huohuo.ui.fragment.MoreFragment;
import com.belvolor.huohuo.ui.fragment.SearchFragment;

/**
 * 主页面：首页、查询、人脉、我的四个标签共用一个容器。每个 Fragment 第一次选中时添加，之后只显示/隐藏。
 */
public class HomeActivity extends BaseActivity {

	/**
	 * The order here must match the order of the tabs array built in initViews, because showTab
	 * indexes both with the same i.
	 */
	private static final Class<?>[] FRAGMENTS = { HomePageFragment.class, SearchFragment.class,
			ConnectionsFragment.class, MoreFragment.class };

	private TextView[] tabs;

	@Override
	protected void launchView(Bundle savedInstanceState) {
		// 布局由类名得出：home.xml
		defaultContentViewLayout();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_search),
				(TextView) findViewById(R.id.tab_connections), (TextView) findViewById(R.id.tab_more) };
	}

	@Override
	protected void initEvents(Bundle savedInstanceState) {
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		showTab(0);
	}

	/**
	 * 显示第 index 个标签的 Fragment，隐藏其他已添加的
	 */
	private void showTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < FRAGMENTS.length; i++) {
			// Each fragment is looked up by its class's simple name, the same tag it was added
			// with, so a fragment already in the manager is shown instead of being added a second
			// time.
			Fragment fragment = fm.findFragmentByTag(FRAGMENTS[i].getSimpleName());
			if (i == index) {
				if (fragment == null) {
					ft.add(R.id.home_container, Fragment.instantiate(this, FRAGMENTS[i].getName()),
							FRAGMENTS[i].getSimpleName());
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				// Fragments that were never added are skipped; only those already present get
				// hidden.
				ft.hide(fragment);
			}
			// The chosen tab gets one fixed text color and every other tab gets a second one, so
			// exactly one tab stands out.
			tabs[i].setTextColor(i == index ? 0xFF1E88E5 : 0xFF666666);
		}
		// All adds, shows and hides go into one commit, so the switch happens as a single step.
		ft.commit();
	}
}
