/*
 * Serves the guide's channels and their programme ranges by position, built from a single map of
 * channel to programme list. Position i in both lists refers to the same channel.
 */
package tv.syravia.usa.epg.util;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import tv.syravia.usa.epg.EpgSource;
import tv.syravia.usa.epg.model.ChannelLogo;
import tv.syravia.usa.epg.model.TimeRange;

public class ProgrammeTable implements EpgSource {

    private List<ChannelLogo> channels = Lists.newArrayList();
    private List<List<TimeRange>> programmeLists = Lists.newArrayList();

    public ProgrammeTable(Map<ChannelLogo, List<TimeRange>> programmesForChannels) {
        // Channel order follows the map's iteration order. The keySet and values of one unchanged
        // map iterate in matching order, which keeps the two lists aligned.
        channels = Lists.newArrayList(programmesForChannels.keySet());
        programmeLists = Lists.newArrayList(programmesForChannels.values());
    }

    @Override
    public ChannelLogo getChannel(int channelPosition) {
        // Positions outside 0 to getChannelCount() - 1 throw IndexOutOfBoundsException.
        return channels.get(channelPosition);
    }

    @Override
    public List<TimeRange> getProgrammes(int channelPosition) {
        return programmeLists.get(channelPosition);
    }

    @Override
    public TimeRange getProgramme(int channelPosition, int programmePosition) {

        return programmeLists.get(channelPosition).get(programmePosition);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    // True when no channel is present
    @Override
    public boolean isEmpty() {
        return channels.isEmpty();
    }


}
