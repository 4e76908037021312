package pdf.form;

// Format 72: a value shown through the list "(id,text)(id,text)..." in the field's params.
public class LookupEntry {
	public String text;

	public LookupEntry(String text){
		this.text=text;
	}

	/**
	 * Ids compare as text, so "(03,x)" never matches 3. The text is taken untrimmed.
	 */
	public static LookupEntry find(int value,String params){
		int pos=0;
		while ((pos=params.indexOf('(',pos))!=-1){
			int comma=params.indexOf(',',pos);
			int close=params.indexOf(')',pos);
			if (comma==-1||close==-1){return null;}
			if (comma<close&&params.substring(pos+1,comma).trim().equals(String.valueOf(value))){
				return new LookupEntry(params.substring(comma+1,close));
			}
			pos=close;
		}
		return null;
	}
}
