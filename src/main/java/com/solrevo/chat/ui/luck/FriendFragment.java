/*
 * Hosts two child fragments in a swipeable pager, with a tab strip whose labels come from the
 * titles list. It has no presenter and does no work in initView or releaseView; all setup happens
 * when the view is created.
 */
package com.solrevo.chat.ui.luck;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.news.FansFragment;
import com.solrevo.chat.ui.news.FollowFragment;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment {
    private TabLayout tabIndicator;
    private ViewPager viewPager;
    private List<Fragment> pages=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, parent, false);
        tabIndicator = (TabLayout) view.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // pages and titles must keep the same length and order, since getPageTitle indexes titles
        // with the page position. They are built anew with each view, so a recreated view gets two tabs.
        pages.clear();
        titles.clear();
        pages.add(new FollowFragment());
        pages.add(new FansFragment());
        titles.add("关注");
        titles.add("粉丝");
        // The child fragment manager is used because the pages are nested inside this fragment.
        // getCount follows pages.size(), so every added page needs a matching title.
        FragmentPagerAdapter pagerAdapter=new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // This is called after setAdapter so that the tab strip builds one tab per page, labelled
        // by getPageTitle. The strip then keeps tab selection and swipes in step.
        tabIndicator.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void releaseView() {

    }
}
