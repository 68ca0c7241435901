package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for the RongCloud chat SDK's UserInfo: a chat user's id, name and portrait, which the app hands to
 * RongIM; the stand-in keeps none of them (its chat screens show no user info).
 */
public class UserInfo {

    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}
