package pdf.form;

public class RenderOptions {
	/**
	 * When set, a never-given amount in format 21 prints nothing instead of 0.00.
	 */
	public boolean hideZeroAmounts;
	// lets format 1 print a field without its mask
	public boolean unmasked;

	public boolean isUnmasked(){return unmasked;}
}
