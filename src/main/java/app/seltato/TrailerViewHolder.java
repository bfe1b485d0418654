/*
 * Holds the cached text views of one trailer row and, on a tap, opens New_Qa_Check with the row's
 * id text, which the adapter set while binding.
 */
package app.seltato;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mammutqa.New_Qa_Check;

public final class TrailerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView idText;
    public TextView chassisNumberText;
    public TextView productText;
    public TextView colorText;
    public TextView brakeText;
    public TextView confirmationText;
    public Context context;

    @Override
    public void onClick(View view) {
        // The context field is refreshed on each click; the intent is built with the application
        // context, but the activity is started from the row's own context.
        context = itemView.getContext();

        Intent intent = new Intent(context
                .getApplicationContext(), New_Qa_Check.class);
        intent.putExtra("vinIdFromMain", idText.getText());

        context.startActivity(intent);
    }


    public TrailerViewHolder(View itemView) {
        super(itemView);
    }
}
