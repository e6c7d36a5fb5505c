/*
 * Binds one channel row, showing either a generated badge with the channel's initials on a
 * random-coloured oval or the channel's image loaded with Glide. ChannelLogo also uses the static
 * abbreviate and randomColor methods, so both places produce badges the same way.
 */
package tv.syravia.usa.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Random;

import tv.syravia.usa.R;
import tv.syravia.usa.player.PlayerState;

public class ChannelViewHolder {


    public RelativeLayout box;
    public TextView nameView;
    public ImageView logoView;

    public ChannelViewHolder(View view) {
        box = view.findViewById(R.id.boxCL);
        nameView = view.findViewById(R.id.txtCL);
        logoView = view.findViewById(R.id.imgChannel);
    }


    /**
     * A real image URL is loaded only when showChannel is not "1"; an empty or placeholder URL
     * always shows the badge. Each branch sets the visibility of both views, so a row that is
     * bound again never keeps the previous channel's view.
     */
    public void bind(Activity activity, Context context, String imgURL, String channelName) {

        if(!imgURL.equals("") && !imgURL.equals("http://mag.greytomato.net/files/original/tv.png")) {
            if (PlayerState.appConfig.getShowChannel().equals("1")) {
                setLabel(channelName);
                applyBackground(activity);
                box.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(imgURL).into(logoView);
                box.setVisibility(View.GONE);
                logoView.setVisibility(View.VISIBLE);
            }

        } else {
            setLabel(channelName);
            applyBackground(activity);
            box.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        }


    }

    public void applyBackground(Activity activity) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // Each call picks a fresh random colour, so binding the same channel twice may change its
        // colour. randomColor returns a resource id, which is why getColor is needed here.
        shape.setColor(activity.getResources().getColor(randomColor()));
        box.setBackground(shape);
    }

    public void setLabel(String name) {

        nameView.setText(abbreviate(name));
    }


    /**
     * "CNN International" gives "CNN" (first word of 3 or fewer letters), "Metro News" gives "MN",
     * "Discovery" gives "D"; an empty name gives "".
     */
    public static String abbreviate(String name) {
        String[] words = name.split(" ");

        // Only the first word's length decides this branch, so "abc Sports" gives "ABC" even
        // though there is a second word.
        if (words[0].length() <= 3) {
            return words[0].toUpperCase();
        } else if (words.length > 1) {
            return (Character.toString(words[0].charAt(0)) + Character.toString(words[1].charAt(0))).toUpperCase();
        } else if (words.length == 1) {
            return Character.toString(words[0].charAt(0)).toUpperCase();
        } else {
            return "TV";
        }
    }

    public static int randomColor() {
        int[] colors = {
                R.color.rand1, R.color.rand2, R.color.rand3, R.color.rand4, R.color.rand5,
                R.color.rand6, R.color.rand7, R.color.rand8, R.color.rand9, R.color.rand10,
                R.color.rand11, R.color.rand12, R.color.rand13, R.color.rand14, R.color.rand15
        };
        // Picks uniformly among the 15 colour resources.
        int randomInt = new Random().nextInt(colors.length);
        return colors[randomInt];
    }

}
