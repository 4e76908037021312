/*
 * An x,y point, used by PositionList for format 22 columns.
 */
package pdf.form;

public class Position {
	public float x;
	public float y;

	public Position(){}

	public Position(float x,float y){
		this.x=x;
		this.y=y;
	}
}
