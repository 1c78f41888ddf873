package cn.galtatix.lib_identify.ui.base;

/**
 * Base of the identify pages; they are shown in the open module's ShowActivity.
 */
public class BaseFragment extends cn.galtatix.common.lib.ui.base.BaseFragment {
}
