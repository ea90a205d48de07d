// Data binding runtime stand-in (not served): the binding component handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
