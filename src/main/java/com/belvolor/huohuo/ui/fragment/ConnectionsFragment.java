/*
 * Shows three tappable rows, each opening its own screen. The layout is inflated into mContentView
 * before the base class builds the view. initViews looks up the rows, and initEvents then gives
 * all of them the shared listener mClick. initEvents must run after initViews, or
 * setOnClickListener is called on null fields. mClick chooses the target activity from the id of
 * the tapped view.
 */
package com.belvolor.huohuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.MeetingActivity_;
import com.belvolor.huohuo.ui.activity.MyCircleListActivity_;
import com.belvolor.huohuo.ui.activity.RMCircleListActivity_;
import com.belvolor.huohuo.ui.base.BaseFragment;

public class ConnectionsFragment extends BaseFragment {

	private LinearLayout layoutMyCircle;
	private LinearLayout layoutHyCircle;
	private LinearLayout layoutHyhd;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// initViews reads mContentView, so it must be assigned here before the base class is
		// called.
		mContentView = inflater.inflate(R.layout.fragment_connections, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		layoutMyCircle=(LinearLayout) mContentView.findViewById(R.id.layout_mycircle);
		layoutHyCircle=(LinearLayout) mContentView.findViewById(R.id.layout_hycircle);
		layoutHyhd=(LinearLayout) mContentView.findViewById(R.id.layout_hyhd);
	}

	@Override
	protected void initEvents() {
		layoutMyCircle.setOnClickListener(mClick);
		layoutHyCircle.setOnClickListener(mClick);
		layoutHyhd.setOnClickListener(mClick);
	}

	@Override
	protected void init() {
	}
	
	View.OnClickListener mClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each case matches one row id found in initViews. An id not listed falls to default
			// and nothing opens.
			switch (v.getId()) {
			case R.id.layout_mycircle:{
				Intent intent=new Intent(getActivity(), MyCircleListActivity_.class);
				startActivity(intent);
				break;
			}
			case R.id.layout_hycircle:{
				Intent intent=new Intent(getActivity(), RMCircleListActivity_.class);
				startActivity(intent);
				break;
			}
			case R.id.layout_hyhd:{
				Intent intent=new Intent(getActivity(), MeetingActivity_.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	
}
