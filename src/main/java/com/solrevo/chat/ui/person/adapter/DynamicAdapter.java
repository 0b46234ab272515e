/*
 * Binds each post to one item_dynamic row and turns taps on the row's buttons into calls on an
 * ItemActionListener. Whether the list belongs to the signed-in user is fixed once in the
 * constructor, and that decides both which buttons each Holder shows and whether a priced post is
 * locked. onBindViewHolder rebuilds the media strip and the comment list from scratch on each
 * bind. Each comment view carries its Comment as a tag, so the shared Holder.onClick can tell a
 * reply from a new comment. The listener must be set before any tap, since onClick calls it
 * without a check.
 */
package com.solrevo.chat.ui.person.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.AppStore;
import com.solrevo.chat.R;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.DynamicBeanResponse.DynamicBean;
import com.solrevo.chat.util.DensityUtils;

import java.util.List;

/**
 * The posts of DynamicActivity: author, follow, text, media (hidden behind its price until paid
 * for), place, likes, comments, and the like, comment, gift, report and delete actions.
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.Holder> {
    private final Context context;
    /**
     * Replaced by setData, which redraws every row.
     */
    private List<DynamicBean> list;
    /** The page is the signed-in user's own: their posts can be deleted, not gifted or reported. */
    private final boolean mine;
    /**
     * Set by setOnItemClickListener; null until then.
     */
    private ItemActionListener listener;
    /** The last row bound: the screen offers its back-to-top button past row 4. */
    public int scrollDistance;

    /**
     * Every action goes out through this interface. The adapter changes no post data itself, so
     * the host must update the list and notify the adapter.
     */
    public interface ItemActionListener {
        void onFollow(String userId);

        void onUnfollow(String userId);

        void onCommentReply(String did, String cid, String content, int position);

        void onLikeAt(DynamicBean did, String cid, int position);

        void onDelete(DynamicBean did);

        void onLike(String did, String likeType, int position);

        void onReport(String did);

        void onShowMenu(String did);

        void onComment(String did, String cid, String content);

        void onGift(String did);
    }

    /**
     * fragmentManager is accepted but not stored. userId must be non-null, since equals is called
     * on it.
     */
    public DynamicAdapter(Context context, List<DynamicBean> list, FragmentManager fragmentManager, String userId) {
        this.context = context;
        this.list = list;
        // Fixed for the adapter's lifetime, including for lists passed later to setData.
        mine = userId.equals(UserSession.getInstance().getUserId());
    }

    public void setData(List<DynamicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Overwritten on every bind, so it holds the most recently bound position. When scrolling
        // up, that can be a row above the ones in view.
        scrollDistance = position;
        DynamicBean bean = list.get(position);
        Glide.with(context).load(bean.getUserinfo().getIcon()).into(holder.icon);
        holder.nickname.setText(bean.getUserinfo().getNickname());
        // Server flags are strings compared with "1"; any other value, including null, counts as
        // not followed or not liked.
        holder.follow.setText("1".equals(bean.getIsfollow()) ? "已关注" : "关注");
        holder.content.setText(bean.getContent());
        holder.location.setText(bean.getLocation());
        holder.like.setText(bean.getLikes());
        holder.like.setCompoundDrawablesWithIntrinsicBounds("1".equals(bean.getIslike()) ? R.drawable.push_ic_like_s : R.drawable.push_ic_like, 0, 0, 0);
        // locked holds only when the page is another user's, the rate is not "0", and AppStore has
        // no "Dynamic" + id entry. For example, rate "10" on post 7 with no "Dynamic7" entry shows
        // the label "10聊币查看" and no media. A null rate also counts as priced.
        boolean locked = !mine && !"0".equals(bean.getRates()) && !AppStore.getInstance().has("Dynamic" + bean.getId());
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden.
        holder.lock.setText(bean.getRates() + "聊币查看");
        // Recycled rows keep their old child views, so the strip is emptied before refilling.
        // While locked, the loop adds nothing.
        holder.pics.removeAllViews();
        for (int i = 0; !locked && i < bean.getPics().size(); i++) {
            View media;
            if ("video".equals(bean.getType())) {
                // a video comes as a data: URL, which holds no picture to show: its label stands for it
                media = new TextView(context);
                ((TextView) media).setText("[视频]");
            } else {
                media = new ImageView(context);
                Glide.with(context).load(bean.getPics().get(i)).into((ImageView) media);
            }
            // Each media view is a fixed 96dp square converted to pixels.
            holder.pics.addView(media, DensityUtils.dpToPx(96), DensityUtils.dpToPx(96));
        }
        // Comments are rebuilt on each bind for the same recycling reason.
        holder.comments.removeAllViews();
        for (DynamicBeanResponse.Comment comment : bean.getComments()) {
            TextView text = new TextView(context);
            // A reply shows "name 回复 target：text" and a top-level comment shows "name：text",
            // chosen by whether tonickname is null.
            text.setText(comment.getNickname() + (comment.getTonickname() == null ? "" : " 回复 " + comment.getTonickname()) + "：" + comment.getContent());
            // The tag lets Holder.onClick recover the Comment in order to reply to it.
            text.setTag(comment);
            text.setOnClickListener(holder);
            holder.comments.addView(text);
        }
    }

    /**
     * Holds the row's views and is the click listener for all its buttons and all its comment
     * views.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView nickname;
        private TextView follow;
        private TextView content;
        private TextView lock;
        private LinearLayout pics;
        private TextView location;
        private LinearLayout comments;
        private TextView like;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            nickname = (TextView) view.findViewById(R.id.tv_nickname);
            follow = (TextView) view.findViewById(R.id.tv_follow);
            content = (TextView) view.findViewById(R.id.tv_content);
            lock = (TextView) view.findViewById(R.id.tv_lock);
            pics = (LinearLayout) view.findViewById(R.id.ll_pics);
            location = (TextView) view.findViewById(R.id.tv_location);
            comments = (LinearLayout) view.findViewById(R.id.ll_comments);
            like = (TextView) view.findViewById(R.id.tv_like);
            // One listener serves seven buttons; onClick tells them apart by id, and tv_comment
            // falls through to the default case.
            int[] ids = {R.id.tv_follow, R.id.tv_lock, R.id.tv_like, R.id.tv_comment, R.id.tv_gift, R.id.tv_report, R.id.tv_delete};
            for (int id : ids) {
                view.findViewById(id).setOnClickListener(this);
            }
            // Visibility is set once per holder, which holds for every bind because mine never
            // changes.
            follow.setVisibility(mine ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.tv_gift).setVisibility(mine ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.tv_report).setVisibility(mine ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.tv_delete).setVisibility(mine ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it follows the row after inserts or removals.
            // It is passed on to the listener calls that take a position.
            final int position = getAdapterPosition();
            final DynamicBean bean = list.get(position);
            String author = bean.getUserinfo().getUserid();
            switch (v.getId()) {
                case R.id.tv_follow:
                    // Follow toggles on the current flag: "1" unfollows the author, anything else
                    // follows.
                    if ("1".equals(bean.getIsfollow())) {
                        listener.onUnfollow(author);
                    } else {
                        listener.onFollow(author);
                    }
                    break;
                case R.id.tv_lock:
                    // The lock label calls onLikeAt with the whole post and an empty cid.
                    listener.onLikeAt(bean, "", position);
                    break;
                case R.id.tv_like:
                    // The like type is chosen from the current flag: "unlike" when the post is
                    // already liked, otherwise "like".
                    listener.onLike(bean.getId(), "1".equals(bean.getIslike()) ? "unlike" : "like", position);
                    break;
                case R.id.tv_gift:
                    listener.onGift(bean.getId());
                    break;
                case R.id.tv_report:
                    // The report button asks the host to show a menu for the post.
                    listener.onShowMenu(bean.getId());
                    break;
                case R.id.tv_delete:
                    listener.onDelete(bean);
                    break;
                default:
                    // the comment button, or a comment (its tag), to reply to
                    final DynamicBeanResponse.Comment comment = (DynamicBeanResponse.Comment) v.getTag();
                    final EditText input = new EditText(context);
                    new AlertDialog.Builder(context).setTitle(comment == null ? "评论" : "回复 " + comment.getNickname())
                            .setView(input).setNegativeButton("取消", null)
                            .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (comment == null) {
                                        // The text is sent as typed: untrimmed and possibly empty.
                                        listener.onComment(bean.getId(), "", input.getText().toString());
                                    } else {
                                        listener.onCommentReply(bean.getId(), comment.getCid(), input.getText().toString(), position);
                                    }
                                }
                            }).show();
                    break;
            }
        }
    }
}
