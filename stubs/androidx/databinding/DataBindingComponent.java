// Stand-in for the data-binding runtime (androidx.databinding, not served): the component that the
// binding classes carry. The app's adapters are all static, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
