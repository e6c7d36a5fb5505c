/*
 * Gson target whose "data" member is an object, not a list, holding two arrays that the nested
 * Schedule exposes as programmes and channels.
 */
package tv.syravia.usa.api.response;

import java.util.List;

import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.model.Programme;

public class ScheduleResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("data")
    private Schedule data;

    public Schedule getData() {
        return this.data;
    }

    public class Schedule {

        /**
         * The field names differ from the JSON keys ("programme" and "channel"), so these
         * SerializedName mappings are what bind them.
         */
        @com.google.gson.annotations.SerializedName("programme")
        List<Programme> programmes;
        @com.google.gson.annotations.SerializedName("channel")
        List<Channel> channels;

        /**
         * Leaves both lists null until deserialization fills them.
         */
        public Schedule() {

        }

        public List<Programme> getProgrammes() {
            return this.programmes;
        }
        public List<Channel> getChannels() {
            return this.channels;
        }
    }
}
