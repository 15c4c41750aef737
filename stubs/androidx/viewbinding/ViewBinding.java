/*
 * Stand-in for androidx.viewbinding (not served by the registry here): the interface that the
 * generated binding classes in com.valnezo.mind.databinding implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
