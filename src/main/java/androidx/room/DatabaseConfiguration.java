/*
 * Bundles the settings a Room database is opened with into one object whose fields are set once by
 * the constructor and cannot change afterwards. Callers read the public fields directly. The only
 * logic is isMigrationRequired, which combines requireMigration,
 * allowDestructiveMigrationOnDowngrade and the private set of exempt starting versions to decide
 * whether moving between two schema versions needs a migration.
 */
package androidx.room;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DatabaseConfiguration
{
	public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
	public final Context context;
	public final String name;
	public final RoomDatabase.MigrationContainer migrationContainer;
	public final List callbacks;
	public final boolean allowMainThreadQueries;
	public final RoomDatabase.JournalMode journalMode;
	public final Executor queryExecutor;
	public final Executor transactionExecutor;
	public final boolean multiInstanceInvalidation;
	public final boolean requireMigration;
	public final boolean allowDestructiveMigrationOnDowngrade;
	/**
	 * Private and read only by isMigrationRequired. It holds the starting versions for which no
	 * migration is demanded, and it may be null.
	 */
	private final Set migrationNotRequiredFrom;
	public final String copyFromAssetPath;
	public final File copyFromAssetFile;

	/**
	 * All arguments are stored as given. migrationNotRequiredFrom may be null, and
	 * isMigrationRequired treats that as empty.
	 */
	public DatabaseConfiguration(Context context, String name,
			SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
			RoomDatabase.MigrationContainer migrationContainer, List callbacks,
			boolean allowMainThreadQueries, RoomDatabase.JournalMode journalMode,
			Executor queryExecutor, Executor transactionExecutor, boolean multiInstanceInvalidation,
			boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
			Set migrationNotRequiredFrom, String copyFromAssetPath, File copyFromAssetFile)
	{
		this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;

		this.context = context;

		this.name = name;

		this.migrationContainer = migrationContainer;

		this.callbacks = callbacks;

		this.allowMainThreadQueries = allowMainThreadQueries;

		this.journalMode = journalMode;

		this.queryExecutor = queryExecutor;

		this.transactionExecutor = transactionExecutor;

		this.multiInstanceInvalidation = multiInstanceInvalidation;

		this.requireMigration = requireMigration;

		this.allowDestructiveMigrationOnDowngrade = allowDestructiveMigrationOnDowngrade;

		this.migrationNotRequiredFrom = migrationNotRequiredFrom;

		this.copyFromAssetPath = copyFromAssetPath;

		this.copyFromAssetFile = copyFromAssetFile;
	}

	// false when fromVersion > toVersion and allowDestructiveMigrationOnDowngrade is set; otherwise true only
	// if requireMigration is set and migrationNotRequiredFrom does not contain fromVersion
	public boolean isMigrationRequired(int fromVersion, int toVersion)
	{
		// Example with both flags set and migrationNotRequiredFrom = {3}: (5, 4) is false, (3, 4)
		// is false, (2, 4) is true.
		boolean result = false;

		if ((fromVersion > toVersion) && (this.allowDestructiveMigrationOnDowngrade))
		{
			return false;
		}
		if (this.requireMigration)
		{
			// contains receives fromVersion boxed as an Integer, so the raw set matches only if it
			// holds Integer elements; a Long with the same value never compares equal.
			if ((this.migrationNotRequiredFrom == null) || (!this.migrationNotRequiredFrom.contains(fromVersion)))
				result = true;
		}

		// result stays false whenever requireMigration is off, whatever the two versions are.
		return result;
	}
}
