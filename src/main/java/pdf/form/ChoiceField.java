/*
 * Holds options and the index of the chosen one.
 */
package pdf.form;

public class ChoiceField extends FormField {
	private String[] options;
	// index into options, -1 where none is chosen
	private int chosen;

	public ChoiceField(String name,String[] options,int chosen){
		super(name,2);
		this.options=options;
		this.chosen=chosen;
	}

	public String getText(int mode){
		if (chosen>=0&&chosen<options.length){return options[chosen];}
		// Out-of-range indexes give TTTT in mode 1, otherwise empty text.
		return (mode==1)?"TTTT":"";
	}
}
