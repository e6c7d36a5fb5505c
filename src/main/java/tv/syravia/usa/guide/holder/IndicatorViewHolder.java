/*
 * Looks up the message text of an indicator row, into which ChannelListAdapter writes the item's
 * query text.
 */
package tv.syravia.usa.guide.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import tv.syravia.usa.R;

public class IndicatorViewHolder extends RecyclerView.ViewHolder {
    public TextView messageView;

    public IndicatorViewHolder(View itemView) {
        super(itemView);

        this.messageView = itemView.findViewById(R.id.txtIndicator);
    }
}
