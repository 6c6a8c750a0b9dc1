/*
 * Fills the container combo box on the first page of the Containers form with the containers of a
 * previous waybill. When the customs office code, voyage, date and the previous reference BOL.PRV
 * are all filled, it builds a small IDE-shaped query and sends it as middle event 1127. The
 * container identifiers found in the returned document become the combo's items, and the combo
 * then replaces the plain text field. A missing or NOT_FOUND item clears the combo and the TMP
 * fields through clear.
 */
package un.asyman.Bol.client.rules;

import java.util.Enumeration;
import java.util.HashMap;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KComboBox;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;
import un.asyman.Bol.client.VP_Bol;
import un.asyman.Bol.client.VP_BolCtn;

public class R_ListContainers extends Rule {
    private transient VD_Bol vd;
    private transient D_Bol doc = null;

public R_ListContainers(D_Bol doc, VD_Bol vd) {
	this.doc = doc;
	this.vd = vd;
}

	public void apply(KernelEvent e) {
	     // Each guard returns silently and leaves the combo and fields as they are when a key
	     // element is null or only blanks; DAT is only checked for null.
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
	  System.out.println(doc.getStartedOperation().toString());
	if(vd.getSelectedForm().getSelectedPage() instanceof VP_Bol)
	{
	 // The combo and text field are taken from the first page of the Containers form, not from the
	 // page that is selected.
	 VP_BolCtn vp = (VP_BolCtn)(vd.getForm("Containers").getVisualPageAt(0));
	if (( doc.ds("BOL").de("PRV").getContent() !=null) )
	{
	 	// The query copies the IDE layout: REF takes the previous waybill reference PRV, while
	 	// VOY, DAT and CUO.COD come from the current document.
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

	
  if (source==null || source.ds("IDE")== null) {
		vp.getFld_CtnIdt2().setVisible(false);
		vp.getFld_CtnIdt().setVisible(true);
		vp.getFld_CtnIdt2().removeAllItems();
		clear(doc);	
		e.consume();
		return;
	}
	TransactionEvent te = doc.applyMiddleEvent(1127,source);
					
    DataSet dest = te.getResult();
  if (dest!=null) {
   DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
	// No item, or a NOT_FOUND item, clears the combo and the TMP fields but leaves the visibility of
	// both fields unchanged.
	if(item==null || item.getType() == DocumentRead_Item.NOT_FOUND) {
		vp.getFld_CtnIdt2().removeAllItems();
		clear(doc);		
		return;
	}
			
	// An item that is already selected stops the refresh here, so the user's choice is kept and
	// the list is not rebuilt.
	if (vp.getFld_CtnIdt2().getSelectedItem()!=null) {			
	return;
  }		
		
			vp.getFld_CtnIdt2().removeAllItems();
			HashMap mapCont = new HashMap();
			int m =0;
                 		
			// Each returned CTN row holds its own normal set, and only the first entry of that
			// set's CTN sub-set is read for its IDT.
			SubDataSet ctn_from_bl =(SubDataSet) item.getDataSet().ds("CTN");
			Enumeration enume = ctn_from_bl.getAllElements();
				while (enume.hasMoreElements()) {
					DataSet bol_ctn_row = (DataSet)enume.nextElement();
					SubDataSet bol_ctn_set = (SubDataSet)bol_ctn_row.ds("normal").ds("CTN");
					DataSet bol_ctn = (DataSet)bol_ctn_set.getAllAt(0);
					// Keys run 0, 1, 2 in row order, so the insert loop below rebuilds the same
					// order, e.g. three rows fill combo indices 0 to 2.
					mapCont.put(m++,bol_ctn.ds("normal").de("IDT").getContentString());					
				}
			
		if (mapCont.size() != 0) {
		
	       KComboBox combo = vp.getFld_CtnIdt2(); 

			for (int s = 0; s < mapCont.size(); s++) {
			   combo.insertItemAt((String)mapCont.get(s), s);			
				
			}
		
		vp.getFld_CtnIdt2().setVisible(true);
		vp.getFld_CtnIdt().setVisible(false);
		} else {
		// No containers were found, so the free text field comes back in place of the combo.
		vp.getFld_CtnIdt2().removeAllItems();
		vp.getFld_CtnIdt2().setVisible(false);
		vp.getFld_CtnIdt().setVisible(true);
		}		
	} else {
		vp.getFld_CtnIdt2().removeAllItems();
		vp.getFld_CtnIdt2().setVisible(false);
		vp.getFld_CtnIdt().setVisible(true);
	}	
		
	} else {
		vp.getFld_CtnIdt2().removeAllItems();
		vp.getFld_CtnIdt2().setVisible(false);
		vp.getFld_CtnIdt().setVisible(true);				
	}
   }
}
/**
 * Sets the TMP container detail elements to null, including the goods description and both
 * temperature bounds, so data from a previous container is not left behind.
 */
private static void clear(DataSet doc) {
	doc.ds("TMP").de("TYP").tryToSetContentNull();
	doc.ds("TMP").de("FUL").tryToSetContentNull();
	doc.ds("TMP").de("EWG").tryToSetContentNull();
	doc.ds("TMP").de("SEA").tryToSetContentNull();
	doc.ds("TMP").de("PTY").tryToSetContentNull();
	doc.ds("TMP").de("MK1").tryToSetContentNull();
	doc.ds("TMP").de("MK2").tryToSetContentNull();						
	doc.ds("TMP").ds("GDS").de("DSC").tryToSetContentNull();
	doc.ds("TMP").de("IDT").tryToSetContentNull();
	doc.ds("TMP").de("NBR").tryToSetContentNull();
	doc.ds("TMP").de("GWG").tryToSetContentNull();
	doc.ds("TMP").de("VOL").tryToSetContentNull();
	doc.ds("TMP").de("CTNL").tryToSetContentNull();
	doc.ds("TMP").de("CTND").tryToSetContentNull();	
	doc.ds("TMP").ds("TEMP").de("MIN").tryToSetContentNull();	
	doc.ds("TMP").ds("TEMP").de("MAX").tryToSetContentNull();
	doc.ds("TMP").de("HUM").tryToSetContentNull();
}

private static String lng(String property) {
	return IntlObj.createMessage("un.asyman", property);
}
}
