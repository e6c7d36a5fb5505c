/*
 * Binds a list of ListItem entries to category cards, one card layout for every row. Each category
 * row shows its title, a "N Channels" count, up to three channel logos loaded with Glide from a
 * comma-separated URL string, and a background that alternates by position. Tapping a card starts
 * ChannelListActivity with the category title as an extra. The adapter keeps the list reference it
 * was given and reads it on every bind and count.
 */
package tv.syravia.usa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tv.syravia.usa.ChannelListActivity;
import tv.syravia.usa.R;
import tv.syravia.usa.api.model.CategoryInfo;
import tv.syravia.usa.player.ListItem;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements are cast to ListItem for each position, so an element of any other class fails with
     * ClassCastException when it is typed or bound.
     */
    ArrayList items;
    Context context;
    Activity activity;

    public CategoryAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Categories get view type 1 and everything else 2, but onCreateViewHolder ignores the
        // type and always inflates the category card.
        ListItem item = (ListItem) items.get(position);
        if (item.type == ListItem.ItemType.CATEGORY) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_channel_category_card, parent, false);
        return new CategoryViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) items.get(position);
        // Rows that are not categories get a holder but nothing is bound to it.
        if (item.type == ListItem.ItemType.CATEGORY) {
            final CategoryViewHolder cat = (CategoryViewHolder) holder;
            final CategoryInfo category = item.content;

            cat.categoryTitle.setText(category.getCategoryTitle());
            // The count is concatenated as text, so a total of 12 shows as "12 Channels".
            cat.totalCount.setText(category.getTotalCount() + " Channels");

            // Comma-separated list of up to three channel logo URLs
            String logoUrls = category.getLogoUrls();

            // An empty string hides all three logo slots.
            if (logoUrls.equals("")) {
                cat.logoFirst.setVisibility(View.GONE);
                cat.logoSecond.setVisibility(View.GONE);
                cat.logoThird.setVisibility(View.GONE);
            } else {

                // For example "a,b" splits into two URLs: the third slot is hidden, and the second
                // and first show "b" and "a".
                String[] urls = logoUrls.split(",");

                // Each slot is set either VISIBLE or GONE on every bind, because a recycled holder
                // may still carry the visibility from an earlier row.
                if (urls.length >= 3) {
                    cat.logoThird.setVisibility(View.VISIBLE);
                    Glide.with(context).load(urls[2]).into((cat.logoThird));
                } else {
                    cat.logoThird.setVisibility(View.GONE);
                }

                if (urls.length >= 2) {
                    cat.logoSecond.setVisibility(View.VISIBLE);
                    Glide.with(context).load(urls[1]).into((cat.logoSecond));
                } else {
                    cat.logoSecond.setVisibility(View.GONE);
                }

                // The first slot is shown whenever the URL string is not empty.
                cat.logoFirst.setVisibility(View.VISIBLE);
                Glide.with(context).load(urls[0]).into((cat.logoFirst));
            }

            // Stripes follow adapter position: position 0 gets stripOne, 1 gets stripTwo, 2 gets
            // stripOne again.
            if (position % 2 == 0) {
                cat.stripeBox.setBackgroundColor(context.getResources().getColor(R.color.stripOne));
            } else {
                cat.stripeBox.setBackgroundColor(context.getResources().getColor(R.color.stripTwo));
            }


            // A new listener is set on each bind, capturing this row's category, so a recycled
            // card opens the category it currently shows.
            cat.stripeBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ChannelListActivity.class);
                    intent.putExtra("category", category.getCategoryTitle());
                    activity.startActivity(intent);
                }
            });


        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title, count, three logo slots and clickable container once per inflated card.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryTitle, totalCount;

        public ImageView logoFirst;
        public ImageView logoSecond;
        public ImageView logoThird;

        public RelativeLayout stripeBox;

        public CategoryViewHolder(View view) {
            super(view);

            categoryTitle = view.findViewById(R.id.txtChannelCategory);
            totalCount = view.findViewById(R.id.txtTotal);

            logoFirst = view.findViewById(R.id.imgch1);
            logoSecond = view.findViewById(R.id.imgch2);
            logoThird = view.findViewById(R.id.imgch3);

            stripeBox = view.findViewById(R.id.boxCh);
        }
    }

}
