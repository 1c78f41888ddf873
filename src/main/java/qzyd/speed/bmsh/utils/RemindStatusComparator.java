/*
 * Orders several unrelated list types with one Comparator<Object> by checking the runtime class of
 * both arguments. A pair of the same known type gets that type's ordering. Message entries sort by
 * notify priority, highest first, then by newest create time. Provinces and cities sort checked
 * entries first, then by the LanguageConvent.getFirstChar key. Ranking items sort by gold count,
 * highest first, and search and card entries by their own sort fields or times. A null argument, a
 * pair of mixed or unknown types, or any exception thrown while comparing yields 0, so such pairs
 * count as equal.
 */
package qzyd.speed.bmsh.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import qzyd.speed.bmsh.fragment.views.CityBeanList;
import qzyd.speed.bmsh.fragment.views.CityEntity;
import qzyd.speed.bmsh.identity.beans.bean.CardList;
import qzyd.speed.bmsh.model.AreaModel;
import qzyd.speed.bmsh.model.FlowForestRankings;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.MessageReponseLocalModel;
import qzyd.speed.bmsh.model.NewSubMessageModel;
import qzyd.speed.bmsh.network.response.SearchResponse;

/**
 * 用于列表排序的（包括 消息提醒列表、地区列表、排行榜、搜索结果等）
 *
 */
public class RemindStatusComparator implements Comparator<Object> {

    /**
     * Messages are parsed with this minute-level pattern. CardList times are parsed with df1,
     * which includes seconds.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public int compare(Object lhs, Object rhs) {
        // Stays 0 unless the priorities of two message entries differ. It is the value returned
        // for nulls, unmatched types and caught exceptions.
        int result = 0;
        try {
            if(lhs != null && rhs != null){
                if(lhs instanceof NewSubMessageModel && rhs instanceof NewSubMessageModel){
                    NewSubMessageModel p1 = (NewSubMessageModel)lhs;
                    NewSubMessageModel p2 = (NewSubMessageModel)rhs;
                    // An entry whose getOnoff() is null throws here. The outer catch then makes
                    // the pair compare as 0.
                    int s1 = p1.getOnoff().getOnoffNotify();
                    int s2 = p2.getOnoff().getOnoffNotify();
                    if(s1==s2){//优先级相同时，使用创建时间比较
                        String time1 = p1.getMessage().getCreateTime();
                        String time2 = p2.getMessage().getCreateTime();
                        // A time string that does not match df throws ParseException. The outer
                        // catch turns it into 0.
                        Date dt1 = df.parse(time1);
                        Date dt2 = df.parse(time2);
                        // A later dt2 returns 1, which puts lhs after rhs, so the newest message
                        // comes first.
                        if (dt2.getTime() > dt1.getTime()){
                            return 1;
                        }else if(dt2.getTime() < dt1.getTime()){
                            return -1;
                        }
                        return 0;
                    }else{//优先级不同时，根据优先级降序排序
                        // Higher priority sorts first. For example, s1=2 and s2=5 give 3, which
                        // places lhs after rhs.
                        result = s2 - s1;
                    }

                }else if(lhs instanceof MessageReponseLocalModel && rhs instanceof MessageReponseLocalModel){
                    MessageReponseLocalModel p1 = (MessageReponseLocalModel)lhs;
                    MessageReponseLocalModel p2 = (MessageReponseLocalModel)rhs;
                    // Uses the same rules as NewSubMessageModel, but reads the priority from
                    // getReponse() and the time from getModel().
                    int s1 = p1.getReponse().getOnoffNotify();
                    int s2 = p2.getReponse().getOnoffNotify();

                    p1.getModel().getMessage_type();
                    p2.getModel().getMessage_type();
                    if(s1==s2){//优先级相同时，使用创建时间比较
                        String time1 = p1.getModel().getCreateTime();
                        String time2 = p2.getModel().getCreateTime();
                        Date dt1 = df.parse(time1);
                        Date dt2 = df.parse(time2);
                        if (dt2.getTime() > dt1.getTime()){
                            return 1;
                        }else if(dt2.getTime() < dt1.getTime()){
                            return -1;
                        }
                        return 0;
                    }else{//优先级不同时，根据优先级降序排序
                        result = s2 - s1;
                    }

                }else if(lhs instanceof FriendsModel && rhs instanceof FriendsModel){
                    FriendsModel p1 = (FriendsModel)lhs;
                    FriendsModel p2 = (FriendsModel)rhs;
                    String s1 = p1.getIsNew();
                    String s2 = p2.getIsNew();
                    // The comparison is reversed, so the greater isNew string comes first. A null
                    // isNew on lhs throws and yields 0.
                    return s2.compareTo(s1);
                }else if(lhs instanceof AreaModel.Province && rhs instanceof AreaModel.Province){
                    AreaModel.Province p1 = (AreaModel.Province)lhs;
                    AreaModel.Province p2 = (AreaModel.Province)rhs;
                    // 多音字处理，使“重庆”按 C 开头排序
                    String name1 = p1.getName().replace("重庆", "崇庆");
                    String name2 = p2.getName().replace("重庆", "崇庆");
                    // Both adjusted names are reduced by LanguageConvent.getFirstChar, and the
                    // results are compared as plain strings, in ascending order.
                    String sortString1 = LanguageConvent.getFirstChar(name1);
                    String sortString2 = LanguageConvent.getFirstChar(name2);
                    Boolean check1=p1.isCheck();
                    Boolean check2=p2.isCheck();

                    // When exactly one province is checked, the checked one comes first. If check2
                    // is true, 1 places lhs after rhs. Names decide only when both flags match.
                    if(!check1.equals(check2)) {
                        if(check1.equals(check2)){
                            return 0;
                        }else if(check2){
                            return 1;
                        }else{
                            return -1;
                        }
                    }else{
                        return sortString1.compareTo(sortString2);
                    }
                }else if(lhs instanceof AreaModel.City&& rhs instanceof AreaModel.City){
                    // Uses the same rules as provinces, with the flag read from isCheckCity().
                    AreaModel.City p1 = (AreaModel.City)lhs;
                    AreaModel.City p2 = (AreaModel.City)rhs;
                    String name1 = p1.getName().replace("重庆", "崇庆");
                    String name2 = p2.getName().replace("重庆", "崇庆");
                    Boolean check1=p1.isCheckCity();
                    Boolean check2=p2.isCheckCity();

                    String sortString1 = LanguageConvent.getFirstChar(name1);
                    String sortString2 = LanguageConvent.getFirstChar(name2);
                    if(!check1.equals(check2)) {
                        if(check1.equals(check2)){
                            return 0;
                        }else if(check2){
                            return 1;
                        }else{
                            return -1;
                        }
                    }else{
                        return sortString1.compareTo(sortString2);
                    }
                }else if (lhs instanceof FlowForestRankings.RankingsPageInfo.RankingItem && rhs instanceof FlowForestRankings.RankingsPageInfo.RankingItem) {
                    FlowForestRankings.RankingsPageInfo.RankingItem rankingItem1 = (FlowForestRankings.RankingsPageInfo.RankingItem) lhs;
                    FlowForestRankings.RankingsPageInfo.RankingItem rankingItem2 = (FlowForestRankings.RankingsPageInfo.RankingItem) rhs;

                    // Gold counts are strings parsed as doubles, and the larger count sorts first.
                    // For example, "12.5" against "3" compares as 1, so -1 is returned. A
                    // non-numeric count throws NumberFormatException, which yields 0.
                    if (Double.compare(Double.valueOf(rankingItem1.getGoldNum()),Double.valueOf(rankingItem2.getGoldNum()))==1){

                        return -1;
                    }

                    if (Double.compare(Double.valueOf(rankingItem1.getGoldNum()),Double.valueOf(rankingItem2.getGoldNum()))==0){

                        return 0;
                    }

                    if (Double.compare(Double.valueOf(rankingItem1.getGoldNum()),Double.valueOf(rankingItem2.getGoldNum()))==-1){

                        return 1;
                    }
                }else if (lhs instanceof SearchResponse.SearchInfosBean && rhs instanceof SearchResponse.SearchInfosBean) {
                    SearchResponse.SearchInfosBean user0 = (SearchResponse.SearchInfosBean) lhs;
                    SearchResponse.SearchInfosBean user1 = (SearchResponse.SearchInfosBean) rhs;
                        // Ascending by the natural order of getBusinessSort(). A null sort value
                        // on lhs throws and yields 0.
                        return user0.getBusinessSort().compareTo(user1.getBusinessSort());
                }else if (lhs instanceof SearchResponse.SearchInfosBean.BusinessConfigsBean && rhs instanceof SearchResponse.SearchInfosBean.BusinessConfigsBean) {
                    SearchResponse.SearchInfosBean.BusinessConfigsBean user0 = (SearchResponse.SearchInfosBean.BusinessConfigsBean) lhs;
                    SearchResponse.SearchInfosBean.BusinessConfigsBean user1 = (SearchResponse.SearchInfosBean.BusinessConfigsBean) rhs;
                    // Ascending by sort number. For example, 3 - 7 = -4, which puts lhs first.
                    return user0.getSort()-user1.getSort();
                 }else if (lhs instanceof CardList && rhs instanceof CardList) {
                    CardList user0 = (CardList) lhs;
                    CardList user1 = (CardList) rhs;
                    // These times include seconds, so they are parsed with df1. The newest card
                    // comes first, and an unparsable time makes only this pair equal.
                    String time1 = user0.getCreate_time();
                    String time2 = user1.getCreate_time();
                    Date dt1 = null;
                    Date dt2 = null;
                    try {
                        dt1 = df1.parse(time1);
                        dt2 = df1.parse(time2);
                        return dt2.compareTo(dt1);
                    } catch (ParseException e) {
                        return 0;
                    }
                }else if (lhs instanceof CityBeanList && rhs instanceof CityBeanList) {
                     // Ascending plain string order of getFirst().
                     String first1 = ((CityBeanList) lhs).getFirst();
                     String first2 = ((CityBeanList) rhs).getFirst();
                        return first1.compareTo(first2);
                }else if (lhs instanceof CityEntity&& rhs instanceof CityEntity) {
                    CityEntity p1 = (CityEntity)lhs;
                    CityEntity p2 = (CityEntity)rhs;
                    // Unlike provinces and cities, this ordering has no checked-first grouping and
                    // sorts by name key only.
                    String name1 = p1.getName().replace("重庆", "崇庆");
                    String name2 = p2.getName().replace("重庆", "崇庆");
                    String sortString1 = LanguageConvent.getFirstChar(name1);
                    String sortString2 = LanguageConvent.getFirstChar(name2);
                    return sortString1.compareTo(sortString2);
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so sorting continues and the pair falls
            // through to result, which is 0.
            e.printStackTrace();
        }

        return result;
    }
}
