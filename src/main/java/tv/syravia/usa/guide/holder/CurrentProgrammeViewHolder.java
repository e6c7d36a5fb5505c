/*
 * Looks up the views of a current-programme row once, when the row is created: a progress bar,
 * title, category, start and end texts, a logo and a content box. Like the channel row holder, it
 * wraps the same item view in a ui2.ChannelViewHolder that draws the logo.
 */
package tv.syravia.usa.guide.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.syravia.usa.R;

public class CurrentProgrammeViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView categoryView;
    public TextView startView;
    public TextView endView;
    public ImageView logoView;
    public RelativeLayout contentBox;
    public tv.syravia.usa.ui2.ChannelViewHolder logoBinder;

    public CurrentProgrammeViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null for any id that is not in the inflated layout, so the layout
        // must contain all seven ids.
        this.progressBar = itemView.findViewById(R.id.pbTime);
        this.titleView = itemView.findViewById(R.id.txtTitle);
        this.categoryView = itemView.findViewById(R.id.txtCategory);
        this.startView = itemView.findViewById(R.id.txtStart);
        this.endView = itemView.findViewById(R.id.txtEnd);
        this.logoView = itemView.findViewById(R.id.imgChannel);
        this.contentBox = itemView.findViewById(R.id.content_box);
        this.logoBinder = new tv.syravia.usa.ui2.ChannelViewHolder(itemView);
    }
}
