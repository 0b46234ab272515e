/*
 * Builds a gift-sending dialog with a row of category tabs, a paged grid of gifts two rows by four
 * columns, page dots, a quantity menu, a send button and a recharge link. Tabs and pages stay in
 * step both ways: a tab tap scrolls to the page that holds the start of that category, and a page
 * change checks that page's dot and selects its tab. Tapping a gift only stores it; the send
 * button hands the stored gift and the chosen quantity string to OnGiftSendListener.
 */
package com.solrevo.chat.util.Dialog.GiftDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.ui.mine.pay.RechargeActivity;
import com.solrevo.chat.util.Dialog.BaseDialog;
import com.solrevo.chat.util.Dialog.GiftDialog.PagerGrid.PagerGridLayoutManager;
import com.solrevo.chat.util.Dialog.GiftDialog.PagerGrid.PagerGridSnapHelper;
import com.solrevo.chat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiGiftDialog extends BaseDialog implements PagerGridLayoutManager.PageListener {
    private Context context;

    private TextView moneyText;
    private TextView rechargeText;
    private RecyclerView indicatorList;
    private IndicatorAdapter indicatorAdapter;
    private RecyclerView menuList;
    private GridGiftAdapter giftAdapter;
    private LinearLayout radiusContainer;
    private PagerGridLayoutManager pagerLayoutManager;

    private LinearLayout numContainer;
    private TextView numText;
    private TextView sendText;
    private RecyclerView numMenuList;

    /**
     * Set only by a gift tap; it stays null until the first tap, and the send button checks for
     * that.
     */
    private GiftBean selectedGift;
    /**
     * Quantity kept as text; starts as "1" and is replaced by whatever number is picked from the
     * quantity menu.
     */
    private String selectedNum = "1";
    /**
     * Tracks whether numMenuList is visible; both the quantity container tap and a menu choice
     * flip it.
     */
    private boolean numMenuOpen = false;

    private List<String> indicatorTitles = new ArrayList<>();
    /**
     * Entry k is the index in gifts where tab k+1 begins; tab 0 always maps to the first page.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * The tab last chosen from a page change; onPageSelected compares against it so the tab list
     * is only scrolled when the tab really changes.
     */
    private int selectedTab = 0;
    private List<GiftBean> gifts = new ArrayList<>();
    private OnGiftSendListener sendListener;

    private View contentView;

    public MultiGiftDialog(Context context, float widthPercent, int gravity, List<String> indicatorTitles, List<Integer> positions, List<GiftBean> gifts) {
        super(context, widthPercent, gravity);
        this.context = context;
        this.indicatorTitles = indicatorTitles;
        this.positions = positions;
        this.gifts = gifts;
        // Runs after the list fields are assigned because initViews hands these very list objects
        // to the adapters.
        initViews();
    }

    public MultiGiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // This constructor and the protected one build the dialog over the empty default lists, so
        // they show no tabs and no gifts.
        initViews();
    }

    protected MultiGiftDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gift, null);
        setContentView(contentView);

        moneyText = (TextView) contentView.findViewById(R.id.tv_my_money);
        rechargeText = (TextView) contentView.findViewById(R.id.tv_rechange);
        indicatorList = (RecyclerView) contentView.findViewById(R.id.tab_indicator);
        menuList = (RecyclerView) contentView.findViewById(R.id.recycler_menu);
        radiusContainer = (LinearLayout) contentView.findViewById(R.id.ll_radius);

        numContainer = (LinearLayout) contentView.findViewById(R.id.ll_num);
        numText = (TextView) contentView.findViewById(R.id.tv_num);
        sendText = (TextView) contentView.findViewById(R.id.tv_send);
        numMenuList = (RecyclerView) contentView.findViewById(R.id.recyclerview_num_menu);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        indicatorList.setLayoutManager(layoutManager);

        // The page size must match the divisor 8 used when mapping tabs to pages, here and in
        // onPageSelected.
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
        // Makes this dialog receive the page count and page change callbacks that build the dots
        // and keep the tab in step.
        pagerLayoutManager.setPageListener(this);

        indicatorAdapter.setOnItemClickListener(new IndicatorAdapter.OnIndicatorClickListener() {
            @Override
            public void onIndicatorClick(int index) {
                // Tab 0 goes to page 0; any other tab's start index is divided by 8, so with
                // positions = [10, 20], tab 2 gives 20 / 8 = page 2.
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
                selectedGift = gift;
            }
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        numMenuList.setLayoutManager(layoutManager2);
        // The quantity menu starts hidden, which matches numMenuOpen starting as false.
        numMenuList.setVisibility(View.GONE);

        numContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numMenuOpen = !numMenuOpen;
                if (numMenuOpen) {
                    numMenuList.setVisibility(View.VISIBLE);
                } else {
                    numMenuList.setVisibility(View.GONE);
                }
            }
        });
        loadNumMenu();

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gift must be picked before sending; without one, a toast is shown and the
                // listener is not called.
                if(selectedGift!=null){
                    sendListener.onGiftSend(selectedGift, selectedNum);
                }else{
                    ToastUtil.show(context, "请选择礼物");
                }

            }
        });

        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                // The stored money preference is parsed as a float for the recharge screen; a
                // missing value becomes 0, and a non-numeric one makes parseFloat throw
                // NumberFormatException.
                intent.putExtra("money", Float.parseFloat(PrefHelper.getStringOrDefault("money", "0")));
                // The activity is started through ownerContext from BaseDialog, while getContext()
                // only supplies the Intent's context.
                ownerContext.startActivity(intent);
            }
        });

    }

    /**
     * Builds the fixed quantity choices as two lists paired by index, a number and its label,
     * ordered from largest to smallest.
     */
    private void loadNumMenu() {
        List<String> numbers = new ArrayList<>();
        numbers.add("1314");
        numbers.add("520");
        numbers.add("188");
        numbers.add("66");
        numbers.add("30");
        numbers.add("10");
        numbers.add("1");
        List<String> titles = new ArrayList<>();
        titles.add("一生一世");
        titles.add("我爱你");
        titles.add("要抱抱");
        titles.add("一切顺利");
        titles.add("想你");
        titles.add("十全十美");
        titles.add("一心一意");
        NumMenuAdapter adapter = new NumMenuAdapter(numbers, titles);
        numMenuList.setAdapter(adapter);
        adapter.setOnNumSelectListener(new NumMenuAdapter.OnNumSelectListener() {
            @Override
            public void onNumSelected(int index, String num) {
                numText.setText(num);
                selectedNum = num;
                // A choice can only be made while the menu is open, so flipping the flag here
                // returns it to false in step with hiding the list.
                numMenuOpen = !numMenuOpen;
                numMenuList.setVisibility(View.GONE);
            }
        });

    }

    public void setMoney(String money) {
        // Concatenating with "" turns a null argument into the text "null" instead of throwing.
        moneyText.setText("" + money);
    }

    @Override
    public void onPageCountChanged(int count) {
        // The dots are rebuilt from scratch on every count change, one per page, and only the
        // first starts checked.
        radiusContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RadioButton radioButton = new RadioButton(context);
            // Each dot is 5dp square through the library's dp2px, while the left margin of 20 is
            // in raw pixels.
            radioButton.setWidth(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5f));
            radioButton.setHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5f));
            layoutParams.leftMargin = 20;
            radioButton.setButtonDrawable(R.drawable.radiobutton_selector);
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
            // The dots are plain RadioButtons with no RadioGroup, so this loop alone is what keeps
            // a single dot checked.
            RadioButton radioButton = (RadioButton) radiusContainer.getChildAt(i);
            if (i == pageIndex) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
        // Picks the tab for this page: the first i whose category start is at or past the next
        // page's first slot. With positions = [10, 20], page 0 checks 8 and gives tab 0. Page 1
        // checks 16 and gives tab 1, since 20 >= 16. A page past every start is the last tab's.
        int tabIndex = positions.size();
        for (int i = 0; i < positions.size(); i++) {
            int position = positions.get(i);
            if (position >= (pageIndex + 1) * 8) {
                tabIndex = i;
                break;
            }
        }
        // The tab list is scrolled and highlighted only when the mapped tab differs, and
        // selectIndex does not call the tap listener, so no scrollToPage call follows from here.
        if (tabIndex != selectedTab) {
            selectedTab = tabIndex;
            indicatorList.scrollToPosition(selectedTab);
            indicatorAdapter.selectIndex(selectedTab);
        }
    }

    /**
     * Receives the stored gift and the quantity string, for example "520", when send is tapped.
     */
    public interface OnGiftSendListener {
        void onGiftSend(GiftBean gift, String num);
    }

    public void setOnGiftSendListener(OnGiftSendListener listener) {
        this.sendListener = listener;
    }
}
