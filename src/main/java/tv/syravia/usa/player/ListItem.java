/*
 * Mutable row record for list adapters: type says which of channel, programme, content or query is
 * meaningful, and index holds the row's position.
 */
package tv.syravia.usa.player;

import tv.syravia.usa.api.model.CategoryInfo;
import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.model.Programme;

public class ListItem {
    public enum ItemType {
        NOTHING(-1),
        CHANNEL(2),
        PROGRAMME(3),
        SEARCH(4),
        INDICATOR(5),
        CATEGORY(6),
        CONTENT(7);

        private int code;

        private ItemType(int c) {
            code = c;
        }
    }

    /**
     * Starts at zero; ProgrammeListFragment numbers its rows 0, 1, 2 in list order.
     */
    public int index = 0;
    public ItemType type = null;
    public Channel channel = null;
    public Programme programme = null;
    public CategoryInfo content = null;
    public String query = "";
}
