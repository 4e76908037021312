/*
 * Holds a checked state for a mark field of type 1.
 */
package pdf.form;

public class TableField extends FormField {
	private boolean checked;

	public TableField(String name,boolean checked){
		super(name,1);
		this.checked=checked;
	}

	public boolean isChecked(){return checked;}
}
