/*
 * Shows a mixed RecyclerView list of channel rows, programme rows and message rows, where each
 * element of the list is a ListItem whose type picks both the row layout and how the row is bound.
 * Channel rows show a favourite star that toggles membership in the shared PlayerState.selectedIds
 * list and saves that list to preferences. Tapping a channel or programme row counts up
 * PlayerState.position, shows a progress dialog and runs an InterstitialLauncher. Its onDismissed
 * callback opens ProgrammeListActivity for that row's channel. getItemViewType and
 * onCreateViewHolder must use the same numeric codes for the casts in onBindViewHolder to hold.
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tv.syravia.usa.ProgrammeListActivity;
import tv.syravia.usa.R;
import tv.syravia.usa.guide.holder.ChannelViewHolder;
import tv.syravia.usa.guide.holder.IndicatorViewHolder;
import tv.syravia.usa.guide.holder.ProgrammeViewHolder;
import tv.syravia.usa.ads2.InterstitialLauncher;
import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.ListItem.ItemType;
import tv.syravia.usa.player.PlayerState;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored by reference, not copied, and every element is cast to ListItem
     * when read, so any other element type fails with a ClassCastException.
     */
    ArrayList items;
    Context context;
    Activity activity;

    public ChannelListAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) items.get(position);

        if(item.type == ItemType.CHANNEL) {
            return 1;
        }
        else if(item.type == ItemType.PROGRAMME) {
            return 2;
        }
        else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_channel, parent, false));
        }
        else if(viewType == 2) {
            return new ProgrammeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_programme, parent, false));
        }
        else {
            return new IndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_indicator, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = (ListItem) items.get(position);

        if(item.type == ItemType.CHANNEL) {
            final ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            final Channel channel = item.channel;

            // These values are copied into finals so the click listeners below can capture them
            // after this bind call returns.
            final String channelNameId = channel.getChannelNameId();
            final String channelName = channel.getChannelName();
            final String channelImage = channel.getChannelImage();
            final String channelId = channel.getChannelId();


            viewHolder.nameView.setText(channelName);

            // The logo is drawn through the wrapped ui2 binder built in ChannelViewHolder, not
            // through logoView directly.
            viewHolder.logoBinder.bind(activity, context, channel.getChannelImage(), channel.getChannelName());


                    // The stripe colour follows the row's index in the whole mixed list, so
                    // position 0 gets stripOne, 1 gets stripTwo, 2 gets stripOne again, whatever
                    // types the rows are.
                    if(position %2 == 0){
                     viewHolder.box.setBackgroundColor(context.getResources().getColor(R.color.stripOne));
                    }
                    else{
                     viewHolder.box.setBackgroundColor(context.getResources().getColor(R.color.stripTwo));
                    }


            // Sets the star on every bind, because a recycled holder may still show the previous
            // channel's state.
            if(PlayerState.selectedIds.contains(channel.getChannelId())) {
                viewHolder.favoriteView.setImageResource(R.drawable.ic_star_white_24dp);
            }
            else {
                viewHolder.favoriteView.setImageResource(R.drawable.ic_star_border_white_24dp);
            }

            // Toggles the channel in the shared favourites list, saves the whole list and updates
            // this star, so the change shows without a rebind.
            viewHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = "Added to Favorites";
                    int icon = R.drawable.ic_star_white_24dp;

                    // indexOf finds the entry first so that removal is by position, taking out
                    // only the first matching id.
                    if(PlayerState.selectedIds.contains(channelId)) {
                        int index = PlayerState.selectedIds.indexOf(channelId);
                        PlayerState.selectedIds.remove(index);

                        icon = R.drawable.ic_star_border_white_24dp;
                        message = "Removed from Favorites";
                    }
                    else {
                        PlayerState.selectedIds.add(channelId);
                    }

                    // This shrinks only the list's capacity; its contents and order are unchanged.
                    PlayerState.selectedIds.trimToSize();

                    // Joins the ids with commas and no trailing separator, so ids a, b, c become
                    // "a,b,c", and an empty list saves as an empty string.
                    String selectedIdsString = "";

                    for(int i = 0; i < PlayerState.selectedIds.size(); i++) {
                        if(selectedIdsString.equals("")) {
                            selectedIdsString += PlayerState.selectedIds.get(i);
                        }
                        else {
                            selectedIdsString += ("," + PlayerState.selectedIds.get(i));
                        }
                    }

                    // The whole joined string replaces the stored "favorites" value each time, and
                    // apply() writes it in the background without blocking the click.
                    SharedPreferences pref = context.getSharedPreferences("tvguide", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("favorites", selectedIdsString);
                    editor.apply();

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    viewHolder.favoriteView.setImageResource(icon);
                }
            });

            viewHolder.box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Advances on every tap; the new value picks the ad unit through
                    // appConfig.getAdPage.
                    PlayerState.position++;

                    // The dialog cannot be dismissed by the user; it is passed to
                    // InterstitialLauncher along with the ad count.
                    ProgressDialog progressDialog = new ProgressDialog(activity, R.style.dialogColor);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("Please Wait");
                    progressDialog.setMessage("Loading");
                    progressDialog.show();

                    // This intent is stored in the shared PlayerState.launchIntent, while
                    // onDismissed builds its own intent with the same extras to start the
                    // activity.
                    final Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_nameid", channelNameId);
                    intent.putExtra("channel_name", channelName);
                    intent.putExtra("channel_image", channelImage);

                    PlayerState.launchIntent = intent;

                    // The interstitial count comes from the ad page chosen by the position value
                    // raised at the start of this click.
                    InterstitialLauncher launcher = new InterstitialLauncher(activity, context, false, new RelativeLayout(context), progressDialog, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {

                        @Override
                        public void onDismissed() {
                            // The screen opens only from this callback, after the launcher reports
                            // the ad closed.
                            Intent newIntent = new Intent(activity, ProgrammeListActivity.class);
                            newIntent.putExtra("channel_nameid", channelNameId);
                            newIntent.putExtra("channel_name", channelName);
                            newIntent.putExtra("channel_image", channelImage);

                            activity.startActivity(newIntent);
                        }
                    };

                    launcher.showAd();
                }
            });

        }
        else if(item.type == ItemType.PROGRAMME) {
            // The extras come from the programme's channel fields, so tapping a programme opens
            // the same channel screen a channel tap would.
            ProgrammeViewHolder viewHolder = (ProgrammeViewHolder) holder;
            final Programme programme = item.programme;

            final String channelNameId = programme.getChannelNameId();
            final String channelName = programme.getChannelName();
            final String channelImage = programme.getChannelImage();

            viewHolder.startView.setText(programme.getStartTimeText());
            viewHolder.titleView.setText(programme.getTitle());
            // An empty category string is shown as "No Category".
            viewHolder.categoryView.setText(programme.getChannelCategory().equals("") ? "No Category" : programme.getChannelCategory());
            // Visibility is set again on every bind so that a recycled holder always shows the
            // image.
            viewHolder.imageView.setVisibility(View.VISIBLE);

            // Glide loads the channel image URL from the programme into the row's image view.
            Glide.with(context).load(programme.getChannelImage()).into(viewHolder.imageView);

            viewHolder.boxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same sequence as the channel row tap: raise the position, show the dialog,
                    // store the intent, then show the interstitial.
                    PlayerState.position++;

                    final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.dialogColor);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("Please Wait");
                    progressDialog.setMessage("Loading");
                    progressDialog.show();

                    Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_nameid", channelNameId);
                    intent.putExtra("channel_name", channelName);
                    intent.putExtra("channel_image", channelImage);

                    PlayerState.launchIntent = intent;

                    InterstitialLauncher launcher = new InterstitialLauncher(activity, context, false, new RelativeLayout(context), progressDialog, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {

                        @Override
                        public void onDismissed() {
                            Intent newIntent = new Intent(activity, ProgrammeListActivity.class);
                            newIntent.putExtra("channel_nameid", channelNameId);
                            newIntent.putExtra("channel_name", channelName);
                            newIntent.putExtra("channel_image", channelImage);

                            activity.startActivity(newIntent);
                        }
                    };

                    launcher.showAd();
                }
            });
        }
        else if(item.type == ItemType.INDICATOR) {
            IndicatorViewHolder viewHolder = (IndicatorViewHolder) holder;
            // Indicator rows show the item's query text as their message.
            viewHolder.messageView.setText(item.query);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row of every type, because each element in the list is one row.
        return items.size();
    }
}
