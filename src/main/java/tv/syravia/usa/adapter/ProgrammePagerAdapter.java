/*
 * Pages through a list of programmes with one ProgrammeDetailFragment per entry, built from the
 * activity, context and programme at that index. The page count equals the list size.
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so pages
 * already created do not pick up later edits to the list.
 */
package tv.syravia.usa.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.ui.ProgrammeDetailFragment;

public class ProgrammePagerAdapter extends FragmentPagerAdapter {

    private List<Programme> programmes;
    Activity activity;
    Context context;
    public ProgrammePagerAdapter(FragmentManager fragmentManager, Activity activity, Context context, List<Programme> programmes) {
        super(fragmentManager);
        this.activity = activity;
        this.context = context;
        this.programmes = programmes;
    }

    @Override
    public Fragment getItem(int position) {
        return ProgrammeDetailFragment.newInstance(activity,context,programmes.get(position));
    }

    @Override
    public int getCount() {
        return programmes.size();
    }
}
