/*
 * Lists programmes that are on air now, one list_onair row each, showing title with channel name,
 * channel category, start and stop times, and the channel logo. Row backgrounds alternate by
 * position. A tap follows the same ad path as the other list adapters. It increments the shared
 * PlayerState.position, shows a non-cancellable progress dialog and stores a ProgrammeListActivity
 * intent for the programme's channel in PlayerState.launchIntent. InterstitialLauncher then shows
 * an ad whose onDismissed starts that activity.
 */
package tv.syravia.usa.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import tv.syravia.usa.ProgrammeListActivity;
import tv.syravia.usa.R;
import tv.syravia.usa.guide.holder.CurrentProgrammeViewHolder;
import tv.syravia.usa.ads2.InterstitialLauncher;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

public class OnAirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Expected to hold ListItem objects with the programme field set; each position is cast on
     * access.
     */
    ArrayList items;
    Context context;
    Activity activity;

    public OnAirAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Programmes get view type 1 and anything else 2; only one layout is ever inflated.
        ListItem result = (ListItem) items.get(position);
        if (result.type == ListItem.ItemType.PROGRAMME) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_onair, parent, false);

        return new CurrentProgrammeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = (ListItem) items.get(position);
        CurrentProgrammeViewHolder cell = (CurrentProgrammeViewHolder) holder;
        // The content box is forced visible on every bind, so a recycled row always shows its
        // content.
        cell.contentBox.setVisibility(View.VISIBLE);
        final Programme programme = item.programme;
        // Title and channel are joined with " - ", e.g. "News - Channel A".
        cell.titleView.setText(programme.getTitle() + " - " + programme.getChannelName());
        // The channel category is used here, not the programme category, and an empty one shows
        // "No Category".
        cell.categoryView.setText((programme.getChannelCategory().equals("")) ? "No Category" : programme.getChannelCategory());
        cell.startView.setText(programme.getStartTimeText());
        cell.endView.setText(programme.getStopTimeText());
        final String channelImage = programme.getChannelImage();
        cell.logoBinder.bind(activity,context, channelImage, programme.getChannelName());

        // Even positions use stripOne and odd positions stripTwo.
        if (position % 2 == 0) {
            cell.contentBox.setBackgroundColor(context.getResources().getColor(R.color.stripOne));
        } else {
            cell.contentBox.setBackgroundColor(context.getResources().getColor(R.color.stripTwo));
        }

        cell.contentBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances PlayerState.position so this tap uses the next ad unit from
                // appConfig.
                PlayerState.position++;
                ProgressDialog mProgress = new ProgressDialog(activity,R.style.dialogColor);
                mProgress.setCancelable(false);
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.setTitle("Please Wait");
                mProgress.setMessage("Loading");
                mProgress.show();

                // Channel values are read from the captured programme at tap time, so they belong
                // to the row that was tapped.
                final String channelNameId = programme.getChannelNameId();
                final String channelName = programme.getChannelName();
                final String channelImage = programme.getChannelImage();

                Intent intent = new Intent(activity, ProgrammeListActivity.class);
                intent.putExtra("channel_nameid", channelNameId);
                intent.putExtra("channel_name", channelName);
                intent.putExtra("channel_image", channelImage);

                PlayerState.launchIntent = intent;

                // Reads the interstitial count for the ad page at the incremented position; the
                // dialog goes to the launcher with it.
                InterstitialLauncher interstitialLauncher = new InterstitialLauncher(activity, context, false, new RelativeLayout(context), mProgress, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {
                    @Override
                    public void onDismissed() {
                        // Rebuilds the same channel intent as launchIntent and starts
                        // ProgrammeListActivity after the ad closes.
                        final String channelNameId = programme.getChannelNameId();
                        final String channelName = programme.getChannelName();
                        final String channelImage = programme.getChannelImage();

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
