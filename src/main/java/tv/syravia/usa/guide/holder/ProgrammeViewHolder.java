/*
 * Looks up the views of a programme row inflated from list_programme. ChannelListAdapter writes
 * the start time, title and category into them, loads the channel image with Glide and attaches
 * the tap handler to boxView.
 */
package tv.syravia.usa.guide.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.syravia.usa.R;

public class ProgrammeViewHolder extends RecyclerView.ViewHolder {
    public TextView onAirView;
    public TextView startView;
    public TextView titleView;
    public TextView categoryView;
    public ImageView imageView;
    public RelativeLayout boxView;

    public ProgrammeViewHolder(View itemView) {
        super(itemView);

        this.onAirView = itemView.findViewById(R.id.txtOnAir);
        this.startView = itemView.findViewById(R.id.txtProgrammeStart);
        this.titleView = itemView.findViewById(R.id.txtTitle);
        this.categoryView = itemView.findViewById(R.id.txtCategory);
        // The image view uses the imgOnAir id; the adapter loads the programme's channel image
        // into it.
        this.imageView = itemView.findViewById(R.id.imgOnAir);
        this.boxView = itemView.findViewById(R.id.boxProgramme);
    }
}
