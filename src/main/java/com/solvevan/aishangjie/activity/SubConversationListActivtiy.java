/*
 * Shows a FragmentActivity screen whose content comes entirely from its layout resource, with no
 * logic of its own.
 */
package com.solvevan.aishangjie.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvevan.aishangjie.R;

public class SubConversationListActivtiy extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_conversation_list_activtiy);
    }
}
