/*
 * Callbacks EPG raises from taps: a programme box, a channel cell, or the refresh circle.
 */
package tv.syravia.usa.epg;

import tv.syravia.usa.epg.model.ChannelLogo;
import tv.syravia.usa.epg.model.TimeRange;

public interface EpgClickListener {

    void onEventClicked(int channelPosition, int programmePosition, TimeRange timeRange);

    void onChannelClicked(int position, ChannelLogo channel);

    void onRefreshRequested();
}
