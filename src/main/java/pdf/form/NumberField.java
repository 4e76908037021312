/*
 * Holds a whole number for a field of type 5.
 */
package pdf.form;

public class NumberField extends FormField {
	private long number;

	public NumberField(String name,long number){
		super(name,5);
		this.number=number;
	}

	public long getNumber(){return number;}
}
