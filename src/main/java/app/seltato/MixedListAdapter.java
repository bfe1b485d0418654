/*
 * Feeds a RecyclerView with one of three row layouts, chosen once per adapter by the final
 * viewType field rather than per item. onCreateViewHolder inflates the layout and caches its child
 * views in the matching holder. onBindViewHolder casts both the holder and the list element to
 * that same kind and copies fields into the cached views, and getItemCount reports the list size.
 * Trailer and VIN rows use their holders as click listeners on the whole row, while defect rows
 * get fresh delete and edit listeners on each bind.
 */
package app.seltato;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mammutqa.MainActivity;
import com.example.mammutqa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter shows one kind of row, fixed by viewType: 0 for Trailer, 1 for VinItem, any other
 * value for Defect. Every element of items must match that kind, or the casts in onBindViewHolder throw
 * ClassCastException.
 */
public final class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The no-arg constructor leaves this null, so it must be assigned before getItemCount() is called.
     */
    public List items;

    /**
     * Branches on the adapter's viewType field, not on the itemViewType argument, so every holder
     * this adapter creates is of the one kind chosen at construction.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.trailer, parent, false);
                TrailerViewHolder trailerViewHolder = new TrailerViewHolder(v);

                // The holder handles taps on the whole row itself, reading the id text cached
                // below, and setClickable makes the row accept touches.
                v.setOnClickListener(trailerViewHolder);
                v.setClickable(true);

                // These views are looked up once here, and onBindViewHolder reuses them on every bind.
                trailerViewHolder.idText = v.findViewById(R.id.tvId);
                trailerViewHolder.chassisNumberText = v.findViewById(R.id.tvChassisNumber);
                trailerViewHolder.productText = v.findViewById(R.id.tvProduct);
                trailerViewHolder.colorText = v.findViewById(R.id.tvColor);
                trailerViewHolder.brakeText = v.findViewById(R.id.tvBrake);
                trailerViewHolder.confirmationText = v.findViewById(R.id.tvConfirmation);

                return trailerViewHolder;
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vin_number, parent, false);
                VinViewHolder vinViewHolder = new VinViewHolder(v);

                // Row taps go to VinViewHolder.onClick, which reads vinIdText, so that view must
                // be cached before any tap arrives.
                v.setOnClickListener(vinViewHolder);
                v.setClickable(true);

                vinViewHolder.vinIdText = v.findViewById(R.id.tvVinID);
                vinViewHolder.vinNumberText = v.findViewById(R.id.tvVINNumber);
                vinViewHolder.productGroupText = v.findViewById(R.id.tvProductGroup);
                vinViewHolder.productText = v.findViewById(R.id.tvProduct);

                return vinViewHolder;
            }
            default: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.defect, parent, false);

                // Defect rows get no row-level click listener; their two buttons are wired in
                // onBindViewHolder instead, where the bound position is known.
                DefectViewHolder defectViewHolder = new DefectViewHolder(v);
                defectViewHolder.idText = v.findViewById(R.id.tvDefectId);
                defectViewHolder.typeText = v.findViewById(R.id.tvDefectType);
                defectViewHolder.severityText = v.findViewById(R.id.tvDefectSeverity);
                defectViewHolder.descriptionText = v.findViewById(R.id.tvDescription);
                defectViewHolder.deleteButton = v.findViewById(R.id.ibDelete);
                defectViewHolder.editButton = v.findViewById(R.id.ibEdit);

                return defectViewHolder;
            }
        }
    }

    /**
     * Every branch returns the same value, so the count depends only on the size of items.
     */
    @Override
    public int getItemCount() {
        switch (viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    /**
     * position indexes items directly, and the element found there is cast to the kind that
     * viewType implies, matching the holder made by onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                TrailerViewHolder viewHolder = (TrailerViewHolder) holder;
                Trailer info = (Trailer) items.get(position);

                TextView id = viewHolder.idText;
                TextView chassisNumber = viewHolder.chassisNumberText;
                TextView product = viewHolder.productText;
                TextView color = viewHolder.colorText;
                TextView brake = viewHolder.brakeText;
                TextView confirmationText = viewHolder.confirmationText;

                // String.valueOf lets id be of any type, whereas vin and product are passed
                // straight to setText.
                id.setText(String.valueOf(info.id));
                chassisNumber.setText(info.vin);
                product.setText(info.product);

                // Compares against the four-letter text "null", not a null reference: a color
                // holding that text shows "-" instead.
                if (info.color.equals("null")) {
                    color.setText("-");
                } else {
                    color.setText(info.color);

                }
                if (info.brake.equals("null")) {
                    brake.setText("-");
                } else {
                    brake.setText(info.brake);
                }

                // Sets a red label when rejected holds anything but the text "null", and a blue
                // label otherwise; this step must come first because the approved check below can
                // overwrite it.
                if (!info.rejected.equals("null")) {
                    confirmationText.setText("\u0645\u0631\u062f\u0648\u062f");
                    confirmationText.setTextColor(Color.RED);
                } else {
                    confirmationText.setText("\u062f\u0631 \u062f\u0633\u062a \u0628\u0631\u0631\u0633\u06cc");
                    confirmationText.setTextColor(Color.BLUE);
                }
                // Runs after the rejected check, so approval wins: with rejected "x" and approved
                // "y" the row ends up green with the approved label rather than red.
                if (!info.approved.equals("null")) {
                    confirmationText.setText("\u062a\u0627\u06cc\u06cc\u062f");
                    confirmationText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.ok_green));
                }

                break;
            }
            case 1: {
                VinViewHolder viewHolder = (VinViewHolder) holder;
                VinItem vinItem = (VinItem) items.get(position);

                TextView vinIdText = viewHolder.vinIdText;
                TextView vinNumberText = viewHolder.vinNumberText;
                TextView productText = viewHolder.productText;
                TextView productGroupText = viewHolder.productGroupText;

                vinIdText.setText(vinItem.vinId);
                vinNumberText.setText(vinItem.vinNumber);
                productText.setText(vinItem.product);
                // The product group column is not stored in VinItem; it is derived from the VIN
                // number by MainActivity.trailerTypeName on every bind.
                productGroupText.setText(MainActivity.trailerTypeName(vinItem.vinNumber));

                break;
            }
            default: {
                DefectViewHolder viewHolder = (DefectViewHolder) holder;

                Defect defect = (Defect) items.get(position);

                TextView id = viewHolder.idText;
                TextView severity = viewHolder.severityText;
                TextView type = viewHolder.typeText;
                TextView description = viewHolder.descriptionText;
                View edit = viewHolder.editButton;
                ImageButton delete = viewHolder.deleteButton;

                id.setText(String.valueOf(defect.id));
                type.setText(defect.type);
                severity.setText(String.valueOf(defect.severity));
                description.setText(defect.description);
                // Listeners are replaced on every bind, so a recycled holder drops the previous
                // row's listeners; the delete listener receives this adapter, the position as
                // bound now, and the holder.
                delete.setOnClickListener(new DeleteButtonListener(this, position, viewHolder));
                edit.setOnClickListener(new FormClickListener(4, viewHolder));
                break;
            }
        }
    }

    /**
     * Set only in the constructors and never changed afterwards, so one adapter instance can show
     * only one row kind.
     */
    public final int viewType;

    public MixedListAdapter() {
        super();
        // 2 matches neither case 0 nor case 1, so the no-arg adapter falls to the default branch
        // and shows defect rows.
        viewType = 2;
    }

    public MixedListAdapter(ArrayList list, int viewType) {
        super();
        this.viewType = viewType;
        // Stores the caller's list reference, not a copy, so later changes to that list are what
        // getItemCount and onBindViewHolder read.
        this.items = list;
    }
}
