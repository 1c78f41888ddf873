/*
 * Extends BaseResponse with a list of RuleItem entries, null until assigned.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

/**
 * 积分规则Response
 */
public class Point_Rule_Response extends BaseResponse {


    public ArrayList<RuleItem> rules;


}
