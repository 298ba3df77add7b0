/*
 * RecyclerView adapter over a list of RelaxItem servers. Each bound row gets a click lambda that
 * calls choose(). choose() writes all seven Relax_Current_* settings through ConfigStore, sets
 * RESULT_OK, finishes the activity and then tells the optional itemListener.
 */
package w9;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.manage.master.R;

import java.util.List;

import util.ConfigStore;

/**
 * A row per server with its name and flag. A tap makes that server current, returns RESULT_OK to
 * the screen that opened the chooser and closes it.
 */
public class RelaxAdapter extends RecyclerView.Adapter<RelaxAdapter.RowHolder> {
    public final Activity activity;
    public final List<RelaxItem> items;
    /**
     * May stay null, in which case a choice tells no one.
     */
    public RelaxItemListener itemListener;

    public RelaxAdapter(Activity activity, List<RelaxItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params come from it.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chose_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        RelaxItem item = items.get(position);
        holder.name.setText(item.name);
        // Type 1 is the US flag and 2 the KR flag, as on the home screen.
        if (item.type == 1) {
            holder.flag.setImageResource(R.mipmap.chose_flag_us);
        } else if (item.type == 2) {
            holder.flag.setImageResource(R.mipmap.chose_flag_kr);
        }
        // The listener is set again on every bind, so a recycled holder chooses the item of its
        // current position.
        holder.itemView.setOnClickListener(v -> choose(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void choose(RelaxItem item) {
        // Every field is written, so nothing of the previous server remains. apply() updates the
        // in-memory preferences at once, so readers see the new server right away.
        ConfigStore.putString("Relax_Current_Name", item.name);
        ConfigStore.putInt("Relax_Current_Type", item.type);
        ConfigStore.putString("Relax_Current_Host", item.host);
        ConfigStore.putString("Relax_Current_Pwd", item.pwd);
        ConfigStore.putString("Relax_Current_Proto", item.proto);
        ConfigStore.putInt("Relax_Current_port_start", item.portStart);
        ConfigStore.putInt("Relax_Current_port_end", item.portEnd);
        // The result is set before finish() so the screen that opened the chooser receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        if (itemListener != null) {
            itemListener.onItemChosen(item);
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView flag;

        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.chose_item_name);
            flag = view.findViewById(R.id.chose_item_flag);
        }
    }
}
