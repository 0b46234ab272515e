/*
 * Binds a flat list of GiftBean into grid cells that show an image, a title and a price, and keeps
 * one cell highlighted. Tapping a real gift calls OnGiftClickListener with its adapter position,
 * records that position as selectedPosition and rebinds every cell so the highlight moves. Entries
 * that are null or have no gift id are drawn as invisible, disabled cells that keep their slot in
 * the grid.
 */
package com.solrevo.chat.util.Dialog.GiftDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevo.chat.MyApplication;
import com.solrevo.chat.R;
import com.solrevo.chat.data.response.GiftBean;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

public class GridGiftAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GiftBean> gifts;
    private OnGiftClickListener listener;
    /**
     * -1 matches no adapter position, so no cell is highlighted until the first tap.
     */
    private int selectedPosition = -1;

    public interface OnGiftClickListener {
        void onGiftClick(int index, GiftBean gift);
    }

    public GridGiftAdapter(Context context, List<GiftBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;

        final GiftBean gift = gifts.get(position);
        // Null gifts and gifts without an id stay in the list as placeholders; INVISIBLE rather
        // than GONE keeps the cell's space, so the cells after it do not shift.
        if (gift == null || gift.getGiftid() == null) {
            giftViewHolder.itemLayout.setVisibility(View.INVISIBLE);
            giftViewHolder.itemLayout.setEnabled(false);
        } else {
            giftViewHolder.itemLayout.setVisibility(View.VISIBLE);
            giftViewHolder.itemLayout.setEnabled(true);
            // Loads the picture URL through the shared ImageLoader, which fills the ImageView
            // asynchronously, using the application's cached display options.
            ImageLoader.getInstance().displayImage(gift.getPicurl(), giftViewHolder.giftImage, MyApplication.getCachedImageOptions());
            giftViewHolder.nameText.setText(gift.getTitle());
            giftViewHolder.priceText.setText(gift.getPrice());
            giftViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGiftClick(position, gift);
                    selectedPosition = position;
                    // A full refresh is needed because the cell that was highlighted before is not
                    // tracked separately; rebinding every cell clears the old highlight and draws
                    // the new one.
                    notifyDataSetChanged();
                }
            });
        }

        // The highlight styling is set on every bind, placeholders included, because a recycled
        // holder may still carry the background and text colour of the cell it showed before.
        if (selectedPosition == position) {
            giftViewHolder.itemLayout.setBackgroundResource(R.drawable.btn_border_8);
            giftViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            giftViewHolder.itemLayout.setBackgroundResource(R.color.transparent);
            giftViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_h1));
        }

    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView giftImage;
        private TextView nameText;
        private TextView priceText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            giftImage = (ImageView) itemView.findViewById(R.id.iv_gift);
            nameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_gift_price);
        }
    }
}
