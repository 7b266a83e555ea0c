package androidx.databinding;

/**
 * Generated into the app by the data binding compiler; this app sets no binding adapters.
 */
public interface DataBindingComponent {
}
