package pdf.form;

// The base of the field types; renderField switches on type:
// 1 TableField, 2 ChoiceField, 3 AmountField, 4 ValueField, 5 NumberField, 6 TextField.
public class FormField {
	public int type;
	private String name;

	/**
	 * Each subclass passes its own type code here.
	 */
	public FormField(String name,int type){
		this.name=name;
		this.type=type;
	}

	public String getName(){return name;}
}
