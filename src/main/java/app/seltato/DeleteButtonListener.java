/*
 * Opens a yes/no confirmation for deleting one defect row; the yes button hands this listener,
 * with its adapter, row position and holder, to DeleteConfirmListener, which performs the removal.
 */
package app.seltato;

import android.app.AlertDialog;
import android.view.View;

/** Shows the delete-defect confirmation dialog. */
public final class DeleteButtonListener implements View.OnClickListener {
    public final MixedListAdapter adapter;
    public final int position;
    public final DefectViewHolder holder;

    public DeleteButtonListener(MixedListAdapter adapter, int position, DefectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The dialog uses the clicked view's context, and the null negative listener just
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("هشدار حذف");
        builder.setMessage("آیا از حذف این ایراد مطمئن هستید؟");
        builder.setPositiveButton("بله", new DeleteConfirmListener(this, view));
        builder.setNegativeButton("خیر", null);
        builder.show();
    }
}
