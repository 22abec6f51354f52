package app.database;

/**
 * Database open helper type; androidx.room.a_2 only stores its Factory.
 */
public interface OpenHelper {
	interface Factory {
	}
}
