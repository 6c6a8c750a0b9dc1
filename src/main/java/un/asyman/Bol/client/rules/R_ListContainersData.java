/*
 * Copies the details of the container chosen in the combo box into the document's TMP fields. It
 * runs only while the containers page is selected and the identification fields plus BOL.PRV are
 * filled. It sends the same query as middle event 1127 and scans the returned containers for the
 * one whose IDT matches the selected combo item. Container fields come from that container, while
 * package count, goods description, gross weight and volume come from the current document's BOL
 * segment. A null result, item or data set ends the rule with no change.
 */
package un.asyman.Bol.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;
import un.asyman.Bol.client.VP_BolCtn;

public class R_ListContainersData extends Rule {
    private transient VD_Bol vd;
    private transient D_Bol doc = null;

public R_ListContainersData(D_Bol doc, VD_Bol vd) {
	this.doc = doc;
	this.vd = vd;
}

	public void apply(KernelEvent e) {
	     // Same guards as the list rule: a null or blank code, voyage or previous reference, or a
	     // null date, returns without querying.
	     if (doc.ds("IDE").ds("CUO").de("COD").getContent()==null ||
		 	 doc.ds("IDE").ds("CUO").de("COD").getString("").trim().equals("")) {
		     return;
		 }
	     if (doc.ds("IDE").de("VOY").getContent()==null ||
		 	 doc.ds("IDE").de("VOY").getString("").trim().equals("")) {
			 return;
		 }
	     if (doc.ds("IDE").de("DAT").getContent()==null) {
		 	 return;
		 }
			
	  if (doc.ds("BOL").de("PRV").getContent()==null ||
		  doc.ds("BOL").de("PRV").getString("").trim().equals(""))
			 return;
	
	if(vd.getSelectedForm().getSelectedPage() instanceof VP_BolCtn)
	{
	 // The page is cast from the selected page itself, which the check above has confirmed to be a
	 // VP_BolCtn.
	 VP_BolCtn vp = (VP_BolCtn)vd.getSelectedForm().getSelectedPage();
	 	DataSet source = new DataSet();
		DataSet ide = source.seg("IDE");
		ide.add("REF");
		ide.add("VOY");
		ide.add("DAT");												
		DataSet cuo = ide.seg("CUO");
		cuo.add("COD");	

		source.ds("IDE").de("REF").tryToSetContent(doc.ds("BOL").de("PRV").getContent());
		source.ds("IDE").de("VOY").tryToSetContent(doc.ds("IDE").de("VOY").getContent());
		source.ds("IDE").de("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());	
		source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());

	
	TransactionEvent te = doc.applyMiddleEvent(1127,source);
					
    DataSet dest = te.getResult();
  if (dest == null) {
		return;
  }		
	
     DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
	if(item==null) {
		return;
	}

   DataSet res = item.getDataSet();			
	if(res==null) {
		return;
	}		
	
	SubDataSet ctn_from_bl =(SubDataSet) res.ds("CTN");

								
			Enumeration enume = ctn_from_bl.getAllElements();
				while (enume.hasMoreElements()) {
					DataSet bol_ctn_row = (DataSet)enume.nextElement();
					SubDataSet bol_ctn_set = (SubDataSet)bol_ctn_row.ds("normal").ds("CTN");
					DataSet bol_ctn = (DataSet)bol_ctn_set.getAllAt(0);
	
					// Rows with a blank IDT are skipped, and so is every row when nothing is
					// selected, so no TMP field is written in that case.
					if (bol_ctn.ds("normal").de("IDT").getString("").trim().equals("") )
												continue;
								 
					if (vp.getFld_CtnIdt2().getSelectedItem()==null)
						continue;
					
					// Only the selected item is trimmed before comparison; the stored IDT is
					// compared exactly as returned.
					if ( !(bol_ctn.ds("normal").de("IDT").getContentString().equals(vp.getFld_CtnIdt2().getSelectedItem().toString().trim())) )
						continue;
						
						// The first matching container fills TMP and the method returns, so later
						// rows with the same IDT are ignored.
						doc.ds("TMP").de("IDT").tryToSetContent(vp.getFld_CtnIdt2().getSelectedItem());
						doc.ds("TMP").de("TYP").tryToSetContent(bol_ctn.ds("normal").de("TYP").getString(""));
						doc.ds("TMP").de("FUL").tryToSetContent(bol_ctn.ds("normal").de("FUL").getString(""));		 
						// EWG and both temperature bounds are copied only when present, so a null
						// source leaves the earlier TMP value in place; text fields get ""
						// instead.
						if (bol_ctn.ds("normal").de("EWG").getContent() != null)
							doc.ds("TMP").de("EWG").tryToSetContent(bol_ctn.ds("normal").de("EWG").getDouble(0));								 
						doc.ds("TMP").de("SEA").tryToSetContent(bol_ctn.ds("normal").de("SEA").getString(""));						
						doc.ds("TMP").de("MK1").tryToSetContent(bol_ctn.ds("normal").de("MK1").getString(""));		
						doc.ds("TMP").de("MK2").tryToSetContent(bol_ctn.ds("normal").de("MK2").getString(""));		 
						doc.ds("TMP").de("PTY").tryToSetContent(bol_ctn.ds("normal").de("PTY").getString(""));	
						doc.ds("TMP").de("CTNL").tryToSetContent(bol_ctn.ds("normal").de("CTNL").getString(""));
						doc.ds("TMP").de("CTND").tryToSetContent(bol_ctn.ds("normal").de("CTND").getString(""));
						if (bol_ctn.ds("normal").ds("TEMP").de("MIN").getContent() != null)
							doc.ds("TMP").ds("TEMP").de("MIN").tryToSetContent(bol_ctn.ds("normal").ds("TEMP").de("MIN").getDouble(0));
						if (bol_ctn.ds("normal").ds("TEMP").de("MAX").getContent() != null)
							doc.ds("TMP").ds("TEMP").de("MAX").tryToSetContent(bol_ctn.ds("normal").ds("TEMP").de("MAX").getDouble(0));									
						DataSet doc_normal = doc.ds("normal");
						// These four values come from the current document, not the container;
						// missing numbers become 0 and a missing description becomes "".
						doc.ds("TMP").de("NBR").tryToSetContent(doc_normal.ds("BOL").ds("PCK").de("NBR").getInt(0));								 
						doc.ds("TMP").ds("GDS").de("DSC").tryToSetContent(doc_normal.ds("BOL").ds("GDS").de("DSC").getString(""));							
						doc.ds("TMP").de("GWG").tryToSetContent(doc_normal.ds("BOL").de("GRS").getDouble(0));						 
						doc.ds("TMP").de("VOL").tryToSetContent(doc_normal.ds("BOL").de("CBM").getDouble(0));								
												
						return;
			}
	  }
}


private static String lng(String property) {
	return IntlObj.createMessage("un.asyman", property);
}
}
