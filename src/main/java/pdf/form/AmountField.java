/*
 * Holds a double amount for a field of type 3, and whether one was given at all.
 */
package pdf.form;

public class AmountField extends FormField {
	private double amount;
	private boolean hasValue;

	// an amount that was never given
	public AmountField(String name){
		super(name,3);
	}

	public AmountField(String name,double amount){
		super(name,3);
		this.amount=amount;
		this.hasValue=true;
	}

	public double getAmount(){return amount;}

	public boolean hasValue(){return hasValue;}
}
