/*
 * Runs a search screen where the user builds filters from radio groups, a date toggle, a
 * province-city picker and a free-text dialog, then submits them to SearchPresenter. The
 * presenter's callbacks fill a paged result list, and a non-empty result replaces the form with
 * that list. initView runs initUI first, because initData and the listeners use the views that
 * initUI binds. City data is parsed from the province.json asset on a worker thread and handed
 * back through mHandler messages, so the picker opens only once isLoaded is set. The filter
 * strings, page and count are shared by the click handlers, the refresh listener and the result
 * callbacks.
 */
package com.solrevo.chat.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.solrevo.chat.AppStore;
import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.JsonBean;
import com.solrevo.chat.data.response.SearchResponse;
import com.solrevo.chat.db.Entity.SearchHistory;
import com.solrevo.chat.ui.home.adapter.SearchAdapter;
import com.solrevo.chat.ui.home.adapter.SearchHistoryAdapter;
import com.solrevo.chat.ui.home.presenter.SearchPresenter;
import com.solrevo.chat.ui.home.view.SearchView;
import com.solrevo.chat.util.Dialog.InputDialog;
import com.solrevo.chat.util.Dialog.CoinDialog;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.AssetUtils;
import com.solrevo.chat.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SearchView {

    /**
     * Message codes for mHandler: start the parse thread, install the parsed lists into the
     * picker, and disable the city row after a parse error.
     */
    private static final int MSG_LOAD_CITIES = 0x0001;
    private static final int MSG_CITIES_READY = 0x0002;
    private static final int MSG_PARSE_FAILED = 0x0003;

    /**
     * Launches the screen with no extras, so every filter starts empty and the form is shown
     * first.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    // 返回键
    private ImageView back;
    // 刷新控件
    private SmartRefreshLayout mRefreshLayout;
    // 栏目表单
    private LinearLayout ll_form;
    // 搜索结果列表
    private FrameLayout fl_list;
    // 主播栏目
    private FrameLayout fl_anchor;
    // 财富栏目
    private FrameLayout fl_richer;
    // 日期栏目
    private FrameLayout fl_date;
    // 城市栏目
    private RelativeLayout rl_city;
    // 搜索栏目
    private RelativeLayout rl_other;
    // 供选择
    private TextView tv_city;
    /**
     * Shows the free-text term, or the placeholder 选填 that submit treats as no term. It is set by
     * the input dialog, by a history click or by reset.
     */
    private TextView tv_other;
    // 确定
    private TextView tv_submit;
    // 重选
    private TextView tv_reset;

    // 推荐
    private RadioButton rb_push;
    // 人气
    private RadioButton rb_moods;
    // 新晋
    private RadioButton rb_new;
    /**
     * rg_anchor, rg_richer and rg_marry all report to onCheckedChanged in this class.
     */
    private RadioGroup rg_anchor;

    // 财富
    private RadioButton rb_money;
    // 打赏
    private RadioButton rb_reward;
    private RadioGroup rg_richer;
    // 魅力
    private RadioButton rb_charm;

    // 约会
    private RadioButton rb_date;

    // 单身
    private RadioButton rb_single;
    // 已婚
    private RadioButton rb_marriage;
    // 离异
    private RadioButton rb_divorced;
    private RadioGroup rg_marry;

    /*
     * 封装搜索结果
     */
    private SearchAdapter mSearchAdapter;
    /**
     * Backing list for mSearchAdapter. showResults clears and refills it, appendResults adds to
     * it, and the same list is passed back to setData each time.
     */
    private List<SearchResponse.ListBean> results = new ArrayList<>();
    private RecyclerView recyclerview;

    /*
     * 封装搜索历史
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * In-memory copy of the stored history. A delete removes the entry from both this list and
     * AppStore.
     */
    private List<SearchHistory> history = new ArrayList<>();
    private RecyclerView recyclerview_history;

    /**
     * Zero-based page of the current query. Submit and pull-to-refresh set it to 0, and each
     * load-more increments it before requesting, so the first load-more asks for page 1.
     */
    private int page = 0;
    private int count = 0;

    // 过滤条件
    private String typeFilter = "";
    private String rankFilter = "";
    private String marryFilter = "";
    private String dateFilter = "";
    private String cityFilter = "";
    /**
     * An empty filter string means that criterion is not used. Submit refuses to search when all
     * six are empty.
     */
    private String otherFilter = "";

    // 选择器
    private OptionsPickerView pvOptions;
    /**
     * Assigned once, so mHandler starts at most one parse thread for the life of the activity.
     */
    private Thread thread;
    // 付款弹框
    private CoinDialog payDialog;

    // 搜索选项
    private InputDialog inputDialog;

    /**
     * Three aligned picker levels: provinces, city names per province, and area names per city per
     * province. The worker thread fills them, and the main thread reads them only after
     * MSG_CITIES_READY.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Becomes true only after setPicker, so rl_city clicks before then do nothing.
     */
    private boolean isLoaded = false;

    /**
     * The Handler is created with the activity on the main thread, so every case below runs on the
     * main thread, even when the message comes from the parse thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_CITIES:
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_CITIES_READY:
                    pvOptions.setPicker(options1Items, options2Items, options3Items);
                    isLoaded = true;
                    break;
                // Sent from parseCityJson on a parse exception. MSG_CITIES_READY still follows
                // with whatever was parsed, but the disabled row no longer opens the picker.
                case MSG_PARSE_FAILED:
                    rl_city.setEnabled(false);
                    break;
            }
        }
    };

    @Override
    protected Presenter createPresenter() {
        // Callbacks in this class cast presenter to SearchPresenter, so newPresenter must keep
        // returning one.
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        initUI();
        initData();
    }

    private void initData() {
        // This only queues the message, which is handled after initView returns. By then pvOptions
        // below has been built, so MSG_CITIES_READY can always call setPicker on it.
        mHandler.sendEmptyMessage(MSG_LOAD_CITIES);
        ll_form.setVisibility(View.VISIBLE);
        fl_list.setVisibility(View.GONE);

        // getSearchHistory may return null, in which case the history list stays empty.
        List<SearchHistory> historyList = AppStore.getInstance().getSearchHistory();
        if (historyList != null) history.addAll(historyList);

        // Both adapters are created on the first call and only re-fed on later calls. The search
        // list starts empty, with an empty free-text value.
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchAdapter(this, results, "");
        } else {
            mSearchAdapter.setData(results, "");
        }

        // onCoinNotEnough opens a CoinDialog for that row. onFollow goes to the presenter, which
        // reports back through onFollowSuccess with the same position.
        mSearchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onCoinNotEnough(int position) {
                showCoinDialog(position);
            }

            @Override
            public void onFollow(int position, String friend_id) {
                ((SearchPresenter) presenter).follow(position, friend_id);
            }
        });
        recyclerview.setAdapter(mSearchAdapter);

        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(this, history);
        } else {
            historyAdapter.setData(history);
        }
        recyclerview_history.setAdapter(historyAdapter);

        // onItemClick only fills tv_other, and the search runs when the user submits. onItemDelete
        // removes the entry from the local list by object and from AppStore by its text, then
        // re-feeds the adapter.
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onItemClick(SearchHistory item) {
                tv_other.setText(item.getHistory());
            }

            @Override
            public void onItemDelete(SearchHistory item) {
                history.remove(item);
                AppStore.getInstance().deleteSearchHistory(item.getHistory());
                historyAdapter.setData(history);
            }
        });

        // 弹出窗口
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the second level, the city name, is written, and the area chosen at the
                // third level is ignored. Example: options1 = 2 and option2 = 0 shows the first
                // city of the third province.
                tv_city.setText(options2Items.get(options1)
                        .get(option2));
            }
        }).setTitleText("城市选择").setTitleColor(0xFF323232).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFF5F5F5).setSubmitColor(0xFFFF9704).setCancelColor(0xFFC8C8C8).setDividerColor(0xFFE6E6E6).setTextColorCenter(getResources().getColor(R.color.colorPrimary)).setContentTextSize(20).build();

        // 弹框
        inputDialog = new InputDialog(this, 1.0F, Gravity.BOTTOM);
        inputDialog.initInput();
        inputDialog.setTitle("搜索");
        inputDialog.setHint("可输入ID，呢称，爱好，职业等");
        inputDialog.setMaxLength(16);
        // Confirming the dialog only writes the typed text into tv_other, and submit reads it from
        // there.
        inputDialog.setOnDialogListener(new InputDialog.OnDialogListener() {
            @Override
            public void onConfirm(String message) {
                tv_other.setText(message);
            }
        });
    }

    private void initUI() {
        // 控件绑定
        back = (ImageView) findViewById(R.id.iv_back);
        ll_form = (LinearLayout) findViewById(R.id.ll_form);
        fl_anchor = (FrameLayout) findViewById(R.id.fl_anchor);
        rb_push = (RadioButton) findViewById(R.id.rb_push);
        rb_moods = (RadioButton) findViewById(R.id.rb_moods);
        rb_new = (RadioButton) findViewById(R.id.rb_new);
        fl_richer = (FrameLayout) findViewById(R.id.fl_richer);
        rb_money = (RadioButton) findViewById(R.id.rb_money);
        rb_reward = (RadioButton) findViewById(R.id.rb_reward);
        rb_charm = (RadioButton) findViewById(R.id.rb_charm);
        rb_single = (RadioButton) findViewById(R.id.rb_single);
        rb_marriage = (RadioButton) findViewById(R.id.rb_marriage);
        rb_divorced = (RadioButton) findViewById(R.id.rb_divorced);
        fl_date = (FrameLayout) findViewById(R.id.fl_date);
        rb_date = (RadioButton) findViewById(R.id.rb_date);
        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_reset = (TextView) findViewById(R.id.tv_reset);

        rg_anchor = (RadioGroup) findViewById(R.id.rg_anchor);
        rg_richer = (RadioGroup) findViewById(R.id.rg_richer);
        rg_marry = (RadioGroup) findViewById(R.id.rg_marry);
        fl_list = (FrameLayout) findViewById(R.id.fl_list);

        // 搜索历史
        recyclerview_history = (RecyclerView) findViewById(R.id.recyclerview_history);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_history.setLayoutManager(mLinearLayoutManager);

        // 控件绑定
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // 设置管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        // 刷新加载
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts at page 0 with the current filter fields. cityFilter and otherFilter
                // change only on submit, while the radio filters change as soon as a button is
                // checked.
                page = 0;
                ((SearchPresenter) presenter).search(typeFilter, rankFilter, marryFilter, dateFilter, cityFilter, otherFilter);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                ((SearchPresenter) presenter).loadMore(typeFilter, rankFilter, marryFilter, dateFilter, cityFilter, otherFilter, page);
            }
        });

        rg_anchor.setOnCheckedChangeListener(this);
        rg_richer.setOnCheckedChangeListener(this);
        rg_marry.setOnCheckedChangeListener(this);
        back.setOnClickListener(this);

        rb_date.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_other.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

        // A stored value of "1" hides the anchor and date sections. Any other value hides the
        // richer section, so the form shows either the anchor and date rows or the richer row.
        String sex = PrefHelper.getString("sex");
        if (sex.equals("1")) {
            fl_anchor.setVisibility(View.GONE);
            fl_date.setVisibility(View.GONE);
        } else {
            fl_richer.setVisibility(View.GONE);
        }
    }

    /**
     * Protected factory that createPresenter delegates to.
     */
    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_date:
                // rb_date sits in no RadioGroup, so it is handled here by click. Clicking a
                // checked RadioButton leaves it checked, so dateFilter goes back to empty only through
                // tv_reset.
                if (rb_date.isChecked()) {
                    dateFilter = "yes";
                } else {
                    dateFilter = "";
                }
                break;
            case R.id.rl_city:
                // Does nothing before the cities are parsed or while the picker is showing.
                if (isLoaded && pvOptions != null) {
                    if (!pvOptions.isShowing()) pvOptions.show();
                }
                break;
            case R.id.rl_other:
                // rl_other toggles the input dialog, so a second click while it is open dismisses
                // it.
                if (inputDialog != null) {
                    if (inputDialog.isShowing()) {
                        inputDialog.dismiss();
                    } else {
                        inputDialog.show();
                    }
                }
                break;
            // Clears every control and filter back to its placeholder. clearCheck reports
            // checkedId -1 to onCheckedChanged, which matches no case there, so the filters are
            // emptied here explicitly.
            case R.id.tv_reset:
                rg_anchor.clearCheck();
                rg_richer.clearCheck();
                rg_marry.clearCheck();
                rb_date.setChecked(false);
                typeFilter = "";
                rankFilter = "";
                marryFilter = "";
                cityFilter = "";
                dateFilter = "";
                otherFilter = "";
                tv_city.setText("不限");
                tv_other.setText("选填");
                if (inputDialog != null) {
                    inputDialog.setContent("");
                }
                break;
            case R.id.tv_submit:
                // The placeholders 不限 and 选填 map to empty filters. Example: tv_city showing 不限 and
                // tv_other showing a typed name yield cityFilter "" and otherFilter set to that
                // name, which is then saved to history.
                String city = tv_city.getText()
                        .toString()
                        .trim();
                if (!city.equals("不限")) {
                    cityFilter = city;
                } else {
                    cityFilter = "";
                }
                String other = tv_other.getText()
                        .toString()
                        .trim();
                if (!other.equals("选填")) {
                    otherFilter = other;
                } else {
                    otherFilter = "";
                }

                // With all six filters empty, nothing is sent and no history is stored.
                if (StringUtil.isEmpty(typeFilter) && StringUtil.isEmpty(rankFilter) && StringUtil.isEmpty(marryFilter) && StringUtil.isEmpty(cityFilter) && StringUtil.isEmpty(dateFilter) && StringUtil.isEmpty(otherFilter)) {
                    ToastUtil.show(this, "您还没有选择搜索内容");
                    return;
                }

                // History is saved only for a non-empty free-text term, and before the request, so
                // it is kept even if the search fails.
                if (!StringUtil.isEmpty(otherFilter)) AppStore.getInstance().saveSearchHistory(otherFilter);
                page = 0;
                ((SearchPresenter) presenter).search(typeFilter, rankFilter, marryFilter, dateFilter, cityFilter, otherFilter);
                break;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showResults(SearchResponse result) {
        // Handles the first page of a query. The list is cleared first, so a refresh replaces the
        // rows rather than appending to them.
        mRefreshLayout.finishRefresh();
        results.clear();
        // An empty first page leaves the form and list visibility as they were and shows an empty
        // list.
        if (result.getList() == null ||
                result.getList()
                        .size() == 0) {
            ToastUtil.show(this, "暂无搜索结果");
            mSearchAdapter.setData(results, otherFilter);
        } else {
            // The switch to the list happens only on a non-empty result, and nothing in this class
            // switches back to the form.
            ll_form.setVisibility(View.GONE);
            fl_list.setVisibility(View.VISIBLE);
            int total = result.getTotal();
            List<SearchResponse.ListBean> list = result.getList();
            results.addAll(list);
            mSearchAdapter.setData(results, otherFilter);
            // count is the number of items received so far. It is reset to this page's size here
            // and added to in appendResults. Example: total 45 in pages of 20, 20 and 5 gives
            // count 20 and then 40, both of which call setNoMoreData(false); at 45 the call is setNoMoreData(true).
            count = list.size();
            if (count < total) {
                mRefreshLayout.setNoMoreData(false);
            } else {
                mRefreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void appendResults(SearchResponse result) {
        // Handles a later page: rows are added to results rather than replacing them, and count
        // grows by this page's size.
        mRefreshLayout.finishRefresh();
        if (result == null || result.getList() == null || result.getList()
                .size() == 0) {
            // An empty or null page calls setNoMoreData(true), the same as when count reaches total.
            mRefreshLayout.setNoMoreData(true);
        } else {
            mRefreshLayout.finishLoadMore();
            int total = result.getTotal();
            List<SearchResponse.ListBean> list = result.getList();
            results.addAll(list);
            mSearchAdapter.setData(results, otherFilter);
            count += list.size();
            if (count < total) {
                mRefreshLayout.setNoMoreData(false);
            } else {
                mRefreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void showError(String info) {
        // Stops both indicators, because the failing request may have been a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.show(this, info);
    }

    @Override
    public void onFollowSuccess(int position) {
        // Marks the row as followed with "1" and redraws only that row. position is the one the
        // adapter passed to onFollow for the same item.
        if (mSearchAdapter != null) {
            mSearchAdapter.getData()
                    .get(position)
                    .setIsfollow("1");
            mSearchAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves all three groups by matching the checked id alone. Each isChecked
        // test passes for the id just checked. A cleared group reports -1, which no case matches,
        // so the previous value stays until reset.
        switch (checkedId) {
            case R.id.rb_push:
                if (rb_push.isChecked()) {
                    typeFilter = "push";
                }
                break;
            case R.id.rb_moods:
                if (rb_moods.isChecked()) {
                    typeFilter = "moods";
                }
                break;
            case R.id.rb_new:
                if (rb_new.isChecked()) {
                    typeFilter = "new";
                }
                break;
            case R.id.rb_money:
                if (rb_money.isChecked()) {
                    rankFilter = "money";
                }
                break;
            case R.id.rb_reward:
                if (rb_reward.isChecked()) {
                    rankFilter = "reward";
                }
                break;
            case R.id.rb_charm:
                if (rb_charm.isChecked()) {
                    rankFilter = "charm";
                }
                break;
            case R.id.rb_single:
                if (rb_single.isChecked()) {
                    marryFilter = "single";
                }
                break;
            case R.id.rb_marriage:
                if (rb_marriage.isChecked()) {
                    marryFilter = "married";
                }
                break;
            case R.id.rb_divorced:
                if (rb_divorced.isChecked()) {
                    marryFilter = "divorced";
                }
                break;
        }
    }

    // 在子线程中解析省市区数据，完成后通知主线程设置选择器
    private void initJsonData() {
        // Reads province.json through AssetUtils and turns each province's city list into the two
        // lower picker levels.
        AssetUtils assetUtils = new AssetUtils();
        String JsonData = assetUtils.getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseCityJson(JsonData);

        // After a parse error this is the partial or empty list that parseCityJson returns, and
        // the loops below simply build fewer entries.
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            for (int j = 0; j < jsonBean.get(i)
                    .getCityList()
                    .size(); j++) {
                String city_Name = jsonBean.get(i)
                        .getCityList()
                        .get(j)
                        .getName();
                CityList.add(city_Name);
                ArrayList<String> city_AreaList = new ArrayList<>();
                // A city without areas gets a single empty string, so each city keeps one
                // third-level entry. Example: a province with city A (areas x, y) and city B (no
                // areas) adds [A, B] to options2Items and [[x, y], [""]] to options3Items.
                if (jsonBean.get(i)
                        .getCityList()
                        .get(j)
                        .getArea() == null || jsonBean.get(i)
                        .getCityList()
                        .get(j)
                        .getArea()
                        .size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i)
                            .getCityList()
                            .get(j)
                            .getArea());
                }
                Province_AreaList.add(city_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        // Posted even after a parse failure, so setPicker always runs with whatever was built.
        mHandler.sendEmptyMessage(MSG_CITIES_READY);
    }

    /**
     * Parses the asset text as a JSON array and converts each element to a JsonBean with Gson,
     * through its string form.
     */
    public ArrayList<JsonBean> parseCityJson(String result) {
        ArrayList<JsonBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                list.add(gson.fromJson(json.toString(), JsonBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception stops the loop, including a malformed array or a non-object element
            // (optJSONObject gives null). The beans parsed before it are still returned.
            mHandler.sendEmptyMessage(MSG_PARSE_FAILED);
        }
        return list;
    }

    private void showCoinDialog(int position) {
        // A new CoinDialog is built on each call and replaces payDialog, so onDestroy can dismiss
        // only the latest one. Its listener callbacks do nothing here.
        payDialog = new CoinDialog(this, 1.0F, Gravity.CENTER, position, "聊币不足哦，无法拨打");
        payDialog.setCoinListener(new CoinDialog.CoinListener() {
            @Override
            public void more() {
            }

            @Override
            public void payFail(String message) {

            }

            @Override
            public void paySuccess() {

            }
        });
        payDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing any showing dialog or picker before super.onDestroy keeps their windows from
        // outliving the activity.
        if (payDialog != null && payDialog.isShowing()) payDialog.dismiss();
        if (inputDialog != null && inputDialog.isShowing()) inputDialog.dismiss();
        if (pvOptions != null && pvOptions.isShowing()) pvOptions.dismiss();
        super.onDestroy();
    }
}
