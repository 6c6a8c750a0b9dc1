/*
 * Checks the mandatory container fields of the "TMP" data set, but only while the container form
 * is the selected form. Each run first clears the earlier DATA_VERIFY messages on every field in
 * C_Bol.CTN_MANDATORY_FIELDS. It then checks those fields only if TMP.IDT is not blank, setting a
 * "mandatory" error on each empty one. The temperature minimum and maximum are required only for
 * container types listed in a configured property.
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Bol.C_Bol;
import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;
import un.asyman.Bol.client.VF_BolCtn;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.rules.KR_DataMandatory;

public class R_VerifyCtnFields extends Rule
{
	private D_Bol doc;
	private VD_Bol vd;
	
	public R_VerifyCtnFields(D_Bol doc, VD_Bol vd)
	{
		this.doc=doc;
		this.vd = vd;
	}
	public void apply(KernelEvent e) {
		
		DataSet tmp_ctn=null;
		Document doc = null;
		VisualForm selectedForm = vd.getSelectedForm(); 
		// Any other selected form makes the rule do nothing.
		if (selectedForm instanceof VF_BolCtn){
		// The event carries either the whole document or a field, whose owning document is used
		// instead.
		if(e.getData() instanceof D_Bol)
			{
			doc = (D_Bol) e.getData();
			tmp_ctn=doc.ds("TMP");
			}
		else
		{
			DataField dataField = e.getDataField();
			doc = dataField.getDocument();
			tmp_ctn=doc.ds("TMP");
		}
		doc= tmp_ctn.getDocument();
		isCtnMandatory(doc);
		}
		
	}
	/**
	 * Returns true when at least one error was set. Old messages are cleared even when IDT is
	 * blank, so stale errors never outlive an emptied identifier.
	 */
	public boolean isCtnMandatory(Document doc) {
		boolean sendmessage=false;
		clearCtnMessages(doc);
		if(!doc.ds("TMP").de("IDT").getString("").trim().equals(""))	
		sendmessage=checkCtnMandatory(doc);
		return sendmessage;
	}
	private void clearCtnMessages(Document doc) {
        for (String fieldName : C_Bol.CTN_MANDATORY_FIELDS) {
           
            DataField df = doc.findDataField(fieldName);
            df.clearMessages(KernelEventConstants.DATA_VERIFY);
        }
		
	}
	private boolean checkCtnMandatory(Document doc) {
		boolean sendmessage=false;
		 Object name=null;
		 // A comma-separated list of container type codes; when it is unset, the temperature
		 // fields are never flagged.
		 String temp_min_max_=GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.Ctn.TempMinMax.Code.List");
		 String[] temp_min_max=null;
		 if(temp_min_max_!=null)
			 temp_min_max=temp_min_max_.split(",");
	        for (String fieldName : C_Bol.CTN_MANDATORY_FIELDS) {  
	            DataField df = doc.findDataField(fieldName);
	            DataSet tmp_ctn=doc.ds("TMP");
	            // The error text uses the human name, falling back to the technical name.
	            name = df.getHumanName();
	            if(name==null)name=df.getName();
	            // String content fails only when blank after trimming; non-null content of any
	            // other type always passes.
	            if (df.getContent() instanceof String) {
	            		if(df.getString("").trim().length()==0) {
	    					setError(df,KR_DataMandatory.lng(name).getTranslation(),KernelEventConstants.DATA_VERIFY);
	    					sendmessage=true;
	    				}
	            }
	            else if (df.getContent() == null) {
	            	// Temperature limits are only mandatory for the configured container types
	            	if(fieldName.equals("TMP.TEMP.MIN") || fieldName.equals("TMP.TEMP.MAX")) {
	            		// Example: with the list "A, B" and TYP "B", the entry " B" is trimmed to
	            		// "B" and matches, so an error is set.
	            		if(tmp_ctn.de("TYP").getString("").trim().length()>0 && temp_min_max_ !=null) {
	            			for(int i=0;i<temp_min_max.length;i++ ) {
	            				if(tmp_ctn.de("TYP").getString("").trim().equals(temp_min_max[i].trim())) {
	            					
	            					setError(df,KR_DataMandatory.lng(name).getTranslation(),KernelEventConstants.DATA_VERIFY);
	                				sendmessage=true;
	                				break;
	            					}
	            			}
	            		 }
	                }
	                else {
	                	// Every other mandatory field with null content is an error.
	                	setError(df,KR_DataMandatory.lng(name).getTranslation(),KernelEventConstants.DATA_VERIFY);
	    				sendmessage=true;
	    				}
	            	}
	        } 
		
		return sendmessage;
	}

	 /**
     * Returns the internationalized message for the given key.
     * 
     * @param property
     *            message key
     * @return Internationalized message String
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
	
}
