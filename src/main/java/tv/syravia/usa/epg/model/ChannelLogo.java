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
    private final String timeZone;
    private final String name;
    private final Bitmap logo;

    /**
     * The logo is built once, here, so its badge colour stays fixed for the life of this object.
     */
    public ChannelLogo(Activity activity, String imageUrl, String timeZone, String name) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.timeZone = timeZone;
        this.name = name;

        logo = buildLogo();
    }

    public String getName() {
        return name;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getLogo() {
        return logo;
    }


    /**
     * Draws an oval badge with the channel text into a bitmap without attaching the view to any
     * window.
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
        // Measuring with UNSPECIFIED lets the box take its natural wrap size, and layout must
        // follow before the drawing cache is built, or there is nothing laid out to capture.
        box.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        box.buildDrawingCache(true);

        return box.getDrawingCache();
    }


    /**
     * The badge text comes from abbreviating timeZone, not name.
     */
    public Bitmap buildLogo() {

        ChannelViewHolder.randomColor();
        String channelName = ChannelViewHolder.abbreviate(timeZone);

        // A missing or placeholder image always gets a generated initials badge
        if(!imageUrl.equals("") && !imageUrl.equals("http://mag.greytomato.net/files/original/tv.png")) {
            if (PlayerState.appConfig.getShowChannel().equals("1")) {
                return renderLogo(activity, channelName);
            } else {
                return null;
            }
        } else {
            return renderLogo(activity, channelName);
        }

    }


}
