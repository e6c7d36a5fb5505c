/*
 * Binds channel rows whose favourite state lives in the shared list PlayerState.selectedIds. Each
 * toggle of the star rewrites the whole list as a comma-joined string under "favorites" in the
 * "tvguide" preferences. A row tap increments the shared PlayerState.position and shows a
 * non-cancellable progress dialog. It then stores a ready ProgrammeListActivity intent in
 * PlayerState.launchIntent and hands the dialog and an ad-page interstitial count to
 * InterstitialLauncher. Its onDismissed callback starts the activity. Because PlayerState is
 * static, taps in the other list adapters advance the same position counter.
 */
package tv.syravia.usa.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import tv.syravia.usa.ProgrammeListActivity;
import tv.syravia.usa.R;
import tv.syravia.usa.guide.holder.ChannelViewHolder;
import tv.syravia.usa.ads2.InterstitialLauncher;
import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

/**
 * Lists channels. Each row shows the name, the logo through logoBinder, and a favourite star. A
 * tap on the row shows an interstitial and then opens ProgrammeListActivity.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Expected to hold ListItem objects whose channel field is set; the raw list is cast for each
     * position.
     */
    ArrayList items;
    Context context;
    Activity activity;

    public ChannelAdapter(Activity activity,Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Channels get view type 1 and everything else 2, while onCreateViewHolder always inflates
        // list_channel whatever the type.
        ListItem item = (ListItem) items.get(position);
        if (item.type == ListItem.ItemType.CHANNEL) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_channel, parent, false);

        return new ChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem listItem = (ListItem) items.get(position);
        final ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        // The channel field is read without checking the item type.
        final Channel channel = listItem.channel;

        // These are copied into finals so the click listeners capture this row's values.
        final String channelNameId = channel.getChannelNameId();
        final String channelName = channel.getChannelName();
        final String channelImage = channel.getChannelImage();
        final String channelId = channel.getChannelId();

        viewHolder.nameView.setText(channelName);

        viewHolder.logoBinder.bind(activity,context, channel.getChannelImage(), channel.getChannelName());

        if (position % 2 == 0) {
            viewHolder.box.setBackgroundColor(context.getResources().getColor(R.color.stripOne));
        } else {
            viewHolder.box.setBackgroundColor(context.getResources().getColor(R.color.stripTwo));
        }

        // The star reflects membership at bind time, matched by equals on the channel id.
        if (PlayerState.selectedIds.contains(channel.getChannelId())) {
            viewHolder.favoriteView.setImageResource(R.drawable.ic_star_white_24dp);
        } else {
            viewHolder.favoriteView.setImageResource(R.drawable.ic_star_border_white_24dp);
        }

        viewHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership: a present id is removed with the "Removed" message, a
                // missing id is added and keeps the default "Added" message.
                int icon = 0;
                String message = "Added to Favorites";
                if (PlayerState.selectedIds.contains(channelId)) {
                    PlayerState.selectedIds.remove(channelId);
                    icon = R.drawable.ic_star_border_white_24dp;
                    message = "Removed from Favorites";
                } else {
                    PlayerState.selectedIds.add(channelId);
                    icon = R.drawable.ic_star_white_24dp;
                }

                // trimToSize only shrinks the ArrayList's spare capacity; the contents and order
                // stay the same.
                PlayerState.selectedIds.trimToSize();

                // Favorites are persisted as a comma-separated list of channel ids
                String ids = "";
                // The list is joined in its current order, e.g. ["5","9"] becomes "5,9", and an
                // empty list stores "".
                for (int i = 0; i < PlayerState.selectedIds.size(); i++) {
                    if (ids.equals("")) {
                        ids = ids + PlayerState.selectedIds.get(i);
                    } else {
                        ids = ids + "," + PlayerState.selectedIds.get(i);
                    }
                }

                SharedPreferences s = context.getSharedPreferences("tvguide", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = s.edit();
                edt.putString("favorites", ids);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                edt.apply();

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // Only this holder's icon is changed; the adapter is not notified.
                viewHolder.favoriteView.setImageResource(icon);
            }
        });

        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayerState.position is incremented before the ad unit is looked up, so each tap
                // reads the next ad page of appConfig.
                PlayerState.position++;
                // The dialog cannot be dismissed by the user and is handed to InterstitialLauncher
                // below.
                ProgressDialog mProgress = new ProgressDialog(activity,R.style.dialogColor);
                mProgress.setCancelable(false);
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.setTitle("Please Wait");
                mProgress.setMessage("Loading");
                mProgress.show();
                Intent intent = new Intent(activity, ProgrammeListActivity.class);
                intent.putExtra("channel_nameid", channelNameId);
                intent.putExtra("channel_name", channelName);
                intent.putExtra("channel_image", channelImage);

                // The shared launchIntent holds the same extras that onDismissed builds again for
                // its own intent.
                PlayerState.launchIntent = intent;

                // The interstitial count comes from the ad page at the already incremented
                // position, e.g. a position of 3 before the tap reads page 4.
                InterstitialLauncher interstitialLauncher = new InterstitialLauncher(activity, context, false, new RelativeLayout(context),mProgress, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {
                    @Override
                    public void onDismissed() {
                        // A fresh intent with the same three channel extras is started once the
                        // interstitial is dismissed.
                        Intent intent = new Intent(activity, ProgrammeListActivity.class);
                        intent.putExtra("channel_nameid", channelNameId);
                        intent.putExtra("channel_name", channelName);
                        intent.putExtra("channel_image", channelImage);
                        activity.startActivity(intent);

                    }
                };
                interstitialLauncher.showAd();

            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
