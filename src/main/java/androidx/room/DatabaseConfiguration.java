package androidx.room;

import android.content.Context;

import app.database.OpenHelper;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class a_2
{
	public final OpenHelper.Factory a;
	public final Context b;
	public final String c;
	public final h_2.d_2 d;
	public final List e;
	public final boolean f;
	public final h_2.c_2 g;
	public final Executor h;
	public final Executor i;
	public final boolean j;
	public final boolean k;
	public final boolean l;
	private final Set m;
	public final String n;
	public final File o;

	/**
	 * All arguments are stored as given. m may be null, and a() treats that as empty.
	 */
	public a_2(Context b, String c, OpenHelper.Factory a, h_2.d_2 d, List e, boolean f, h_2.c_2 g, Executor h, Executor i,
			boolean j, boolean k, boolean l, Set m, String n, File o)
	{
		this.a = a;

		this.b = b;

		this.c = c;

		this.d = d;

		this.e = e;

		this.f = f;

		this.g = g;

		this.h = h;

		this.i = i;

		this.j = j;

		this.k = k;

		this.l = l;

		this.m = m;

		this.n = n;

		this.o = o;
	}

	// false when first > second and l is set; otherwise true only if k is set and m does not contain first
	public boolean a(int first, int second)
	{
		// Example with l and k set and m = {3}: a(5, 4) is false, a(3, 4) is false, a(2, 4) is
		// true.
		boolean result = false;

		if ((first > second) && (this.l))
		{
			return false;
		}
		if (this.k)
		{
			Set set = this.m;

			if ((set == null) || (!set.contains(Integer.valueOf(first))))
				result = true;
		}

		return result;
	}
}
