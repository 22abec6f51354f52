package androidx.room;

/**
 * Holder of the types that a_2 stores; nothing calls them.
 */
public abstract class h_2
{
	public static class c_2
	{
	}

	public static class d_2
	{
	}
}
