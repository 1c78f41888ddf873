package qzyd.speed.nethelper.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search history list, which starts empty rather than null.
 */
public class SearchHistory
{
	public List<SearchHistoryItem> searchList = new ArrayList<SearchHistoryItem>();

	public SearchHistory()
	{
	}
}
