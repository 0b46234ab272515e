/*
 * Builds a single-tap gift dialog with category tabs, a paged grid of gifts two by four and page
 * dots, where tapping a gift sends it at once. Tabs and pages stay in step both ways: a tab tap
 * scrolls to the page where its category starts, and a page change checks that page's dot and
 * selects its tab. Sending and recharging both go to one OnGiftCallListener, which must be set
 * before either can be tapped.
 */
package com.solrevo.chat.util.Dialog.GiftDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.util.Dialog.BaseDialog;
import com.solrevo.chat.util.Dialog.GiftDialog.PagerGrid.PagerGridLayoutManager;
import com.solrevo.chat.util.Dialog.GiftDialog.PagerGrid.PagerGridSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class SingleGiftDialog extends BaseDialog implements PagerGridLayoutManager.PageListener {
    private Context context;

    private TextView moneyText;
    private TextView rechargeText;
    private RecyclerView indicatorList;
    private IndicatorAdapter indicatorAdapter;
    private RecyclerView menuList;
    private GridGiftAdapter giftAdapter;
    private LinearLayout radiusContainer;
    private PagerGridLayoutManager pagerLayoutManager;

    private List<String> indicatorTitles = new ArrayList<>();
    /**
     * Entry k is the index in gifts where tab k+1 begins; tab 0 always maps to the first page.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * The tab last chosen from a page change, used so the tab list is scrolled only when the tab
     * actually changes.
     */
    private int selectedTab = 0;
    private List<GiftBean> gifts = new ArrayList<>();
    private OnGiftCallListener listener;

    private View contentView;

    public SingleGiftDialog(Context context, float widthPercent, int gravity, List<String> indicatorTitles, List<Integer> positions, List<GiftBean> gifts) {
        super(context, widthPercent, gravity);
        this.context = context;
        this.indicatorTitles = indicatorTitles;
        this.positions = positions;
        this.gifts = gifts;
        // Called after the list fields are set, because the adapters are built from these list
        // objects.
        initViews();
    }

    public SingleGiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Builds the dialog over the empty default lists, so no tabs or gifts appear.
        initViews();
    }

    protected SingleGiftDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_singlecall, null);
        setContentView(contentView);

        moneyText = (TextView) contentView.findViewById(R.id.tv_my_money);
        rechargeText = (TextView) contentView.findViewById(R.id.tv_rechange);
        indicatorList = (RecyclerView) contentView.findViewById(R.id.tab_indicator);
        menuList = (RecyclerView) contentView.findViewById(R.id.recycler_menu);
        radiusContainer = (LinearLayout) contentView.findViewById(R.id.ll_radius);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indicatorList.setLayoutManager(layoutManager);

        // The page capacity here must stay equal to the 8 used when mapping tabs to pages below.
        pagerLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        menuList.setLayoutManager(pagerLayoutManager);

        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(menuList);

        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(indicatorList);

        indicatorAdapter = new IndicatorAdapter(context, indicatorTitles);
        indicatorList.setAdapter(indicatorAdapter);

        giftAdapter = new GridGiftAdapter(context, gifts);
        menuList.setAdapter(giftAdapter);
        pagerLayoutManager.setPageListener(this);

        indicatorAdapter.setOnItemClickListener(new IndicatorAdapter.OnIndicatorClickListener() {
            @Override
            public void onIndicatorClick(int index) {
                // Tab 0 goes to page 0; any other tab's start index divided by 8 picks its page,
                // so a start of 20 gives page 2.
                if (index == 0) {
                    pagerLayoutManager.scrollToPage(0);
                } else {
                    // 8 gifts per page (2 rows x 4 columns)
                    int page = positions.get(index - 1) / 8;
                    pagerLayoutManager.scrollToPage(page);
                }
            }
        });

        giftAdapter.setOnGiftClickListener(new GridGiftAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(int index, GiftBean gift) {
                // A tap sends the gift at once; this dialog has no separate selection step and no
                // quantity.
                if(gift != null){
                    listener.send(gift);
                }
            }
        });


        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge is handed to the listener instead of being started here.
                listener.recharge();
            }
        });

    }

    public void setMoney(String money) {
        // Guards against findViewById having found no tv_my_money view in the inflated layout.
        if (moneyText != null) {
            moneyText.setText( "" +money);
        }
    }

    @Override
    public void onPageCountChanged(int count) {
        // Rebuilds the dots on every count change, one per page, with only the first starting
        // checked; this dialog uses the gray_radius drawable for them.
        radiusContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RadioButton radioButton = new RadioButton(context);
            radioButton.setWidth(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5f));
            radioButton.setHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5f));
            // The 5dp size goes through dp2px, but the left margin of 20 is in raw pixels.
            layoutParams.leftMargin = 20;
            radioButton.setButtonDrawable(R.drawable.gray_radius);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setChecked(false);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radiusContainer.addView(radioButton);
        }
    }

    @Override
    public void onPageSelected(int pageIndex) {
        // pageIndex is the zero-based index of the page now shown, and only that page's dot is
        // checked.
        for (int i = 0; i < radiusContainer.getChildCount(); i++) {
            // These RadioButtons share no RadioGroup, so this loop alone keeps a single dot
            // checked.
            RadioButton radioButton = (RadioButton) radiusContainer.getChildAt(i);
            if (i == pageIndex) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
        // Picks the tab for this page: the first i whose category start is at or past the next
        // page's first slot. With positions = [10, 20], page 1 checks 16 and gives tab 1. A page
        // past every start is the last tab's.
        int tabIndex = positions.size();
        for (int i = 0; i < positions.size(); i++) {
            int position = positions.get(i);
            if (position >= (pageIndex + 1) * 8) {
                tabIndex = i;
                break;
            }
        }
        // Only a changed tab is scrolled to and highlighted; selectIndex skips the tap listener,
        // so no scrollToPage call follows.
        if (tabIndex != selectedTab) {
            selectedTab = tabIndex;
            indicatorList.scrollToPosition(selectedTab);
            indicatorAdapter.selectIndex(selectedTab);
        }
    }

    /**
     * send receives the tapped gift, and recharge is called when the recharge text is tapped.
     */
    public interface OnGiftCallListener {
        void send(GiftBean gift);
        void recharge();
    }

    public void setOnGiftCallListener(OnGiftCallListener listener) {
        this.listener = listener;
    }

}
