/*
 * Each page's title and fragment label come from the same rule: "Today", "Yesterday" or "Tomorrow"
 * when the date matches, otherwise a short English day-and-date such as "Mon 05/Mar". getItem also
 * formats the date as a hyphenated year-month-day key and passes it, the ProgrammeDao and the
 * channel details to ProgrammeListFragment.newInstance. The page count is the size of the date
 * list.
 */
package tv.syravia.usa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tv.syravia.usa.db.ProgrammeDao;
import tv.syravia.usa.ui.ProgrammeListFragment;
import tv.syravia.usa.ui2.DateUtil;

/**
 * One page per date; each page is a ProgrammeListFragment for that day and the given channel's name
 * and image.
 */
public class DatePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Date> dates;
    private ProgrammeDao guideData;
    private String channelName;
    private String channelImage;

    /**
     * The raw list is assigned unchecked to a list of Date, so any element that is not a Date
     * fails only when a page is built or titled.
     */
    public DatePagerAdapter(FragmentManager fragmentManager, ArrayList items, ProgrammeDao guideData, String channelName, String channelImage) {
        super(fragmentManager);

        this.dates = items;
        this.guideData = guideData;
        this.channelName = channelName;
        this.channelImage = channelImage;
    }

    @Override
    public Fragment getItem(int position) {
        String formattedDate;

        // Today is checked first, then yesterday, then tomorrow; only a date matching none of them
        // falls through to the formatted text.
        if(DateUtils.isToday(dates.get(position).getTime())) {
            formattedDate = "Today";
        }
        else if(DateUtil.isYesterday(dates.get(position))) {
            formattedDate = "Yesterday";
        }
        else if(DateUtil.isTomorrow(dates.get(position))) {
            formattedDate = "Tomorrow";
        }
        else {
            formattedDate = new SimpleDateFormat("E dd/MMM", Locale.ENGLISH).format(dates.get(position));
        }

        // This machine-readable key is what the fragment receives as the day, while formattedDate
        // is only the display label.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        return ProgrammeListFragment.newInstance(guideData, dateFormatter.format(dates.get(position)), formattedDate, channelName, channelImage);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This repeats getItem's label rule and must stay in step with it, or a tab title would
        // differ from its page's label.
        if(DateUtils.isToday(dates.get(position).getTime())) {
            return "Today";
        }
        else if(DateUtil.isYesterday(dates.get(position))) {
            return "Yesterday";
        }
        else if(DateUtil.isTomorrow(dates.get(position))) {
            return "Tomorrow";
        }
        else {
            return new SimpleDateFormat("E dd/MMM", Locale.ENGLISH).format(dates.get(position));
        }
    }
}
