package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the RongCloud chat SDK's (sub) conversation list part (a chat service that can't be had here): a plain
 * support fragment (its holder is a support FragmentActivity) with an empty list.
 */
public class SubConversationListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv_empty = new TextView(getActivity());
        tv_empty.setText("暂无会话");
        tv_empty.setGravity(Gravity.CENTER);
        return tv_empty;
    }
}
