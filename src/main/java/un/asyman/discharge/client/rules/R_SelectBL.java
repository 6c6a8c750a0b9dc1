/*
 * Moves the waybills highlighted in the source table from the SEL list to the end of the TEMP
 * list. It acts only when the event carries a D_Discharge; with no row highlighted it shows a
 * notice and changes nothing. Each highlighted row is copied field by field into a new TEMP entry,
 * and then all of them are removed from SEL. Last, the two row counts on the page are refreshed
 * and the current office, year and number are saved in TMP_CHK as the manifest the selection
 * belongs to.
 */
package un.asyman.discharge.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;
import un.asyman.discharge.client.VD_Discharge;
import un.asyman.discharge.client.VP_Discharge;

public class R_SelectBL extends Rule implements C_Discharge { 

	private VD_Discharge vd;

	public R_SelectBL(VD_Discharge vd) {
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		if (e.getData() instanceof D_Discharge) {
			D_Discharge doc = (D_Discharge)e.getData();
			
			VisualForm vf = vd.getSelectedForm();  
	        VP_Discharge vp = (VP_Discharge)vf.getSelectedPage();
	        
	        // JTable returns the selected indexes in ascending order; they are used unchanged as
	        // positions in SEL.
	        int selectedRow[] = vp.getSourceTable().getSelectedRows();
	        
	        if(selectedRow.length==0){
	        	
	        	KOptionPane.showMessageDialog(
           				DesktopMain.sharedInstance(), 
           				lng("No waybill is selected for discharge"));
	        	return;
	        }
	        
	        SubDataSet current = (SubDataSet)doc.ds("SEL"); //current temporary list
			DataSet cur = null;
			
			KNumberedSubDocument bl_doc = null;
			KNumberedSubDataSet bl_sds = (KNumberedSubDataSet)doc.ds("TEMP"); 
	        
	        // Every row is copied before any is deleted, so the selected positions point at the
	        // same SEL entries for the whole loop.
	        for(int j=0; j<selectedRow.length; j++)
	        {
	        	cur = (DataSet)current.getAllAt(selectedRow[j]);
	        	// Asking for the position just past the last entry appends a new one. For example,
	        	// with 2 entries in TEMP and 3 rows selected, the copies land at 3, 4 and 5 in
	        	// selection order.
	        	bl_doc = bl_sds.at(bl_sds.countDocuments()+1);
	        	bl_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(cur.ds("normal").ds("IDE").de("REF").getContent());
	        	bl_doc.ds("normal").ds("BOL").ds("PCK").de("NBR").tryToSetContent(cur.ds("normal").ds("BOL").ds("PCK").de("NBR").getContent());
	        	bl_doc.ds("normal").ds("BOL").de("GRS").tryToSetContent(cur.ds("normal").ds("BOL").de("GRS").getContent());
	        	bl_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(cur.ds("normal").de("INSTANCE_ID").getContent());
	        	bl_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(cur.ds("normal").ds("BOL").ds("CON").de("NAM").getContent());						
	        	bl_doc.ds("normal").ds("BOL").de("NAT").tryToSetContent(cur.ds("normal").ds("BOL").de("NAT").getContent());						
	        	bl_doc.ds("normal").ds("BOL").ds("GDS").de("DSC").tryToSetContent(cur.ds("normal").ds("BOL").ds("GDS").de("DSC").getContent());       	
	        }
	        
	        // Deleting from the last selected position back to the first keeps lower positions
	        // from shifting before they are removed. For rows 1 and 4, row 4 goes first and then
	        // row 1.
	        for(int index=selectedRow.length-1; index >= 0; index--){	               
	        	current.deleteDocument((DocumentInterface)current.getAllAt(selectedRow[index]));
            }
	        
	        tableTotals(doc);
	        
	        //we save the manifest reference as it were...
			doc.ds("TMP_CHK").de("CUO").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getString(""));
			doc.ds("TMP_CHK").de("YEA").tryToSetContent(doc.ds("GEN").ds("REG").de("YEA").getString(""));
			doc.ds("TMP_CHK").de("NBR").tryToSetContent(doc.ds("GEN").ds("REG").de("NBR").getString(""));
		}
	}
	
	//fill the table with the total:
	private void tableTotals(D_Discharge doc){
		// sel_sds reads TEMP and source_sds reads SEL, as in R_GetWaybills.
		KNumberedSubDataSet sel_sds = (KNumberedSubDataSet)doc.ds("TEMP"); 
		// TEMP's count goes to selectRowCount and SEL's count to sourceRowCount.
		KNumberedSubDataSet source_sds = (KNumberedSubDataSet)doc.ds("SEL"); 
		
		//get the total of waybill in the scanned table
		int selectedTot = sel_sds.countDocuments();
		
		//we get the number of waybill currently listed in the source table
		int sourceTot = source_sds.countDocuments();
		
		((VP_Discharge)(vd.getSelectedForm().getSelectedPage())).sourceRowCount.setText("Total of "+sourceTot);
		((VP_Discharge)(vd.getSelectedForm().getSelectedPage())).selectRowCount.setText("Total of "+selectedTot);
	}

	/**
	 * Passes the English text to IntlObj.createMessage with the fixed "un.asyman" first argument.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
