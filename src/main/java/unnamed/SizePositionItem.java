/*
 * Pairs a fixed position with a size that starts at zero and changes through setSize.
 */
package unnamed;

public class SizePositionItem {
	private int position;

	private long size = 0L;

	public SizePositionItem(int position)
	{
		this.position = position;
	}

	public long getSize()
	{
		return this.size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public int getPosition()
	{
		return this.position;
	}
}
