/*
 * Home screen fragment. It inflates the layout and publishes the program row container and the
 * song list in static fields for other classes. It then fills the program row and binds the song
 * list to Constants.AudioData, which is the player queue itself.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlelia.timesmusic.gorgeous_hips.util.GHoriListViewAdapter;

public class HomeFragment extends Fragment {
	public static ListView lv_SongList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		GHoriListViewAdapter.ll_txt_progList_container = v.findViewById(R.id.ll_txt_progList_container);
		lv_SongList = v.findViewById(R.id.lv_SongList);
		showPrograms();
		CommonMethods.CallSongListAdapter(getActivity(), Constants.AudioData);
		return v;
	}

	/**
	 * Rebuilds the row from a fresh adapter, so it reflects Constants as they are now. It only
	 * works after onCreateView has set the static container.
	 */
	public static void showPrograms() {
		LinearLayout llRow = GHoriListViewAdapter.ll_txt_progList_container;
		GHoriListViewAdapter adapter = new GHoriListViewAdapter(llRow.getContext());
		llRow.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			llRow.addView(adapter.getView(i, null, llRow));
		}
	}
}
