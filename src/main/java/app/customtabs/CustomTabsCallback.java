package app.customtabs;

import android.os.IInterface;

/**
 * Callback that CustomTabsService hands over as a binder.
 */
public interface CustomTabsCallback extends IInterface
{
}
