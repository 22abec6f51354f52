/*
 * Sends calls through Binder objects as another process would. This checks that stubs and proxies
 * write and read their arguments in matching order for the app's result receiver, Room's
 * multi-instance invalidation interfaces and the custom tabs service. remote wraps a stub in a
 * second Binder that has no local interface attached, so asInterface must return a proxy. Each
 * test records what the far side received in calls and compares the whole list at the end. The
 * last test checks when Room's DatabaseConfiguration requires a migration.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.DatabaseConfiguration;
import androidx.room.IMultiInstanceInvalidationCallback;
import androidx.room.IMultiInstanceInvalidationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.customtabs.ICustomTabsCallback;
import app.customtabs.ICustomTabsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    /**
     * Log of what each far side received, fresh for each test because JUnit makes a new instance
     * per method.
     */
    private final List<String> calls = new ArrayList<>();

    /** A binder that is not local: it hands each transaction to the given stub's onTransact. */
    private static IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // transact on the stub reaches its onTransact, so the call passes through the same
                // unmarshalling code a remote caller would hit.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void resultReceiverDeliversThroughAParcelToTheReceiverThatWroteIt() {
        Parcel empty = Parcel.obtain();
        ResultReceiver writer = new ResultReceiver(empty) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                calls.add(resultCode + " " + resultData.getString("key"));
            }
        };
        Parcel parcel = Parcel.obtain();
        // Writing the receiver and reading it back gives a copy whose receiver field came from the
        // parcel. The results sent to that copy must still reach the writer's onReceiveResult.
        writer.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("key", "value");
        copy.receiver.onResult(7, data);
        // Second path: the writer's own receiver binder, wrapped by remote so the call is a real
        // transaction with code 8. Both results must arrive in the writer, in this order.
        IResultReceiver.ResultReceiverStub.asInterface(remote((Binder) writer.receiver.asBinder())).onResult(8, data);
        assertEquals(List.of("7 value", "8 value"), calls);
    }

    @Test
    public void roomBindersReachTheOtherSideWithTheirArguments() throws RemoteException {
        IMultiInstanceInvalidationCallback.Stub callback = new IMultiInstanceInvalidationCallback.Stub() {
            public void onInvalidation(String[] names) {
                calls.add("b " + Arrays.toString(names));
            }
        };
        IMultiInstanceInvalidationService.Stub service = new IMultiInstanceInvalidationService.Stub() {
            public int registerCallback(IMultiInstanceInvalidationCallback cb, String name) throws RemoteException {
                // Calls back through the callback it was given, so a successful registration also
                // proves the callback binder arrived usable. The 42 checks the int reply.
                cb.onInvalidation(new String[] { name });
                return 42;
            }

            public void broadcastInvalidation(int id, String[] names) {
                calls.add("h " + id + " " + Arrays.toString(names));
            }

            public void unregisterCallback(IMultiInstanceInvalidationCallback cb, int id) {
                calls.add("l " + id + " " + (cb != null));
            }
        };
        IMultiInstanceInvalidationService proxy = IMultiInstanceInvalidationService.Stub.asInterface(remote(service));
        // Proves the wrapper forced a proxy; had asInterface returned the stub itself, nothing
        // would have been parceled.
        assertFalse(proxy instanceof IMultiInstanceInvalidationService.Stub);
        assertEquals(42, proxy.registerCallback(callback, "photos"));
        proxy.broadcastInvalidation(3, new String[] { "a", "b" });
        // The service side logs whether the callback arrived non-null, which shows up as "l 5
        // true".
        proxy.unregisterCallback(callback, 5);
        IMultiInstanceInvalidationCallback.Stub.asInterface(remote(callback)).onInvalidation(new String[] { "x" });
        assertEquals(List.of("b [photos]", "h 3 [a, b]", "l 5 true", "b [x]"), calls);
    }

    @Test
    public void customTabsCallsReachTheServiceWithTheirArguments() throws RemoteException {
        // Descriptor that the proxy writes first. enforceInterface on the service side throws when
        // the two differ.
        String token = "android.support.customtabs.ICustomTabsService";
        IBinder callbackBinder = new Binder();
        // ICustomTabsCallback adds nothing to IInterface, so a lambda for asBinder is enough. The
        // service side checks the binder by identity.
        ICustomTabsCallback callback = () -> callbackBinder;
        Binder serviceSide = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(token);
                // Code 2 carries a long. The other codes carry the callback binder first, and code
                // 10 then has an int, where 1 means a Bundle follows.
                if (code == 2) {
                    calls.add("warmup " + data.readLong());
                } else {
                    calls.add(code + " " + (data.readStrongBinder() == callbackBinder)
                            + (code == 10 && data.readInt() == 1 ? " " + Bundle.CREATOR.createFromParcel(data).getString("url") : ""));
                }
                reply.writeNoException();
                // Each reply gives 0 for code 2 and 1 otherwise. The proxy reads this as a
                // boolean, so warmup returns false and the other two return true.
                reply.writeInt(code == 2 ? 0 : 1);
                return true;
            }
        };
        ICustomTabsService service = ICustomTabsService.Stub.asInterface(serviceSide);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://example.org/");
        assertTrue(service.mayLaunchUrl(callback, bundle));
        assertTrue(service.newSession(callback));
        assertFalse(service.warmup(99));
        // The order shows each call was sent as it was made, with its arguments intact.
        assertEquals(List.of("10 true https://example.org/", "3 true", "warmup 99"), calls);
    }

    @Test
    public void migrationRuleRefusesDowngradesAndListedVersions() {
        // With this configuration, a downgrade (5 to 4) and a start version in the set (3) need no
        // migration, while 2 to 4 does.
        DatabaseConfiguration config = new DatabaseConfiguration(null, null, null, null, null, false, null, null, null,
                false, true, true, java.util.Set.of(3), null, null);
        assertFalse(config.isMigrationRequired(5, 4));
        assertFalse(config.isMigrationRequired(3, 4));
        assertTrue(config.isMigrationRequired(2, 4));
        // With the first of the two flags false, even 2 to 4 needs no migration.
        assertFalse(new DatabaseConfiguration(null, null, null, null, null, false, null, null, null,
                false, false, false, null, null, null).isMigrationRequired(2, 4));
        // With the second flag false, a downgrade from 5 to 4 requires a migration too.
        assertTrue(new DatabaseConfiguration(null, null, null, null, null, false, null, null, null,
                false, true, false, null, null, null).isMigrationRequired(5, 4));
    }
}
