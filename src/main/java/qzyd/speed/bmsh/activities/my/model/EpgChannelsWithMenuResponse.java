package qzyd.speed.bmsh.activities.my.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * The TV channels with their programmes.
 */
public class EpgChannelsWithMenuResponse extends BaseNewResponse {
}
