/*
 * Holds a size, title, url and label, set once by the constructor in that argument order and
 * returned unchanged by the getters.
 */
package app.prefs;

public class ItemInfo
{
	private String url;
	private String label;
	private String title;
	private int size;

	public ItemInfo(int size, String title, String url, String label)
	{
		this.size = size;
		this.title = title;
		this.url = url;
		this.label = label;
	}

	public String getUrl()
	{
		return this.url;
	}

	public int getSize()
	{
		return this.size;
	}

	public String getLabel()
	{
		return this.label;
	}

	public String getTitle()
	{
		return this.title;
	}
}
