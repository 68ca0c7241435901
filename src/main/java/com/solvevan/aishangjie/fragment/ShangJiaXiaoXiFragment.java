/*
 * Inflates a layout that contains fl_shangjia_huihua and adds a new Rong IM
 * SubConversationListFragment into it, the same pattern used for the other role's message page.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevan.aishangjie.R;

import io.rong.imkit.fragment.SubConversationListFragment;

/**
 * 商户版 - 消息页面(融云的会话列表)
 */
public class ShangJiaXiaoXiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shangjia_xiaoxi_fragment, null);
        // The host's fragment manager commits asynchronously, so the container id is looked up
        // after this returned view has been attached.
        getFragmentManager().beginTransaction().add(R.id.fl_shangjia_huihua, new SubConversationListFragment()).commit();
        return view;
    }
}
