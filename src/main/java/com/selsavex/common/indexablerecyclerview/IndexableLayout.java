/*
 * Lays out a RecyclerView that fills the frame, with a narrow IndexBar drawn over its end edge.
 * Every change of adapter, header, mode or data calls rebuild. rebuild turns the headers and the
 * sorted items into one flat list of title and content rows, and records where each label's title
 * row sits. RowAdapter shows that list using holders from whichever IndexableAdapter owns each
 * row, and the IndexBar scrolls to the recorded row of a touched label.
 */
package com.selsavex.common.indexablerecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A list sorted by index letter (A-Z, then "#" for the rest) with a side bar of the letters;
 * touching a letter scrolls to its part. Header blocks (addHeaderAdapter) come first, in the
 * order added, each with its own label in the bar.
 */
public class IndexableLayout extends FrameLayout {

    /**
     * Sort by the first letter only; items with the same letter keep their order.
     */
    public static final int MODE_FAST = 0;
    /**
     * Sort by the whole index text (its pinyin for Chinese).
     */
    public static final int MODE_ALL_LETTERS = 1;

    /**
     * The label for items whose index text is blank or whose first character has no letter; these
     * always sort last.
     */
    private static final String OTHER_INDEX = "#";
    /**
     * The values 1 and 2 let RowAdapter pack an adapter slot and a row type into one view type, as
     * slot * 2 + type.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final IndexBar indexBar;
    private final RowAdapter rowAdapter = new RowAdapter();
    private final List<IndexHeaderAdapter> headerAdapters = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private IndexableAdapter adapter;
    private int compareMode = MODE_FAST;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rowAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        // 24 dp, which is 72 pixels at density 3; the list still spans the full width underneath
        // the bar.
        int barWidth = (int) (24 * getResources().getDisplayMetrics().density);
        addView(indexBar, new LayoutParams(barWidth, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setCompareMode(int mode) {
        // Any value other than MODE_ALL_LETTERS sorts by first letter, the same as MODE_FAST.
        compareMode = mode;
        rebuild();
    }

    public void setAdapter(IndexableAdapter adapter) {
        this.adapter = adapter;
        // The adapter must not be null; attaching it lets its setDatas rebuild this layout.
        adapter.attach(this);
        rebuild();
    }

    public void addHeaderAdapter(IndexHeaderAdapter headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        rows.clear();
        List<String> labels = new ArrayList<>();
        List<Integer> labelPositions = new ArrayList<>();
        // Headers come first, in the order added. Each label points at its header's title row, and
        // header items get an original position of -1.
        for (IndexHeaderAdapter header : headerAdapters) {
            labels.add(header.getIndex());
            labelPositions.add(rows.size());
            rows.add(Row.title(header.getAdapter(), header.getIndexTitle()));
            for (Object item : header.getDatas()) {
                rows.add(Row.content(header.getAdapter(), (IndexableEntity) item, -1));
            }
        }
        if (adapter != null) {
            List<Row> items = new ArrayList<>();
            List<IndexableEntity> datas = adapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                Row row = Row.content(adapter, datas.get(i), i);
                // index decides an item's group and title row, and sortKey decides its order; in
                // fast mode sortKey is that same letter.
                row.index = indexOf(datas.get(i));
                row.sortKey = compareMode == MODE_ALL_LETTERS ? pinyinOf(datas.get(i)) : row.index;
                items.add(row);
            }
            // Collections.sort is stable, so items that compare equal keep their setDatas order.
            // Example: "Beijing", "安庆" and "123" get B, A and #, and sort to A, B, #.
            Collections.sort(items, new Comparator<Row>() {
                @Override
                public int compare(Row a, Row b) {
                    boolean aOther = OTHER_INDEX.equals(a.index);
                    boolean bOther = OTHER_INDEX.equals(b.index);
                    // "#" items go after all letter items whatever their keys; within each side,
                    // the sort key decides.
                    if (aOther != bOther) {
                        return aOther ? 1 : -1;
                    }
                    return a.sortKey.compareTo(b.sortKey);
                }
            });
            String current = null;
            for (Row row : items) {
                // A title row is added each time the index changes, which depends on the sort
                // keeping each letter together: items A, A, B give title A, two items, title B,
                // one item.
                if (!row.index.equals(current)) {
                    current = row.index;
                    labels.add(current);
                    labelPositions.add(rows.size());
                    rows.add(Row.title(adapter, current));
                }
                rows.add(row);
            }
        }
        // Header labels and letters share one list, so a header label equal to a letter appears
        // twice in the bar.
        indexBar.setLabels(labels, labelPositions);
        rowAdapter.notifyDataSetChanged();
    }

    private static String indexOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        if (field == null || field.trim().isEmpty()) {
            return OTHER_INDEX;
        }
        // Only the first character after trimming counts; a null or blank field goes under "#".
        String letter = letterOf(field.trim().charAt(0));
        return letter == null ? OTHER_INDEX : letter;
    }

    /**
     * Latin letters are upper-cased. Any other character takes the first letter of its first
     * pinyin4j reading; null means there is no reading, which indexOf turns into "#".
     */
    private static String letterOf(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            return pinyin[0].substring(0, 1).toUpperCase(Locale.US);
        }
        return null;
    }

    /**
     * Builds the MODE_ALL_LETTERS key. Each character with a pinyin reading becomes that reading
     * with its digits removed, and other characters are lower-cased, so "北京" gives "beijing". A
     * null field gives "", which sorts first among the "#" items.
     */
    private static String pinyinOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        if (field == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : field.trim().toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0].replaceAll("[0-9]", ""));
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString().toLowerCase(Locale.US);
    }

    /**
     * One row of the flat list. A title row fills only title, and a content row only item and
     * originalPosition. index and sortKey are set only on the main adapter's items, for sorting.
     */
    private static class Row {
        int type;
        IndexableAdapter adapter;
        String title;
        IndexableEntity item;
        int originalPosition;
        String index;
        String sortKey;

        static Row title(IndexableAdapter adapter, String title) {
            Row row = new Row();
            row.type = TYPE_TITLE;
            row.adapter = adapter;
            row.title = title;
            return row;
        }

        static Row content(IndexableAdapter adapter, IndexableEntity item, int originalPosition) {
            Row row = new Row();
            row.type = TYPE_CONTENT;
            row.adapter = adapter;
            row.item = item;
            row.originalPosition = originalPosition;
            return row;
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Adapters in the order first seen; an adapter's slot never changes, so view types stay
         * stable across rebuilds.
         */
        private final List<IndexableAdapter> rowMakers = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            Row row = rows.get(position);
            // An adapter is registered when the type of its first row is asked for, which
            // RecyclerView does before it creates a holder for that row.
            int i = rowMakers.indexOf(row.adapter);
            if (i < 0) {
                i = rowMakers.size();
                rowMakers.add(row.adapter);
            }
            // The first adapter seen gets 1 for titles and 2 for content; the second gets 3 and 4.
            return i * 2 + row.type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is drawn with a holder from the adapter that owns it.
            int i = (viewType - 1) / 2;
            IndexableAdapter rowMaker = rowMakers.get(i);
            // Decoding example: view type 4 gives slot (4 - 1) / 2 = 1 and remainder 4 - 2 = 2, a
            // content row.
            return viewType - i * 2 == TYPE_TITLE ? rowMaker.onCreateTitleViewHolder(parent)
                    : rowMaker.onCreateContentViewHolder(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                row.adapter.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
                return;
            }
            row.adapter.onBindContentViewHolder(holder, row.item);
            // A new listener is set on each bind, because the holder may now show another row. The
            // item listener is looked up at click time, so one set after binding still works.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexableAdapter.OnItemContentClickListener listener = row.adapter.getOnItemContentClickListener();
                    int current = holder.getAdapterPosition();
                    // NO_POSITION means the row is no longer in the adapter, so the click is
                    // dropped.
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, row.originalPosition, current, row.item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    /**
     * The side bar of index labels.
     */
    private class IndexBar extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> labels = new ArrayList<>();
        /**
         * Runs parallel to labels: positions.get(i) is the row index of the title row for
         * labels.get(i).
         */
        private List<Integer> positions = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        void setLabels(List<String> labels, List<Integer> positions) {
            this.labels = labels;
            this.positions = positions;
            invalidate();
        }

        private float labelHeight() {
            // Each label gets an equal share of the height, but no more than 1.6 times the text
            // size; with 0 labels the share is 0.
            float fit = labels.isEmpty() ? 0 : (float) getHeight() / labels.size();
            return Math.min(fit, paint.getTextSize() * 1.6f);
        }

        private float top() {
            // Centres the block of labels. Example: a bar 400 pixels high with 10 labels and
            // 24-pixel text gives a 38.4-pixel step and a top of 8.
            return (getHeight() - labelHeight() * labels.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float height = labelHeight();
            float y = top();
            for (String label : labels) {
                // Adding half the slot height and subtracting half of ascent plus descent puts the
                // text's visual centre in the middle of its slot.
                canvas.drawText(label, getWidth() / 2f, y + height / 2 - (paint.descent() + paint.ascent()) / 2, paint);
                y += height;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no labels, the touch is not consumed and passes on.
            if (labels.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Continuing the example, a touch at y 100 gives (100 - 8) / 38.4 = 2.4, which
                    // is label 2; touches above or below the labels are clamped to the first or
                    // last label.
                    int i = (int) ((event.getY() - top()) / labelHeight());
                    i = Math.max(0, Math.min(labels.size() - 1, i));
                    // An offset of 0 puts the label's title row at the top of the list.
                    layoutManager.scrollToPositionWithOffset(positions.get(i), 0);
                    return true;
                default:
                    // Other actions are consumed too, so the gesture stays with the bar.
                    return true;
            }
        }
    }
}
