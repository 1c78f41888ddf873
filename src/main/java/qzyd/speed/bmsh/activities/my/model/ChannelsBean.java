/*
 * Holds one channel's name, URL, icon and programme list; it has only getters, so deserialization
 * supplies the values.
 */
package qzyd.speed.bmsh.activities.my.model;

import java.util.List;

/**
 * A TV channel with its programmes.
 */
public class ChannelsBean {

    private String channelName;
    private String channelUrl;
    private String channelIcon;
    private List<EpgProgramsBean> epgPrograms;

    public String getChannelName() {
        return channelName;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public List<EpgProgramsBean> getEpgPrograms() {
        // Null when the channel came without programmes.
        return epgPrograms;
    }
}
