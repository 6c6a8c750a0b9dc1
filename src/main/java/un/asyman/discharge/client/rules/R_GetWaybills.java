package un.asyman.discharge.client.rules;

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

import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;
import un.asyman.discharge.client.VD_Discharge;
import un.asyman.discharge.client.VP_Discharge;

/**
 * Loads the waybills of the manifest reference (office, year, number) from the server into SEL,
 * leaving out those already in TEMP. TMP_CHK holds the reference that TEMP's rows belong to.
 */
public class R_GetWaybills extends Rule implements C_Discharge {

	VD_Discharge vd;
	D_Discharge doc;

	public R_GetWaybills(D_Discharge doc, VD_Discharge vd){
		this.vd = vd;
		this.doc = doc;

	}

	public void apply(KernelEvent e) {
		//fetch manifest reference fields from the UI
		String cuoCod = doc.ds("IDE").ds("CUO").de("COD").getString("");
		// Office, year and number are kept untrimmed and sent as entered. They are trimmed when
		// checked below and when compared with TMP_CHK, whose parts are trimmed too.
		String regyear = doc.ds("GEN").ds("REG").de("YEA").getString("");
		String regnumber = doc.ds("GEN").ds("REG").de("NBR").getString("");
		String disType = doc.de("TYP").getString("").trim();
		String filterBy = doc.de("FLT").getString("").trim();
		
		KNumberedSubDataSet sel_sds = (KNumberedSubDataSet)doc.ds("TEMP"); 
		int nbOfLines = sel_sds.countDocuments();
		String filterByConNam = doc.ds("CON").de("NAM").getString("").trim();
		
		//check if there are some waybills in the table but the manifest reference is different from the reference on which the waybills have been displayed:
		//-> this will happen if you have selected document for one manifest but you have modified cuoCod or regnumber or regyear
		//we would ask a confirmation before erasing the lines from the table
		if(doc.ds("TMP_CHK").de("CUO").getString("").equals("")
				|| doc.ds("TMP_CHK").de("YEA").getString("").equals("")
				|| doc.ds("TMP_CHK").de("NBR").getString("").equals(""))
		{
			//initialize the fields if they are empty
			doc.ds("TMP_CHK").de("CUO").tryToSetContent(cuoCod);
			// If any part of TMP_CHK is empty, it adopts the current reference without asking.
			doc.ds("TMP_CHK").de("YEA").tryToSetContent(regyear);
			doc.ds("TMP_CHK").de("NBR").tryToSetContent(regnumber);
		}
		else
		{
			// A changed reference is only checked once all three parts are filled.
			if(!cuoCod.trim().equals("")&&!regyear.trim().equals("")&&!regnumber.trim().equals(""))
			{
				if((!cuoCod.trim().equals(doc.ds("TMP_CHK").de("CUO").getString("").trim()))
						|| !regyear.trim().equals(doc.ds("TMP_CHK").de("YEA").getString("").trim())
						|| !regnumber.trim().equals(doc.ds("TMP_CHK").de("NBR").getString("").trim()))
				{
					// With TEMP empty, nothing is asked and TMP_CHK keeps the old reference until
					// R_SelectBL stamps it.
					if(nbOfLines>0)
					{
						int answer = KOptionPane.showConfirmDialog(DesktopMain
				   				.sharedInstance(), lng("Your search criteria for office, registration year and number is not the same as the \n currently selected waybill, Continue to erase selected waybills?"), lng("Manifest reference!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

						// Any answer but OK returns with SEL and TEMP unchanged. On OK,
						// deleting position 1 nbOfLines times empties TEMP, since each deletion
						// shifts the rest up.
						if(answer!=JOptionPane.OK_OPTION)
							return;
						else
						{
							//remove the fields from the table
							for(int i=0; i<nbOfLines; i++) sel_sds.deleteDocument(1);
							
							//reset the checking manifest reference
							doc.ds("TMP_CHK").de("CUO").tryToSetContent(cuoCod);
							doc.ds("TMP_CHK").de("YEA").tryToSetContent(regyear);
							doc.ds("TMP_CHK").de("NBR").tryToSetContent(regnumber);
						}
					}
				}
			}
		}
		
		//delete all of those listed in the source table
		KNumberedSubDataSet source_sds = ((KNumberedSubDataSet)doc.ds("SEL"));
		// SEL is emptied and the totals shown before the inputs are checked, so every early return
		// below still leaves SEL empty and counted.
		int nbOfSelLines = source_sds.countDocuments();
		for(int i=0; i<nbOfSelLines; i++) source_sds.deleteDocument(1);
		tableTotals();
		
		// A blank-only office, year or number counts as missing. The discharge type is trimmed.
		if("".equals(cuoCod.trim()))
		{
			showMessage(lng("please fill out waybill office"));
			return;
		}
		else if("".equals(regyear.trim()))
		{
			showMessage(lng("please fill out registration year"));
			return;
		}
		else if("".equals(regnumber.trim()))
		{
			showMessage(lng("please fill out registration number"));
			return;
		}
		else if("".equals(disType))
		{
			showMessage(lng("please choose a discharge operation"));
			return;
		}
		else 
		{
			// The request mirrors the document's paths: IDE/CUO/COD, GEN/REG/YEA and NBR, plus
			// TYP, FLT and CON.
			DataSet source = new DataSet();

			DataSet ide = source.seg("IDE");
			DataSet cuo = ide.seg("CUO");
			cuo.add("COD");

			DataSet gen = source.seg("GEN");
			DataSet reg = gen.seg("REG");
			reg.add("YEA");
			reg.add("NBR");

			source.add("TYP");
			source.add("FLT");

			source.ds("IDE").ds("CUO").de("COD").tryToSetContent(cuoCod);
			source.ds("GEN").ds("REG").de("YEA").tryToSetContent(regyear);
			source.ds("GEN").ds("REG").de("NBR").tryToSetContent(regnumber);
			source.de("TYP").tryToSetContent(disType);
			source.de("FLT").tryToSetContent(filterBy);

			source.add("CON");
			source.de("CON").tryToSetContent(filterByConNam);

			//send data and retrieve results from server
			TransactionEvent te = doc.applyMiddleEvent(1047, source);
			DataSet result = te.getResult();

			// An exception or a null result gives the same generic error as a missing WAYBILLS
			// element.
			if(te.getException() == null && result != null){
				// A non-empty ERROR string is used as a message key and shown as a warning.
				if(result.de("ERROR") != null && !"".equals(result.de("ERROR").getString("")))
				{
					showMessage(lng(result.de("ERROR").getString("")));
					return;
				}
				else if (result.de("WAYBILLS") == null)
				{
					showError(lng("Cannot retrieve waybills"));
					return;
				}

				//get an array of waybill data from the server result
				ArrayList<Object[]> bls = (ArrayList<Object[]>) result.de("WAYBILLS").getContent();
				
				// Each row is an Object[] read by position: 0 reference, 1 package count, 2 gross,
				// 3 instance id, 4 consignee name, 5 nature, 6 goods description.
				KNumberedSubDataSet bl_sds = (KNumberedSubDataSet)doc.ds("SEL");
				
				KNumberedSubDocument bl_doc = null;
				
				// added counts the rows written, so added+1 is the next free 1-based position in the
				// emptied SEL. Rows already in TEMP are skipped without leaving gaps.
				int added = 0;
				for(int i=0; i<bls.size(); i++)
				{
					Object [] row = bls.get(i);
					
					String bl_ref = (String)row[0]; //reference of the waybill
					
					//check if the document is already on top of the screen
					if(!found(bl_ref)){
						bl_doc = bl_sds.at(added+1);
						bl_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(row[0]);
						bl_doc.ds("normal").ds("BOL").ds("PCK").de("NBR").tryToSetContent(row[1]);
						bl_doc.ds("normal").ds("BOL").de("GRS").tryToSetContent(row[2]);
						bl_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(row[3]);
						bl_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(row[4]);						
						bl_doc.ds("normal").ds("BOL").de("NAT").tryToSetContent(row[5]);						
						bl_doc.ds("normal").ds("BOL").ds("GDS").de("DSC").tryToSetContent(row[6]);
						
						added++;
					}
				}
				
				// If every returned row is already in TEMP, the size is above 0 and the totals are
				// refreshed. An empty result keeps the totals shown when SEL was emptied.
				if(bls.size()==0)
				{
					showMessage(lng("No available waybills found for these critera"));
					return;
				}
				else
				{
					tableTotals();
				}

			}
			else {
				showError(lng("Cannot retrieve waybills"));
				return;
			}	
		}

	}
	
	/**
	 * Linear search of TEMP by waybill reference. Loading n rows against m chosen ones costs n·m
	 * comparisons.
	 */
	private boolean found(String bl_ref){
		KNumberedSubDataSet bl_sds = (KNumberedSubDataSet)doc.ds("TEMP"); 
		KNumberedSubDocument bl_doc = null;
		for(int i=1; i<=bl_sds.countDocuments(); i++)
		{
			bl_doc = bl_sds.at(i);
			if(bl_doc.ds("normal").ds("IDE").de("REF").getString("").equals(bl_ref))
				//if the document exists already in the selected groupbox
				return true;
		}
		
		return false;
	}
	
	//fill the table with the total:
	private void tableTotals(){
		// sel_sds reads TEMP and source_sds reads SEL. sourceRowCount shows the SEL count and
		// selectRowCount the TEMP count.
		KNumberedSubDataSet sel_sds = (KNumberedSubDataSet)doc.ds("TEMP"); 
		KNumberedSubDataSet source_sds = (KNumberedSubDataSet)doc.ds("SEL"); 
		
		//get the total of waybill in the scanned table
		int selectedTot = sel_sds.countDocuments();
		
		//we get the number of waybill currently listed in the source table
		int sourceTot = source_sds.countDocuments();
		
		((VP_Discharge)(vd.getSelectedForm().getSelectedPage())).sourceRowCount.setText("Total of "+sourceTot);
		((VP_Discharge)(vd.getSelectedForm().getSelectedPage())).selectRowCount.setText("Total of "+selectedTot);
	}
	
	private void showMessage(String msg)
	{
		KOptionPane.showMessageDialog(
				DesktopMain.sharedInstance(), 
				msg,
				lng("Warning"),
	               JOptionPane.INFORMATION_MESSAGE
	           );
	}

	private void showError(String msg)
	{
		KOptionPane.showMessageDialog(
				DesktopMain.sharedInstance(), 
	        msg,
	        lng("Error"),
	               JOptionPane.ERROR_MESSAGE
	           );
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
