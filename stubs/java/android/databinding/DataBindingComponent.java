/*
 * Stand-in for the Android data binding runtime (android.databinding), whose 3.x library no registry
 * serves: the component that generated bindings take. The app declares no binding adapters, so it
 * has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
