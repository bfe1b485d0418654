/*
 * Holds one VIN row's views; a tap sends the row's VIN id to New_Qa_Check and closes the current
 * screen.
 */
package app.seltato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mammutqa.New_Qa_Check;

public final class VinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView vinIdText;
    public TextView vinNumberText;
    public TextView productGroupText;
    public TextView productText;
    public Context context;

    public VinViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void onClick(View view) {
            // Both Activity casts below need the row to sit in an Activity, else they throw
            // ClassCastException; the same intent is set as the result and started before finish
            // is called.
            context = view.getContext();
            String vinId = vinIdText.getText().toString();
            Intent intent = new Intent(context
                    .getApplicationContext(), New_Qa_Check.class);
            intent.putExtra("VinIdFromSearch", vinId);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
}
