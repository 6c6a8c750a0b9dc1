/*
 * Checks that the container edited in TMP_CTN has each field named in C_Amend.CTN_MANDATORY_FIELDS
 * filled. apply does this only while the selected form is VF_AddContainer. It takes the document
 * from the event data, or else from the event's data field. R_UpdateCtn also calls isCtnMandatory
 * directly. Each run clears the DATA_VERIFY messages on those fields, then flags the empty ones
 * only when the reference number TMP_CTN.IDT is non-blank.
 */
package un.asyman.amend.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.amend.C_Amend;
import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VF_AddContainer;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.rules.KR_DataMandatory;

public class R_VerifyCtnFields extends Rule {
  private D_Amend doc;
  private VD_Amend vd;
  public R_VerifyCtnFields(D_Amend doc, VD_Amend vd) {
    this.doc = doc;
    this.vd  = vd;
  }
  public void apply(KernelEvent e) {
  	DataSet tmp_ctn = null;
  	Document doc = null;
  	VisualForm selectedForm = vd.getSelectedForm();
    if(selectedForm instanceof VF_AddContainer) {
      // normal verifyfields
    	DataSet data;
      if (e.getData() instanceof D_Amend) {          
        data = (D_Amend) e.getData();
      }
      else {
      	DataField df = e.getDataField();
        data = (DataSet)df.getDocument();
      }
      // The boolean result is ignored here; only the messages set on the fields matter.
      isCtnMandatory((Document)data);
    }
}
  /**
   * With a blank IDT this returns false right after clearing, so an untouched container form
   * raises no errors.
   */
  public boolean isCtnMandatory(Document doc) {  	
    boolean sendmessage = false;
      clearCtnMessages(doc);
      // check whether the Container Reference Number is empty or not
      if (!doc.ds("TMP_CTN").de("IDT").getString("").trim().equals("")) 
      	sendmessage = checkCtnMandatory(doc);      	
    return sendmessage;
  }
 
  private void clearCtnMessages(Document doc) {
		for (String str : C_Amend.CTN_MANDATORY_FIELDS) {
      DataField df = doc.findDataField(str);
    df.clearMessages(KernelEventConstants.DATA_VERIFY);
    }
	}

  /**
   * The configured property is a comma-separated list of type codes. When it is absent, MIN and
   * MAX are never required.
   */
  private boolean checkCtnMandatory(Document doc) {
  	boolean sendmessage = false;
  	String temp_min_max_ = GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.Ctn.TempMinMax.Code.List");
  	String[] temp_min_max = null;
  	if(temp_min_max_!=null)
  		temp_min_max = temp_min_max_.split(",");
  	for (String str : C_Amend.CTN_MANDATORY_FIELDS) {
  		DataField df = doc.findDataField(str);
  		DataSet tmp_ctn = doc.ds("TMP_CTN");
  		Object name = df.getHumanName();
  		if (name == null) {
  			name = df.getName();
  		}
  		// String content counts as empty when blank after trimming. Non-null content of any other
  		// type counts as filled.
  		if (df.getContent() != null && (df.getContent() instanceof String) ) {
  			if (df.getString("").trim().length() == 0) {
  					setError(df, KR_DataMandatory.lng(name).getTranslation(), KernelEventConstants.DATA_VERIFY);
  					sendmessage = true;
  			}
  		} 
  		else if (df.getContent() == null) {
  			// Given a list "R1, R2" and TYP "R2", the trimmed entry R2 matches, so an empty MIN or
  			// MAX gets an error. With TYP "X", or a blank TYP, it does not.
  			if(str.equals("TMP_CTN.MIN") || str.equals("TMP_CTN.MAX")) {
  				// temperature min and max fields are mandatory only if the Type (TYP) is in the configured code list
  				if(tmp_ctn.de("TYP").getString("").trim().length() >0 && temp_min_max_!=null) {
  					for(int i=0;i<temp_min_max.length; i++) {						
  						if(tmp_ctn.de("TYP").getString("").trim().equals(temp_min_max[i].trim())) {
  							setError(df, KR_DataMandatory.lng(name).getTranslation(), KernelEventConstants.DATA_VERIFY);
  							sendmessage = true;
  							break;  							
  			          }
    					}  					
  				} 				
  			}
  			else {
  				// Every other mandatory field with null content is always an error.
  				setError(df, KR_DataMandatory.lng(name).getTranslation(), KernelEventConstants.DATA_VERIFY);
  				sendmessage = true;
  			}
  		}  		
  	}
  	return sendmessage;
	}
	
	private static String lng(String property) {
    return IntlObj.createMessage("un.asyman", property);
  }
}
