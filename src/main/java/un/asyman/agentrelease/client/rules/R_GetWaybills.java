/*
 * Loads the waybills available for agent release, using an office code and a registration year and
 * number read from the document. apply first empties both the TEMP and SEL sub-datasets, then
 * checks that each of the three values is non-blank. It builds criteria with the same IDE/CUO/COD
 * and GEN/REG paths and sends them through middle event 1047. The WAYBILLS result is copied row by
 * row into SEL, and errors, a missing result or an empty list each end in a dialog.
 */
package un.asyman.agentrelease.client.rules;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;
import un.asyman.agentrelease.client.VD_AgentRelease;

public class R_GetWaybills extends Rule implements C_AgentRelease {

    VD_AgentRelease vd;
    D_AgentRelease doc;

    public R_GetWaybills(D_AgentRelease doc, VD_AgentRelease vd) {
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		// Get ide
		String cuoCod = doc.ds("IDE").ds("CUO").de("COD").getString("").trim();
		String regyear = doc.ds("GEN").ds("REG").de("YEA").getString("").trim();
		String regnumber = doc.ds("GEN").ds("REG").de("NBR").getString("").trim();
		
		// Clear Selected & Source subdoc
		KNumberedSubDataSet sel_sds = (KNumberedSubDataSet) doc.ds("TEMP");
		// The count is taken before the loop and position 1 is deleted that many times, so the
		// loop never indexes lines that earlier deletes removed.
		int nbOfLines = sel_sds.countDocuments();
		for (int i = 0 ; i < nbOfLines ; i++) {
			sel_sds.deleteDocument(1);
		}
		KNumberedSubDataSet source_sds = (KNumberedSubDataSet) doc.ds("SEL");
		int nbOfSelLines = source_sds.countDocuments();
		for (int i = 0 ; i < nbOfSelLines ; i++) {
			source_sds.deleteDocument(1);
		}
		
		// Check Waybill cuoCod
		if ("".equals(cuoCod)) {
			this.showMessage(lng("please fill out waybill office"));
			return;
		}
		
		// Check Registration year
		if("".equals(regyear)){
			this.showMessage(lng("please fill out registration year"));
			return;
		}
		
		// Check registration number
		if("".equals(regnumber)){
			this.showMessage(lng("please fill out registration number"));
			return;
		}
		
		// Call Middle Event
		DataSet source = new DataSet();
		// seg and add build the IDE/CUO/COD, GEN/REG/YEA and GEN/REG/NBR paths that the setters
		// below address.
		DataSet ide = source.seg("IDE");
		DataSet cuo = ide.seg("CUO");
		cuo.add("COD");
		DataSet gen = source.seg("GEN");
		DataSet reg = gen.seg("REG");
		reg.add("YEA");
		reg.add("NBR");
		source.ds("IDE").ds("CUO").de("COD").tryToSetContent(cuoCod);
		source.ds("GEN").ds("REG").de("YEA").tryToSetContent(regyear);
		source.ds("GEN").ds("REG").de("NBR").tryToSetContent(regnumber);
		TransactionEvent te = this.doc.applyMiddleEvent(1047, source);
		// Transaction Event analysis ...
		DataSet result = te.getResult();
		if (te.getException() == null && result!=null) {
			if (result.de("ERROR") != null && !"".equals(result.de("ERROR").getString("")) ) {
				// As in the other rules, the ERROR text is passed through lng as a message key.
				this.showMessage(lng(result.de("ERROR").getString("")));
				return;
			} else {
				if(result.de("WAYBILLS") == null){
					this.showError(lng("Cannot retrieve waybills"));
					return;
				} else {
					// Each row is a String array: indexes 0, 1, 2 and 4 go to REF, LIN, CON/NAM
					// and INSTANCE_ID, and index 3 is not read.
					ArrayList<String[]> bls = (ArrayList<String[]>) result.de("WAYBILLS").getContent();
					// Fill Available waybill datastore
					KNumberedSubDataSet bl_sds = (KNumberedSubDataSet) this.doc.ds("SEL");
					KNumberedSubDocument bl_doc = null;
					for(int i = 0 ; i < bls.size() ; i++){
						bl_doc = bl_sds.at(i+1);
						String[] row = bls.get(i);
						bl_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(row[0]);
						bl_doc.ds("normal").ds("BOL").de("LIN").tryToSetContent(row[1]);
						bl_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(row[2]);
						bl_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(row[4]);
					}
					// Display error message if no waybill found
					if (bls.size() == 0) {
						this.showMessage(lng("No available waybills found for this critera"));
						return;
					}
				}
			}
		} else {
			this.showError(lng("Cannot retrieve waybills"));
			return;
		}
	}

    private void showMessage(String msg) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),msg,
            			R_GetWaybills.lng("Warning"),JOptionPane.INFORMATION_MESSAGE);
    }
	
    private void showError(String msg) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),msg,
			            R_GetWaybills.lng("Error"),JOptionPane.ERROR_MESSAGE);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
    
}
