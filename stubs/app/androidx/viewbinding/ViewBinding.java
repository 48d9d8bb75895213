// Stand-in for androidx.viewbinding (not served by a registry): the interface the generated
// *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
