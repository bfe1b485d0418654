package c1;

import androidx.recyclerview.widget.RecyclerView;

/** Minified name of an adapter's observers: each call notifies them of a change. */
public class f0_2 {
    public final RecyclerView.Adapter adapter;

    public f0_2(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /** All items changed. */
    public void b() {
        adapter.notifyDataSetChanged();
    }

    /** count items from position changed. */
    public void c(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }

    /** The item at position was removed. */
    public void e(int position) {
        adapter.notifyItemRemoved(position);
    }
}
