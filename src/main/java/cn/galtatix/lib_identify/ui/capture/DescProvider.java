package cn.galtatix.lib_identify.ui.capture;

/**
 * Pending auth that supplies its own description for the PIN page and takes the raw PIN.
 */
public class DescProvider {
    public String description;
}
