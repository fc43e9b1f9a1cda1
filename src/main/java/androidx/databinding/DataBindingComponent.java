package androidx.databinding;

/** The data binding compiler would generate this; the runtime library does not ship it. */
public interface DataBindingComponent {
}
