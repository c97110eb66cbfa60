// Stand-in for the kankan wheel widget's NumericWheelAdapter, because no registry serves the
// kankan wheel library. Shows the numbers from minValue to maxValue.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // No range check; kankan returns null outside.
        return String.valueOf(minValue + index);
    }
}
