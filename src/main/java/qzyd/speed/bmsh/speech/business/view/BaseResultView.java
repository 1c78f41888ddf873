package qzyd.speed.bmsh.speech.business.view;

/**
 * 用来标记是哪种结果
 */
public interface BaseResultView {


}
