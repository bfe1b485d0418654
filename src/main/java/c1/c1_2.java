package c1;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Minified name of RecyclerView.ViewHolder; {@link #a} is the item view. */
public class c1_2 extends RecyclerView.ViewHolder {
    public final View a;

    public c1_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }
}
