package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the RongCloud chat SDK's conversation part (a chat service that can't be had here): a plain support
 * fragment (its holder is a support FragmentActivity) that names the chat partner from the opening intent's title
 * (or targetId) and says that there are no messages.
 */
public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        String title = uri == null ? null : uri.getQueryParameter("title");
        if (title == null && uri != null) {
            title = uri.getQueryParameter("targetId");
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv_title = new TextView(getActivity());
        tv_title.setText(title == null ? "会话" : title);
        tv_title.setTextSize(18);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(24, 24, 24, 24);
        layout.addView(tv_title);
        TextView tv_empty = new TextView(getActivity());
        tv_empty.setText("暂无消息");
        tv_empty.setGravity(Gravity.CENTER);
        layout.addView(tv_empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }
}
