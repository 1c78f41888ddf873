package cn.miletro.teeidentify_lib.third;

/**
 * Result of a TEE identity call (code 0 on success).
 */
public class Result<T> extends cn.galtatix.lib_identify.third.Result<T> {

}
