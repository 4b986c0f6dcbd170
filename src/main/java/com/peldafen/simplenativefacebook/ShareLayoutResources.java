package com.peldafen.simplenativefacebook;

import com.melrevo.utils.ResUtils;

/**
 * The share screen's resources, looked up by name in the app's resources.
 */
public final class ShareLayoutResources {
    public static final class layout {
        public static final int activity_simple_sdk_facebook_share = ResUtils.getId("activity_simple_sdk_facebook_share", "layout");
    }
}
