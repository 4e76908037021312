/*
 * Draws a one-page Letter form: a watermark, a banner, two boxed headings, four fields of
 * different formats and a page number.
 */
package pdf.form;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;

// Writes a one-page form to the path in the first argument.
public class Example {
	public static void main(String[] args) throws Exception {
		Document document=new Document(PageSize.LETTER);
		PdfWriter writer=PdfWriter.getInstance(document,new FileOutputStream(args[0]));
		// Drawing needs the document open, and close writes the finished page to the file.
		document.open();
		PdfContentByte cb=writer.getDirectContent();
		BaseFont bf=BaseFont.createFont(BaseFont.HELVETICA,BaseFont.WINANSI,BaseFont.NOT_EMBEDDED);
		PrintContext context=new PrintContext();
		RenderOptions options=new RenderOptions();

		// 306,396 is the middle of the 612 by 792 point Letter page.
		PdfFormRenderer.drawWatermark("SAMPLE",cb,306,396,45);
		PdfFormRenderer.drawProtectedBanner(cb,bf,40,760);
		PdfFormRenderer.drawBoxedText(cb,bf,"Part 1 - Identification",40,700,true);
		PdfFormRenderer.renderField(1,new TextField("fld_name","Jane Doe"),spec(0,40,670,""),context,cb,bf,options);
		PdfFormRenderer.renderField(1,new ValueField("fld_province",6,null),spec(71,40,650,""),context,cb,bf,options);
		// Of the (value,x,y) pairs, the checked box takes the one with value 1, at 40,630.
		PdfFormRenderer.renderField(1,new TableField("fld_resident",true),spec(1,40,630,"(1,40,630)(0,80,630)"),context,cb,bf,options);
		PdfFormRenderer.drawBoxedText(cb,bf,"Part 2 - Income",40,590,true);
		// Format 2 prints the whole part and the cents apart: 52,345 and 68.
		PdfFormRenderer.renderField(1,new AmountField("fld_income",52345.678),spec(2,200,560,""),context,cb,bf,options);
		PdfFormRenderer.drawDefaultPageNumber(1,1,cb,bf);
		document.close();
	}

	/**
	 * Visible on page 1 in 10-point type, with page offsets off.
	 */
	private static FieldSpec spec(int format,float x,float y,String params){
		FieldSpec field=new FieldSpec();
		field.visible=true;
		field.format=format;
		field.page=1;
		field.x=x;
		field.y=y;
		field.fontSize=10;
		field.params=params;
		return field;
	}
}
