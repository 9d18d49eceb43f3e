// Stand-in for the androidx.databinding runtime (not served): the component handed to the binding
// classes. The app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
