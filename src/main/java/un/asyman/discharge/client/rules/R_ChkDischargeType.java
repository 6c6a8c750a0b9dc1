/*
 * Keeps the discharge form in line with the operation picked in SEL_TYP. Each call first empties
 * the SEL waybill list. It then maps choice "1", "2" or "3" to the nature code "23", "28" or "24"
 * and enables the fields that operation needs. clearFields then empties and disables the other
 * fields, and every needed field still empty is flagged. The code is finally written to TYP.
 * Choice "0" flags SEL_TYP, clears every reference field and returns before TYP is written.
 */
package un.asyman.discharge.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;
import un.asyman.discharge.client.VD_Discharge;

public class R_ChkDischargeType extends Rule implements C_Discharge {

	VD_Discharge vd;
	D_Discharge doc;
	
	/**
	 * This is a field, so it keeps its value between calls. A SEL_TYP value outside "0" to "3"
	 * matches no branch, and TYP then gets the code from the previous call, or "" on the first
	 * one.
	 */
	private String bolNature = "";
	
	public R_ChkDischargeType(D_Discharge doc, VD_Discharge vd){
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		//empty selected waybills when changing discharge operation
		KNumberedSubDataSet bl_sds = (KNumberedSubDataSet)doc.ds("SEL");
		
		if (bl_sds.countDocuments()>0)
			for(int i=bl_sds.countDocuments(); i>=1; i--){
				bl_sds.deleteDocument(i);
			}
		
		//choose the discharge operation
		if("0".equals(doc.de("SEL_TYP").getString("")))
		{
			bolNature = "0";
			setError(getList(new MessageDestination[]{doc.de("SEL_TYP")}), lng("Discharge type, input required"), KernelEventConstants.DATA_VERIFY);
			// Unlike the other natures, "0" empties the fields but leaves their enabled state and
			// messages as they are.
			clearFields(bolNature);
			return;
		}
		else if("1".equals(doc.de("SEL_TYP").getString("")))
		{
			bolNature = "23";
			// Fields are enabled before clearFields runs, so that method only disables the ones
			// this operation does not use. Here REF and DES keep their content, while place,
			// office and carrier are emptied.
			doc.de("REF").setEnabled(true);
			doc.de("DES").setEnabled(true);
			clearFields(bolNature);
			// The required checks run after clearFields, so they see the fields as clearFields
			// left them. Only fields this operation keeps are checked.
			if(doc.de("REF").getContent() == null)
				setError(doc.de("REF"), lng("Reference, input required"), KernelEventConstants.DATA_VERIFY);
			if(doc.de("DES").getContent() == null)
				setError(doc.de("DES"), lng("Reference description, input required"), KernelEventConstants.DATA_VERIFY);
		}
		else if("2".equals(doc.de("SEL_TYP").getString("")))
		{
			bolNature = "28";
			doc.de("REF").setEnabled(true);
			doc.ds("LOC").de("COD").setEnabled(true);
			doc.ds("CAR").de("COD").setEnabled(true);
			clearFields(bolNature);
			if(doc.de("REF").getContent() == null)
				setError(doc.de("REF"), lng("Reference, input required"));
			if(doc.ds("LOC").de("COD").getContent() == null)
				setError(doc.ds("LOC").de("COD"), lng("Place of destination, input required"), KernelEventConstants.DATA_VERIFY);
			if(doc.ds("CAR").de("COD").getContent() == null)
				setError(doc.ds("CAR").de("COD"), lng("Onward carrier, input required"), KernelEventConstants.DATA_VERIFY);
		}
		else if("3".equals(doc.de("SEL_TYP").getString("")))
		{
			// For example, "3" gives "24": REF, customs office and carrier are enabled, while
			// clearFields empties DES and the place of destination and disables them.
			bolNature = "24";
			doc.de("REF").setEnabled(true);
			doc.ds("CUO").de("COD").setEnabled(true);
			doc.ds("CAR").de("COD").setEnabled(true);
			clearFields(bolNature);
			if(doc.de("REF").getContent() == null)
				setError(doc.de("REF"), lng("Reference, input required"));
			if(doc.ds("CUO").de("COD").getContent() == null)
				setError(doc.ds("CUO").de("COD"), lng("Customs office of destination, input required"));
			if(doc.ds("CAR").de("COD").getContent() == null)
				setError(doc.ds("CAR").de("COD"), lng("Onward carrier, input required"));
		}
		
		doc.de("TYP").tryToSetContent(bolNature);
	}
	
	/**
	 * Resets the fields the given code does not use. For "23", "24" and "28" it empties code and
	 * name, removes the code's DATA_VERIFY messages and disables the code field. Any unlisted code
	 * changes nothing.
	 */
	private void clearFields(String nature){
		if(nature.equals("0")){
			doc.de("REF").tryToSetContent(null);
			doc.de("DES").tryToSetContent(null);
			doc.ds("LOC").de("COD").tryToSetContent(null);
			doc.ds("CUO").de("COD").tryToSetContent(null);
			doc.ds("CAR").de("COD").tryToSetContent(null);
			doc.ds("LOC").de("NAM").tryToSetContent(null);
			doc.ds("CUO").de("NAM").tryToSetContent(null);
			doc.ds("CAR").de("NAM").tryToSetContent(null);
		}
		else if(nature.equals("23")){
			doc.ds("LOC").de("COD").tryToSetContent(null);
			doc.ds("CUO").de("COD").tryToSetContent(null);
			doc.ds("CAR").de("COD").tryToSetContent(null);
			doc.ds("LOC").de("NAM").tryToSetContent(null);
			doc.ds("CUO").de("NAM").tryToSetContent(null);
			doc.ds("CAR").de("NAM").tryToSetContent(null);
			doc.ds("LOC").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("CUO").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("CAR").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("LOC").de("COD").setEnabled(false);
			doc.ds("CUO").de("COD").setEnabled(false);
			doc.ds("CAR").de("COD").setEnabled(false);
		}
		else if(nature.equals("24")){
			doc.de("DES").tryToSetContent(null);
			doc.ds("LOC").de("COD").tryToSetContent(null);
			doc.ds("LOC").de("NAM").tryToSetContent(null);
			doc.de("DES").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("LOC").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.de("DES").setEnabled(false);
			doc.ds("LOC").de("COD").setEnabled(false);
		}
		else if(nature.equals("28"))
		{
			doc.de("DES").tryToSetContent(null);
			doc.ds("CUO").de("COD").tryToSetContent(null);
			doc.ds("CUO").de("NAM").tryToSetContent(null);
			doc.de("DES").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("CUO").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.de("DES").setEnabled(false);
			doc.ds("CUO").de("COD").setEnabled(false);
		}
	}

	/**
	 * Passes the English text to IntlObj.createMessage with the fixed "un.asyman" first argument.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
