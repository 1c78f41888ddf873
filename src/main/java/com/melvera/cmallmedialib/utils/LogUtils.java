/*
 * Sends tagged messages to Android's logcat and, when external storage is available, appends them
 * to one text file per day under a fixed directory on external storage. The five level methods
 * compare the static level with their own threshold before doing both. writeLog builds the day's
 * file path and creates the file through createDipPath when it is absent. initLog, reached through
 * the lazily created singleton, deletes day files older than fifteen days by parsing their names
 * back with stringToDate. Thread-local formatting, caller-tag building and exception-to-text
 * helpers sit alongside.
 */
package com.melvera.cmallmedialib.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/** 日志打印 **/
public class LogUtils {

    /**
     * generateTag joins this to the tag with ": " when it is non-empty, so with the trailing space
     * a tag reads "LogUtils : Foo.bar(Line:12)".
     */
    public static String customTagPrefix = "LogUtils ";  //自定义打印头
    //true:将log 保存到SD卡的日志目录中
    private static final boolean isSaveLog=true;

    /**
     * Resolved once, at class load, from the external storage path; the log directory and every
     * day file sit under it.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/ngvc/livesdk";
    private static final String PATH_LOG_INFO =ROOT+"/log/";

    private LogUtils() {
    }

    /**
     * Holder idiom: the JVM builds instance only when getInstance first touches this class, and
     * class initialisation makes that happen once.
     */
    private static class LogUtilsHolder {
        private static LogUtils instance = new LogUtils();
    }
    public static LogUtils getInstance() {
        return LogUtilsHolder.instance;
    }
    /**日志输出等级**/
    public enum LogLevel{
        /**
         * Ordinals run from OFF=0 to DEBUG=4, and a method logs when the current level's ordinal
         * is at least its threshold. So WARN (2) lets w and e through and drops i, d and v, while
         * OFF drops everything.
         */
        OFF, ERROR, WARN, INFO, DEBUG
    }
    /**输出日志等级，只输出>=level的日志**/
    private static LogLevel level = LogLevel.DEBUG;
    /********************以下是日志接口********************************/
    public static void v(String tag, String msg){
        // v uses DEBUG's threshold, so verbose and debug output switch on and off together.
        if(level.ordinal() >= LogLevel.DEBUG.ordinal()){
            Log.v(tag, msg);
            writeLog(tag,msg);
        }
    }

    public static void d(String tag, String msg){
        if(level.ordinal() >= LogLevel.DEBUG.ordinal()){
            Log.d(tag, msg);
            writeLog(tag,msg);
        }
    }

    public static void i(String tag, String msg){
        if(level.ordinal() >= LogLevel.INFO.ordinal()){
            Log.i(tag, msg);
            writeLog(tag,msg);
        }
    }

    public static void w(String tag, String msg){
        if(level.ordinal() >= LogLevel.WARN.ordinal()){
            Log.w(tag, msg);
            writeLog(tag,msg);
        }
    }

    public static void e(String tag, String msg){
        if(level.ordinal() >= LogLevel.ERROR.ordinal()){
            Log.e(tag, msg);
            writeLog(tag,msg);
        }
    }

    public static LogLevel getLogLevel(){
        return level;
    }
    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
        // The change is reported through w, so it only shows when the new level is WARN, INFO or
        // DEBUG.
        w("Log", "change log level: " + level);
    }

    /** 如果没有SD卡，没必要保存日志啦 **/
    public static boolean isSDAva(){
        // Either condition is enough: storage reported as mounted, or the external storage
        // directory existing.
        boolean sdAva = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageDirectory().exists();
        return sdAva;
    }
    /**
     * 日志保留最近15天，过期删除
     */
    private final long FILE_SAVE_PERIOD= 1000*60*60*24*15;

    /**
     * 启动时删除过期日志文件
     */
    public  void initLog(){
        // This needs an instance only because the retention period is an instance field, hence the
        // singleton.
        delOutTimeLog();
    }

    private void delOutTimeLog() {
        if(!isSDAva()){
            return;
        }
        // Only direct entries of the log directory are examined; nothing happens when storage is
        // unavailable, the directory is missing, or the listing is null or empty.
        File dir=new File(PATH_LOG_INFO);
        if(dir.exists()){
            File[] logs = dir.listFiles();
            if(logs!=null&&logs.length>0){
                for (File file : logs) {
                    // Entries whose name lacks ".log" are skipped.
                    int end=file.getName().lastIndexOf(".log");
                    if(end<0){
                        continue;
                    }
                    // The prefix is parsed as yyyy-MM-dd, matching writeLog's file names. An empty
                    // prefix gives a null date, and an unparsable one gives stringToDate's
                    // fallback date; both count as expired below, so such files are deleted too.
                    String dateStr=file.getName().substring(0,end);
                    if(isBeforeCurMonth(stringToDate(dateStr,"yyyy-MM-dd"))){
                        file.delete();
                    }
                }

            }
        }
    }

    private boolean isBeforeCurMonth(Date date){
        if(date==null){
            return true;
        }
        Date now=new Date();
        long longNow= now.getTime();
        long longLog= date.getTime();

        // The period is 1000*60*60*24*15 = 1,296,000,000 ms, which fits in int before widening. A
        // file dated 16 days back differs by about 1,382,400,000 ms and is deleted; one dated
        // today is kept.
        if(longNow-longLog>FILE_SAVE_PERIOD){
            return true;
        }
        return false;
    }

    public static void writeLog(String tag, String meg) {
        // With storage unavailable the message has already gone to logcat from the caller but is
        // not written to file.
        if(!isSaveLog||!isSDAva()){
            return;
        }

        Date now=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        // One file per calendar day, named yyyy-MM-dd.log under PATH_LOG_INFO, using the device's
        // default time zone.
        String filePath=PATH_LOG_INFO+sdf.format(now)+".log";

        // The same formatter is re-patterned for the line's timestamp, which is written directly
        // before the tag with no separator.
        sdf.applyPattern("[yyyy-MM-dd HH:mm:ss]");
        String time=sdf.format(now);

        File logFile = new File(filePath);//一天一个文件
        if (!logFile.exists()) {
            createDipPath(filePath);
        }

        BufferedWriter out = null;
        try {
            // The file is opened in append mode and closed on every call, so each line reaches
            // disk right away; failures are only printed.
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile, true)));
            out.write(time + tag + " " + meg + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                //关闭当前流让数据写入文件，
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建文件夹,并在里面创建相应的日志文件
     * @param filePath 日志文件路径
     */
    public static void createDipPath(String filePath){
        // filePath must contain a '/'; the directory is everything before the last one.
        String dirpath=  filePath.substring(0, filePath.lastIndexOf("/"));
        File logFile = new File(filePath);
        File path=new File(dirpath);

        if(!logFile.exists()){
            path.mkdirs();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }
    public static Date stringToDate(String dateString, String patternStr) {
        Date sdate = null;

        // Null or empty input returns null, which isBeforeCurMonth treats as expired.
        if (TextUtils.isEmpty(dateString)) {
            return sdate;
        }
        SimpleDateFormat format = new SimpleDateFormat(patternStr);
        try {
            sdate = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the method recurses once with a fixed date string and pattern, so
            // callers get a very old date rather than null.
            sdate = stringToDate("1970-1-1","yyyy-MM-dd");
        }
        return sdate;
    }
    /**
     * java.util.Formatter is not thread-safe, so each thread lazily gets its own ReusableFormatter
     * on first use.
     */
    private static final ThreadLocal<ReusableFormatter> thread_local_formatter = new ThreadLocal<ReusableFormatter>() {
        protected ReusableFormatter initialValue() {
            return new ReusableFormatter();
        }
    };

    public static String format(String _fmt, Object... _args) {
        return thread_local_formatter.get().format(_fmt, _args);
    }

    /** 根据调用位置生成TAG：类名.方法名(Line:行号) **/
    private static String generateTag(StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        String tag = String.format("%s.%s(Line:%d)", callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1),
                caller.getMethodName(), caller.getLineNumber());
        return TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ": " + tag;
    }

    private static StackTraceElement getCallerStackTraceElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    private static class ReusableFormatter {

        private Formatter formatter;
        private StringBuilder builder;

        public ReusableFormatter() {
            builder = new StringBuilder();
            formatter = new Formatter(builder);
        }

        public String format(String _fmt, Object... _args) {
            formatter.format(_fmt, _args);
            String s = builder.toString();
            // The formatter appends into builder, so clearing it after copying stops the next call
            // on this thread from concatenating earlier output.
            builder.setLength(0);
            return s;
        }
    }



    public static String translationException(Exception e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        StackTraceElement stackElements[] = e.getStackTrace();
        // Three extra slots follow the real frames. They carry the device model, OS release and
        // build fingerprint as pseudo frames with line -1, so they print after the original trace.
        StackTraceElement extraStack[] = new StackTraceElement[stackElements.length + 3];
        System.arraycopy(stackElements, 0, extraStack, 0, stackElements.length);

        extraStack[stackElements.length + 0] =new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
        extraStack[stackElements.length + 1] =new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
        extraStack[stackElements.length + 2] =new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);

        // This replaces the passed exception's own stack trace, so it keeps the extra frames after
        // this call returns.
        e.setStackTrace(extraStack);
        e.printStackTrace(printWriter);
        String errorMsg = stringWriter.toString();
        printWriter.close();
        return errorMsg;
    }


}
