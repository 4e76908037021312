package pdf.form;

public class TextField extends FormField {
	private String text;

	public TextField(String name,String text){
		super(name,6);
		this.text=text;
	}

	public String getText(){return text;}

	// Test print shows the field's own text, or a sample where it has none: digits for the
	// digit formats 15 (phone) and 16 (ten digits).
	public String getTestText(int mode,int format){
		// Outside test print (mode 1), the text is returned unchanged, even where it is null.
		if (mode!=1||text.length()>0){return text;}
		if (format==15||format==16){return "1234567890";}
		return "TTTT";
	}
}
