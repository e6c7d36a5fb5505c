/*
 * Shows one Programme's title, description, on-air badge and start time. newInstance creates the
 * fragment and calls setup, which stores the activity, context and programme in plain fields.
 * onCreateView later reads programme to fill the inflated views, so setup must run before the view
 * is created.
 */
package tv.syravia.usa.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.syravia.usa.R;
import tv.syravia.usa.api.model.Programme;

public class ProgrammeDetailFragment extends Fragment {

    Activity activity;
    Context context;
    Programme programme;

    public static ProgrammeDetailFragment newInstance(Activity activity, Context context, Programme programme) {
        ProgrammeDetailFragment fragment = new ProgrammeDetailFragment();
        fragment.setup(activity, context, programme);
        return fragment;
    }

    public void setup(Activity activity, Context context, Programme programme) {
        this.activity = activity;
        this.context = context;
        this.programme = programme;
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_programme, container, false);
        TextView tvTitle = view.findViewById(R.id.txtTitle);
        tvTitle.setText(programme.getTitle());
        TextView tvDescription = view.findViewById(R.id.txtContent);
        // An empty description is shown as "No Description". getDescription must return a non-null
        // value because equals is called on its result.
        tvDescription.setText((programme.getDescription().equals("")) ? "No Description" : programme.getDescription());
        TextView tvOnAir = view.findViewById(R.id.txtOnAir);
        // GONE, rather than INVISIBLE, makes the badge take no space when the programme is not on
        // air.
        if (programme.isOnAir()) {
            tvOnAir.setVisibility(View.VISIBLE);
        } else {
            tvOnAir.setVisibility(View.GONE);
        }
        TextView tvProgrammeStart = view.findViewById(R.id.txtProgrammeStart);
        // Prefixes the text from getStartTimeText with "Start ".
        tvProgrammeStart.setText("Start " + programme.getStartTimeText());
        return view;
    }
}
