// Stand-in for the kankan wheel widget's WheelView, because no registry serves the kankan wheel
// library. A small picker: a column of five rows with the current item in the middle; tapping a
// row selects that item, and every change of the current item is reported to the listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

    private static final int VISIBLE_ROWS = 5;

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        showRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The animated flag is ignored in this stub, so the item changes at once, whereas the kankan
     * library scrolls the wheel to it when the flag is true.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showRows();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        showRows();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * In this stub the rows are rebuilt as plain views and change only by a tap, whereas the
     * kankan library's wheel can also be dragged and flung to scroll.
     */
    private void showRows() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int index = currentItem + row - VISIBLE_ROWS / 2;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            boolean inRange = index >= 0 && index < count;
            View view = adapter.getItem(inRange ? index : 0, null, this);
            if (!inRange) {
                view.setVisibility(INVISIBLE);
            } else if (index != currentItem) {
                view.setAlpha(0.4f);
                final int target = index;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(target);
                    }
                });
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
