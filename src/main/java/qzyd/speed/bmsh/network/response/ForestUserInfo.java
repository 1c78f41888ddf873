package qzyd.speed.bmsh.network.response;

/**
 * Answer of client/flowForest/getMyForestInfo.
 */
public class ForestUserInfo extends BaseNewResponse {
}
