package app.seltato;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import util.VolleyHelper;

import java.util.ArrayList;

/**
 * The "yes" button of the delete-defect confirmation dialog.
 * Removes the row from the adapter's list immediately, then asks the server to
 * delete it by id (the id is read back out of the row's id TextView). There's
 * no undo and no retry on failure — if the request fails the defect is already
 * gone from this screen.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteButtonListener listener;
    public final View view;

    public DeleteConfirmListener(DeleteButtonListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteButtonListener listener = this.listener;
        MixedListAdapter adapter = listener.adapter;
        int position = listener.position;
        ArrayList list = (ArrayList) adapter.items;
        // Removes by index, using the position stored when the row's listener was created. This
        // happens before anything else.
        list.remove(position);
        // The adapter is notified only after the list has shrunk. The second call gets the new
        // size, so removing index 2 of 5 passes 2 and 4.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, list.size());
        // The holder's text still shows the removed defect's id. It must parse as an integer, or
        // this throws after the row is already gone.
        int id = Integer.parseInt(listener.holder.idText.getText().toString());
        Context context = view.getContext();
        String url = "https://www.trailer-service.example/v1/API.php?apicall=deletedefect&key=" + id;
        RequestQueue queue = VolleyHelper.getQueue(context);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new ToastCallback(context, false),
                new ToastCallback(context, false));
        queue.add(request);
    }
}
