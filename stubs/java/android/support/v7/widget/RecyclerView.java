package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView (not served as a jar): a vertical, scrolling
 * list with one row per adapter position, made by onCreateViewHolder and filled by
 * onBindViewHolder. Rows are not recycled.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout rows;

    public RecyclerView(Context context) {
        super(context);
        rows = new LinearLayout(context);
        addView(rows);
    }

    public void setLayoutManager(LayoutManager layout) {
        rows.setOrientation(layout.getOrientation());
    }

    public void setAdapter(Adapter adapter) {
        rows.removeAllViews();
        // Binds every position at once; the library creates rows only for the visible ones and
        // reuses holders.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(holder, position);
            rows.addView(holder.itemView);
        }
    }

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        abstract int getOrientation();
    }
}
