/*
 * Lists one day's programmes for a channel in a RecyclerView. newInstance passes the DAO, the two
 * date strings and the channel details through setup into fields. onCreateView builds a
 * ProgrammeAdapter over the items list, loads programmes for dateQuery from the DAO, and wraps
 * each one as a PROGRAMME ListItem numbered from zero. Because the adapter holds the same list,
 * filling it after setAdapter and then calling notifyDataSetChanged is what makes the rows appear.
 */
package tv.syravia.usa.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.syravia.usa.R;
import tv.syravia.usa.adapter.ProgrammeAdapter;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.db.ProgrammeDao;
import tv.syravia.usa.player.ListItem;

public class ProgrammeListFragment extends Fragment {

    RecyclerView recyclerView;
    ProgrammeAdapter adapter;
    ProgrammeDao repository;
    private String date;
    private String dateQuery;
    private String channelName;
    private String channelImage;
    /**
     * Raw list of ListItem passed by reference to the adapter, so changes made here show once the
     * adapter is notified.
     */
    ArrayList items = new ArrayList();
    List<Programme> programmes;

    /**
     * No-argument constructor used by the framework; setup must still run before onCreateView,
     * which dereferences repository.
     */
    public ProgrammeListFragment() {
    }

    /**
     * dateQuery is the value the DAO query uses; date, channelName and channelImage only reach the
     * adapter.
     */
    public static ProgrammeListFragment newInstance(ProgrammeDao repository,
                                                    String dateQuery,
                                                    String date,
                                                    String channelName,
                                                    String channelImage) {
        ProgrammeListFragment fragment = new ProgrammeListFragment();
        // setup takes date before dateQuery, the reverse of newInstance's parameter order.
        fragment.setup(repository, date, dateQuery, channelName, channelImage);
        return fragment;
    }

    public void setup(ProgrammeDao repository,
                      String date,
                      String dateQuery,
                      String channelName,
                      String channelImage) {
        this.date = date;
        this.dateQuery = dateQuery;
        this.repository = repository;
        this.channelName = channelName;
        this.channelImage = channelImage;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_programme_rv, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Built before the rows are loaded, over a list that is still empty or stale; the notify
        // call after the loop refreshes it.
        adapter = new ProgrammeAdapter(this.getActivity(),
                this.getActivity().getApplicationContext(),
                items,
                date,
                dateQuery,
                channelName,
                channelImage);

        recyclerView.setAdapter(adapter);
        // Lets the list take part in nested scrolling inside a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);


        // The yyyy-MM-dd dateQuery picks the rows; the other values reach only the adapter. The
        // returned list must be non-null because the loop iterates it directly.
        programmes = repository.getProgrammesByDate(dateQuery);
        // The fragment and its items outlive its view, so a view made again starts from no rows.
        items.clear();
        // Three programmes returned by the DAO become items with index 0, 1 and 2, in the order
        // the DAO returns them.
        int itemIndex = 0;
        for (Programme programme : programmes) {
            ListItem item = new ListItem();
            item.type = ListItem.ItemType.PROGRAMME;
            item.programme = programme;
            item.index = itemIndex;

            itemIndex++;
            items.add(item);
        }
        // One full refresh after the loop, rather than one per inserted item. The rows are already
        // in place before the view is returned.
        adapter.notifyDataSetChanged();
        return view;
    }
}
