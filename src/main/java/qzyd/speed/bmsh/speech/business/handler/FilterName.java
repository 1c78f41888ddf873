/*
 * Holds the XML tag and attribute names the result filters look up, as String constants that are
 * implicitly public, static and final and shared by every class that refers to them.
 */
package qzyd.speed.bmsh.speech.business.handler;

public interface FilterName {
	String result = "result";
	String rawtext = "rawtext";
	String name_type = "name_type";
	String code = "code";
	String name = "name";
	String url = "url";
	String action = "action";
	String speech = "speech";
	String status = "status";
	/**
	 * object_time_stamp holds timestamp, while time_stamp holds time_stamp; BaseResultFilter reads
	 * the root's time_stamp children through the latter.
	 */
	String object_time_stamp = "timestamp";
	String focus = "focus";
	String send = "send";
	String message = "message";
	String create = "create";
	String sms = "sms";
	String receiver = "receiver";
	String id = "id";
	String client = "client";
	String launch = "launch";
	String biz_result = "biz_result";
	String time_stamp = "time_stamp";
	String interest_time = "interest_datetime";
	String dialog_info = "dialog_info";
	String desc = "desc";
	String dictURL = "dicturl";
	String channel = "channel";
	String operation = "operation";
	String category = "category";
	String tip = "tip";
	String qualifier = "qualifier";
	String descinfo = "descinfo";
	String object = "object";
	String datetime = "datetime";
	/**
	 * date and time are attribute names, read from datetime and time_stamp elements rather than
	 * used as tags.
	 */
	String date = "date";
	String time = "time";
	String nlp_version = "nlp_version";
	String pm25="pm25";
	String landmark="landmark";
	String search="search";
	String description="description";
	String route="route";
	String repeat = "repeat";
	/**
	 * aitalk_content_lose holds content_lose, so match tags by the constant's value, not its name.
	 */
	String aitalk_content_lose = "content_lose";
	String point = "point";
	String last_update="last_update";
	String wind = "wind";
	String temp = "temp";
	String picDetailUrl="pic_detail_url";
	String bgImage="bg_image";
	String moreUrl="more_url";
	String locate="locate";
	String condition = "condition";
	String high = "high";
	String low = "low";
	String humidity = "humidity";
	String forecast="forecast";
	String image="image";
	/**
	 * The constant named errorcode holds error_code, which is the tag used in BaseResultFilter's
	 * sample reply.
	 */
	String errorcode="error_code";
	String answer="answer";
	String question="question";
	String topic="topic";
	String city="city";
	String view="view";
	String content="content";
	String dataSource="data_source";
	String pageUrl="page_url";
	String picUrl="pic_url";
	String audioUrl="audio_url";
	String content_type="content_type";
}
