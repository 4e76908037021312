package pdf.form;

public class PrintContext {
	// 0 print, 1 test print, 2 field names
	public int mode;
	// one offset a page, page 1 first
	public int[] xOffsets=new int[0];
	/**
	 * Page n reads index n-1, so {-3,0} moves page 1 down by 3.
	 */
	public int[] yOffsets=new int[0];
}
