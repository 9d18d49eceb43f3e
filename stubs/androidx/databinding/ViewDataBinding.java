// Stand-in for the androidx.databinding runtime (not served): the base of the binding classes,
// made with the component and the root view that a layout was inflated into.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    /**
     * Keeps nothing; the library stores root.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
    }
}
