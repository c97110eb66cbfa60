// Stand-in for the kankan wheel widget's change listener, because no registry serves the kankan
// wheel library.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
