// Stand-in for Room's RoomDatabase: only the two nested types that DatabaseConfiguration stores;
// nothing calls them. Room's runtime would bring its own copy of the given androidx.room classes.
package androidx.room;

public abstract class RoomDatabase
{
	public static class JournalMode
	{
	}

	public static class MigrationContainer
	{
	}
}
