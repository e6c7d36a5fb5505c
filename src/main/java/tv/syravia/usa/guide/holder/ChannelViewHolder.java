/*
 * Looks up the views of a channel row once, when the row is created, so that ChannelListAdapter
 * can bind name, star, background and taps without searching the layout again. The same item view
 * is also wrapped in a ui2.ChannelViewHolder, and the adapter draws the channel logo through that
 * wrapper.
 */
package tv.syravia.usa.guide.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.syravia.usa.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView logoView;
    public ImageView favoriteView;
    public RelativeLayout box;
    public tv.syravia.usa.ui2.ChannelViewHolder logoBinder;

    public ChannelViewHolder(View itemView) {
        super(itemView);

        this.nameView = itemView.findViewById(R.id.txtChannel);
        this.logoView = itemView.findViewById(R.id.imgChannel);
        this.favoriteView = itemView.findViewById(R.id.imgFav);
        this.box = itemView.findViewById(R.id.boxChannel);
        // The wrapper is built over the same itemView, so it works on this row's views rather than
        // a separate layout.
        this.logoBinder = new tv.syravia.usa.ui2.ChannelViewHolder(itemView);
    }
}
