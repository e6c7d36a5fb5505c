package tv.syravia.usa.epg;

import java.util.List;

import tv.syravia.usa.epg.model.ChannelLogo;
import tv.syravia.usa.epg.model.TimeRange;

/**
 * The channels and their programmes that the guide draws, by position.
 */
public interface EpgSource {

    ChannelLogo getChannel(int channelPosition);

    List<TimeRange> getProgrammes(int channelPosition);

    TimeRange getProgramme(int channelPosition, int programmePosition);

    int getChannelCount();

    boolean isEmpty();
}
