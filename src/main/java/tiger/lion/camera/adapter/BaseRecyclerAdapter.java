/*
 * Base for the app's lists: cells are inflated from the one layout given to the constructor and
 * filled by the subclass's bind. On a tap, the subclass's clickEvent builds an object that is
 * posted on EventBus's default bus. Screens receive list taps by subscribing to those event types.
 */
package tiger.lion.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A list of items, each shown in a cell inflated from one layout; a tap on a cell posts the event
 * that the subclass makes for it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    protected final Context context;
    private final int itemLayoutId;
    private List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Holds the caller's list by reference and doesn't notify, so callers must call
     * notifyDataSetChanged or a similar method afterwards.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null list set through setData counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the cell itself; parent is still
        // passed so the layout's params are applied.
        return new Holder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        bind(holder.itemView, data.get(position), position);
        // The listener is set again on every bind, replacing the one from the item the cell showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time instead of using position, since the cell may have moved after
                // it was bound.
                int adapterPosition = holder.getAdapterPosition();
                Object event = clickEvent(v, data.get(adapterPosition), adapterPosition);
                // A null event means the tap does nothing.
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    protected abstract void bind(View itemView, T item, int position);

    /**
     * The event posted when the cell is tapped, or null for none.
     */
    protected abstract Object clickEvent(View itemView, T item, int position);

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
