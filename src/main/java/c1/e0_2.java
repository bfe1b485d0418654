package c1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Minified name of RecyclerView.Adapter: d creates a row, c binds it, a() counts the rows. */
public abstract class e0_2 extends RecyclerView.Adapter<c1_2> {
    /** Tells the list what changed. */
    public final f0_2 a = new f0_2(this);

    public abstract c1_2 d(ViewGroup parent);

    public abstract void c(c1_2 holder, int position);

    public abstract int a();

    @Override
    public final c1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return d(parent);
    }

    @Override
    public final void onBindViewHolder(c1_2 holder, int position) {
        c(holder, position);
    }

    @Override
    public final int getItemCount() {
        return a();
    }
}
