package com.solrevo.chat.ui.mine;

/** Video calls: the per-minute rate and whether calls are taken, kept by the server. */
public class ViPostageFragment extends VoPostageFragment {
    public ViPostageFragment() {
        super(true);
    }
}
