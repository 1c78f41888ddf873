/*
 * Sorts contact rows and group header rows into one list and keeps it as datas. That list maps
 * list positions to letters. The layout manager's positions are used directly as indexes into
 * datas, so datas has to match the rows shown. updateHeader copies the first visible row's letter
 * into the header. scrollToLetter finds the group row for a letter and scrolls it to the top.
 */
package com.chinamobile.mcloud.contact.widgets.sort;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloud.common.module.xrv.LRecyclerView;
import com.chinamobile.mcloud.contact.adapter.CloudAdapter;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactGroupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the grouped contact list in letter order (each group header before its contacts), keeps
 * the sticky header on the letter of the top row, and scrolls to a letter's group.
 */
public class ContactSortHelper {

    private final LRecyclerView list;
    private final CloudAdapter adapter;
    private final ContactHeaderLayout header;
    private final int headerViewType;
    private List<ContactEntity> datas = new ArrayList<>();

    /**
     * @param headerViewType the adapter's view type of group header rows
     */
    public ContactSortHelper(LRecyclerView list, CloudAdapter adapter, ContactHeaderLayout header, int headerViewType) {
        this.list = list;
        this.adapter = adapter;
        this.header = header;
        this.headerViewType = headerViewType;
    }

    public void setDatas(List<ContactEntity> datas) {
        this.datas = datas == null ? new ArrayList<ContactEntity>() : datas;
    }

    /**
     * Rows lettered "#" rank as Character.MAX_VALUE, so the # group sorts after every letter group
     * whatever its firstPinyin. Other rows rank by firstPinyin's numeric value, so 'A' (65) comes
     * before 'B' (66).
     */
    private static int rank(ContactEntity e) {
        return "#".equals(e.letter) ? Character.MAX_VALUE : e.firstPinyin;
    }

    public void sort(List<ContactEntity> items) {
        final ContactComparator byName = new ContactComparator();
        Collections.sort(items, new Comparator<ContactEntity>() {
            @Override
            public int compare(ContactEntity a, ContactEntity b) {
                int ra = rank(a), rb = rank(b);
                if (ra != rb) return ra < rb ? -1 : 1;
                // Within one rank a ContactGroupModel sorts before plain entries, which puts each
                // header directly above its contacts. Remaining ties fall to ContactComparator.
                boolean ha = a instanceof ContactGroupModel, hb = b instanceof ContactGroupModel;
                if (ha != hb) return ha ? -1 : 1;
                return byName.compare(a, b);
            }
        });
        // The list is sorted in place and then kept itself, not as a copy, so later changes to
        // items are seen here.
        datas = items;
    }

    public void updateHeader() {
        if (header == null || list == null || datas.isEmpty()) return;
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        // Only a LinearLayoutManager is asked for the first visible position. With any other
        // manager the header keeps its current letter.
        if (!(lm instanceof LinearLayoutManager)) return;
        int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        // The bounds check covers NO_POSITION (-1), returned when nothing is laid out, and
        // positions beyond datas.
        if (first >= 0 && first < datas.size()) {
            header.setLetter(datas.get(first).letter);
        }
    }

    /**
     * Scrolls the group whose letter matches to the top.
     */
    public void scrollToLetter(int position, String letter, LRecyclerView target) {
        // Searches linearly from the top, and the first group row with an equal letter wins. A
        // null or absent letter leaves the list where it is.
        for (int i = 0; i < datas.size(); i++) {
            ContactEntity e = datas.get(i);
            if (e instanceof ContactGroupModel && letter != null && letter.equals(e.letter)) {
                RecyclerView.LayoutManager lm = target.getLayoutManager();
                // With offset 0, scrollToPositionWithOffset puts the row at the very top. Plain
                // scrollToPosition only brings the row into view.
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(i, 0);
                } else {
                    target.scrollToPosition(i);
                }
                // The header is set here too, so it shows the chosen letter without waiting for
                // updateHeader.
                if (header != null) header.setLetter(letter);
                return;
            }
        }
    }
}
