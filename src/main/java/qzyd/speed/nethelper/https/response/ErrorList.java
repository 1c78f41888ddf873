/*
 * Wraps a list of ErrorItem entries in datas, which is null until assigned.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class ErrorList {

	public List<ErrorItem> datas;

}
