package com.peldafen.simplenativefacebook;

/**
 * The Facebook module's log tag.
 */
public class FacebookLogin {
    public static String LOG_TAG = "SimpleUPFacebook";
}
