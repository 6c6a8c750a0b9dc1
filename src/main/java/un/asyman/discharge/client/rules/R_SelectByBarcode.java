/*
 * Moves the waybill whose reference matches the scanned barcode from SEL to the end of TEMP. The
 * BAR content is compared with each SEL entry's reference in enumeration order. On the first match
 * the entry's fields are copied into a new TEMP entry, the entry is deleted from SEL by its
 * counted position, and BAR is emptied. With no match nothing changes, BAR included.
 */
package un.asyman.discharge.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;

import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;
import un.asyman.discharge.client.VD_Discharge;

public class R_SelectByBarcode extends Rule implements C_Discharge {

	VD_Discharge vd;
	D_Discharge doc;

	public R_SelectByBarcode(D_Discharge doc, VD_Discharge vd){
		this.vd = vd;
		this.doc = doc;

	}

	public void apply(KernelEvent e) {
		//get the barcode reference from the screen
		String bol = doc.de("BAR").getContentString();
		
		SubDataSet bol_sds = (SubDataSet)doc.ds("SEL");
		
		DataSet bol_doc = null;
		// Counts the entries passed so far, so at a match it holds that entry's position, which is
		// then given to getAllAt for the deletion.
		int pos = 0;
		
		KNumberedSubDataSet tmp_sds = (KNumberedSubDataSet)doc.ds("TEMP"); 
		KNumberedSubDocument tmp_doc = null;
		
		Enumeration enume = bol_sds.getAllElements();
		
		while (enume.hasMoreElements()) {
			bol_doc = (DataSet) enume.nextElement();
			//find the waybill matching the scanned reference
			if(bol_doc.ds("normal").ds("IDE").de("REF").getContentString().equals(bol))
			{
				// Asking for the position just past the last TEMP entry appends a new one.
				tmp_doc = tmp_sds.at(tmp_sds.countDocuments()+1);
				System.out.println(pos);
				DataSet bol_doc_normal = bol_doc.ds("normal");
	        	tmp_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(bol_doc_normal.ds("IDE").de("REF").getContent());
	        	tmp_doc.ds("normal").ds("BOL").ds("PCK").de("NBR").tryToSetContent(bol_doc_normal.ds("BOL").ds("PCK").de("NBR").getContent());
	        	tmp_doc.ds("normal").ds("BOL").de("GRS").tryToSetContent(bol_doc_normal.ds("BOL").de("GRS").getContent());
	        	tmp_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(bol_doc_normal.de("INSTANCE_ID").getContent());
	        	tmp_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(bol_doc_normal.ds("BOL").ds("CON").de("NAM").getContent());						
	        	tmp_doc.ds("normal").ds("BOL").de("NAT").tryToSetContent(bol_doc_normal.ds("BOL").de("NAT").getContent());						
	        	tmp_doc.ds("normal").ds("BOL").ds("GDS").de("DSC").tryToSetContent(bol_doc_normal.ds("BOL").ds("GDS").de("DSC").getContent());
				
	        	//remove the waybill from the other table
	        	bol_sds.deleteDocument((DocumentInterface)bol_sds.getAllAt(pos));
	        	
	        	//empty barcode reference
	        	doc.de("BAR").tryToSetContentNull();
	        	
	        	// Leaving right after the deletion means the enumeration is not advanced over the
	        	// changed list and only one waybill moves per scan, even if the reference appears
	        	// twice.
	        	break;
			}
			
			pos++;
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
