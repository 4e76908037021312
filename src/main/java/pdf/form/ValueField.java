package pdf.form;

public class ValueField extends FormField {
	// a code id, a mark id or a number, as the field's format reads it
	private int value;
	// printed as it is where set; otherwise value picks a mark
	public String text;

	/**
	 * Pass null text so that value is read through the field's format.
	 */
	public ValueField(String name,int value,String text){
		super(name,4);
		this.value=value;
		this.text=text;
	}

	public int getValue(){return value;}
}
