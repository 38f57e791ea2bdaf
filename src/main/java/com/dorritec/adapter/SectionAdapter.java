/*
 * Two lists are kept in step here. mRows is a private copy of the trips and also holds each row's
 * check state. mItems is the flat display list that group() rebuilds from mRows. Every change
 * follows the same order: update the rows, regroup if rows were added, call notifyDataSetChanged
 * to redraw, then call valueChanged to report the totals. The sticky list view calls isHeader and
 * getHeaderView to pin the current month's header while the rows scroll under it.
 */
package com.dorritec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorritec.R;
import com.dorritec.model.Entity;
import com.dorritec.ui.view.StickyHeaderListView;
import com.dorritec.utils.BaseUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Trips to invoice, grouped by the month of order_time under a header each (in the order the
 * months first appear), with a check box a row. After every change of the checks the listener
 * gets the count of checked rows, the sum of their estimate_price, whether all rows are checked
 * and their order_ids.
 */
public class SectionAdapter extends BaseAdapter implements StickyHeaderListView.StickyAdapter {

    /**
     * View type ids must lie between 0 and getViewTypeCount minus one, which is why these are 0
     * and 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private Context mContext;
    /**
     * The rows are filled by copying, so later changes to the caller's list are not seen; add more
     * rows through addData.
     */
    private List<Entity.Row> mRows = new ArrayList<>();
    // A String is a month header, an Entity.Row a trip.
    private List<Object> mItems = new ArrayList<>();
    private OnValueChangeListener mListener;

    public SectionAdapter(Context context, List<Entity.Row> rows) {
        this.mContext = context;
        if (rows != null) {
            mRows.addAll(rows);
        }
        group();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * The flag is written on every row, including rows scrolled out of view. The list is then
     * redrawn so the visible check boxes match before the totals are reported.
     */
    public void setCheckAll(boolean checked) {
        for (Entity.Row row : mRows) {
            row.isChecked = checked;
        }
        notifyDataSetChanged();
        valueChanged();
    }

    public void addData(List<Entity.Row> rows) {
        // Null or empty input returns at once, with no redraw and no listener call.
        if (rows == null || rows.isEmpty()) {
            return;
        }
        mRows.addAll(rows);
        // The whole display list is rebuilt, so a new row whose month already has a header joins
        // that section instead of getting a second header. For example, a May trip added after
        // existing May and April sections lands at the end of the May rows.
        group();
        notifyDataSetChanged();
        valueChanged();
    }

    private void group() {
        // The LinkedHashMap is what keeps the first-seen order of the months; a plain HashMap
        // would shuffle the sections.
        Map<String, List<Entity.Row>> sections = new LinkedHashMap<>();
        for (Entity.Row row : mRows) {
            String month = month(row.order_time);
            List<Entity.Row> list = sections.get(month);
            if (list == null) {
                list = new ArrayList<>();
                sections.put(month, list);
            }
            list.add(row);
        }
        mItems.clear();
        for (Map.Entry<String, List<Entity.Row>> entry : sections.entrySet()) {
            mItems.add(entry.getKey());
            mItems.addAll(entry.getValue());
        }
    }

    // "2018-05-03 12:00:00" -> "2018年05月"; a seconds timestamp is turned into a date first.
    private static String month(String time) {
        if (time != null && time.matches("\\d+")) {
            time = BaseUtil.getTime(time);
        }
        // A null time, or one shorter than 7 characters after conversion, falls into the 其他
        // section instead of failing in substring.
        if (time == null || time.length() < 7) {
            return "其他";
        }
        // Characters 0 to 3 become the year and 5 to 6 the month, skipping index 4 whatever it
        // holds, so "2018/05" also gives 2018年05月.
        return time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
    }

    private void valueChanged() {
        // Nothing is counted without a listener, and a listener set later gets no call until the
        // next change.
        if (mListener == null) {
            return;
        }
        int count = 0;
        // BigDecimal.valueOf adds each price from its decimal form, so prices 0.1 and 0.2 total
        // 0.3 rather than the 0.30000000000000004 of plain double addition.
        BigDecimal sum = BigDecimal.ZERO;
        List<String> ids = new ArrayList<>();
        for (Entity.Row row : mRows) {
            if (row.isChecked) {
                count++;
                sum = sum.add(BigDecimal.valueOf(row.estimate_price));
                ids.add(String.valueOf(row.order_id));
            }
        }
        // "All checked" needs at least one checked row, so an empty list reports false; with 3
        // rows and all 3 checked it reports true.
        mListener.onChange(count, sum.doubleValue(), count > 0 && count == mRows.size(), ids);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Headers can't be clicked or selected; because areAllItemsEnabled returns false, the ListView
     * asks here for each position.
     */
    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position);
    }

    @Override
    public boolean isHeader(int position) {
        return mItems.get(position) instanceof String;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // This walks back to the nearest header at or above the position and stops at 0. group()
        // always puts a header first, so index 0 is a header. For [May, r1, r2, Apr, r3], position
        // 2 gives 0 and position 4 gives 3.
        int header = position;
        while (header > 0 && !isHeader(header)) {
            header--;
        }
        return getView(header, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isHeader(position)) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.section_month)).setText((String) mItems.get(position));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section, parent, false);
        }
        final Entity.Row row = (Entity.Row) mItems.get(position);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.section_cb);
        ((TextView) convertView.findViewById(R.id.section_from)).setText(row.from_place);
        ((TextView) convertView.findViewById(R.id.section_to)).setText(row.to_place);
        ((TextView) convertView.findViewById(R.id.section_time)).setText(row.order_time);
        ((TextView) convertView.findViewById(R.id.section_price)).setText(String.format("%.2f元", row.estimate_price));
        // A recycled row keeps its old listeners, so both are replaced below with ones bound to
        // this row. setChecked fires no OnClickListener, so binding never changes a row's state.
        checkBox.setChecked(row.isChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already flipped itself by the time onClick runs, so its new state is
                // copied into the row.
                row.isChecked = checkBox.isChecked();
                valueChanged();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap elsewhere on the row flips the row first and then sets the box to match.
                row.isChecked = !row.isChecked;
                checkBox.setChecked(row.isChecked);
                valueChanged();
            }
        });
        return convertView;
    }
}
