package com.chinamobile.mcloud.contact.widgets.sort;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of index letters beside the contact list; touching a letter reports it with its position.
 * Drawing and touch are the app's letter index (qzyd.speed.bmsh.views.SideBar).
 */
public class SideBar extends qzyd.speed.bmsh.views.SideBar {

    public interface OnLetterChangedListener {
        void onLetterChanged(int position, String letter);
    }

    private List<String> letters = new ArrayList<>();

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setData(new String[0]);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        setData(this.letters.toArray(new String[0]));
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setOnLetterChangedListener(final OnLetterChangedListener listener) {
        setOnTouchingLetterChangedListener(listener == null ? null : new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                listener.onLetterChanged(letters.indexOf(s), s);
            }
        });
    }
}
