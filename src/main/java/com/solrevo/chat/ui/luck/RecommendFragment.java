/*
 * Presents users as a stack of swipeable cards fed by HomeNewerPresenter, and asks for the next
 * page when the last card is swiped away. The card adapter reads straight from newers, so
 * showNewer and appendNewer both add to that list and then call notifyDataSetChanged. Each card
 * shows an avatar, name, sex tag, age, verification badge, signature text and a like toggle.
 * Tapping the avatar opens that user's profile.
 */
package com.solrevo.chat.ui.luck;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.HomeNewerResponse;
import com.solrevo.chat.ui.home.presenter.HomeNewerPresenter;
import com.solrevo.chat.ui.home.view.NewerView;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.wdiget.CardSlidePanel.CardAdapter;
import com.solrevo.chat.wdiget.CardSlidePanel.CardSlidePanel;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecommendFragment extends BaseFragment implements NewerView {
    /**
     * Page index of the last request. The first load calls loadNewers() without a page, and each
     * later request pre-increments, so follow-up requests ask for pages 1, 2, 3 and so on.
     */
    private int page = 0;
    private CardSlidePanel cardPanel;
    private List<HomeNewerResponse.NewerBean> newers;
    private RequestOptions options;
    private CardAdapter cardAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, parent, false);
        cardPanel = (CardSlidePanel) view.findViewById(R.id.image_slide_panel);

        CardSlidePanel.CardSwitchListener cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
            }

            @Override
            public void onCardVanish(int index, int type) {
                // Fires only when the vanished card is the last one loaded. With 10 cards, index 9
                // triggers loadNewers(1) on the first pass, and each batch of new cards moves the
                // trigger to the new last index.
                if (index == cardPanel.getAdapter().getCount() - 1) {
                    ((HomeNewerPresenter) presenter).loadNewers(++page);
                }
            }
        };
        cardPanel.setCardSwitchListener(cardSwitchListener);

        // 单位是像素
        options = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(DensityUtil.dp2px(20)/2,0, RoundedCornersTransformation.CornerType.TOP))
                .override(300,300);
        // user_default is shown while loading and when loading fails.
        options.error(R.drawable.user_default);
        options.placeholder(R.drawable.user_default);

        cardAdapter = new CardAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.item_card_match;
            }

            @Override
            public int getCount() {
                return newers.size();
            }

            @Override
            public void bindView(View view, int index) {
                // The holder is cached in the view's tag, so findViewById runs only on the first
                // bind of each card view.
                Object tag = view.getTag();
                CardViewHolder cardViewHolder;
                if (tag != null) {
                    cardViewHolder = (CardViewHolder) tag;
                } else {
                    cardViewHolder = new CardViewHolder(view);
                    view.setTag(cardViewHolder);
                }

                final HomeNewerResponse.NewerBean bean = newers.get(index);
                cardViewHolder.nameText.setText(bean.getNickname());

                Glide.with(getContext()).load(bean.getIcon()).apply(options).into(cardViewHolder.avatarImage);

                // Listeners are set again on every bind because the same view may be bound to a
                // different index, and each listener must capture that index's bean.
                cardViewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转个人详情
                        PersonActivity.start(getContext(), bean.getUserid());
                    }
                });

                cardViewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the bean's online field between "0" and "1", where any value
                        // other than "0" becomes "0", and then redraws. The icon chosen further
                        // down follows the same field.
                        if (bean.getOnline().equals("0")) {
                            bean.setOnline("1");
                        }else {
                            bean.setOnline("0");
                        }
                        notifyDataSetChanged();
                        // 喜欢
                    }
                });
                if (bean.getSex().equals("1")) {
                    cardViewHolder.sexLayout.setBackgroundResource(R.drawable.tag_gender_girl);
                    cardViewHolder.sexIcon.setImageResource(R.drawable.icon_girl);
                } else {
                    cardViewHolder.sexLayout.setBackgroundResource(R.drawable.tag_gender_boy);
                    cardViewHolder.sexIcon.setImageResource(R.drawable.icon_boy);
                }

                // Concatenating with "" hands setText text, whatever type getAge returns.
                cardViewHolder.ageText.setText(bean.getAge()+"");

                if (bean.getIsauth().equals("1")) {
                    cardViewHolder.authIcon.setVisibility(View.VISIBLE);
                } else {
                    cardViewHolder.authIcon.setVisibility(View.GONE);
                }

                String txtsign = bean.getTxtsign();
                if (StringUtil.isEmpty(txtsign)) {
                    // INVISIBLE rather than GONE keeps the line's space in the card layout when
                    // there is no signature.
                    cardViewHolder.locationText.setVisibility(View.INVISIBLE);
                }else {
                    cardViewHolder.locationText.setVisibility(View.VISIBLE);
                    cardViewHolder.locationText.setText(txtsign);
                }

                // "1" shows push_ic_like, and any other value shows push_ic_like_s.
                if (bean.getOnline().equals("1")) {
                    cardViewHolder.likeIcon.setImageResource(R.drawable.push_ic_like);
                }else {
                    cardViewHolder.likeIcon.setImageResource(R.drawable.push_ic_like_s);
                }
            }

            @Override
            public Object getItem(int index) {
                return newers.get(index);
            }

            /**
             * 可拖动区域：卡片内容区域去掉内边距。
             */
            @Override
            public Rect obtainDraggableArea(View cardView) {
                // The rectangle uses the parent's coordinates: the card's bounds, inset by the
                // content view's padding. A card at left 40, top 100, right 1040, bottom 1300 with
                // 20 px padding on each side gives Rect(60, 120, 1020, 1280).
                View content = cardView.findViewById(R.id.card_item_content);
                int left = cardView.getLeft() + content.getPaddingLeft();
                int right = cardView.getRight() - content.getPaddingRight();
                int top = cardView.getTop() + content.getPaddingTop();

                int bottom = cardView.getBottom() - content.getPaddingBottom();
                return new Rect(left, top, right, bottom);
            }
        };
        cardPanel.setAdapter(cardAdapter);
        return view;
    }

    @Override
    protected Presenter createPresenter() {
        // initView and onCardVanish cast the inherited presenter to HomeNewerPresenter, so this
        // must return one; a subclass can change it through createNewerPresenter.
        return createNewerPresenter();
    }

    /**
     * 创建NewerPresenter
     */
    protected HomeNewerPresenter createNewerPresenter() {
        return new HomeNewerPresenter();
    }

    @Override
    protected void initView() {
        // The list is created before the first request is made.
        newers = new ArrayList<>();
        ((HomeNewerPresenter) presenter).loadNewers();
    }

    @Override
    public void showNewer(HomeNewerResponse newerResponse) {
        // A null or empty response leaves the cards untouched.
        if (newerResponse != null) {
            List<HomeNewerResponse.NewerBean> list = newerResponse.getList();
            if (list != null && list.size() > 0) {
                newers.addAll(list);
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void appendNewer(HomeNewerResponse newerResponse) {
        // Adds the next page after the existing cards, using the same steps as showNewer.
        if (newerResponse != null) {
            List<HomeNewerResponse.NewerBean> list = newerResponse.getList();
            if (list != null && list.size() > 0) {
                newers.addAll(list);
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void releaseView() {

    }

    @Override
    public void onRequestComplete() {

    }

    /**
     * Caches a card's child views; bindView creates one per card view and stores it in that view's
     * tag.
     */
    class CardViewHolder {
        private ImageView avatarImage;// 头像
        private TextView nameText;// 名字
        private LinearLayout sexLayout;// 年龄的背景layout
        private ImageView sexIcon;// 性别icon
        private TextView ageText;// 年龄
        private ImageView authIcon;// 认证图标
        private TextView locationText;// 位置
        private ImageView likeIcon;// 喜欢

        public CardViewHolder(View view) {
            avatarImage = (ImageView) view.findViewById(R.id.iv_header);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            sexLayout = (LinearLayout) view.findViewById(R.id.ll_sex);
            sexIcon = (ImageView) view.findViewById(R.id.iv_sex);
            ageText = (TextView) view.findViewById(R.id.tv_age);
            authIcon = (ImageView) view.findViewById(R.id.iv_auth);
            locationText = (TextView) view.findViewById(R.id.tv_location);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        }
    }
}
