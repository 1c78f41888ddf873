/*
 * Reply on one-key acceleration chances, with helpers that turn its timing and monthly counts into
 * status codes 0 to 4. getOverplusTime feeds isCurrentStop, which together with isNextJiasu drives
 * getCurrentStatus. change2NextStatus gives the code after a run ends, and these helpers never
 * read the currentIsStop field.
 */
package qzyd.speed.nethelper.https.response;

public class OneKeyJiasuChanceResponse extends BaseResponse {
    public String msisdn;
    /**
     * 0:表示不能显示
     * 1:表示显示一键加速按钮 不能打开页面，无需加速
     * 2:表示加速中(可以打开页面)  提示加速剩余时间
     * 3:当次加速结束(可以打开页面) 无法加速
     * 4:表示月度加速结束(可以打开页面) 无法加速
     */
    public int currentIsStop;
    public int is4g;
    public String tip;//尚未满足加速条件时提示的文本信息
    //以下为有加速机会返回的信息
    public int maxTimeEveryMonth;//当月可加速的总次数
    public long serverNowTime;//服务器当前时间
    public long timeLongByEveryTime;//每次加速耗时(单次加速可载入的总时长)
    public long maxStartTime;//最新的加速开始时间
    public int hasUseTimeWithThisMonth;//已加速的次数
    public int star_level;
    public String star_level_name;
    public String downloadSpeed;
    public String uploadSpeed;
    public long endTime;

    /**
     * Elapsed time is serverNowTime minus maxStartTime; if positive, the result is the run length
     * less elapsed, otherwise the full run length. For example, now 1000, start 400 and length 900
     * give 300, and the result can go negative.
     */
    public long getOverplusTime() {//剩余时间
        long overplusLong = serverNowTime - maxStartTime;
        if (overplusLong > 0) {//时间差大于0 时间已经过了    最后一次加速的开始时间和现在时间相比如果大于一次的次数
            overplusLong = timeLongByEveryTime - overplusLong;//用一次的总时常减去
        } else {
            overplusLong = timeLongByEveryTime;
        }
        return overplusLong;
    }

    public boolean isCurrentStop() {
        return maxStartTime < 0 || getOverplusTime() <= 0;
    }

    public boolean isNextJiasu() {
        return maxTimeEveryMonth > hasUseTimeWithThisMonth;
    }

    /**
     * Returns 0 with no monthly quota and 2 while time remains; once stopped, it returns 1 if
     * never used, 3 if uses remain and 4 if none remain.
     */
    public int getCurrentStatus() {
        int flag = 0;
        if (maxTimeEveryMonth > 0) {//可加速
            if (isCurrentStop()) {
                if (hasUseTimeWithThisMonth == 0) {//不能加速 从来没加速过
                    flag = 1;//表示显示一键加速按钮 不能打开页面，无需加速
                } else {
                    if (isNextJiasu()) {//可以开始下次加速
                        flag = 3;//当次加速结束 下次可加速
                    } else {
                        flag = 4;//月度加速结束 无法加速
                    }
                }
            } else {//可以继续完成
                flag = 2;
            }
        }
        return flag;
    }
    /**
     * Only an old status of 2 moves on, to 3 or 4 by remaining quota; anything else gives 1.
     */
    public int change2NextStatus(int oldStatus){
        int flag = 1;
        if (oldStatus == 2) {
            if (isNextJiasu()) {
                flag = 3;//当次加速结束 下次可加速
            } else {
                flag = 4;//月度加速结束 无法加速
            }
        }
        return flag;
    }

}
