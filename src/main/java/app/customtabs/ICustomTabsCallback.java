package app.customtabs;

import android.os.IInterface;

/**
 * Callback that ICustomTabsService hands over as a binder.
 */
public interface ICustomTabsCallback extends IInterface
{
}
