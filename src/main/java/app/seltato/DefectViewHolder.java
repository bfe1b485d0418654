/*
 * Holds the six views of one defect row; DeleteConfirmListener reads the defect id back from
 * idText with Integer.parseInt, so idText must hold the row's numeric id.
 */
package app.seltato;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The views of one defect row. */
public final class DefectViewHolder extends RecyclerView.ViewHolder {
    public TextView idText;
    public TextView severityText;
    public TextView typeText;
    public TextView descriptionText;
    public ImageButton deleteButton;
    public ImageButton editButton;

    public DefectViewHolder(View view) {
        super(view);
    }

}
