package pdf.form;

import java.util.ArrayList;
import java.util.List;

// Format 22's columns: entries "(amount,x,y)" in order of amount.
public class PositionList {
	private List<Position> positions=new ArrayList<Position>();
	private List<Double> amounts=new ArrayList<Double>();

	/**
	 * Entries with fewer than three parts are skipped. A bad amount throws, and a bad x or y gives
	 * 0. Calling parse again appends.
	 */
	public void parse(String params){
		int pos=0;
		while ((pos=params.indexOf('(',pos))!=-1){
			int close=params.indexOf(')',pos);
			if (close==-1){return;}
			// the amount is read as a double, as it is compared with the field's double amount
			String[] entry=params.substring(pos+1,close).split(",");
			if (entry.length>=3){
				amounts.add(Double.parseDouble(entry[0].trim()));
				positions.add(new Position(FieldUtils.toFloat(entry[1]),FieldUtils.toFloat(entry[2])));
			}
			pos=close;
		}
	}

	public int count(){return positions.size();}

	public Position get(int i){return positions.get(i);}

	public double getAmount(int i){return amounts.get(i);}

	// the last entry whose amount is not above the given one, or null where none is
	public Position find(double amount){
		Position found=null;
		for(int i=0;i<positions.size();i++){
			// Relies on ascending amounts: with columns 0, 1000 and 10000, the amount 5000 picks
			// the second.
			if (amounts.get(i)<=amount){found=positions.get(i);}
		}
		return found;
	}
}
