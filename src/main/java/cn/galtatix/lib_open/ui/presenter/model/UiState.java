/*
 * Mutable state of a UI step: message text, a finished flag and visibility, which start empty,
 * unfinished and visible.
 */
package cn.galtatix.lib_open.ui.presenter.model;

public class UiState {
    public String message = "";
    public boolean finished;
    public boolean visible = true;
}
