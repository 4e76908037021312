package pdf.form;

// Where and how one field is printed: the format code picks the layout, and params and
// extraParams carry that format's settings.
public class FieldSpec {
	public boolean visible;
	public int format;
	public int page;
	public float x;
	public float y;
	public float fontSize;
	/**
	 * Empty rather than null, as LookupEntry and PositionList call methods on params directly.
	 */
	public String params="";
	public String extraParams="";
	// whether the page's offsets in PrintContext move this field
	public boolean useXOffset;
	public boolean useYOffset;
}
