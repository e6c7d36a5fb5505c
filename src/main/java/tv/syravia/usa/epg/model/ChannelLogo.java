/*
 * Holds one channel's identity for the programme guide and builds its logo bitmap at construction.
 * buildLogo decides whether a generated badge is needed, based on the image URL and the app's
 * show-channel setting. renderLogo draws that badge by inflating the channel list layout, filling
 * an oval with a random colour and capturing the laid-out box as a bitmap.
 */
package tv.syravia.usa.epg.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.syravia.usa.R;
import tv.syravia.usa.player.PlayerState;
import tv.syravia.usa.ui2.ChannelViewHolder;

public class ChannelLogo {

    Activity activity;
    private final String imageUrl;
    private final String channelName;
    private final String channelNameId;
    private final Bitmap logo;

    public ChannelLogo(Activity activity, String imageUrl, String channelName, String channelNameId) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.channelName = channelName;
        this.channelNameId = channelNameId;

        // This runs after the fields are set because buildLogo reads imageUrl and channelName;
        // imageUrl must not be null.
        logo = buildLogo();
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getLogo() {
        return logo;
    }


    /**
     * The channelName parameter receives the already abbreviated initials from buildLogo, not the
     * full name.
     */
    public Bitmap renderLogo(Activity c, String channelName) {

        View convertView = c.getLayoutInflater().inflate(R.layout.list_channel, null);
        TextView nameView = convertView.findViewById(R.id.txtCL);
        RelativeLayout box = convertView.findViewById(R.id.boxCL);

        nameView.setText(channelName);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(c.getResources().getColor(ChannelViewHolder.randomColor()));
        box.setBackground(shape);
        box.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED on both axes lets the box take its natural size. layout then
        // applies that size, so the drawing cache has non-zero bounds.
        box.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        box.buildDrawingCache(true);

        return box.getDrawingCache();
    }


    /**
     * The badge text comes from abbreviating channelName.
     */
    public Bitmap buildLogo() {

        String initials = ChannelViewHolder.abbreviate(channelName);

        // A missing or placeholder image always gets a generated initials badge
        if(!imageUrl.equals("") && !imageUrl.equals("http://mag.greytomato.net/files/original/tv.png")) {
            // With a real image URL, a badge is drawn only when showChannel is "1"; otherwise the
            // result is null and getLogo returns null.
            if (PlayerState.appConfig.getShowChannel().equals("1")) {
                return renderLogo(activity, initials);
            } else {
                return null;
            }
        } else {
            return renderLogo(activity, initials);
        }

    }


}
