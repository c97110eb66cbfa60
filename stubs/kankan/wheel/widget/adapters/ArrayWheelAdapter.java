// Stand-in for the kankan wheel widget's ArrayWheelAdapter, because no registry serves the kankan
// wheel library. Shows the items of an array.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Unchecked index; kankan returns null.
        return String.valueOf(items[index]);
    }
}
