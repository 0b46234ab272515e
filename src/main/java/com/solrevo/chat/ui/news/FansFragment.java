package com.solrevo.chat.ui.news;

/** The users who follow one; a tap opens the profile. */
public class FansFragment extends FollowFragment {
    @Override
    protected String type() {
        return "fans";
    }
}
