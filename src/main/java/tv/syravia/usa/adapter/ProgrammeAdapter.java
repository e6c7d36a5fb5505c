/*
 * Shows one channel's programmes for one day in list_programme rows, with start time, title and
 * category. A programme that is on air gets an accent background and a visible on-air label and
 * image. Other rows alternate stripe colours by position. A tap increments the shared
 * PlayerState.position and shows a non-cancellable progress dialog. It then stores a
 * ProgrammeActivity intent in PlayerState.launchIntent and lets InterstitialLauncher start the
 * activity from onDismissed. The date, query and channel values set at construction are the same
 * for every row.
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

import tv.syravia.usa.ProgrammeActivity;
import tv.syravia.usa.R;
import tv.syravia.usa.guide.holder.ProgrammeViewHolder;
import tv.syravia.usa.ads2.InterstitialLauncher;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

/**
 * Programme rows built with a fixed date, dateQuery and channel. A tap shows an interstitial and
 * then opens ProgrammeActivity, passing these values on.
 */
public class ProgrammeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Expected to hold ListItem objects with the programme and index fields set.
     */
    ArrayList items;
    Context context;
    Activity activity;
    String date;
    String dateQuery;
    String channelImage;
    String channelName;

    public ProgrammeAdapter(Activity activity, Context context, ArrayList items, String date, String dateQuery, String channelName, String channelImage) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.date = date;
        this.dateQuery = dateQuery;
        this.channelName = channelName;
        this.channelImage = channelImage;
    }

    @Override
    public int getItemViewType(int position) {
        // Programmes get view type 1 and others 2, but every row uses the list_programme layout.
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
                .inflate(R.layout.list_programme, parent, false);

        return new ProgrammeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = (ListItem) items.get(position);
        final ProgrammeViewHolder cell = (ProgrammeViewHolder) holder;
        final Programme programme = item.programme;
        cell.startView.setText(programme.getStartTimeText());
        cell.titleView.setText(programme.getTitle());
        // An empty programme category is shown as "No Category".
        cell.categoryView.setText((programme.getCategory().equals("")) ? "No Category" : programme.getCategory());

        // Both branches set the background and both visibilities, so a recycled row never keeps
        // the on-air look from an earlier programme.
        if (programme.isOnAir()) {
            cell.boxView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            cell.onAirView.setVisibility(View.VISIBLE);
            cell.imageView.setVisibility(View.VISIBLE);
        } else {
            // Off-air rows still stripe by adapter position, so an on-air row in between does not
            // shift its neighbours' colours.
            if (position % 2 == 0) {
                cell.boxView.setBackgroundColor(context.getResources().getColor(R.color.stripOne));
            } else {
                cell.boxView.setBackgroundColor(context.getResources().getColor(R.color.stripTwo));
            }
            cell.onAirView.setVisibility(View.GONE);
            cell.imageView.setVisibility(View.GONE);
        }

        cell.boxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Incremented before the ad unit lookup, so each tap reads the next ad
                // page of appConfig.
                PlayerState.position++;
                ProgressDialog mProgress = new ProgressDialog(activity,R.style.dialogColor);
                mProgress.setCancelable(false);
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.setTitle("Please Wait");
                mProgress.setMessage("Loading");
                mProgress.show();

                Intent intent = new Intent(activity, ProgrammeActivity.class);
                intent.putExtra("channel_name", channelName);
                intent.putExtra("channel_image", channelImage);
                // item.index, not the adapter position, is sent as "position"; the two differ if
                // the list holds anything besides this day's programmes in order.
                intent.putExtra("position", item.index);
                intent.putExtra("date", date);
                intent.putExtra("dateQuery", dateQuery);

                PlayerState.launchIntent = intent;

                // The interstitial count comes from the ad page at the incremented position, with
                // the progress dialog passed along.
                InterstitialLauncher interstitialLauncher = new InterstitialLauncher(activity, context, false, new RelativeLayout(context), mProgress, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {
                    @Override
                    public void onDismissed() {
                        // The intent is rebuilt with the same five extras as launchIntent and
                        // started only after the ad is dismissed.
                        Intent intent = new Intent(activity, ProgrammeActivity.class);
                        intent.putExtra("channel_name", channelName);
                        intent.putExtra("channel_image", channelImage);
                        intent.putExtra("position", item.index);
                        intent.putExtra("date", date);
                        intent.putExtra("dateQuery", dateQuery);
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
